/*
 * Holds one campaign's progress: the two resolve scores, owned and provisionally owned planes and
 * upgrades, requisition points, medals and a PastDays history. The constructor sets gameVersion to
 * 4 over the field's 0, grants plane type 4 and records the start time that getSeed reduces to a
 * seed. updateTallies recomputes the lifetime totals from a day history.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

class CampaignState {
  public int gameVersion = 0;
  long timeStarted;
  public int theirResolve=100,ourResolve=100;
  boolean gameOver=false;
  boolean rocketTrainingDone=false;
  int strikes=0;
  Array<Integer> availableUpgrades = new Array<>();
  int selectedAircraftType = 0;
  boolean escalatedMode = false;
  boolean hopelessMode = false;
  Array<Integer> medals = new Array<>();
  Array<Integer> ownedPlaneTypes = new Array<>();
  Array<Integer> ownedUpgrades = new Array<>();
  int requisitionPoints=0;
  Array<Integer> provisionallyOwnedUpgrades = new Array<>();
  Array<Integer> provisionallyOwnedPlanes = new Array<>();
  int provisionalRequisitionPoints=0;
  Array<PastDays> pastDays = new Array<>();
  int airCrewTallyTotal,deathTallyTotal,bailOutTallyTotal,totalTargetsTotal,targetsShotDownTotal,conditionTotalTotal,damageDealtTotal;
  
  CampaignState() {
    gameVersion = 4;
    this.ownedPlaneTypes.add(4);
    timeStarted = System.currentTimeMillis();
  }
  
  int getSeed() {
    // Keeps the last six decimal digits of the start time in milliseconds through integer
    // division; for example, 1234567890 minus 1234 times 1000000 gives 567890, which always fits
    // in an int.
    return (int) (timeStarted - ((timeStarted/1000000L)*1000000L));
  }
  
  boolean playedLevelScene(int scene) {
    if (pastDays.size > 0) {
      for (int i = 0; i<pastDays.size; i++) {
        // contains with identity false compares with equals, so boxed Integer scene codes match by
        // value.
        if (pastDays.get(i).playedSceneTypes.contains(scene, false)) return true;
      }
    }
    return false;
  }

  void updateTallies() {
    // The totals are zeroed first so that repeated calls recompute them rather than add to earlier
    // sums.
    airCrewTallyTotal=0;
    deathTallyTotal=0;
    bailOutTallyTotal=0;
    totalTargetsTotal=0;
    targetsShotDownTotal=0;
    conditionTotalTotal=0;
    damageDealtTotal=0;
    // This sums the pastDays of the static AocGame.campaignState, not this instance's own list, so
    // the totals reflect that shared instance.
    for (PastDays pd : AocGame.campaignState.pastDays) {
      airCrewTallyTotal += pd.airCrewTally;
      deathTallyTotal += pd.deathTally;
      bailOutTallyTotal += pd.bailOutTally;
      totalTargetsTotal += pd.totalTargets;
      targetsShotDownTotal += pd.targetsDestroyed;
      conditionTotalTotal += pd.conditionTotal;
      damageDealtTotal += pd.damageDealt;
    }
  }
}
