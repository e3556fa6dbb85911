/*
 * Plain record of campaign totals, current-level counters, settings flags and day history. It has
 * no methods, so all its values come from the code that fills it.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

class Report {
    /**
     * These are the values for reportReason, numbered 0 to 5.
     */
    static final int REASON_EXIT = 0;
    static final int REASON_GAME_OVER = 1;
    static final int REASON_RESTART = 2;
    static final int REASON_BOMBING_RUN_OVER = 3;
    static final int REASON_USER_REQUEST = 4;
    static final int REASON_DEBUG = 5;

    boolean gameOver = false;
    boolean CCIP = false;
    boolean opMode = false;
    boolean escalatedMode = false;

    String uuid;

    int currentCampaignOurResolve;
    int currentCampaignTheirResolve;

    int requisitionPoints;
    int currentCampaignStrikes;

    int totalSessions;
    int totalCampaignsStarted;
    int totalLevelsCompleted;

    int currentLevelDuration;
    int currentLevelTotalTimeElapsed;
    int currentLevelTotalTargets;
    int currentLevelTargetsDestroyed;
    int currentLevelAirTargetsDestroyed;
    int currentLevelTotalAirTargets;

    /**
     * These seven fields match LevelState's fields of the same names and types.
     */
    int targetsDestroyedByCannon;
    int targetsDestroyedByRockets;
    int targetsDestroyedByBombs;
    int targetsDestroyedByKamikaze;

    float airDamageByAckAck;
    float airDamageByCannon;
    float airDamageByMissile;

    int reportReason;

    boolean soundOn;
    boolean musicOn;
    boolean vibrationOn;
    boolean filmGrainOn;

    /**
     * History and owned upgrades use the same element types as PastDays and LevelState.
     */
    Array<PastDays> pastDays = new Array<>();
    Array<Integer> ownedUpgrades = new Array<>();

    boolean clickedOnRate;

    Array<AirTargetState> squadronStates = new Array<>();
}
