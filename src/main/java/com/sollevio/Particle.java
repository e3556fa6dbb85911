/*
 * Holds one effect particle's position, timing, rotation and speed, and a shared palette of static
 * colours. The constructor reduces the requested shape to a few allowed values and sets the
 * lifetime to match.
 */
package com.sollevio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

class Particle {
    float x;
    float y;
    static final Color WHITE = new Color(1.0F, 1.0F, 1.0F, 1.0F);
    static final Color DARK_BLUE_GREY = new Color(0.18620001F, 0.18620001F, 0.22610001F, 1.0F);
    static final Color DARK_RED = new Color(0.39900002F, 0.133F, 0.133F, 1.0F);
    static final Color NAVY = new Color(0.133F, 0.133F, 0.266F, 1.0F);
    static final Color BLUE = new Color(0.266F, 0.266F, 0.39900002F, 1.0F);
    static final Color GREEN = new Color(0.39900002F, 0.665F, 0.532F, 1.0F);
    static final Color MAROON = new Color(0.18F, 0.060000002F, 0.060000002F, 1.0F);
    float duration = 3.0F;
    boolean flipped;
    float timer;
    int shape;
    float angle;
    float spin;
    float speed;

    Particle(float x, float y, int shape, float speed, boolean flipped) {
        this.x = x;
        this.y = y;
        this.flipped = flipped;
        this.timer = 0.0F;
        // The shape defaults to 2; only 0 and 3–5 are kept, and 3–5 also halve the duration to
        // 1.5, so a request for shape 1 becomes 2 and shape 4 stays 4.
        this.shape = 2;
        if (shape == 0) {
            this.shape = 0;
        }
        if (shape == 3 || shape == 4 || shape == 5) {
            this.duration = 1.5F;
            this.shape = shape;
        }
        // MathUtils.random(int, int) includes both bounds, so the start angle is a whole number of
        // degrees from 0 to 360 and the spin runs from -20 to 20.
        this.angle = MathUtils.random(0, 360);
        this.spin = MathUtils.random(-20, 20);
        this.speed = speed;
    }
}
