/*
 * Per-aircraft record with no behaviour of its own: side and type, condition, motion and angles,
 * weapon usage and limits, boost, salvo timing, smoke, bail-out and death icon timers, loot and an
 * identity string. Other classes in the package read and write its package-private fields
 * directly.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

import java.util.UUID;

class AirTargetState {

  int faction;
  int targetType;
  int condition;
  float currentSpeed;
  float spriteX;
  float spriteY;
  float currentAngle;
  float bombAngle;
  float targetAngle;
  float bombReleasePosition;
  float[] dimensions;
  float scale;
  float age;
  float elevationAngle;
  float autopilotTargetHeight;
  float boostRemaining;
  float reloadingTimeRemaining;
  float salvoRate = 0;
  float salvoScatter = 0;
  float salvoRateCounter = 0;
  boolean autopilot;
  boolean assistAiming;
  float bombReleaseTimer;
  boolean isShotDown;
  boolean remove = false;
  boolean isPlayer;
  boolean hasCollided;
  int cannonFired, rocketsFired, bombsDropped;
  /**
   * Weapon totals start at -1, while boostsTotal starts at 1 and boostsUsed at 0.
   */
  int bombsTotal = -1, rocketsTotal = -1, cannonTotal = -1;
  int boostsUsed, boostsTotal = 1;
  boolean boostDisabled = false, cannonDisabled = false, rocketsDisabled = false, bombsDisabled = false;
  float smokeThickness, smokeCounter;
  boolean bailOutIcon;
  boolean deathIcon;
  float bailOutIconAge, deathIconAge;
  boolean outOfDepth;
  float deathSpiralElapsed;
  float diveOutTimer;
  float diveOutTotalTime;
  boolean crashInForeground;
  Array<Integer> airTargetUpgrades;
  /**
   * A salvo starts as size 1 with its counter at 0; salvoRate, salvoScatter and salvoRateCounter
   * also start at 0.
   */
  int salvoSize=1;
  int salvoCounter=0;
  /**
   * Each instance creates its own empty explosion lists, so instances never share them.
   */
  Array<Float> internalExplosions = new Array<>();
  Array<Float> internalExplosionsAngles = new Array<>();
  int fliesWhere;
  LootDrop loot;
  int number;
  boolean entered=false;
  /**
   * Each new instance gets a freshly generated random UUID string at construction.
   */
  String uid=UUID.randomUUID().toString();
  boolean exploded;
}
