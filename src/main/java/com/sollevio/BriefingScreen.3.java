package com.sollevio;

public class BriefingScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2 {
    private static final int END = 2;
    private boolean exiting = false;
    private float animTime = 0.0f;
    private com.badlogic.gdx.q.e_2 assets = new com.badlogic.gdx.q.e_2();
    private com.badlogic.gdx.t.j camera;
    private int phase;
    private int mode;
    private int counter;
    private float elapsedTime = 0.0f;
    private com.badlogic.gdx.x.a.j.d_2 cloudLayer = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.e_2 overlayGroup = new com.badlogic.gdx.x.a.e_2();
    private com.badlogic.gdx.x.a.j.j buttonTable;
    private com.badlogic.gdx.x.a.j.g label;
    private com.badlogic.gdx.utils.w0.c_2 skin;

    private void showPanels() {
        this.buttonTable.b(true);
        this.cloudLayer.b(true);
    }

    private void advanceElapsed() {
        // elapsedTime grows by animTime on every call, so how many calls it takes to reach END
        // depends on animTime.
        this.elapsedTime += this.animTime;
        this.overlayGroup.b(true);
        // The comparison yields 0 at exactly 4.0, so the phase becomes END once elapsedTime
        // reaches 4.0, not only after it passes it.
        int i = (this.elapsedTime > 4.0f ? 1 : (this.elapsedTime == 4.0f ? 0 : -1));
        if (i >= 0) {
            this.phase = END;
        }
    }

    private void loadBriefingAssets() {
        // The common atlas is queued first and unconditionally, so it loads even when there is no
        // level state.
        this.assets.b("sprites/briefing_common.pack", com.badlogic.gdx.graphics.g2d.m.class);
        if (AocGame.levelState != null) {
            // Losses are applied only for a finished level with a non-negative elapsed time, and
            // only while processedResolve is still false.
            if (AocGame.levelState.totalTimeElapsed >= 0.0f && AocGame.levelState.finished && !AocGame.levelState.processedResolve) {
                this.applyResolveLosses();
            }
            // The newspaper atlas is queued only for debriefing types 1 and 3.
            if (AocGame.levelState.debriefingType == 1 || AocGame.levelState.debriefingType == 3) {
                this.assets.b("sprites/newspaper.pack", com.badlogic.gdx.graphics.g2d.m.class);
                return;
            }
        }
    }

    // Builds the level state used for training: a single friendly air target with all weapons disabled.
    static LevelState createTrainingState() {
        LevelState levelState = new LevelState();
        levelState.environmentState.maxClouds = 4;
        levelState.environmentState.minClouds = 1;
        levelState.environmentState.numInitialClouds = 3;
        levelState.environmentState.daylight = 1.0f;
        levelState.environmentState.atlasName = "environment_training";
        levelState.targetFrequency = 5.0f;
        levelState.spotlightFrequency = 0.0f;
        levelState.levelSceneTypes.add(101);
        levelState.levelSceneTypes.add(108);
        levelState.levelSceneTypes.add(109);
        levelState.levelSceneTypes.add(110);
        levelState.levelSceneTypes.add(111);
        levelState.levelSceneTypes.add(112);
        levelState.levelSceneTypes.add(113);
        levelState.levelSceneTypes.add(114);
        levelState.levelSceneTypes.add(115);
        levelState.levelSceneTypes.add(116);
        levelState.levelSceneTypes.add(117);
        levelState.levelSceneTypes.add(118);
        levelState.levelSceneTypes.add(119);
        levelState.levelSceneTypes.add(120);
        levelState.levelSceneTypes.add(121);
        levelState.levelSceneTypes.add(122);
        levelState.levelSceneTypes.add(124);
        levelState.levelSceneTypes.add(125);
        levelState.backgroundSequences.add(new BackgroundSequence(2));
        int targetType = 4;
        // With debug cheats on, target type 4 is replaced by 11.
        if (AocGame.debugCheats) {
            targetType = 11;
        }
        AirTargetState targetState = new AirTargetState();
        AirTarget airTarget = new AirTarget(targetType, 0, 3.0f, true, new com.badlogic.gdx.utils.a_2());
        targetState.targetType = targetType;
        // Upgrades and condition are taken from a newly built AirTarget of the same type.
        targetState.airTargetUpgrades = airTarget.airTargetUpgrades;
        targetState.faction = 1;
        targetState.bombsDisabled = true;
        targetState.rocketsDisabled = true;
        targetState.cannonDisabled = true;
        targetState.condition = airTarget.condition;
        levelState.squadronStates.add(targetState);
        return levelState;
    }
}
