/*
 * Mutable record of one cloud: position, speed, scale, which sprite it uses and its flip values.
 */
package com.sollevio;

class CloudStates {
  float x;
  float y;
  float speed;
  float scale;
  int whichCloud;
  float flipX;
  float flipY;
}
