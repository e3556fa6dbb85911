/*
 * One explosion effect: its position, blast size and power, glow, duration and type. The full
 * constructor derives the sprite radius from power and the glow radius from that, applies
 * overrides for the type, and finally stretches duration to 85 when a fire glow is still on. The
 * no-arg constructor keeps the field defaults: TYPE_AIR, duration 30 and no glow.
 */
package com.sollevio;

import com.badlogic.gdx.math.MathUtils;

class Explosion {

  static final int TYPE_AIR = 0;
  static final int TYPE_GROUND = 1;
  static final int TYPE_MUZZLE = 2;
  static final int TYPE_TRAINING = 3;
  static final int TYPE_SPLASH = 4;
  static final int TYPE_MUZZLE_SHORT = 5;
  float centerX;
  float centerY;
  float blastRadius = 0;
  int blastPower = 0;
  float age = 0;
  float duration = 30;
  boolean processed = false;
  float rotation = 0;
  float rotation2 = 0;
  int type = TYPE_AIR;
  int cause = 0;
  float explosionSpriteRadius = 0.1f;
  int flakShootsWhere = 0;
  float glowRadius = 0;
  boolean fireGlow = false;
  boolean inBackground;

  Explosion() { }

  Explosion(float centerX, float centerY, float radius, int power, int type,
            int shootsWhere, boolean glow, float glowRadius, boolean inBackground, int cause) {
    blastRadius = radius;
    blastPower = power;
    this.cause = cause;
    
    // The radius is proportional to power; for example, a power of 900 gives about 1.0.
    explosionSpriteRadius = blastPower * 0.0011111111f;
    // The glowRadius parameter is a multiplier here; with a sprite radius of 1.0 and a parameter
    // of 1.5, the field becomes 3.0.
    this.glowRadius = explosionSpriteRadius * 2 * glowRadius;
    fireGlow = glow;
    this.inBackground = inBackground;
    // A random factor of 0.8 to 1.2 is applied only when a glow is requested.
    if (fireGlow) this.glowRadius *= MathUtils.random(0.8f, 1.2f);
    flakShootsWhere = shootsWhere;
    this.age = 0;
    rotation = MathUtils.random(0, 360);
    rotation2 = MathUtils.random(0, 360);
    this.type = type;
    // Training and splash turn the glow off, so the duration of 85 set below never applies to
    // them.
    if (this.type == TYPE_TRAINING) { fireGlow = false; this.glowRadius = 0; duration = 0; }
    if (this.type == TYPE_SPLASH) {
      fireGlow = false; this.glowRadius = 0; rotation = 0; rotation2 = 0; duration = 22;
      // Splash shrinks the sprite radius only after the glow radius has been computed, but the
      // glow for this type is already 0.
      explosionSpriteRadius *= 0.6f;
    }
    {
      // These branches recompute glowRadius from the parameter with a factor of 4, which replaces
      // the random factor applied above.
      if (this.type == TYPE_GROUND) {
        duration = 22;
        this.glowRadius = explosionSpriteRadius * 4 * glowRadius;
      } else
      if (this.type == TYPE_MUZZLE) {
        duration = 3;
        this.glowRadius = explosionSpriteRadius * 4 * glowRadius;
      } else
      if (this.type == TYPE_MUZZLE_SHORT) {
        duration = 1;
        this.glowRadius = explosionSpriteRadius * 4 * glowRadius;
      }
    }
    // A remaining glow overrides any duration set for the type; for example, a glowing ground
    // explosion lasts 85 instead of 22.
    if (fireGlow == true) duration = 85;
    this.centerX = centerX;
    this.centerY = centerY;
  }

}
