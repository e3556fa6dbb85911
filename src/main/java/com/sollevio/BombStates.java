package com.sollevio;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Mutable per-bomb state; remove starts false as the boolean default.
 */
class BombStates {
  float loseY;
  float posX;
  float posY;
  int bombType;
  float currentSpeed;
  float currentAngle;
  float drag;
  Sprite sprite;
  boolean remove;
}
