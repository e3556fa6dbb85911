package com.sollevio;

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
  com.badlogic.gdx.graphics.g2d.Sprite sprite;
  boolean remove;
}
