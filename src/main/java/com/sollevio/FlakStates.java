/*
 * Plain mutable record of one gun mount's state: angles, timers, condition and an anchor kept as
 * fractions of its host. GroundStructure fills its AAarray with instances from the no-argument
 * constructor, then sets flakType and the anchor fields directly.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

class FlakStates {

    /// FLAK FIELDS
    float condition;//0-1
    float displayedCondition;//fluid
    float currentSpeed;//rpm
    float maxSpeed;
    float accel;
    float lastDamageUpdate;
    boolean isDestroyed;
    float reloadCounter;
    int salvoCounter;
    float salvoRateCounter;
    float smokeCounter;
    float deathIconAge;
    boolean deathIcon;
    float relativeLeft = 0.1f;//position of flaks anchor on plane, if flak was removed, skip it!
    float relativeBottom = 0;
    float currentAngle = 45;
    /**
     * Field initializers run in order, so setAngle starts equal to currentAngle, 45; lightAngle
     * likewise starts at -90.
     */
    float setAngle = currentAngle;
    int flakType = 2;
    int shootsWhere = 45;
    Array<Float> internalExplosions = new Array<Float>();
    Array<Float> internalExplosionsAngles = new Array<Float>();
    boolean scoreComputed;
    boolean fireShell = false;
    boolean blockFiring = false;
    boolean guided = false;
    int guidingShellId = 0;
    float lightTargetAngle = -90;
    float lightAngle = lightTargetAngle;
    LootDrop pendingLoot = null;

    float alpha = 1f;
    float targetAlpha = 1f;
    boolean lockedOnToPlayer = false;

    public FlakStates(){

    }

    /**
     * Only shootsWhere 45 or 135 moves the anchor, to 0.93 or 0.07; any other value keeps 0.1 and
     * 45.
     */
    FlakStates(int shootsWhere, int flakType){
        this.shootsWhere = shootsWhere;
        this.flakType = flakType;
        if(this.shootsWhere  == 45) {
            relativeLeft = 0.93f;
            currentAngle = 45;
            setAngle = 45;
        }
        if(this.shootsWhere  == 135) {
            relativeLeft = 0.07f;
            currentAngle = 135;
            setAngle = 135;
        }
    }
}
