/*
 * Holds one smoke entry's position, age, scale, spin, type and background flag.
 */
package com.sollevio;

class SmokeDamageStates {
    float x;
    float y;
    float age;
    float scale;
    float rotation;
    float rotationPerSecond;
    int smokeType;
    boolean inBackground;
}
