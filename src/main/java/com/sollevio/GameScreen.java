/*
 * Runs one level frame by frame. render first advances the current MissionScene; unless a scene
 * holds play, step then updates the player's aircraft, clouds, spawning, guns, fighters, bombs,
 * shells, loot, explosions and smoke in that order, and checks how the level ends. Gun states,
 * shells, explosions and fighters live in the level state's own lists, so the saved form follows
 * play as it happens, and store() writes only the rest. guns and gunStates are index-aligned. The
 * screen is left by setting next, which render then shows after disposing this one.
 */
package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The level screen. It plays AocGame.levelState: a campaign day, a bombing run (survival) or, when
 * there is no level state at all, training. The level's MissionScenes run on top of the play, and
 * the screen leaves to the debriefing, the main menu or the intro when the level ends.
 *
 * World x is level distance plus screen x; the player's aircraft stays at PLAYER_X on screen and
 * the ground moves under it. Sizes follow the other entity classes: pixels of a screenHeight-high
 * screen, gun sizes in AntiAircraftGun.UNIT_SCALE units, explosion ages in frames at 60 Hz.
 */
class GameScreen implements Screen, InputProcessor {

    /** The aircraft the player flies, null between aircraft. MissionScene sets its timeScale. */
    static AirTarget player;
    /** For scene 107: targets destroyed in this run. */
    static int runTargetsDestroyed;
    /** For scene 107: this run's score, 25 per target. */
    static int runScore;
    /** For scene 107: the high score before this run. */
    static int previousHighScore;
    /** The level's environment atlas. MissionScene draws white, arrow and the loot icons from it. */
    static TextureAtlas atlas;
    /** Film grain for MissionScene's panels; a random part of filmgrain.png every third frame. */
    static TextureRegion filmGrain;

    /** Explosion.cause values. The four player causes count into LevelState.targetsDestroyedBy*. */
    static final int CAUSE_NONE = -1, CAUSE_FLAK = 0, CAUSE_CANNON = 1, CAUSE_ROCKETS = 2, CAUSE_BOMBS = 3,
            CAUSE_KAMIKAZE = 4, CAUSE_MISSILE = 5, CAUSE_FIGHTER = 6;
    /**
     * Values of level.currentWeapon; 1 to 3 also index WEAPON_NAMES, and the number keys 1 to 3
     * select them directly.
     */
    static final int WEAPON_BOMBS = 1, WEAPON_ROCKETS = 2, WEAPON_CANNON = 3;
    /** Enemy fighters fly AirTarget type 2 for the enemy faction; the player's faction is 1. */
    static final int FIGHTER_TYPE = 2, ENEMY = 2;
    /**
     * A ground target's condition runs from 1 to 0, and blast power 50 takes all of it: a bomb (85)
     * or a rocket (50) destroys any target, cannon (20) takes three hits.
     */
    static final float CONDITION_POWER = 50f;
    /** In a bombing run one target in four carries loot (a plain choice). */
    static final float LOOT_CHANCE = 0.25f;
    static final String[] WEAPON_NAMES = {"", "BOMBS", "ROCKETS", "CANNON"};
    /** Survival warning level (kept in LevelState.gotThroughPenalty): the run ends when it is full. */
    static final int WARNING_FULL = 100, WARNING_PLANE_LOST = 25, WARNING_TARGET_MISSED = 10, WARNING_TARGET_DESTROYED = 5;
    /** Scenes that open a level, played once each in the order of levelSceneTypes. */
    static final int[] OPENERS = {101, 106, 123, 126, 127, 128, 129};
    /** Ground targets of a bombing run, whose level lists none: the campaign's list. */
    static final int[] SURVIVAL_TARGETS = {2, 2, 2, 7, 1, 2, 7, 1, 1, 1, 11, 10, 12, 11, 10, 12};
    /**
     * Training after scene 112, one row per part: weapon, impact point shown (1), hits needed,
     * scene on failure (the part is flown again), scene on success (the next part follows).
     */
    static final int[][] TRAINING_PARTS = {{WEAPON_BOMBS, 1, 3, 113, 114}, {WEAPON_BOMBS, 0, 2, 115, 116},
            {WEAPON_ROCKETS, 1, 3, 117, 118}, {WEAPON_ROCKETS, 0, 2, 119, 120}, {WEAPON_CANNON, 0, 2, 121, 122}};
    /** Training steps besides the part index: before 101 ends, the gun part, waiting for a scene. */
    static final int TRAINING_OPENING = -2, TRAINING_GUNS = -1, TRAINING_WAIT = 99;
    /** Type-5 guns flown past in the gun part. */
    static final int TRAINING_GUN_COUNT = 4;

    final AocGame game;
    final LevelState level;
    final float W = AocGame.screenWidth, H = AocGame.screenHeight, U = AntiAircraftGun.UNIT_SCALE;
    /**
     * Height in pixels at which the ground starts; an aircraft, bomb or shell at or below it has
     * reached the ground.
     */
    final float groundY;
    final float PLAYER_X;

    OrthographicCamera camera;
    Viewport viewport;
    Stage stage;
    Texture grainTexture;
    int grainFrames;
    IntMap<TextureAtlas> planeAtlases = new IntMap<>();
    TextureRegion white, explosionRegion, moon;
    Label hud;
    Image warningBar;

    /** The aircraft's saved state; its position and heading are spriteX/spriteY/currentAngle. */
    AirTargetState playerState;
    /**
     * Seconds until the next aircraft takes off after a crash; counted down only while no aircraft
     * flies.
     */
    float respawnTimer = 0f;
    Array<AntiAircraftGun> guns = new Array<>();
    /** The state of guns[i]: the level's flakStates, its saved form. */
    Array<FlakStates> gunStates;
    /** Seconds a shell takes to the point aim() last aimed at: a training shell's time fuse. */
    float fuse;
    Array<Bomb> bombs = new Array<>();
    /** Shells, explosions and fighters live in the level's saved form. */
    Array<ShellStates> shells;
    Array<Explosion> explosions;
    Array<Cloud> clouds = new Array<>();
    /** Enemy fighters, kept in the level's saved form. */
    Array<AirTargetState> fighters;
    Array<Particle> smoke = new Array<>();
    /** Loot lying in the level and where it lies, as lying() finds it each frame. */
    Array<LootDrop> drops = new Array<>();
    Array<Vector2> dropsAt = new Array<>();
    /** What the last drop collected gave or took, shown in the HUD line for 3 s. */
    String lootText = "";
    float lootTime;
    /** Highest loop of the current background sequence whose gun mounts have been placed. */
    int mountsPlaced = Integer.MIN_VALUE;

    MissionScene scene;
    /** Set when the level is over; render disposes this screen and shows it. */
    Screen next;

    /**
     * Training starts here, before scene 101 ends; trainingSceneEnded and updateTraining move it
     * on from there.
     */
    int trainingStep = TRAINING_OPENING;
    /**
     * Training guns spawned in the gun part; spawnTargets counts it up in every mode, but only
     * training reads it.
     */
    int trainingSpawned;
    /**
     * Targets destroyed in the current training part; destroyTarget counts every target, and
     * startTrainingPart resets the count.
     */
    int trainingHits;
    /**
     * Set after warning 111 and cleared only well above the ground, so the warning does not repeat
     * while the aircraft hovers near the limit.
     */
    boolean lowWarned;

    boolean climbKey, diveKey, fireKey;
    /**
     * Touch pointers for steering and firing, -1 when no finger is down; tracking each by pointer
     * lets two fingers steer and fire at once.
     */
    int steerPointer = -1, firePointer = -1;
    float steerY;
    /**
     * Seconds until the next shot; fire() sets it per weapon and updatePlayer counts it down.
     */
    float fireCooldown;
    /**
     * Reused for every touch conversion, so no new vector is made per event.
     */
    final Vector2 touch = new Vector2();

