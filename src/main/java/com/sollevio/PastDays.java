/*
 * Keeps one finished day's tallies and settings, a subset of LevelState's fields under the same
 * names.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

class PastDays {
    /* This is the state for days past. */

    int dayNumber;
    int airCrewTally;
    int deathTally;
    int bailOutTally;
    int gotThroughTally;
    int totalTargets;
    int targetsDestroyed;
    int airTargetsDestroyed;
    int totalAirTargets;
    int conditionTotal;
    float totalLevelAimTraversal;
    int reloadClicks;
    float totalTimeElapsed;
    float daylight;
    int squadronType;
    int damageDealt;
    int debriefingType;
    Array<Integer> playedSceneTypes = new Array<>();
    Array<Mission> tasks = new Array<>();

    /**
     * Uses the same formulas as LevelState, so a stored day reports the losses its level reported
     * for equal tallies.
     */
    int getOurResolveLoss() {
        return Math.round((deathTally + bailOutTally) * 2.f) + 5;
    }

    int getTheirResolveLoss() {
        return Math.round((targetsDestroyed + airTargetsDestroyed) * 0.5f);
    }
}
