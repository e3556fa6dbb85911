/*
 * Mutable state for one ship: sprite, bounds, hit and score counters, timing and visibility flags.
 * The constructor applies type-specific adjustments, resets the state, then stores the remaining
 * arguments. It also rescales the static movement speeds that every ship shares.
 */
package com.sollevio;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

class Ship {

    Sprite sprite;
    float damage;
    float rotation;
    float radius;
    float[] dimensions;
    long lastHitTime;
    float maxX;
    float currentX;
    float maxY;
    float currentY;
    boolean active;
    float timer;
    float duration;
    float alpha;
    boolean visible;
    boolean dead;
    boolean exploded;
    int level;
    int hits;
    int points;
    int shots;
    int kills;
    String name;
    Rectangle position;
    float speed;
    float acceleration;
    float offsetX;
    float offsetY;
    static float frameDuration = 0.016666668F;
    static float baseSpeed = 1.4F;
    static float maxSpeed = 2.8125F;
    static float turnSpeed = 1.69F;
    static float boostSpeed = baseSpeed * 2F;

    int type = 0; static final int HAMMERHEAD = 1;

    /**
     * Computed once, when the class is initialised, from the screen height at that time.
     */
    static final float hitRadius = AocGame.screenHeight * 0.35F;

    // width-to-height ratio of the screen
    private static float speedMultiplier = (float) AocGame.screenWidth / AocGame.screenHeight;

    Ship(int type, float speed, float damage, float acceleration, float radius, int points, String name, 
        float width, float height, float offsetX, float offsetY, float duration, int level, float alpha) {
        
        this.type = type;
        this.radius = radius;
        this.points = points;
        if (type == HAMMERHEAD) {
        	// The compound assignment casts back to int, so 5 points become 7.5 and are truncated
        	// to 7.
        	this.points *= 1.5F;
        	this.radius *= 2F;
        }

        // Type 7 gets fixed points and radius, a 1.33× larger size and an alpha forced to 0,
        // replacing the values passed in.
        if (type == 7) {
        	this.points = Math.round(36.0F);
        	this.radius = 0.0975F;
        	width = width * 1.33F;
        	alpha = alpha * 0.0F;
        	height = height * 1.33F;
        }
        
        this.lastHitTime = -1L;
        this.hits = 0;
        this.maxX = 100000000;
        this.currentX = this.maxX;
        this.maxY = 100000000;
        this.currentY = this.maxY;
        this.active = false;
        this.visible = false;
        this.dead = false;
        this.exploded = false;
        this.timer = 0F;
        // These defaults are overwritten by the duration and alpha arguments further down.
        this.duration = 0F;
        this.alpha = 1F;
        this.shots = 0;
        this.kills = 0;

        this.name = name;
        this.speed = speed;
        this.acceleration = acceleration;
        this.damage = damage;
        this.level = level;
        this.dimensions = new float[2];
        this.dimensions[0] = width;
        this.dimensions[1] = height;
        this.position = new Rectangle();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.duration = duration;
        this.alpha = alpha;
        // speeds scale with the screen's aspect ratio
        baseSpeed = 1.4F * speedMultiplier;
        boostSpeed = baseSpeed * 2F;
        maxSpeed = 2.8125F * speedMultiplier;
        turnSpeed = speedMultiplier * 1.69F;
    }
}