    GameScreen(AocGame game) {
        this.game = game;
        // A new war nulls both states before it comes here: that is training.
        if (AocGame.levelState == null) {
            // The training state is stored back into AocGame, so everything that reads
            // AocGame.levelState, saves included, sees it.
            AocGame.levelState = BriefingScreen.createTrainingState();
        }
        level = AocGame.levelState;
        level.missionStarted = true;
        // groundLevel is a fraction of the screen height: 0.2 on an 800 px screen puts the ground
        // at 160 px.
        groundY = level.environmentState.groundLevel * H;
        // On a 1280 px wide screen the aircraft sits at 384 px, so more of the level shows ahead
        // of it than behind it.
        PLAYER_X = W * 0.3f;

        // These statics are shared with MissionScene and outlive earlier screens, so every new
        // level clears them first.
        player = null;
        runTargetsDestroyed = 0;
        runScore = 0;
        previousHighScore = AocGame.verifiedSurvivalHighScore();

        camera = new OrthographicCamera();
        camera.setToOrtho(false, W, H);
        viewport = new FitViewport(W, H, camera);
        stage = new Stage(new FitViewport(W, H));
        // The stage comes first, so HUD taps and scene widgets get touches before this screen
        // turns them into steering or firing; a touch the stage leaves unhandled always becomes a
        // control.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Back is caught so the platform does not act on it; keyUp turns it into back().
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        atlas = new TextureAtlas(Gdx.files.internal("sprites/" + level.environmentState.atlasName + ".pack"));
        white = atlas.findRegion("white");
        explosionRegion = atlas.findRegion("explosion");
        moon = atlas.findRegion(level.environmentState.moonSpriteName);
        // Loot types start at 1, as loot() draws them, so index 0 gets no sprite.
        for (int i = 1; i < LootDrop.TYPE_NAMES.length; i++) {
            LootDrop.sprites[i] = atlas.createSprite(LootDrop.TYPE_NAMES[i]);
        }
        grainTexture = new Texture(Gdx.files.internal("filmgrain.png"));
        // Repeat wrapping lets draw() move the grain region to any offset up to 200 px without
        // running off the texture.
        grainTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        filmGrain = new TextureRegion(grainTexture, 0, 0, (int) (H / 3), (int) (H / 3));
        // The static cache is indexed by structure type, so it is emptied and refilled from this
        // level's atlas in spriteNames order.
        GroundStructure.spriteCache.clear();
        for (String name : GroundStructure.spriteNames) {
            GroundStructure.spriteCache.add(atlas.createSprite(name));
        }
        // One atlas per aircraft type in the squadron, loaded once even when several aircraft
        // share a type; the fighter's atlas is always added.
        for (AirTargetState s : level.squadronStates) {
            if (!planeAtlases.containsKey(s.targetType)) {
                planeAtlases.put(s.targetType, new TextureAtlas(Gdx.files.internal(AirTarget.atlasPaths[s.targetType])));
            }
        }
        planeAtlases.put(FIGHTER_TYPE, new TextureAtlas(Gdx.files.internal(AirTarget.atlasPaths[FIGHTER_TYPE])));
        // These fields point at the level state's own lists, so adding to or removing from them
        // changes the saved form directly.
        gunStates = level.flakStates;
        shells = level.shellStates;
        explosions = level.explosionStates;
        fighters = level.airTargetStates;

        // createLevelState lays out its sequences; training and survival states come unlaid.
        for (BackgroundSequence sequence : level.backgroundSequences) {
            // restore() and placeMounts read the laid out positions, so layout has to come first.
            GroundStructureGroup.positionStructures(sequence.groundStructureGroups);
        }
        restore();
        // Only a level that has not started gets its first clouds; a resumed level already has
        // them from cloudStates in restore().
        if (level.totalTimeElapsed == 0f) {
            for (int i = 0; i < level.environmentState.numInitialClouds; i++) {
                // The first clouds are spread over the visible width; later clouds enter at 1.2 W.
                addCloud(MathUtils.random(0f, W));
            }
        }

        hud = new Label("", AocGame.whiteLabel);
        hud.setPosition(AocGame.padding, H - AocGame.padding * 2f);
        // A tap on the weapon line selects the next weapon.
        hud.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cycles 1, 2, 3, 1: for weapon 3, 3 % 3 + 1 is 1.
                level.currentWeapon = level.currentWeapon % 3 + 1;
            }
        });
        stage.addActor(hud);
        warningBar = new Image(white);
        warningBar.setColor(1f, 0f, 0f, 0.75f);
        // The bar exists in every level but shows only in a bombing run.
        warningBar.setVisible(level.survival);
        stage.addActor(warningBar);
        // Called last, once the HUD exists: with no aircraft left it may already end the day and
        // set next.
        nextAircraft();
    }

    // ---------------------------------------------------------------- frame

    @Override
    public void render(float delta) {
        if (next == null) {
            // MissionScene runs on real time; play runs slowed while its people talk, and waits
            // under a scene that is not ready (106's card until it ends).
            float dt = delta * (player != null ? player.timeScale : 1f);
            // The scene updates before play, so a scene that ends the level sets next and this
            // frame's step and drawing are skipped.
            updateScene();
            // survivalOver stops play once the run's bar is full, while scene 107 still runs and
            // is drawn.
            if (next == null && !level.survivalOver && (scene == null || scene.ready)) {
                step(dt);
            }
            if (next == null) {
                draw();
                updateHud();
                // The stage gets real time rather than dt, so the HUD and scene animations keep
                // their speed while play runs slowed.
                stage.act(delta);
                stage.draw();
            }
        }
        if (next != null) {
            // dispose clears the statics and the atlases this screen owns; the next screen was
            // already built when next was set.
            Screen screen = next;
            dispose();
            game.setScreen(screen);
        }
    }

    void step(float dt) {
        // Time advances first, so every check below, including the day's length, sees this frame.
        level.totalTimeElapsed += dt;
        updatePlayer(dt);
        updateClouds(dt);
        spawnTargets(dt);
        spawnLightsAndFighters(dt);
        // Called every frame, but it adds guns only when the level reaches a sequence loop whose
        // mounts are not yet placed.
        placeMounts(true);
        updateGuns(dt);
        updateFighters(dt);
        // Walked backwards, so removeIndex does not skip the bomb that moves into the freed slot.
        for (int i = bombs.size - 1; i >= 0; i--) {
            Bomb b = bombs.get(i);
            updateBomb(b, dt);
            if (b.posY <= groundY || hitsTarget(b.posX, b.posY)) {
                bombs.removeIndex(i);
                // A bomb that passed below the ground in one step is lifted back to groundY, so
                // its blast sits on the ground.
                explosions.add(new Explosion(b.posX, Math.max(b.posY, groundY), blastRadius(b.blastPower), b.blastPower,
                        Explosion.TYPE_GROUND, 0, true, 1f, false, CAUSE_BOMBS));
            } else if (!inView(b.posX)) {
                // A bomb that leaves the view is dropped without a blast.
                bombs.removeIndex(i);
            }
        }
        updateShells(dt);
        collectLoot(dt);
        for (int i = explosions.size - 1; i >= 0; i--) {
            Explosion e = explosions.get(i);
            if (!e.processed) {
                e.processed = true;
                // processed limits the harm to one frame; explosions created earlier in this step
                // do their harm now, in the frame they appear.
                applyBlast(e);
            }
            // Age counts 60 per second at any frame rate: a 30-frame explosion lasts half a
            // second.
            e.age += dt * 60f;
            if (e.age >= e.duration) {
                explosions.removeIndex(i);
            }
        }
        for (int i = smoke.size - 1; i >= 0; i--) {
            Particle p = smoke.get(i);
            p.timer += dt;
            p.y += p.speed * dt;
            p.angle += p.spin * dt;
            // A puff lives until its duration ends or until it leaves the view on either side.
            if (p.timer >= p.duration || !inView(p.x)) {
                smoke.removeIndex(i);
            }
        }
        // Something in this step already chose the next screen, so no end check runs after it.
        if (next != null) {
            return;
        }
        if (level.training) {
            updateTraining();
        } else if (level.survival) {
            // Checked after this step's hits and losses, which move gotThroughPenalty up and down.
            if (level.gotThroughPenalty >= WARNING_FULL) {
                endSurvival();
            }
        } else if (level.totalTimeElapsed >= level.levelDuration) {
            endCampaignDay();
        }
    }

    // ---------------------------------------------------------------- scenes

    void startScene(int id) {
        // Only one scene runs at a time: a running scene is cleared and removed before the new one
        // is built.
        if (scene != null) {
            removeScene();
        }
        scene = new MissionScene(id);
        scene.build();
        // The groups are added as content, dialog, overlay, so the overlay draws on top and is
        // hit-tested first.
        stage.addActor(scene.contentGroup);
        stage.addActor(scene.dialogGroup);
        stage.addActor(scene.overlayGroup);
    }

    void removeScene() {
        scene.clear();
        scene.contentGroup.remove();
        scene.dialogGroup.remove();
        scene.overlayGroup.remove();
        scene = null;
    }

    void updateScene() {
        // With no scene running, the first opener in levelSceneTypes not yet played starts, so a
        // level's openers play one after another as each one ends.
        if (scene == null) {
            for (int id : level.levelSceneTypes) {
                for (int opener : OPENERS) {
                    if (id == opener && !level.playedSceneTypes.contains(id, false)) {
                        startScene(id);
                        return;
                    }
                }
            }
            return;
        }
        scene.update();
        // 107 reads the old high score on its first update, so the new one is stored after it.
        if (scene.missionId == 107 && runScore > AocGame.verifiedSurvivalHighScore()) {
            AocGame.setSurvivalHighScore(runScore);
        }
        if (!scene.done) {
            return;
        }
        int id = scene.missionId;
        // failed is read before removeScene clears the scene.
        boolean endLevel = scene.failed;
        removeScene();
        level.playedSceneTypes.add(id);
        // Commas on both sides keep ids apart: ",1," does not match inside ",101,". Preferences
        // are saved only when the list grows.
        if (!AocGame.seenLevelScenes.contains("," + id + ",")) {
            AocGame.seenLevelScenes += "," + id + ",";
            AocGame.savePreferences();
        }
        // Only the "end level" scenes set failed: 107 ends a run, 124, 125 and 108 end training.
        if (endLevel) {
            if (level.survival) {
                leaveSurvival();
            } else if (level.training) {
                // Only 124 counts as completing training; 125 and 108 end it without setting
                // playedTraining.
                endTraining(id == 124);
            } else {
                endCampaignDay();
            }
        } else if (level.training) {
            trainingSceneEnded(id);
        }
    }

    // ---------------------------------------------------------------- training

    void trainingSceneEnded(int id) {
        // 101 opens training and 109 follows a training burst that came too close; both restart
        // the gun part with its count at 0.
        if (id == 101 || id == 109) {
            trainingStep = TRAINING_GUNS;
            trainingSpawned = 0;
        } else if (id == 112) {
            startTrainingPart(0);
        } else if (id == 122) {
            startScene(124);
        } else {
            // A failure scene repeats its part and a success scene starts the next: 115 restarts
            // part 1, 116 starts part 2. A scene that matches no entry, such as warning 110 or
            // 111, changes nothing.
            for (int i = 0; i < TRAINING_PARTS.length; i++) {
                if (id == TRAINING_PARTS[i][3]) {
                    startTrainingPart(i);
                } else if (id == TRAINING_PARTS[i][4]) {
                    startTrainingPart(i + 1);
                }
            }
        }
    }

    /** Unlocks and reloads the part's weapon, as the scene before it announces. */
    void startTrainingPart(int part) {
        trainingStep = part;
        // Hits are counted afresh on every attempt at a part.
        trainingHits = 0;
        AirTargetState s = playerState;
        if (s == null) {
            return;
        }
        int weapon = TRAINING_PARTS[part][0];
        // A 1 in column 1 makes drawImpactPoint show where the weapon would land.
        s.assistAiming = TRAINING_PARTS[part][1] == 1;
        if (weapon == WEAPON_BOMBS) {
            // The used count resets, so a repeated part has its full load again.
            s.bombsDisabled = false;
            s.bombsDropped = 0;
        } else if (weapon == WEAPON_ROCKETS) {
            s.rocketsDisabled = false;
            s.rocketsFired = 0;
        } else {
            s.cannonDisabled = false;
            s.cannonFired = 0;
        }
        level.currentWeapon = weapon;
    }

    /** Ends the gun part when its guns have passed, and a weapon part when its ammunition has landed. */
    void updateTraining() {
        // Nothing is judged while a scene runs or while no aircraft flies.
        if (scene != null || playerState == null) {
            return;
        }
        // The gun part ends when all four guns have spawned and every one has left the list,
        // either passed or destroyed.
        if (trainingStep == TRAINING_GUNS && trainingSpawned >= TRAINING_GUN_COUNT && guns.size == 0) {
            trainingStep = TRAINING_WAIT;
            startScene(112);
        } else if (trainingStep >= 0 && trainingStep < TRAINING_PARTS.length) {
            int[] part = TRAINING_PARTS[trainingStep];
            AirTargetState s = playerState;
            int used = part[0] == WEAPON_BOMBS ? s.bombsDropped : part[0] == WEAPON_ROCKETS ? s.rocketsFired : s.cannonFired;
            int total = part[0] == WEAPON_BOMBS ? s.bombsTotal : part[0] == WEAPON_ROCKETS ? s.rocketsTotal : s.cannonTotal;
            // A part ends only when the weapon's load is used up and nothing is still falling,
            // flying or exploding, so late hits still count.
            if (used < total || bombs.size > 0 || playerShellsFlying() || explosions.size > 0) {
                return;
            }
            // The first part asks three hits of four bombs, two of the I-153's two (scene 112).
            int needed = trainingStep == 0 ? Math.min(part[2], s.bombsTotal) : part[2];
            // TRAINING_WAIT stops spawning and this check until the scene's end sets the next
            // step.
            trainingStep = TRAINING_WAIT;
            startScene(trainingHits >= needed ? part[4] : part[3]);
        }
    }

    boolean playerShellsFlying() {
        for (ShellStates s : shells) {
            // Faction 1 is the player's, so enemy shells never keep a part open.
            if (s.faction == 1) {
                return true;
            }
        }
        return false;
    }

    /** A training scene that only warns plays when no other scene is running. */
    void warn(int id) {
        if (scene == null) {
            startScene(id);
        }
    }

    // ---------------------------------------------------------------- leaving

    void endCampaignDay() {
        // finished is set before the saves, so they record it.
        level.finished = true;
        AocGame.totalLevelsCompleted++;
        AocGame.saveLevelState();
        AocGame.saveCampaignState();
        AocGame.savePreferences();
        // The briefing is built now; render shows it after this screen is disposed.
        next = new BriefingScreen(game, false);
    }

    /** The warning bar is full: the score goes to scene 107, whose end leaves the run. */
    void endSurvival() {
        // survivalOver stops step() for good, and only scene 107 runs from here on.
        level.survivalOver = true;
        runTargetsDestroyed = level.targetsDestroyed + level.airTargetsDestroyed;
        // 25 points per destroyed target, ground or air: 12 targets give 300.
        runScore = runTargetsDestroyed * 25;
        // Read again here, before scene 107 starts and updateScene may store a new score.
        previousHighScore = AocGame.verifiedSurvivalHighScore();
        AocGame.saveLevelState();
        startScene(107);
    }

    /** loadLevelState saves the run first, then takes the campaign's level state back. */
    void leaveSurvival() {
        AocGame.loadLevelState(0);
        next = new MainMenuScreen(game);
    }

    void endTraining(boolean completed) {
        if (completed) {
            AocGame.playedTraining = true;
            AocGame.savePreferences();
        }
        // A player who has not seen the intro goes there; everyone else goes to the briefing.
        next = !AocGame.seenIntro ? new IntroScreen(game) : new BriefingScreen(game, true);
    }

    /** Back or Escape: training plays its skip scene, a run or a day is saved for later. */
    void back() {
        if (next != null) {
            return;
        }
        // store() comes first, so the saves below, and leaveSurvival's, hold the guns, bombs,
        // clouds and smoke as they are now.
        store();
        if (level.training) {
            // A scene with skipDisabled, such as the ending, is not replaced by the skip scene.
            if (scene == null || !scene.skipDisabled) {
                startScene(125);
            }
        } else if (level.survival) {
            leaveSurvival();
        } else {
            AocGame.saveLevelState();
            AocGame.saveCampaignState();
            next = new MainMenuScreen(game);
        }
    }

    // ---------------------------------------------------------------- the player's aircraft

    /**
     * Puts the next squadron aircraft that is not lost in the air. A bombing run replaces its lost
     * aircraft; a campaign day with none left is over.
     */
    void nextAircraft() {
        // Squadron order decides: the first aircraft neither shot down nor exploded flies next.
        for (AirTargetState s : level.squadronStates) {
            if (!s.isShotDown && !s.exploded) {
                fly(s);
                return;
            }
        }
        // Reached only when every aircraft is lost: slot 0 gets a new aircraft of the first one's
        // type, faction and upgrades.
        if (level.survival && level.squadronStates.size > 0) {
            AirTargetState lost = level.squadronStates.first();
            AirTargetState s = new AirTargetState();
            s.targetType = lost.targetType;
            s.faction = lost.faction;
            s.airTargetUpgrades = lost.airTargetUpgrades;
            // Full condition for this type with these upgrades, armor included.
            s.condition = new AirTarget(s.targetType, 0, 3f, true, s.airTargetUpgrades).condition;
            level.squadronStates.set(0, s);
            fly(s);
        } else if (!level.training) {
            endCampaignDay();
        }
    }

    void fly(AirTargetState s) {
        // A new AirTarget gives this type's numbers with these upgrades; they fill the saved
        // totals only while bombsTotal is below 0, so rounds already used or gained are kept.
        player = new AirTarget(s.targetType, 0, 3f, true, s.airTargetUpgrades);
        playerState = s;
        if (s.bombsTotal < 0) {
            s.bombsTotal = player.bombsTotal;
            s.rocketsTotal = player.rocketsTotal;
            s.cannonTotal = player.cannonTotal;
        }
        if (!s.entered) {
            // First flight only: the aircraft gets its number, starting height and level heading,
            // and the crew count rises once; a resumed aircraft keeps its place.
            s.entered = true;
            s.isPlayer = true;
            // Fighters draw their numbers from the same lastNumber, so every aircraft in the level
            // has a different one.
            s.number = ++level.lastNumber;
            s.spriteY = H * 0.6f;
            s.currentAngle = 0f;
            level.airCrewTally++;
        }
        // Top speed in km/h: 400 km/h crosses a quarter of the screen height per second.
        s.currentSpeed = player.topSpeed * H / 1600f;
    }

    void updatePlayer(float dt) {
        AirTargetState s = playerState;
        if (s == null) {
            // With no aircraft, the ground keeps moving at a quarter of the screen height per
            // second while the next one waits.
            level.distance += H * 0.25f * dt;
            respawnTimer -= dt;
            // Training brings in no new aircraft, since its crash scene ends it.
            if (respawnTimer <= 0f && !level.training) {
                nextAircraft();
            }
            return;
        }
        if (s.isShotDown) {
            // A shot down aircraft noses down 60 degrees per second until it points 70 degrees
            // down, and flies on like that until it reaches the ground.
            s.currentAngle = Math.max(-70f, s.currentAngle - 60f * dt);
        } else {
            // Up to 80 degrees up or down: the aircraft never turns back.
            s.currentAngle = MathUtils.clamp(s.currentAngle + pitchInput() * player.turnRate * dt, -80f, 80f);
        }
        // Only the horizontal part of the speed moves the level, so climbing or diving slows the
        // ground: at 60 degrees, half the speed remains.
        level.distance += MathUtils.cosDeg(s.currentAngle) * s.currentSpeed * dt;
        // The aircraft's world x is tied to the level distance, which keeps it at PLAYER_X on
        // screen.
        s.spriteX = level.distance + PLAYER_X;
        s.spriteY += MathUtils.sinDeg(s.currentAngle) * s.currentSpeed * dt;
        if (s.spriteY > H * 0.95f) {
            // The ceiling at 95% of the height stops the climb but keeps the heading.
            s.spriteY = H * 0.95f;
            if (level.training) {
                warn(110);
            }
        }
        smoke(s, player.condition, dt);
        // Reaching the ground ends this aircraft at once, whether it was shot down or not, and
        // nothing after this runs for it.
        if (s.spriteY <= groundY) {
            crash();
            return;
        }
        if (level.training) {
            // Warns below 6% of the height above the ground and rearms only above 15%: on an 800
            // px screen, under 48 px and over 120 px.
            if (s.spriteY < groundY + H * 0.06f && !lowWarned) {
                lowWarned = true;
                warn(111);
            } else if (s.spriteY > groundY + H * 0.15f) {
                lowWarned = false;
            }
        }
        fireCooldown -= dt;
        // Holding the key or a finger fires again each time the cooldown runs out.
        if ((fireKey || firePointer >= 0) && !s.isShotDown && fireCooldown <= 0f) {
            fire(level.currentWeapon);
        }
    }

    float pitchInput() {
        // Keys give 1 to climb and -1 to dive; both or neither give 0.
        float pitch = (climbKey ? 1f : 0f) - (diveKey ? 1f : 0f);
        // A steering finger overrides the keys unless it is within 2% of the height from the
        // aircraft, which keeps the aircraft from twitching around the touched height.
        if (steerPointer >= 0 && Math.abs(steerY - playerState.spriteY) > H * 0.02f) {
            pitch = Math.signum(steerY - playerState.spriteY);
        }
        return pitch;
    }

    /** Fires the weapon if it is unlocked and not used up; returns whether it fired. */
    boolean fire(int weapon) {
        AirTargetState s = playerState;
        float x = s.spriteX, y = s.spriteY, a = s.currentAngle, v = s.currentSpeed;
        // Only the requested weapon can match; a disabled or used up weapon returns false and
        // leaves the cooldown unchanged.
        if (weapon == WEAPON_BOMBS && !s.bombsDisabled && s.bombsDropped < s.bombsTotal) {
            s.bombsDropped++;
            // Bomb's launch angle gives velocity (-sin, -cos): -90 - heading is the aircraft's course.
            Bomb b = new Bomb(v, -90f - a, 0, x, y);
            b.sprite = atlas.createSprite(b.spriteName);
            bombs.add(b);
            // Bombs fire at most every 0.4 s, rockets every 0.25 s and cannon every 0.08 s.
            fireCooldown = 0.4f;
            return true;
        }
        if (weapon == WEAPON_ROCKETS && !s.rocketsDisabled && s.rocketsFired < s.rocketsTotal) {
            s.rocketsFired++;
            // Rockets leave along the aircraft's heading, 0.8 H per second faster than the
            // aircraft, and live 3 s.
            shells.add(aircraftShell(s, a, v + H * 0.8f, 50, 3f, "missile", CAUSE_ROCKETS));
            fireCooldown = 0.25f;
            return true;
        }
        if (weapon == WEAPON_CANNON && !s.cannonDisabled && s.cannonFired < s.cannonTotal) {
            s.cannonFired++;
            // Cannon rounds scatter by up to 1 degree, and are faster and shorter-lived than
            // rockets.
            shells.add(aircraftShell(s, a + MathUtils.random(-1f, 1f), v + H * 1.5f, 20, 0.8f, "shell1", CAUSE_CANNON));
            fireCooldown = 0.08f;
            return true;
        }
        return false;
    }

    /** A round fired by an aircraft. The player's carry their explosion cause as type. */
    ShellStates aircraftShell(AirTargetState from, float angle, float speed, int power, float lifetime, String sprite, int type) {
        ShellStates s = new ShellStates();
        s.shellID = ++level.lastShellID;
        s.faction = from.faction;
        // updateShells treats a round whose firedByNumber is above 0 as a fighter's round when it
        // is not the player's faction.
        s.firedByNumber = from.number;
        s.type = type;
        s.posX = from.spriteX;
        s.posY = from.spriteY;
        s.initialAngle = angle;
        s.initialSpeed = speed;
        s.blastPower = power;
        s.blastRadius = blastRadius(power);
        s.spriteName = sprite;
        // The drawn size (a sixtieth of the height) and the lifetime in seconds.
        s.dimensions = new float[]{H / 60f, lifetime};
        // The starting value for the nearest approach, so the first measured distance is always
        // smaller.
        s.closestProximityEver = Float.MAX_VALUE;
        return s;
    }

    /** Damage from an air burst; the aircraft is lost when its condition reaches 0. */
    void damagePlayer(float damage, int cause) {
        // Damage is credited by cause: guided rockets, fighter rounds, and everything else as
        // flak.
        if (cause == CAUSE_MISSILE) {
            level.airDamageByMissile += damage;
        } else if (cause == CAUSE_FIGHTER) {
            level.airDamageByCannon += damage;
        } else {
            level.airDamageByAckAck += damage;
        }
        // Condition counts whole points: 42.5 damage is rounded to 43.
        playerState.condition -= Math.round(damage);
        if (playerState.condition <= 0) {
            losePlayer(false);
        }
    }

    /**
     * Counts the loss of the flying aircraft once: shot down, its crew bails out or dies (even
     * odds); flown into the ground, it dies. The wreck goes on falling until it crashes.
     */
    void losePlayer(boolean crashed) {
        AirTargetState s = playerState;
        // Runs once per aircraft: a second call for the same loss, as when a shot down wreck later
        // crashes, returns here.
        if (s == null || s.isShotDown) {
            return;
        }
        s.isShotDown = true;
        // A crash always kills the crew; a shootdown gives a bail-out half the time.
        if (!crashed && MathUtils.randomBoolean()) {
            s.bailOutIcon = true;
            level.bailOutTally++;
            level.targetsShotDownBailedOut.add(s.number);
        } else {
            s.deathIcon = true;
            level.deathTally++;
            level.targetsShotDownDeath.add(s.number);
        }
        if (level.survival) {
            // A lost aircraft fills a quarter of the warning bar.
            level.gotThroughPenalty += WARNING_PLANE_LOST;
        }
    }

    /** The aircraft hits the ground: its wreck explodes there and hurts what is near. */
    void crash() {
        AirTargetState s = playerState;
        // The wreck's blast has power 150 and radius 75 px on an 800 px screen, and its kamikaze
        // cause lets it destroy ground targets it reaches.
        explosions.add(new Explosion(s.spriteX, groundY, blastRadius(150), 150, Explosion.TYPE_GROUND, 0, true, 1f, false,
                CAUSE_KAMIKAZE));
        losePlayer(true);
        // exploded keeps nextAircraft from choosing this aircraft again.
        s.exploded = true;
        player = null;
        playerState = null;
        // The next aircraft comes 2 s later, counted down in updatePlayer.
        respawnTimer = 2f;
        // The training's ending (124, 125) is not replaced.
        if (level.training && (scene == null || !scene.skipDisabled)) {
            startScene(108);
        }
    }

    // ---------------------------------------------------------------- saved form

    /**
     * Writes what the saved form does not hold already: guns' angles and ends, and the bombs,
     * clouds and smoke.
     */
    void store() {
        for (int i = 0; i < guns.size; i++) {
            // guns and gunStates share indexes, so gun i writes its angle and whether it is
            // destroyed into state i.
            gunStates.get(i).currentAngle = guns.get(i).currentAngle;
            gunStates.get(i).isDestroyed = guns.get(i).dead;
        }
        // Bombs, clouds and smoke live only in this screen's own lists, so their saved lists are
        // rebuilt from scratch on every store.
        level.bombStates.clear();
        for (Bomb b : bombs) {
            BombStates s = new BombStates();
            s.posX = b.posX;
            s.posY = b.posY;
            s.bombType = b.bombType;
            s.currentSpeed = Vector2.len(b.velocityX, b.velocityY);
            // Bomb's launch angle: velocity (-sin, -cos).
            s.currentAngle = MathUtils.atan2(-b.velocityX, -b.velocityY) * MathUtils.radiansToDegrees;
            level.bombStates.add(s);
        }
        level.cloudStates.clear();
        for (Cloud c : clouds) {
            CloudStates s = new CloudStates();
            s.x = c.x;
            s.y = c.y;
            s.speed = c.speed;
            s.whichCloud = c.type;
            s.flipX = c.direction;
            level.cloudStates.add(s);
        }
        level.smokeDamageStates.clear();
        for (Particle p : smoke) {
            SmokeDamageStates s = new SmokeDamageStates();
            s.x = p.x;
            s.y = p.y;
            s.age = p.timer;
            s.rotation = p.angle;
            s.rotationPerSecond = p.spin;
            s.smokeType = p.shape;
            s.scale = p.speed;
            level.smokeDamageStates.add(s);
        }
    }

    /** Rebuilds a started level's live objects from its saved form. */
    void restore() {
        // Guns are rebuilt in gunStates order, which keeps the two lists aligned.
        for (FlakStates s : gunStates) {
            AntiAircraftGun g = gun(s);
            g.currentAngle = s.currentAngle;
            g.dead = s.isDestroyed;
            // Counted when it came into view.
            g.active = g.bounds.x < level.distance + W;
            guns.add(g);
        }
        if (level.totalTimeElapsed > 0f) {
            // A resumed level only marks the loops up to one ahead as placed, since their mounted
            // guns are already in gunStates; a new level places them in its first step.
            placeMounts(false);
        }
        for (BombStates s : level.bombStates) {
            Bomb b = new Bomb(s.currentSpeed, s.currentAngle, s.bombType, s.posX, s.posY);
            b.sprite = atlas.createSprite(b.spriteName);
            bombs.add(b);
        }
        for (CloudStates s : level.cloudStates) {
            Cloud c = new Cloud(s.x, s.y, s.whichCloud, s.speed, level.environmentState.cloudSpeed);
            c.direction = s.flipX;
            c.sprite = atlas.createSprite(c.spriteName);
            clouds.add(c);
        }
        for (SmokeDamageStates s : level.smokeDamageStates) {
            Particle p = new Particle(s.x, s.y, s.smokeType, s.scale, false);
            p.timer = s.age;
            p.angle = s.rotation;
            p.spin = s.rotationPerSecond;
            smoke.add(p);
        }
    }

    // ---------------------------------------------------------------- ground targets and guns

    void spawnTargets(float dt) {
        int typeId;
        if (level.training) {
            // Training spawns between its scenes: training guns, then training targets.
            boolean trainingGuns = trainingStep == TRAINING_GUNS && trainingSpawned < TRAINING_GUN_COUNT;
            // Nothing spawns while a scene runs or between parts, when the step is
            // TRAINING_OPENING or TRAINING_WAIT.
            if (scene != null || !(trainingGuns || trainingStep >= 0 && trainingStep < TRAINING_PARTS.length)) {
                return;
            }
            // Type 5 guns in the gun part, type 6 targets in the weapon parts.
            typeId = trainingGuns ? 5 : 6;
        } else if (level.allowedGroundTargets.size > 0) {
            typeId = level.allowedGroundTargets.random();
        } else {
            // With no allowed list, a type is drawn from SURVIVAL_TARGETS, where types 1 and 2
            // each fill 4 of the 16 slots.
            typeId = SURVIVAL_TARGETS[MathUtils.random(SURVIVAL_TARGETS.length - 1)];
        }
        // The countdown runs every frame; when it reaches 0 a target spawns and the countdown
        // restarts from targetFrequency.
        level.targetFrequencyCounter -= dt;
        if (level.targetFrequencyCounter > 0f) {
            return;
        }
        level.targetFrequencyCounter = level.targetFrequency;
        // The naval list's 0 names no gun.
        if (typeId == 0) {
            return;
        }
        trainingSpawned++;
        // Faces 45 or 135 degrees at random and is placed 4 gun units past the right edge, so it
        // comes into view instead of appearing inside it.
        addGun(typeId, MathUtils.randomBoolean() ? 45 : 135, level.distance + W + U * 4f, groundY);
    }

    /** Searchlights come every spotlightFrequency seconds, enemy fighters every airTargetFrequency. */
    void spawnLightsAndFighters(float dt) {
        // The counter is decremented only when searchlights are enabled, because && skips the
        // assignment otherwise; the same holds for fighters below.
        if (level.spotlightFrequency > 0f && (level.spotlightFrequencyCounter -= dt) <= 0f) {
            level.spotlightFrequencyCounter = level.spotlightFrequency;
            addGun(3, MathUtils.randomBoolean() ? 45 : 135, level.distance + W + U * 4f, groundY);
        }
        if (level.airTargetFrequency <= 0f || (level.airTargetFrequencyCounter -= dt) > 0f) {
            return;
        }
        level.airTargetFrequencyCounter = level.airTargetFrequency;
        AirTarget type = new AirTarget(FIGHTER_TYPE, 0, 3f, false, new Array<Integer>());
        AirTargetState f = new AirTargetState();
        f.targetType = FIGHTER_TYPE;
        f.faction = ENEMY;
        f.autopilot = true;
        f.condition = type.condition;
        f.cannonTotal = type.cannonTotal;
        f.currentSpeed = type.topSpeed * H / 1600f;
        // Placed exactly on the right edge, which inView includes, so the fighter is not removed
        // in its first update.
        f.spriteX = level.distance + W;
        f.spriteY = MathUtils.random(0.5f, 0.9f) * H;
        // A heading of 180 means it flies left, toward the player.
        f.currentAngle = 180f;
        f.number = ++level.lastNumber;
        // Salvos of three rounds 0.1 s apart.
        f.salvoSize = 3;
        f.salvoRate = 0.1f;
        f.salvoScatter = 1f;
        // A fighter gets loot on the same terms as a ground target.
        f.loot = loot();
        fighters.add(f);
        level.totalAirTargets++;
    }

    void addGun(int typeId, int orientation, float x, float y) {
        FlakStates s = new FlakStates(orientation, typeId);
        // The saved form keeps the gun's place: relativeLeft along the level, relativeBottom above
        // the ground.
        s.relativeLeft = x;
        s.relativeBottom = y - groundY;
        // Full condition; blasts take it down toward 0.
        s.condition = s.displayedCondition = 1f;
        // The beam starts along the gun's facing.
        s.lightAngle = s.lightTargetAngle = orientation;
        s.pendingLoot = loot();
        AntiAircraftGun g = gun(s);
        // A gun comes into view loaded.
        s.reloadCounter = g.reloadTime * g.shellRange;
        guns.add(g);
        // Added to both lists together, so index i names the same gun in each.
        gunStates.add(s);
    }

    /** The gun a FlakStates describes. */
    AntiAircraftGun gun(FlakStates s) {
        AntiAircraftGun g = new AntiAircraftGun(s.shootsWhere, 0, s.flakType, level.groundTargetUpgrades);
        g.posX = s.relativeLeft;
        g.posY = groundY + s.relativeBottom;
        // The training target names two pictures, one of which it shows.
        String[] names = g.baseSpriteName.split("\\|");
        // Each name between bars is one region, and one is picked at random; a name without a bar
        // always gives its only region.
        g.baseSprite = atlas.createSprite(names[MathUtils.random(names.length - 1)]);
        g.turretSprite = atlas.createSprite(g.turretSpriteName);
        // A hit box centered on the gun's x and rising from its base, sized in gun units.
        g.bounds.set(g.posX - g.hitboxSize[0] * U / 2f, g.posY, g.hitboxSize[0] * U, g.hitboxSize[1] * U);
        g.loot = s.pendingLoot;
        // Upgrade 4: "brighter and wider beams".
        if (g.hasLight && level.groundTargetUpgrades.contains(4, false)) {
            g.searchRadius *= 1.5f;
        }
        return g;
    }

    /**
     * Guns mounted on the current sequence's structures (ships, hangar platforms): placed one loop
     * of the sequence ahead, at their mounts' relative positions. Without place, only counts the
     * loops as placed (a resumed level has its guns already).
     */
    void placeMounts(boolean place) {
        BackgroundSequence seq = currentSequence();
        float period = seq == null ? 0f : sequenceWidth(seq);
        if (period <= 0f) {
            return;
        }
        // floor gives the correct loop index before the sequence start too, where the difference
        // is negative.
        int loop = MathUtils.floor((level.distance - seq.distanceAdjust) / period);
        // Every loop from the current one to the next is placed exactly once. Example: with a
        // period of 2000 and distance 4500 the loop is 2; the first call places loops 2 and 3, and
        // the next placement, loop 4, comes once the distance reaches 6000.
        for (int k = Math.max(loop, mountsPlaced + 1); k <= loop + 1; k++) {
            for (GroundStructureGroup group : seq.groundStructureGroups) {
                for (GroundStructure st : group.structures) {
                    for (FlakStates m : st.AAarray) {
                        // Mount positions are fractions of the structure: relativeLeft of its
                        // width, relativeBottom of its height.
                        float x = seq.distanceAdjust + k * period + group.x + st.x + m.relativeLeft * Math.abs(st.width);
                        // Mounts already behind the level distance are skipped, so guns appear
                        // only for mounts still ahead.
                        if (x > level.distance && place) {
                            addGun(m.flakType, m.shootsWhere, x, groundY + st.y + m.relativeBottom * st.height);
                        }
                    }
                }
            }
            mountsPlaced = k;
        }
    }

    void updateGuns(float dt) {
        // Walked backwards, because a gun and its state can be removed together mid-loop.
        for (int i = guns.size - 1; i >= 0; i--) {
            AntiAircraftGun g = guns.get(i);
            FlakStates s = gunStates.get(i);
            // A target counts, fires and can be hit once it comes into view.
            if (!g.active && g.bounds.x < level.distance + W) {
                g.active = true;
                level.totalTargets++;
            }
            // A gun more than 8 units past the left edge is gone; one left standing outside
            // training counts as got through and, in a bombing run, adds 10 to the warning bar.
            if (g.posX - level.distance < -U * 8f) {
                if (!g.dead && !level.training) {
                    level.gotThroughTally++;
                    if (level.survival) {
                        level.gotThroughPenalty += WARNING_TARGET_MISSED;
                    }
                }
                guns.removeIndex(i);
                gunStates.removeIndex(i);
                continue;
            }
            // The shown condition eases toward the real one by four times the frame time, about a
            // fifteenth of the gap per frame at 60 fps.
            s.displayedCondition += (s.condition - s.displayedCondition) * Math.min(1f, dt * 4f);
            // A searchlight sweeps even when it cannot fire; only a destroyed one stops.
            if (g.hasLight && !g.dead) {
                sweep(g, s, dt);
            }
            // Destroyed or static guns, guns not yet in view, and a missing or falling aircraft
            // give no shots.
            if (g.dead || !g.active || g.isStatic || playerState == null || playerState.isShotDown) {
                continue;
            }
            // The muzzle sits at the turret pivot: pivotX is measured from the sprite's center,
            // pivotY from its base.
            float mx = g.posX + (g.pivotX - 0.5f) * Math.abs(g.spriteSize[0]) * U;
            float my = g.posY + g.pivotY * g.spriteSize[1] * U;
            // A gun fires once the muzzle its shells leave from is in view.
            if (gunReady(g, s, dt, aim(g, mx, my) && inView(mx))) {
                // aim runs before gunReady decides because Java evaluates arguments first, so when
                // fireShell runs, the gun has already turned and fuse belongs to this gun.
                fireShell(g, mx, my);
            }
        }
    }

    /**
     * A searchlight sweeps the sky between 30 and 150 degrees; an aircraft it catches within
     * searchRadius of the beam's line is locked on and followed for as long as the beam keeps it.
     */
    void sweep(AntiAircraftGun g, FlakStates s, float dt) {
        AirTargetState p = playerState;
        float dx = 0f, dy = 0f;
        if (p != null && !p.isShotDown) {
            // With no aircraft the offset stays 0, so along is 0 and the beam cannot lock.
            dx = p.spriteX - g.posX;
            dy = p.spriteY - g.posY - g.spriteSize[1] * U;
        }
        // along is the distance along the beam, across the distance off its line. Example: a beam
        // at 90 degrees with the aircraft 20 px right and 300 px up gives along 300 and across
        // -20, which locks when searchRadius is at least 20.
        float along = dx * MathUtils.cosDeg(s.lightAngle) + dy * MathUtils.sinDeg(s.lightAngle);
        float across = dy * MathUtils.cosDeg(s.lightAngle) - dx * MathUtils.sinDeg(s.lightAngle);
        s.lockedOnToPlayer = g.locked = along > 0f && Math.abs(across) <= g.searchRadius;
        if (g.locked) {
            s.lightTargetAngle = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
        } else if (Math.abs(s.lightTargetAngle - s.lightAngle) < 1f) {
            // When unlocked, the beam heads for a new random angle once it is within a degree of
            // the last one.
            s.lightTargetAngle = MathUtils.random(30f, 150f);
        }
        // The beam turns at most 30 degrees per second, so a fast aircraft can get out of it.
        s.lightAngle += MathUtils.clamp(s.lightTargetAngle - s.lightAngle, -30f * dt, 30f * dt);
    }

    /**
     * Turns the gun to where the aircraft will be when a shell from the muzzle (mx, my) gets there;
     * returns whether that point is in the gun's range. findInterceptPoint works from the gun's base
     * and leads the aircraft by its speed along the ground. So the aircraft is moved back by the
     * muzzle's offset from the base, and the shell flies along the line from the base to the point
     * it gives.
     */
    boolean aim(AntiAircraftGun g, float mx, float my) {
        AirTargetState p = playerState;
        // Only the horizontal speed is given for the lead.
        g.targetVelocityX = MathUtils.cosDeg(p.currentAngle) * p.currentSpeed;
        Vector2 to = new Vector2(p.spriteX - mx + g.posX, p.spriteY - my + g.posY);
        Vector2 at = g.findInterceptPoint(to, g.shellSpeed);
        if (at == null || !inRange(g, at.x - g.posX, at.y - g.posY)) {
            return false;
        }
        g.currentAngle = MathUtils.atan2(at.y - g.posY, at.x - g.posX) * MathUtils.radiansToDegrees;
        // Seconds to the aimed point at shell speed; a training shell bursts after exactly this
        // time.
        fuse = at.dst(g.posX, g.posY) / g.shellSpeed;
        return true;
    }

    /**
     * A gun reaches a point (dx, dy) from its muzzle when the elevation lies between minRange and
     * maxRange degrees and a shell gets there within its lifetime.
     */
    static boolean inRange(AntiAircraftGun g, float dx, float dy) {
        float angle = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
        // Elevation is measured from the horizontal to the right: a gun with minRange 30 and
        // maxRange 150 covers all the sky except the lowest 30 degrees on each side.
        return angle >= g.minRange && angle <= g.maxRange
                && (float) Math.sqrt(dx * dx + dy * dy) <= g.shellSpeed * shellTime(g);
    }

    /** Shell lifetime in seconds: AntiAircraftGun gives it in tenths (75 for the 90 mm gun). */
    static float shellTime(AntiAircraftGun g) {
        return g.shellLifetime * 0.1f;
    }

    /**
     * Reload: a salvo of barrelCount shells, cooldown seconds apart, every reloadTime * shellRange
     * seconds (upgrade 1 shortens shellRange: "faster reload"). A gun out of range keeps loading and
     * fires as soon as it has a target.
     */
    static boolean gunReady(AntiAircraftGun g, FlakStates s, float dt, boolean inRange) {
        // The counter grows every frame, in range or not, so a gun that has waited long enough
        // fires the moment it can aim.
        s.reloadCounter += dt;
        float wait = s.salvoCounter > 0 ? g.cooldown : g.reloadTime * g.shellRange;
        if (!inRange || s.reloadCounter < wait) {
            return false;
        }
        s.reloadCounter = 0f;
        // With barrelCount 3, the gun fires once after the reload and sets the counter to 2, then
        // fires twice more one cooldown apart; with barrelCount 1 it always waits the full reload.
        s.salvoCounter = s.salvoCounter > 0 ? s.salvoCounter - 1 : g.barrelCount - 1;
        return true;
    }

    void fireShell(AntiAircraftGun g, float mx, float my) {
        ShellStates s = new ShellStates();
        s.shellID = ++level.lastShellID;
        s.faction = ENEMY;
        s.type = g.shellClass;
        s.flakShootsWhere = g.orientation;
        s.posX = mx;
        s.posY = my;
        // spreadAngle is converted from radians and applied in both directions around the aimed
        // angle.
        s.initialAngle = g.currentAngle + MathUtils.random(-g.spreadAngle, g.spreadAngle) * MathUtils.radiansToDegrees;
        s.initialSpeed = g.shellSpeed;
        s.guided = g.isMissile;
        s.degreesPerSecond = g.isMissile ? 90f : 0f;
        // Power by shell class: 3 autocannon, 4 90 mm (and training shells, 6), 5 guided rocket.
        s.blastPower = g.shellClass == 3 ? 30 : g.shellClass == 5 ? 100 : 85;
        s.blastRadius = blastRadius(s.blastPower);
        s.spriteName = g.shellSpriteName;
        // A training shell lives exactly fuse seconds; other shells live their gun's shellTime.
        s.dimensions = new float[]{g.shellSize, g.shellClass == 6 ? fuse : shellTime(g)};
        s.closestProximityEver = Float.MAX_VALUE;
        shells.add(s);
        // The muzzle flash has no cause and radius 0, so applyBlast skips it.
        explosions.add(new Explosion(mx, my, 0f, 30, g.barrelCount > 1 ? Explosion.TYPE_MUZZLE_SHORT : Explosion.TYPE_MUZZLE,
                g.orientation, false, 0f, false, CAUSE_NONE));
    }

    boolean hitsTarget(float x, float y) {
        for (AntiAircraftGun g : guns) {
            // Only living guns in view can be hit, so shots pass through wrecks and through guns
            // still off screen.
            if (!g.dead && g.active && g.bounds.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /** A destroyed target counts once, by what destroyed it. */
    void destroyTarget(AntiAircraftGun g, int cause) {
        // A second blast on a wreck counts nothing.
        if (g.dead) {
            return;
        }
        g.dead = true;
        level.targetsDestroyed++;
        if (cause == CAUSE_CANNON) {
            level.targetsDestroyedByCannon++;
        } else if (cause == CAUSE_ROCKETS) {
            level.targetsDestroyedByRockets++;
        } else if (cause == CAUSE_BOMBS) {
            level.targetsDestroyedByBombs++;
        } else if (cause == CAUSE_KAMIKAZE) {
            level.targetsDestroyedByKamikaze++;
        }
        if (level.survival) {
            // A destroyed target takes 5 off the warning bar, never below 0.
            level.gotThroughPenalty = Math.max(0, level.gotThroughPenalty - WARNING_TARGET_DESTROYED);
        }
        // Counted in every mode; only training reads it.
        trainingHits++;
    }

    // ---------------------------------------------------------------- enemy fighters

    /**
     * Fighters turn at their maneuverability toward the aircraft (never lower than 0.15 H above
     * the ground) and fire a salvo when it is ahead, within 5 degrees and 0.4 screen heights,
     * then reload for 1.5 s. Those that leave the view are gone.
     */
    void updateFighters(float dt) {
        AirTargetState p = playerState;
        // The turn limit per frame comes from type 2's maneuverability: 70 deg./s is about 1.2
        // degrees at 60 fps.
        float rate = AirTarget.typeStats[FIGHTER_TYPE][4] * dt;
        for (int i = fighters.size - 1; i >= 0; i--) {
            AirTargetState f = fighters.get(i);
            // A fighter that leaves the view is dropped, wreck or not, together with any loot it
            // carried.
            if (!inView(f.spriteX)) {
                fighters.removeIndex(i);
                continue;
            }
            // A downed fighter stays in the list, motionless, until the view passes it, so its
            // loot can still be collected.
            if (f.isShotDown) {
                continue;
            }
            if (p != null && !p.isShotDown) {
                // The aim point never goes lower than 0.15 H above the ground, so a fighter does
                // not follow a low aircraft down.
                float want = MathUtils.atan2(Math.max(p.spriteY, groundY + H * 0.15f) - f.spriteY, p.spriteX - f.spriteX);
                float off = angleTo(f.currentAngle, want * MathUtils.radiansToDegrees);
                f.currentAngle += MathUtils.clamp(off, -rate, rate);
                // A salvo starts only when the reload is done, no salvo is running and rounds are
                // left.
                if (Math.abs(off) < 5f && Vector2.dst(f.spriteX, f.spriteY, p.spriteX, p.spriteY) < H * 0.4f
                        && f.salvoCounter == 0 && f.reloadingTimeRemaining <= 0f && f.cannonFired < f.cannonTotal) {
                    f.salvoCounter = f.salvoSize;
                    f.reloadingTimeRemaining = 1.5f;
                }
            }
            f.reloadingTimeRemaining -= dt;
            // Rounds follow salvoRate apart; the first one waits for whatever salvoRateCounter
            // still holds.
            if (f.salvoCounter > 0 && (f.salvoRateCounter -= dt) <= 0f) {
                f.salvoCounter--;
                f.salvoRateCounter = f.salvoRate;
                f.cannonFired++;
                ShellStates round = aircraftShell(f, f.currentAngle + MathUtils.random(-f.salvoScatter, f.salvoScatter),
                        f.currentSpeed + H * 1.5f, 30, 0.8f, "shell1", 3);
                // A round hits within the aircraft's reach, as the player's rounds hit a fighter.
                round.blastRadius = H * 0.04f;
                shells.add(round);
            }
            f.spriteX += MathUtils.cosDeg(f.currentAngle) * f.currentSpeed * dt;
            f.spriteY += MathUtils.sinDeg(f.currentAngle) * f.currentSpeed * dt;
            smoke(f, AirTarget.typeStats[FIGHTER_TYPE][5], dt);
            // A fighter that reaches the ground is downed with no credit to the player.
            if (f.spriteY <= groundY) {
                downFighter(f, false);
            }
        }
    }

    /** Signed turn from one heading to another, -180 to 180 degrees. */
    static float angleTo(float from, float to) {
        // Example: from 350 to 10 gives ((-340) % 360 + 540) % 360 - 180 = 20, a 20 degree turn
        // instead of -340.
        return ((to - from) % 360f + 540f) % 360f - 180f;
    }

    /**
     * A downed fighter blows up where it is; one the player downed counts once, as a destroyed
     * target does.
     */
    void downFighter(AirTargetState f, boolean byPlayer) {
        f.isShotDown = true;
        f.exploded = true;
        if (byPlayer) {
            level.airTargetsDestroyed++;
            if (level.survival) {
                level.gotThroughPenalty = Math.max(0, level.gotThroughPenalty - WARNING_TARGET_DESTROYED);
            }
        }
        // The blast has no cause, so it harms nothing.
        explosions.add(new Explosion(f.spriteX, f.spriteY, 0f, 100, Explosion.TYPE_AIR, 0, false, 1f, false, CAUSE_NONE));
    }

    boolean hitsFighter(float x, float y) {
        for (AirTargetState f : fighters) {
            // A fighter is hit within 0.04 H of its center, 32 px on an 800 px screen.
            if (!f.isShotDown && Vector2.dst(x, y, f.spriteX, f.spriteY) <= H * 0.04f) {
                return true;
            }
        }
        return false;
    }

    /** A damaged aircraft trails smoke, thicker the more of its condition is gone. */
    void smoke(AirTargetState a, float full, float dt) {
        // Full condition gives thickness 0 and no smoke; half gives 0.5 and a puff every 0.06 s; 0
        // or less gives a puff every 0.03 s.
        a.smokeThickness = 1f - Math.max(0, a.condition) / full;
        a.smokeCounter += dt * a.smokeThickness;
        if (a.smokeCounter >= 0.03f) {
            a.smokeCounter = 0f;
            smoke.add(new Particle(a.spriteX, a.spriteY, 0, H * 0.02f, MathUtils.randomBoolean()));
        }
    }

    // ---------------------------------------------------------------- loot

    /** A new target's loot: in a bombing run, now and then, of any type, upgrade and 4 rounds. */
    LootDrop loot() {
        // Outside a bombing run there is never loot; inside one, a quarter of targets carry some.
        if (!level.survival || MathUtils.random() >= LOOT_CHANCE) {
            return null;
        }
        // Type 1 to 4, upgrade id 0 to 5 (the ids AirTarget's numbers respond to), and 4 rounds.
        return new LootDrop(MathUtils.random(1, 4), MathUtils.random(0, 5), 4);
    }

    /** Loot that lies in the level: a destroyed gun's above where it stood, a downed fighter's where it blew up. */
    void lying() {
        // Rebuilt from the guns and fighters on every call, so a collected or removed drop
        // disappears at once; drops and dropsAt share indexes.
        drops.clear();
        dropsAt.clear();
        for (int i = 0; i < guns.size; i++) {
            AntiAircraftGun g = guns.get(i);
            LootDrop d = gunStates.get(i).pendingLoot;
            if (g.dead && d != null && !d.collected) {
                drops.add(d);
                dropsAt.add(new Vector2(g.posX, g.posY + g.spriteSize[1] * U + LootDrop.size));
            }
        }
        for (AirTargetState f : fighters) {
            if (f.isShotDown && f.loot != null && !f.loot.collected) {
                drops.add(f.loot);
                dropsAt.add(new Vector2(f.spriteX, f.spriteY));
            }
        }
    }

    /** The aircraft collects the loot it flies through. */
    void collectLoot(float dt) {
        lootTime -= dt;
        lying();
        AirTargetState s = playerState;
        for (int i = 0; i < drops.size; i++) {
            // Collected when the aircraft comes within the drop's size plus 0.04 H of it.
            if (s != null && !s.isShotDown && dropsAt.get(i).dst(s.spriteX, s.spriteY) < LootDrop.size + H * 0.04f) {
                collect(drops.get(i));
            }
        }
    }

    /**
     * Weapon loot adds its count of rounds to one of the aircraft's weapons; upgrade loot gives the
     * aircraft its upgrade and downgrade loot takes it away, with AirTarget's numbers; mystery loot
     * is one of the three, chosen now.
     */
    void collect(LootDrop d) {
        d.collected = true;
        AirTargetState s = playerState;
        // Mystery loot becomes type 1, 2 or 3 with equal odds.
        int type = d.type == 4 ? MathUtils.random(1, 3) : d.type;
        if (type == 1) {
            Array<Integer> carried = new Array<>();
            for (int w = WEAPON_BOMBS; w <= WEAPON_CANNON; w++) {
                // Only weapons the aircraft carries can get rounds, so a Do 335 always gets cannon
                // shells.
                if ((w == WEAPON_BOMBS ? s.bombsTotal : w == WEAPON_ROCKETS ? s.rocketsTotal : s.cannonTotal) > 0) {
                    carried.add(w);
                }
            }
            int w = carried.random();
            if (w == WEAPON_BOMBS) {
                s.bombsTotal += d.count;
            } else if (w == WEAPON_ROCKETS) {
                s.rocketsTotal += d.count;
            } else {
                s.cannonTotal += d.count;
            }
            lootText = "+" + d.count + " " + WEAPON_NAMES[w];
        } else {
            // Works on a copy, so the aircraft's own list is unchanged until the refit is taken.
            Array<Integer> upgrades = new Array<>(s.airTargetUpgrades);
            if (type == 3) {
                // A downgrade removes the id and an upgrade adds it once; AirTarget then drops any
                // id the type refuses.
                upgrades.removeValue(d.upgradeLevel, false);
            } else if (!upgrades.contains(d.upgradeLevel, false)) {
                upgrades.add(d.upgradeLevel);
            }
            AirTarget refitted = new AirTarget(s.targetType, 0, 3f, true, upgrades);
            // An equal upgrade count means nothing changed: the id was refused, already held, or
            // not held to remove.
            lootText = refitted.airTargetUpgrades.size == player.airTargetUpgrades.size ? "NO CHANGE"
                    : (type == 2 ? "+ " : "- ") + AirTarget.upgradeNames[d.upgradeLevel].toUpperCase();
            // What is taken stops at what is left; condition taken away leaves at least 1.
            s.bombsTotal = Math.max(s.bombsDropped, s.bombsTotal + refitted.bombsTotal - player.bombsTotal);
            s.rocketsTotal = Math.max(s.rocketsFired, s.rocketsTotal + refitted.rocketsTotal - player.rocketsTotal);
            s.cannonTotal = Math.max(s.cannonFired, s.cannonTotal + refitted.cannonTotal - player.cannonTotal);
            s.condition = Math.max(1, s.condition + refitted.condition - player.condition);
            s.airTargetUpgrades = refitted.airTargetUpgrades;
            // The talk slowdown MissionScene set carries over to the new AirTarget.
            refitted.timeScale = player.timeScale;
            player = refitted;
            // Speed follows the new top speed at once, as in fly().
            s.currentSpeed = player.topSpeed * H / 1600f;
        }
        lootTime = 3f;
    }

    // ---------------------------------------------------------------- bombs, shells, explosions

    /** A bomb's fall: gravity down, air resistance against its speed. */
    static void updateBomb(Bomb b, float dt) {
        // Gravity first, then drag on both components, then the move with the new velocity.
        b.velocityY -= Bomb.gravityAccel * dt;
        b.velocityX -= b.velocityX * b.airResistance * dt;
        b.velocityY -= b.velocityY * b.airResistance * dt;
        b.posX += b.velocityX * dt;
        b.posY += b.velocityY * dt;
        b.elapsedTime += dt;
    }

    /** Blast radius in pixels: a small bomb (85) reaches 42.5 px on an 800 px high screen. */
    static float blastRadius(int power) {
        return power * AocGame.screenHeight / 1600f;
    }

    /**
     * Moves shells. The player's burst on the ground or on a target; a gun's shell bursts once it
     * has passed the aircraft within its blast radius, or when its time is up. A training shell
     * bursts only when its time is up, at the point it was aimed at, so evasive flying escapes it.
     */
    void updateShells(float dt) {
        for (int i = shells.size - 1; i >= 0; i--) {
            ShellStates s = shells.get(i);
            s.age += dt;
            boolean flying = playerState != null && !playerState.isShotDown;
            if (s.guided && flying) {
                float want = MathUtils.atan2(playerState.spriteY - s.posY, playerState.spriteX - s.posX) * MathUtils.radiansToDegrees;
                s.initialAngle += MathUtils.clamp(angleTo(s.initialAngle, want), -s.degreesPerSecond * dt, s.degreesPerSecond * dt);
            }
            s.posX += MathUtils.cosDeg(s.initialAngle) * s.initialSpeed * dt;
            s.posY += MathUtils.sinDeg(s.initialAngle) * s.initialSpeed * dt;
            boolean burst = false;
            if (s.faction == 1) {
                if (s.posY <= groundY || hitsTarget(s.posX, s.posY) || hitsFighter(s.posX, s.posY)) {
                    explosions.add(new Explosion(s.posX, Math.max(s.posY, groundY), s.blastRadius, s.blastPower,
                            Explosion.TYPE_GROUND, 0, false, 1f, false, s.type));
                    burst = true;
                }
            } else {
                if (flying && s.type != 6) {
                    s.closestProximityThisFrame = Vector2.dst(s.posX, s.posY, playerState.spriteX, playerState.spriteY);
                    if (s.closestProximityThisFrame < s.closestProximityEver) {
                        s.closestProximityEver = s.closestProximityThisFrame;
                    } else if (s.closestProximityEver <= s.blastRadius) {
                        burst = true;
                    }
                }
                if (burst || s.age >= s.dimensions[1]) {
                    explosions.add(new Explosion(s.posX, s.posY, s.blastRadius, s.blastPower,
                            s.type == 6 ? Explosion.TYPE_TRAINING : Explosion.TYPE_AIR, s.flakShootsWhere, false, 1f, false,
                            s.guided ? CAUSE_MISSILE : s.firedByNumber > 0 ? CAUSE_FIGHTER : CAUSE_FLAK));
                    burst = true;
                }
            }
            if (burst || s.age >= s.dimensions[1] || s.posY <= groundY || !inView(s.posX)) {
                shells.removeIndex(i);
            }
        }
    }

    boolean inView(float x) {
        return x >= level.distance && x <= level.distance + W;
    }

    /** Whether an explosion reaches any part of a rectangle. */
    static boolean reaches(Explosion e, Rectangle r) {
        // The nearest point of the rectangle to the center; a center inside it gives distance 0.
        // Example: a center 10 px left of the box, at its mid height, reaches it when blastRadius
        // is 10 or more.
        float x = MathUtils.clamp(e.centerX, r.x, r.x + r.width);
        float y = MathUtils.clamp(e.centerY, r.y, r.y + r.height);
        return Vector2.dst(e.centerX, e.centerY, x, y) <= e.blastRadius;
    }

    /**
     * An explosion does its harm once: air bursts to the aircraft, the player's blasts to targets
     * (their condition) and to fighters.
     */
    void applyBlast(Explosion e) {
        if (e.cause == CAUSE_NONE) {
            return;
        }
        // Enemy causes harm only the player's aircraft; all other causes harm only targets and
        // fighters.
        if (e.cause == CAUSE_FLAK || e.cause == CAUSE_MISSILE || e.cause == CAUSE_FIGHTER) {
            if (playerState == null || playerState.isShotDown) {
                return;
            }
            float d = Vector2.dst(e.centerX, e.centerY, playerState.spriteX, playerState.spriteY);
            if (d > e.blastRadius) {
                return;
            }
            if (e.type == Explosion.TYPE_TRAINING) {
                // "That was too close": the gun part starts again after scene 109.
                if (trainingStep == TRAINING_GUNS && scene == null) {
                    trainingStep = TRAINING_WAIT;
                    startScene(109);
                }
            } else {
                // Damage falls linearly with distance: power 85 at half the radius gives 42.5.
                damagePlayer(e.blastPower * (1f - d / e.blastRadius), e.cause);
            }
            return;
        }
        boolean hit = false;
        for (int i = 0; i < guns.size; i++) {
            AntiAircraftGun g = guns.get(i);
            FlakStates s = gunStates.get(i);
            // Every living gun in view that the blast reaches is hit by the same blast.
            if (!g.dead && g.active && reaches(e, g.bounds)) {
                s.condition -= e.blastPower / CONDITION_POWER;
                s.lastDamageUpdate = level.totalTimeElapsed;
                if (s.condition <= 0f) {
                    destroyTarget(g, e.cause);
                }
                hit = true;
            }
        }
        for (AirTargetState f : fighters) {
            // Fighters are reached 0.04 H beyond the blast radius and lose the full power: a type
            // 2 fighter's 60 goes in three cannon hits.
            if (!f.isShotDown && Vector2.dst(e.centerX, e.centerY, f.spriteX, f.spriteY) <= e.blastRadius + H * 0.04f) {
                f.condition -= e.blastPower;
                if (f.condition <= 0) {
                    downFighter(f, true);
                }
                hit = true;
            }
        }
        if (hit) {
            // Damage dealt counts the blast's power once, however many things it hit.
            level.damageDealt += e.blastPower;
        }
    }

    // ---------------------------------------------------------------- clouds

    void addCloud(float screenX) {
        EnvironmentState env = level.environmentState;
        // x includes level.distance times cloudSpeed; the height is 0.45 to 0.95 H and the scale
        // 0.5 to 1.
        Cloud c = new Cloud(level.distance * env.cloudSpeed + screenX, MathUtils.random(0.45f, 0.95f) * H, 0,
                MathUtils.random(0.5f, 1f), env.cloudSpeed);
        c.sprite = atlas.createSprite(c.spriteName);
        clouds.add(c);
    }

    /** Clouds drift with the wind and pass at cloudSpeed; a new one comes at cloudFrequency per second. */
    void updateClouds(float dt) {
        EnvironmentState env = level.environmentState;
        for (int i = clouds.size - 1; i >= 0; i--) {
            Cloud c = clouds.get(i);
            // The wind moves every cloud by windSpeed screen heights per second.
            c.x += env.windSpeed * H * dt;
            float x = c.x - level.distance * c.depth;
            // Clouds more than half a screen beyond either edge are dropped.
            if (x < -W * 0.5f || x > W * 1.5f) {
                clouds.removeIndex(i);
            }
        }
        // Below minClouds a cloud is added every frame; up to maxClouds, one comes with
        // probability cloudFrequency times the frame time.
        if (clouds.size < env.minClouds || (clouds.size < env.maxClouds && MathUtils.random() < env.cloudFrequency * dt)) {
            // New clouds enter at 1.2 W, off the right edge.
            addCloud(W * 1.2f);
        }
    }

    // ---------------------------------------------------------------- drawing

    BackgroundSequence currentSequence() {
        // Past the last sequence there is none, so mounts stop being placed and structures stop
        // being drawn.
        if (level.currentBackgroundSequenceIndex >= level.backgroundSequences.size) {
            return null;
        }
        return level.backgroundSequences.get(level.currentBackgroundSequenceIndex);
    }

    /** Length of one pass of a sequence, as positionStructures lays it out; the row repeats after it. */
    static float sequenceWidth(BackgroundSequence seq) {
        float width = 0f;
        for (GroundStructureGroup group : seq.groundStructureGroups) {
            width += group.posX + group.getTotalWidth();
        }
        return width;
    }

    float daylight() {
        float d = level.environmentState.daylight;
        // A negative daylight means full day.
        return d < 0f ? 1f : d;
    }

    void draw() {
        float d = daylight();
        // The sky runs from (0.05, 0.07, 0.15) at daylight 0 to (0.5, 0.62, 0.85) at daylight 1.
        Gdx.gl.glClearColor(0.05f + 0.45f * d, 0.07f + 0.55f * d, 0.15f + 0.7f * d, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        SpriteBatch batch = game.batch;
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        EnvironmentState env = level.environmentState;
        // Everything lit is dimmed to 40% at night.
        float light = 0.4f + 0.6f * d;
        if (env.moonType > 0) {
            batch.draw(moon, env.moonPositionX * W, env.moonPositionY * H, H * 0.06f, H * 0.06f);
        }
        batch.setColor(light, light, light, 1f);
        for (Cloud c : clouds) {
            float w = c.width * H * c.speed, h = c.height * H * c.speed;
            float x = c.x - level.distance * c.depth;
            batch.draw(c.sprite, c.direction < 0 ? x + w : x, c.y, c.direction < 0 ? -w : w, h);
        }
        batch.setColor(0.3f * light, 0.35f * light, 0.2f * light, 1f);
        // The ground is the white region tinted dark green, from the bottom of the screen up to
        // groundY.
        batch.draw(white, 0f, 0f, W, groundY);
        batch.setColor(light, light, light, 1f);
        drawStructures(batch);
        for (AntiAircraftGun g : guns) {
            float x = g.posX - level.distance, w = g.spriteSize[0] * U, h = g.spriteSize[1] * U;
            // Guns more than 0.2 W outside the screen are not drawn.
            if (x < -W * 0.2f || x > W * 1.2f) {
                continue;
            }
            float shade = g.dead ? 0.3f * light : light;
            batch.setColor(shade, shade, shade, 1f);
            batch.draw(g.baseSprite, x - w / 2f, g.posY, w, h);
            float px = x + (g.pivotX - 0.5f) * Math.abs(w), py = g.posY + g.pivotY * h;
            batch.draw(g.turretSprite, px, py - h * 0.1f, 0f, h * 0.1f, Math.abs(w) * 0.5f, h * 0.2f, 1f, 1f, g.currentAngle);
            // Finds the gun's state through its index, which is the same in both lists.
            FlakStates s = gunStates.get(guns.indexOf(g, true));
            // The condition bar shows for 2 s after a hit; a searchlight shows its beam.
            if (!g.dead && s.displayedCondition < 1f && level.totalTimeElapsed - s.lastDamageUpdate < 2f) {
                batch.setColor(1f, 0.2f, 0.2f, 1f);
                batch.draw(white, x - Math.abs(w) / 2f, g.posY + h * 1.3f, Math.abs(w) * s.displayedCondition, H * 0.006f);
            }
            if (g.hasLight && !g.dead) {
                float r = g.searchRadius;
                // Beam opacity grows with the radius, reaching 0.15 at maxSearchRadius.
                batch.setColor(1f, 1f, 0.8f, 0.15f * r / g.maxSearchRadius);
                // A rectangle 1.5 H long and twice searchRadius wide, rotated about its left end
                // to lightAngle.
                batch.draw(white, x, g.posY + h - r, 0f, r, H * 1.5f, r * 2f, 1f, 1f, s.lightAngle);
            }
        }
        batch.setColor(Color.WHITE);
        for (Bomb b : bombs) {
            float angle = MathUtils.atan2(b.velocityY, b.velocityX) * MathUtils.radiansToDegrees;
            batch.draw(b.sprite, b.posX - level.distance - H * 0.015f, b.posY - H * 0.006f, H * 0.015f, H * 0.006f,
                    H * 0.03f, H * 0.012f, 1f, 1f, angle);
        }
        for (ShellStates s : shells) {
            float size = s.dimensions[0];
            batch.draw(atlas.findRegion(s.spriteName), s.posX - level.distance - size / 2f, s.posY - size / 4f, size / 2f,
                    size / 4f, size, size / 2f, 1f, 1f, s.initialAngle);
        }
        // Recomputed here too, so loot still shows while play waits under a scene.
        lying();
        for (int i = 0; i < drops.size; i++) {
            int type = drops.get(i).type;
            float size = LootDrop.size;
            batch.setColor(LootDrop.TYPE_COLORS[type]);
            batch.draw(LootDrop.sprites[type], dropsAt.get(i).x - level.distance - size / 2f, dropsAt.get(i).y - size / 2f, size, size);
        }
        for (Particle p : smoke) {
            float size = H * 0.02f * (1f + p.timer), c = Particle.DARK_BLUE_GREY.r;
            // Puffs grow with age and fade out over their duration.
            batch.setColor(c, c, Particle.DARK_BLUE_GREY.b, 0.8f * (1f - p.timer / p.duration));
            batch.draw(white, p.x - level.distance - size / 2f, p.y - size / 2f, size / 2f, size / 2f, size, size, 1f, 1f, p.angle);
        }
        batch.setColor(Color.WHITE);
        for (AirTargetState f : fighters) {
            if (!f.isShotDown) {
                drawAircraft(batch, f);
            }
        }
        // A crashed aircraft has no state left and is not drawn; a shot down one still is,
        // darkened.
        if (playerState != null) {
            AirTargetState s = playerState;
            drawAircraft(batch, s);
            if (s.assistAiming && !s.isShotDown) {
                drawImpactPoint(batch);
            }
        }
        for (Explosion e : explosions) {
            float r = e.explosionSpriteRadius * H, fade = 1f - e.age / e.duration;
            batch.setColor(1f, e.type == Explosion.TYPE_AIR ? 0.8f : 0.6f, 0.3f, fade);
            batch.draw(explosionRegion, e.centerX - level.distance - r, e.centerY - r, r, r, r * 2f, r * 2f, 1f, 1f, e.rotation);
        }
        batch.setColor(Color.WHITE);
        if (++grainFrames >= 3) {
            grainFrames = 0;
            filmGrain.setRegion(MathUtils.random(0, 200), MathUtils.random(0, 200), (int) (H / 3), (int) (H / 3));
        }
        batch.end();
    }

    /** An aircraft kept upright whichever way it flies; a shot down one darkened. */
    void drawAircraft(SpriteBatch batch, AirTargetState s) {
        float w = H * 0.12f, h = H * 0.04f;
        if (s.isShotDown) {
            batch.setColor(0.3f, 0.3f, 0.3f, 1f);
        }
        // When the aircraft flies left (cos below 0), the sprite is flipped vertically, so after
        // rotation it stays upright.
        batch.draw(planeAtlases.get(s.targetType).getRegions().first(), s.spriteX - level.distance - w / 2f, s.spriteY - h / 2f,
                w / 2f, h / 2f, w, h, 1f, MathUtils.cosDeg(s.currentAngle) < 0f ? -1f : 1f, s.currentAngle);
        batch.setColor(Color.WHITE);
    }

    /** The current sequence, from its start at distanceAdjust, repeated as often as the screen needs. */
    void drawStructures(SpriteBatch batch) {
        BackgroundSequence seq = currentSequence();
        float period = seq == null ? 0f : sequenceWidth(seq);
        if (period <= 0f) {
            return;
        }
        float local = level.distance - seq.distanceAdjust;
        // base starts at the first loop on or left of the screen's left edge. Example: a local
        // distance of -500 with period 2000 gives base -1500, then 500, then further loops until
        // past W.
        for (float base = -(((local % period) + period) % period); base < W; base += period) {
            for (GroundStructureGroup group : seq.groundStructureGroups) {
                for (GroundStructure st : group.structures) {
                    float x = base + group.x + st.x, w = st.width;
                    if (x + Math.abs(w) < 0f || x - Math.abs(w) > W) {
                        continue;
                    }
                    Sprite sprite = GroundStructure.spriteCache.get(st.type);
                    if (st.flipped) {
                        // A flipped structure is drawn from its right edge with negative width,
                        // which mirrors it.
                        batch.draw(sprite, x + w, groundY + st.y, -w, st.height);
                    } else {
                        batch.draw(sprite, x, groundY + st.y, w, st.height);
                    }
                }
            }
        }
    }

    /** Where the selected bomb or rocket would hit the ground now (training's aided parts). */
    void drawImpactPoint(SpriteBatch batch) {
        AirTargetState s = playerState;
        float x = s.spriteX, y = s.spriteY;
        if (level.currentWeapon == WEAPON_BOMBS) {
            Bomb b = new Bomb(s.currentSpeed, -90f - s.currentAngle, 0, x, y);
            // Simulates a bomb dropped now, at 60 steps per second for up to 10 s; the x where it
            // reaches the ground is the mark.
            for (int i = 0; i < 600 && b.posY > groundY; i++) {
                updateBomb(b, 1f / 60f);
            }
            x = b.posX;
        } else if (level.currentWeapon == WEAPON_ROCKETS && s.currentAngle < 0f) {
            // A rocket flies straight: in a 45 degree dive 200 px above the ground, it hits 200 px
            // ahead.
            x += (y - groundY) * MathUtils.cosDeg(s.currentAngle) / -MathUtils.sinDeg(s.currentAngle);
        } else {
            // Cannon, and rockets while level or climbing, get no mark.
            return;
        }
        batch.setColor(1f, 0.2f, 0.2f, 0.8f);
        batch.draw(white, x - level.distance - H * 0.01f, groundY, H * 0.02f, H * 0.02f);
        batch.setColor(Color.WHITE);
    }

    void updateHud() {
        AirTargetState s = playerState;
        StringBuilder text = new StringBuilder();
        if (s != null) {
            // The arrow marks the selected weapon; a disabled weapon shows - instead of its rounds
            // left.
            text.append(level.currentWeapon == WEAPON_BOMBS ? "> " : "  ").append("BOMBS ")
                    .append(s.bombsDisabled ? "-" : String.valueOf(s.bombsTotal - s.bombsDropped))
                    .append(level.currentWeapon == WEAPON_ROCKETS ? "   > " : "     ").append("ROCKETS ")
                    .append(s.rocketsDisabled ? "-" : String.valueOf(s.rocketsTotal - s.rocketsFired))
                    .append(level.currentWeapon == WEAPON_CANNON ? "   > " : "     ").append("CANNON ")
                    .append(s.cannonDisabled ? "-" : String.valueOf(s.cannonTotal - s.cannonFired))
                    .append("     CONDITION ").append(Math.max(0, s.condition));
            if (lootTime > 0f) {
                text.append("     ").append(lootText);
            }
        }
        if (level.survival) {
            text.append("     SCORE ").append((level.targetsDestroyed + level.airTargetsDestroyed) * 25);
            // The bar fills 0.3 W at WARNING_FULL: a penalty of 50 shows half of it.
            warningBar.setBounds(W - AocGame.padding - W * 0.3f, H - AocGame.padding * 1.5f,
                    W * 0.3f * Math.min(1f, level.gotThroughPenalty / (float) WARNING_FULL), H * 0.015f);
        } else if (!level.training) {
            // Seconds left in the day, truncated and never below 0.
            text.append("     TIME ").append(Math.max(0, (int) (level.levelDuration - level.totalTimeElapsed)));
        }
        hud.setText(text);
        hud.pack();
    }

    // ---------------------------------------------------------------- input

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.UP || keycode == Input.Keys.W) {
            climbKey = true;
        } else if (keycode == Input.Keys.DOWN || keycode == Input.Keys.S) {
            diveKey = true;
        } else if (keycode == Input.Keys.SPACE) {
            fireKey = true;
        } else if (keycode >= Input.Keys.NUM_1 && keycode <= Input.Keys.NUM_3) {
            // NUM_1 to NUM_3 select weapons 1 to 3.
            level.currentWeapon = keycode - Input.Keys.NUM_1 + 1;
        } else {
            return false;
        }
        return true;
    }

    /** Back is taken on release, so the key's release does not reach the next screen. */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.UP || keycode == Input.Keys.W) {
            climbKey = false;
        } else if (keycode == Input.Keys.DOWN || keycode == Input.Keys.S) {
            diveKey = false;
        } else if (keycode == Input.Keys.SPACE) {
            fireKey = false;
        } else if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            back();
        } else {
            return false;
        }
        return true;
    }

    /** Touch: the left half steers toward the touched height, the right half fires. */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels go through the viewport to world coordinates, so the half split and steerY
        // follow the letterboxed game area.
        viewport.unproject(touch.set(screenX, screenY));
        if (touch.x < W / 2f) {
            steerPointer = pointer;
            // A new finger on the left takes over steering from any earlier one.
            steerY = touch.y;
        } else {
            firePointer = pointer;
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == steerPointer) {
            steerY = viewport.unproject(touch.set(screenX, screenY)).y;
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Lifting a finger releases only the control that finger held.
        if (pointer == steerPointer) {
            steerPointer = -1;
        }
        if (pointer == firePointer) {
            firePointer = -1;
        }
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    // ---------------------------------------------------------------- screen

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        // Both viewports follow the window; the stage's camera is not re-centered.
        stage.getViewport().update(width, height, false);
    }

    /** Saves the level (and campaign) so that it can be resumed, as BriefingScreen does. */
    @Override
    public void pause() {
        // store() comes first, so the save holds the live bombs, clouds, smoke and gun angles.
        store();
        AocGame.saveLevelState();
        // The campaign is saved as well, but only when one exists.
        if (AocGame.campaignState != null) {
            AocGame.saveCampaignState();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // These statics are read by MissionScene and outlive this screen, so they are cleared here
        // along with the atlas they came from.
        player = null;
        stage.dispose();
        atlas.dispose();
        atlas = null;
        for (TextureAtlas a : planeAtlases.values()) {
            // Every aircraft atlas this screen loaded, the fighter's included.
            a.dispose();
        }
        grainTexture.dispose();
        filmGrain = null;
    }
}
