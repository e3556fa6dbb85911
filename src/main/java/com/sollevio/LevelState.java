/*
 * Collects one level's mutable state: the weapon and aim assist, scoring tallies, spawn
 * frequencies and their counters, timing, mode flags and lists of per-entity states. Only the two
 * resolve methods compute anything, turning tallies into resolve losses with the same formulas
 * PastDays uses.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

class LevelState {
    /* This is all state that is specific to the current level. */

    /* Currently selected weapon. */

    int currentWeapon = GameScreen.WEAPON_BOMBS;

    /* Remaining aim assist for current level. */

    float aimAssistRemaining = 0;

    /* Scoring */

    int airCrewTally = 0;
    /**
     * These tallies feed getOurResolveLoss, and the destroyed counts below feed
     * getTheirResolveLoss, so changing how they are counted changes both losses.
     */
    int deathTally = 0;
    int bailOutTally = 0;
    int gotThroughTally = 0;

    int totalTargets = 0;
    int targetsDestroyed = 0;
    int airTargetsDestroyed = 0;
    int totalAirTargets = 0;

    int targetsDestroyedByCannon = 0;
    int targetsDestroyedByRockets = 0;
    int targetsDestroyedByBombs = 0;
    int targetsDestroyedByKamikaze = 0;

    float airDamageByAckAck = 0.f;
    float airDamageByCannon = 0.f;
    float airDamageByMissile = 0.f;

    int damageDealt = 0;
    int conditionTotal = 0;
    int fliesOnly = 0;

    int gameVersion = 0;

    /* Level design */

    float airTargetFrequency = 0;
    float airTargetFrequencyCounter = 0;
    float targetFrequency = 3.3f;
    float targetFrequencyCounter = 4.f;
    float spotlightFrequency = 6.6f;
    float spotlightFrequencyCounter = 8.f;
    float escalationFactor = 0;
    float totalTimeElapsed = 0;
    float levelDuration = 75;
    String briefingText = "";
    String AARtext = "";
    int debriefingType = 0;

    /* Keeping tally of keys pressed. */

    float totalLevelAimTraversal = 0;
    int reloadClicks = 0;

    boolean missionStarted = false;
    boolean training = true;
    boolean survival = false;
    boolean survivalOver = false;
    boolean finished = false;

    int gotThroughPenalty = 0;
    boolean processedResolve = false;

    int lastNumber = 0;
    int lastShellID = 0;

    Array<Integer> allowedGroundTargets = new Array<>();
    Array<Integer> groundTargetUpgrades = new Array<>();

    float distance;
    boolean startInLevelFlight = false; // Used to start level in flight.

    /**
     * Our loss is twice the sum of deaths and bail-outs plus a fixed 5, so it is 5 even with no
     * losses. Three deaths and one bail-out give 8 plus 5, which is 13.
     */
    int getOurResolveLoss() {
        return Math.round((deathTally + bailOutTally) * 2.f) + 5;
    }

    /**
     * Their loss is half of ground plus air targets destroyed, rounded half up by Math.round.
     * Three targets give 1.5, which rounds to 2, and one target gives 1.
     */
    int getTheirResolveLoss() {
        return Math.round((targetsDestroyed + airTargetsDestroyed) * 0.5f);
    }

    Array<BackgroundSequence> backgroundSequences = new Array<>();
    int currentBackgroundSequenceIndex = 0;
    int lastBackgroundSequenceType = 0;

    Array<FlakStates> flakStates = new Array<>();
    Array<ShellStates> shellStates = new Array<>();
    Array<AirTargetState> airTargetStates = new Array<>();

    Array<SmokeDamageStates> smokeDamageStates = new Array<>();
    Array<CloudStates> cloudStates = new Array<>();

    Array<BombStates> bombStates = new Array<>();

    Array<Explosion> explosionStates = new Array<>();

    Array<Integer> levelSceneTypes = new Array<>();
    Array<Integer> playedSceneTypes = new Array<>();

    Array<Integer> targetsShotDownDeath = new Array<>();
    Array<Integer> targetsShotDownBailedOut = new Array<>();

    Array<Integer> ownedUpgrades = new Array<>();

    Array<AirTargetState> squadronStates = new Array<>();

    Array<Mission> tasks = new Array<>();

    EnvironmentState environmentState = new EnvironmentState();

    LevelState() {
        super();
        squadronStates = new Array<>();
    }
}
