/*
 * Holds one shell's fields for position, launch, blast, turning, guidance and proximity tracking.
 * It has no methods; dimensions starts null and dud starts false.
 */
package com.sollevio;

class ShellStates {
    int type;
    int shellID;
    float age;
    float[] dimensions;
    float posX;
    float posY;
    float initialSpeed;
    float initialAngle;
    boolean remove;
    int blastPower;
    float blastRadius;
    float degreesPerSecond;
    int flakShootsWhere;
    int faction;
    int firedByNumber;
    float flashFactor;
    boolean guided;
    String spriteName;
    float smokeCounter;
    float currentTurnRate;
    float closestProximityEver;
    float closestProximityThisFrame;
    float centerlineProximityEver;
    float centerlineProximityThisFrame;
    boolean dud = false;
}
