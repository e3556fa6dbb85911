/*
 * Default environment settings with a random wind. The constructor flips the wind direction half
 * the time and derives cloudFrequency from the wind's magnitude.
 */
package com.sollevio;

import com.badlogic.gdx.math.MathUtils;

class EnvironmentState {
  String atlasName;
  int numInitialClouds;
  float daylight = -1;
  float moonPositionX = -1;
  float moonPositionY = -1;
  int moonType = 0;
  float cityFrontSpeed = 0.6f;
  float cityBackSpeed = 0.4f;
  float backgroundSpeed = 0.2f;
  float cloudSpeed = 0.3f;
  float fogStrength = 0.0f;
  float groundLevel = 0.1f;
  float windSpeed = MathUtils.random(0.015f, 0.1f);
  float cloudFrequency;
  int maxClouds;
  int minClouds;
  String moonSpriteName;
  
  EnvironmentState() {
    if (Math.random() > 0.5) { windSpeed = -windSpeed; }
    // The result does not depend on direction; for example, a wind of -0.05 gives 0.1 plus
    // 0.016666668, about 0.1167.
    cloudFrequency = Math.abs(windSpeed * 2f) + 0.016666668f;
    maxClouds = 4;
    minClouds = 2;
    moonSpriteName = "moon16";
  }
  
}
