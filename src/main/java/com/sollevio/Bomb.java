/*
 * Holds one bomb's launch values, flight state and blast settings, which the constructor derives
 * from bombType and the launch speed and angle.
 */
package com.sollevio;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

class Bomb {
    static final float gravityAccel = AocGame.screenHeight * 0.0981f * 1.5f;
    static final float dragCoefficient = AocGame.screenHeight * 0.028f;

    private final static float[] largeFrameTimes = {AocGame.screenHeight / 60f, AocGame.screenHeight / 204f};
    private final static float[] smallFrameTimes = {AocGame.screenHeight / 60f, AocGame.screenHeight / 300f};
    float velocityX;
    float velocityY;
    float posX;
    float posY;
    float initialSpeed;
    float initialAngle;
    float angle;
    Sprite sprite;
    String spriteName = "smallbomb";
    int bombType;
    int blastPower;
    float[] frameTimes = new float[2];
    Rectangle position;
    long launchTime = -1;
    float airResistance = 0.065f;
    boolean exploded = false;
    float elapsedTime = 0;
    float smokeCounter = 0f;
    float rotation = 0f;

    Bomb(float launchSpeed, float launchAngle, int bombType, float levelPosX, float levelPosY) {
        this.bombType = bombType;

        blastPower = 85;
        frameTimes = smallFrameTimes;

        // Type 1 gets the large sprite, the large frame times and blast power 150. Type 2 keeps
        // the small look but raises blast power and air resistance by a quarter, and 85 becomes
        // 106 because the int compound assignment truncates. Other types keep the defaults.
        if (this.bombType == 2) {
            blastPower *= 1.25f;
            airResistance *= 1.25f;
        }
        if (this.bombType == 1) {
            spriteName = "largebomb";
            frameTimes = largeFrameTimes;
            blastPower = 150;
        }

        this.velocityY = launchSpeed;
        this.initialSpeed = launchSpeed;
        this.angle = launchAngle;
        this.initialAngle = launchAngle;
        // The speed is split by angle: angle 0 gives x velocity 0 and y velocity minus the speed,
        // while angle 90 gives x minus the speed and y near 0.
        this.velocityX = -MathUtils.sinDeg(this.angle) * this.velocityY;
        this.velocityY = -MathUtils.cosDeg(this.angle) * this.velocityY;
        position = new Rectangle();
        this.posX = levelPosX;
        this.posY = levelPosY;

    }
}
