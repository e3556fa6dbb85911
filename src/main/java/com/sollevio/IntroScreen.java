/*
 * Plays the game's timed intro: a slowly sliding aerial backdrop with animated clouds, a run of
 * captioned pictures, music, letterbox bars, film grain and black fades, then hands over to a
 * briefing screen. The constructor queues the atlases and grain texture on an AssetManager.
 * render(float) polls it each frame and draws a loading percentage until initScene builds the
 * scene. From then on render advances the clock in elapsed, which drives the blur, picture and
 * subtitle fades; it moves and draws sprites through the shared batch and draws the stage on top.
 * Skipping by the on-screen label, or running out the clock, fades to black before switching
 * screens, while back or escape leave for the main menu at once.
 */
package com.sollevio;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Iterator;

/**
 * Acts as both the screen and its own fallback input processor; the ApplicationListener methods
 * create() and render() are empty, so the Screen methods do the work.
 */
public class IntroScreen implements Screen, InputProcessor, ApplicationListener {

    /**
     * Owner supplying the shared sprite batch and the setScreen call used to leave this intro.
     */
    private final AocGame game;

    /**
     * Seconds since initScene finished; it only advances while loaded, so loading time does not
     * eat into the 60 s timeline.
     */
    private float elapsed;

    /**
     * Accumulates delta up to 1 s and is reset together with frameIndex, which counts the frames
     * drawn within that second.
     */
    private float frameTimer;

    /**
     * Atlas path taken from entry 4 of AirTarget's path table; initScene builds the clouds only if
     * this atlas and both cloud atlases report loaded.
     */
    private final String aircraftPackPath = AirTarget.atlasPaths[4];

    private TextureAtlas aircraftPack, cloud2Pack, cloud3Pack;
    private Texture filmGrainTexture;

    private Sprite filmGrainSprite;

    /**
     * Every cloud made by addCloud; render moves them down and drawClouds draws each one in a
     * shadow pass and a visible pass.
     */
    private Array<Cloud> clouds;

    /**
     * The same objects as in clouds, kept by name so drawClouds can swap their animation frames.
     */
    private Cloud cloud1, cloud2, cloud3;

    /**
     * Alpha of the black fadeOverlay and the value it eases toward at fadeRate; 1 is fully black.
     */
    float fadeAlpha,
            fadeTarget;

    private TextureAtlas introPack;

    /**
     * Square backdrop pair, screenWidth on a side; the blurred copy sits over the sharp one at
     * blurAlpha and follows its y each frame.
     */
    private Sprite aerialSprite, aerialBlurredSprite;

    /**
     * blurAlpha eases toward blurTarget and also picks the cloud animation frame in drawClouds.
     */
    private float blurAlpha = 0, blurTarget = 0;

    /**
     * Blur changes by fadeSpeed per second, so 0 to 1 takes 0.5 s; pictures use half this rate.
     */
    private float fadeSpeed = 2.0f;

    private OrthographicCamera camera;
    Viewport viewport;

    /**
     * Has its own FitViewport of the same virtual size as the world viewport, so stage and batch
     * coordinates line up.
     */
    private Stage stage;

    /**
     * Built in pictureNames order, so index i here matches pictureAlphas and the pictureIndex cues
     * in render.
     */
    private Array<Sprite> pictures = new Array<>();

    private Group skipGroup = new Group();
    private Label subtitleLabel;

    private Label.LabelStyle labelStyle;

    /**
     * Set by the skip label's click listener and read in render, which then starts the fade out.
     */
    private boolean skipRequested = false;

    /**
     * Seconds of elapsed after which render fades out and moves on even without a skip.
     */
    private float introDuration = 60;

    /**
     * Units per second the aerial backdrop slides down; over the 60 s intro that is 480 units.
     */
    private float aerialSpeed = 8;

    private Iterator<Cloud> checkClouds;

    private Array<String> pictureNames = new Array<>();

    private Array<String> subtitles = new Array<>();

    /**
     * initScene sets this to -1, so the first advanceSubtitle step moves to entry 0.
     */
    private int subtitleIndex = 0;

    /**
     * subtitleTime counts how long the current subtitle has been up; subtitleDelay is how long it
     * is held before fading out, computed from its length.
     */
    private float subtitleTime, subtitleDelay;

    /**
     * Subtitle label alpha and its target; labelFadeSpeed 1 makes each label fade take 1 s.
     */
    private float labelAlpha = 0, labelTarget = 0;
    private float labelFadeSpeed = 1.0f;

    /**
     * Set once advanceSubtitle runs past the last entry; render then holds the blur target at 0.
     */
    private boolean subtitlesFinished = false;

    private Image bottomBar = new Image(), topBar = new Image();

    /**
     * Full-screen black image whose alpha is fadeAlpha; initScene adds it to the stage last so it
     * covers every other actor.
     */
    Image fadeOverlay = new Image();

    /**
     * Overlay alpha change per second, so a full fade between black and clear takes 2 s.
     */
    float fadeRate = 0.5f;

    /**
     * True while the overlay is still moving; goToNextScreen does nothing while it is set.
     */
    boolean fading = false;

    /**
     * Counts rendered frames so the grain region is re-randomised only every third frame.
     */
    private int grainTicks;

    private int frameIndex = 0;

    /**
     * Frame time, overwritten at the start of each render(float) and used for cloud motion.
     */
    float deltaTime = 1f / 60f;

    /**
     * Loads the queued files in steps; render calls update() each frame until it reports
     * completion.
     */
    AssetManager assets = new AssetManager();

    float loadProgress = 0;

    /**
     * Becomes true at the end of initScene and gates the whole animated part of render.
     */
    boolean loaded = false;

    /**
     * Created with the screen object, outside the AssetManager; dispose stops it and sets it to
     * null, which the null checks in initScene and render allow for.
     */
    private Music music = Gdx.audio.newMusic(Gdx.files.internal("sounds/intro.mp3"));

    /**
     * Animation frames for cloud1 and cloud2, replaced in initScene by every region of the cloud2
     * atlas.
     */
    private Array<TextureAtlas.AtlasRegion> cloud2Regions = new Array<>();

    private Array<TextureAtlas.AtlasRegion> cloud3Regions = new Array<>();

    /**
     * Draws every picture each frame, transparent ones included, in pictureNames order so later
     * pictures cover earlier ones. A visible picture's scale grows by 1/90 per second about its
     * centred origin, so after 9 s on screen it stands at 1.1.
     */
    private void updatePictures(float deltaTime) {

        for (Sprite picture : pictures) {

            // slowly zoom visible pictures:
            if (picture.getColor().a > 0) {

                picture.setScale(picture.getScaleX() + deltaTime / 90);

            }

            picture.draw(game.batch);

        }

    }

    /**
     * Latest picture whose cue time has passed, or -1 before the first cue at 6 s.
     */
    private int pictureIndex = -1;
    /**
     * Target alpha per picture, parallel to pictures; render sets an entry to 1 when its cue
     * passes and eases the picture toward it.
     */
    private Array<Float> pictureAlphas = new Array<>();

    /**
     * The sharp aerial is drawn opaque and the blurred one over it at blurAlpha, so blurAlpha 0.5
     * shows an even mix of the two.
     */
    private void drawAerial() {

        aerialSprite.draw(game.batch);

        aerialBlurredSprite.setAlpha(blurAlpha);
        aerialBlurredSprite.draw(game.batch);

    }

    /**
     * Picks each cloud atlas frame from blurAlpha, so the cloud animation runs forward as the blur
     * fades in and backward as it fades out. The index is ceil(blurAlpha * n - 1) clamped to
     * 0..n-1: with 8 frames, blurAlpha 0 gives -1 clamped to 0, 0.5 gives 3 and 1 gives 7.
     */
    private void drawClouds() {

        // animate manually:
        int cloud2Index = (int) Math.ceil((blurAlpha * cloud2Regions.size) - 1f);

        if (cloud2Index < 0)
            cloud2Index = 0;

        if (cloud2Index > cloud2Regions.size - 1)
            cloud2Index = cloud2Regions.size - 1;

        // cloud1 and cloud2 take the same index from the same frame list, so they always show the
        // same frame.
        cloud1.sprite.setRegion(cloud2Regions.get(cloud2Index));
        cloud2.sprite.setRegion(cloud2Regions.get(cloud2Index));

        // animate manually:
        int cloud3Index = (int) Math.ceil((blurAlpha * cloud3Regions.size) - 1.0f);

        if (cloud3Index < 0)
            cloud3Index = 0;

        if (cloud3Index > cloud3Regions.size - 1)
            cloud3Index = cloud3Regions.size - 1;

        cloud3.sprite.setRegion(cloud3Regions.get(cloud3Index));

        // draw shadows:
        for (Cloud c : clouds) {

            // Shadow pass: each sprite tinted black at 0.75 alpha and shifted left by 3.5% and
            // down by 5% of the screen width.
            c.sprite.setColor(0.0f, 0.0f, 0.0f, 0.75f);

            c.sprite.setPosition(c.x - AocGame.screenWidth * 0.035f, c.y - AocGame.screenWidth * 0.05f);
            // Each sprite is drawn twice in both passes, so its translucent pixels stack.
            c.sprite.draw(game.batch);
            c.sprite.draw(game.batch);

        }

        // draw vis:
        for (Cloud c : clouds) {

            // The same sprite was tinted black for the shadow pass, so it must be set back
            // to white before the visible pass.
            c.sprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            // Back to the cloud's own position after the shadow offset.
            c.sprite.setPosition(c.x, c.y);
            c.sprite.draw(game.batch);
            c.sprite.draw(game.batch);

        }

    }

    /**
     * Queues the assets and sets up the world camera, stage and input, but builds no sprites;
     * those wait for initScene once loading completes. The stage is added to the multiplexer
     * before this screen, so its actors, such as the skip label, see input first. Catching the
     * back key lets keyDown handle it instead of the system.
     */
    IntroScreen(AocGame game) {

        this.game = game;

        clouds = new Array<Cloud>();

        labelStyle = new Label.LabelStyle(AocGame.lorimerFont, new Color(1f, 1f, 1f, 1));

        loadAssets();

        camera = new OrthographicCamera();
        camera.setToOrtho(false, AocGame.screenWidth, AocGame.screenHeight);

        viewport = new FitViewport(AocGame.screenWidth, AocGame.screenHeight, camera);

        stage = new Stage(new FitViewport(AocGame.screenWidth, AocGame.screenHeight));

        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);

        Gdx.input.setCatchBackKey(true);

    }

    /**
     * Only queues the loads; nothing is usable until assets.update() reports done in render.
     */
    private void loadAssets() {

        // Load image files
        assets.load("sprites/intro.pack", TextureAtlas.class);

        assets.load(aircraftPackPath, TextureAtlas.class);

        assets.load("sprites/cloud2.pack", TextureAtlas.class);
        assets.load("sprites/cloud3.pack", TextureAtlas.class);

        assets.load("filmgrain.png", Texture.class);

    }

    /**
     * Acts only once the fade has settled (fading false). It records that the intro was seen and
     * saves preferences before disposing this screen and opening the briefing, so a skip also
     * counts as seen.
     */
    private void goToNextScreen() {

        if (!fading) {
            AocGame.seenIntro = true;
            AocGame.savePreferences();
            dispose();
            game.setScreen(new BriefingScreen(game, true));
        }

    }

    /**
     * Called once, from the first render in which the AssetManager reports everything loaded. It
     * sets the shared font's scale to 0.7, which stays in effect for every other user of that
     * font, then fetches the loaded resources and builds the clouds, bars, backdrop, pictures,
     * subtitles and skip label. If a pack did not load, its block is skipped with a console
     * message and loaded still becomes true.
     */
    private void initScene() {

        AocGame.lorimerFont.getData().setScale(0.7f);

        filmGrainTexture = assets.get("filmgrain.png");
        // Repeat wrapping lets the random grain region chosen in render reach past the texture
        // edge and still sample the image.
        filmGrainTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        filmGrainSprite = new Sprite(filmGrainTexture);

        filmGrainSprite.setPosition(0, 0);
        // Square, screenWidth on each side, so it covers the screen whenever screenWidth is at
        // least screenHeight.
        filmGrainSprite.setSize(AocGame.screenWidth, AocGame.screenWidth);

        // atlas:
        if (assets.isLoaded(aircraftPackPath) && assets.isLoaded("sprites/cloud2.pack") && assets.isLoaded("sprites/cloud3.pack")) {

            aircraftPack = assets.get(aircraftPackPath);
            cloud2Pack = assets.get("sprites/cloud2.pack");
            cloud3Pack = assets.get("sprites/cloud3.pack");

            // Positions are fractions of the screen: cloud2 starts off the left edge and cloud3
            // above the top. The last argument is depth, the share of screen height a cloud moves
            // down per second, so 0.015 means 1.5%.
            cloud1 = addCloud(AocGame.screenWidth * 0.4f, AocGame.screenHeight * 0.3f, 1, 1.0f, 0.015f);
            cloud1.sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            cloud2 = addCloud(AocGame.screenWidth * -0.25f, AocGame.screenHeight * 0.9f, 1, 1.0f, 0.019f);

            cloud2.sprite.setRotation(90f);

            cloud3 = addCloud(AocGame.screenWidth * 0.7f, AocGame.screenHeight * 1.1f, 5, 1.3f, 0.015f);
            cloud3.sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            cloud3.sprite.setRotation(180f);

            // The atlas regions, in order, are the animation sequence; each frame's texture gets
            // linear filtering so scaled frames look smooth.
            cloud2Regions = cloud2Pack.getRegions();

            for (TextureRegion r : cloud2Regions) {

                r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            }

            cloud3Regions = cloud3Pack.getRegions();

            for (TextureRegion r : cloud3Regions) {

                r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            }

        } else {

            System.out.println("ERROR LOADING " + aircraftPackPath);

        }

        if (assets.isLoaded("sprites/intro.pack")) {

            introPack = assets.get("sprites/intro.pack");

            // Both bars are the atlas's white sprite tinted black, each 10.25% of the screen high;
            // the top one starts at 90%, so together they letterbox the view. Disabling touch
            // keeps them out of hit tests.
            bottomBar.setDrawable(new SpriteDrawable(introPack.createSprite("white")));
            bottomBar.setPosition(0, 0);
            bottomBar.setColor(0, 0, 0, 1);
            bottomBar.setSize(AocGame.screenWidth, AocGame.screenHeight * 0.1025f);
            bottomBar.setTouchable(Touchable.disabled);
            stage.addActor(bottomBar);

            topBar.setDrawable(new SpriteDrawable(introPack.createSprite("white")));
            topBar.setPosition(0, AocGame.screenHeight * 0.9f);
            topBar.setColor(0, 0, 0, 1);
            topBar.setSize(AocGame.screenWidth, AocGame.screenHeight * 0.1025f);
            topBar.setTouchable(Touchable.disabled);
            stage.addActor(topBar);

            // The backdrop starts just above the bottom bar and then slides down in render.
            aerialSprite = introPack.createSprite("aerial");
            aerialSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            aerialSprite.setSize(AocGame.screenWidth, AocGame.screenWidth);
            aerialSprite.setPosition(0, AocGame.screenHeight * 0.095f);

            aerialBlurredSprite = introPack.createSprite("aerial_blurred");
            aerialBlurredSprite.setSize(AocGame.screenWidth, AocGame.screenWidth);
            aerialBlurredSprite.setPosition(0, AocGame.screenHeight * 0.095f);
            aerialBlurredSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            aerialBlurredSprite.setAlpha(0.0f);

            // Nine entries shown in order; a single space is a blank beat that is timed like the
            // others.
            subtitles = new Array<>();
            subtitles.add("THREE YEARS AGO\nTHE ALLIANCE DECLARED WAR ON US");
            subtitles.add("WE FOUGHT DESPERATELY\nAGAINST AN OVERWHELMING FORCE");
            subtitles.add("AIR DEFENSE COMMAND SAVED US\nAND THE ALLIANCE FELL APART");
            subtitles.add(" ");
            subtitles.add("THE COMMONWEALTH OF " + "Anacrea".toUpperCase() + "\nWAS THE LINCHPIN OF THE ALLIANCE");
            subtitles.add("THEY STILL BEAR A GRUDGE");
            subtitles.add(" ");
            subtitles.add("WE HAVE OMINOUS INTELLIGENCE\nTHAT " + "Anacrea".toUpperCase() + "N REVENGE IS AT HAND");
            subtitles.add("WE MUST STRIKE FIRST\nIF WE ARE TO SURVIVE!");

            // Order here sets when each picture appears: index i is cued by the i-th elapsed
            // threshold in render.
            pictureNames = new Array<String>();
            pictureNames.add("bomber_formation");
            pictureNames.add("bomber_formation2");

            pictureNames.add("bomber_destroyed");
            pictureNames.add("bomber_destroyed3");

            pictureNames.add("parliament");
            pictureNames.add("rally");
            pictureNames.add("parade");

            pictureNames.add("cyclotron");
            pictureNames.add("gadget");

            for (String name : pictureNames) {

                Sprite picture = introPack.createSprite(name);

                float aspect = picture.getWidth() / picture.getHeight();

                // resize picture based on screen bounds FIRST:
                picture.setSize(AocGame.screenWidth, AocGame.screenWidth / aspect);

                // If the width-fitted picture is shorter than the 79.75% of screen height between
                // the bars, it is scaled up to fill that gap and overflows the sides. Example: on
                // an 800 by 600 screen a 2:1 picture becomes 800 by 400. That is under the 478.5
                // gap, so it grows to 957 by 478.5 and is centred, with 78.5 cut off on each side.
                if (picture.getHeight() < topBar.getY() - (bottomBar.getY() + bottomBar.getHeight())) {

                    picture.setSize((topBar.getY() - (bottomBar.getY() + bottomBar.getHeight())) * aspect,
                            topBar.getY() - (bottomBar.getY() + bottomBar.getHeight()));

                }

                // position picture:
                picture.setPosition(AocGame.screenWidth / 2f - picture.getWidth() / 2f,
                        AocGame.screenHeight / 2f - picture.getHeight() / 2f);

                picture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                // hidden until faded in:
                picture.setAlpha(0);

                // Centred origin makes the zoom in updatePictures grow the picture about its
                // middle.
                picture.setOrigin(picture.getWidth() / 2f, picture.getHeight() / 2f);

                pictures.add(picture);

                // Starts at target 0, matching the picture's alpha, so nothing fades until its
                // cue.
                pictureAlphas.add(0.0f);

            }

            Label skipLabel = new Label("skip intro".toUpperCase(), AocGame.warningLabel);
            skipLabel.setFontScale(0.66f);
            skipLabel.setAlignment(Align.bottom);

            float skipY = 15;

            // The label sits 15 units from the bottom, or 15 from the top when
            // AocGame.pendingOffset is positive.
            if (AocGame.pendingOffset > 0) {

                skipY = AocGame.screenHeight - skipLabel.getPrefHeight() - 15;

            }

            skipLabel.setPosition(AocGame.screenWidth / 2f - skipLabel.getWidth() / 2f, skipY);

            // Tracks press and hover itself: the style shows pressed while the pointer is down
            // over the label. Skip is requested only if the release happens while still over it,
            // so dragging off cancels.
            skipLabel.addListener(new ClickListener() {

                boolean pressed = false;

                boolean hovering = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovering = true;
                    skipLabel.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer,
                        Actor toActor) {
                    if (pressed) {
                        skipLabel.setStyle(AocGame.warningLabel);
                    }
                    hovering = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer,
                        Actor toActor) {
                    if (pressed) {
                        skipLabel.setStyle(AocGame.pressedLabel);
                    }
                    hovering = true;
                    super.enter(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    skipLabel.setStyle(AocGame.warningLabel);
                    if (hovering) {
                        skipRequested = true;
                    }
                }
            });

            // Half-alpha tint dims the skip label; childrenOnly stops the full-screen group from
            // taking touches itself, so only the label responds.
            skipGroup.setColor(1, 1, 1, 0.5f);
            skipGroup.addActor(skipLabel);
            skipGroup.setSize(AocGame.screenWidth, AocGame.screenHeight);
            skipGroup.setTouchable(Touchable.childrenOnly);

            stage.addActor(skipGroup);

            // ICING (last drawn so on top):

            fadeOverlay.setDrawable(new SpriteDrawable(introPack.createSprite("white")));

            fadeOverlay.setPosition(0, 0);
            fadeOverlay.setColor(0, 0, 0, 0);
            fadeOverlay.setSize(AocGame.screenWidth, AocGame.screenHeight);
            fadeOverlay.setTouchable(Touchable.disabled);

        } else {

            System.out.println("ERROR LOADING " + "sprites/intro.pack");

        }

        // Built even if the intro pack failed. It is centred using its height while still empty,
        // and centre-aligned wrapping at 75% width keeps two-line subtitles in the middle.
        subtitleLabel = new Label("", labelStyle);
        subtitleIndex = -1;
        subtitleLabel.setWidth(AocGame.screenWidth * 0.75f);
        subtitleLabel.setWrap(true);
        subtitleLabel.setAlignment(Align.center);

        subtitleLabel.setPosition(AocGame.screenWidth / 2f - subtitleLabel.getWidth() / 2f, AocGame.screenHeight / 2f - subtitleLabel.getHeight() / 2f);

        subtitleLabel.setColor(1, 1, 1, 0);

        // NOTE added after skip:
        stage.addActor(subtitleLabel);

        loaded = true;

        // Music starts here only when enabled. render restarts it whenever it has stopped, so
        // although looping is off it plays again after ending while music stays on.
        if (AocGame.musicOn) {

            if (music != null) {
                music.setVolume(0.5f);
                music.setLooping(false);
                music.play();
            }

        }

        stage.addActor(fadeOverlay);

    }

    /**
     * Called each frame after the first 3 s. Once the current subtitle has been held for
     * subtitleDelay, it starts the label fading out; only when labelAlpha has reached exactly 0
     * does it switch the text, set the new delay and fade back in. The first call passes at once,
     * because subtitleTime and subtitleDelay both start at 0 and the label starts transparent.
     */
    private void advanceSubtitle() {

        if (subtitleTime >= subtitleDelay) {

            // fade out?
            labelTarget = 0.0f;

            // reached end of fade out?

            if (labelAlpha == 0 && labelTarget == 0) {

                subtitleIndex++;

                if (subtitles.size > subtitleIndex) {

                    subtitleLabel.setText(subtitles.get(subtitleIndex));

                    // calc new duration:
                    subtitleDelay = 1.5f + (subtitles.get(subtitleIndex).length() / 10.0f);
                    // The delay is 1.5 s plus 0.1 s per character: THEY STILL BEAR A GRUDGE has
                    // 24, so it is held 3.9 s, and a single space 1.6 s. The hold counts from the
                    // switch, so it includes the 1 s fade in.
                    subtitleTime = 0;
                    // fade in:
                    labelTarget = 1.0f;

                } else {

                    // labelTarget stays 0 from here on, so the label remains hidden.
                    subtitlesFinished = true;

                }

            }

        }

    }

    /**
     * Starts the overlay fully black with a clear target, so the scene fades in over 2 s once
     * render eases it.
     */
    @Override
    public void show() {

        // ensure our loader screen starts from black again:
        fadeTarget = 0;
        fadeAlpha = 1;
        fadeOverlay.setVisible(true);

    }

    /**
     * Gives the cloud a sprite from the cloud2 atlas for type 1 and from the cloud3 atlas for type
     * 5; no other type is assigned a sprite here. Size is the Cloud's width and height times speed
     * times screenHeight, with a centred origin so rotation turns it about its middle. The cloud
     * atlases must already be fetched.
     */
    private Cloud addCloud(float x, float y, int type, float speed, float depth) {

        Cloud cloud = new Cloud(x, y, type, speed, depth);

        if (type == 1)
            cloud.sprite = cloud2Pack.createSprite("cloud");

        if (type == 5)
            cloud.sprite = cloud3Pack.createSprite("cloud");

        cloud.sprite.setPosition(cloud.x, cloud.y);
        cloud.sprite.setSize(cloud.width * cloud.speed * AocGame.screenHeight, cloud.height * cloud.speed * AocGame.screenHeight);
        cloud.sprite.setOrigin(cloud.sprite.getWidth() / 2, cloud.sprite.getHeight() / 2);

        clouds.add(cloud);

        return cloud;

    }

    /**
     * Each frame it clears, draws through the batch with the world camera, then draws and acts the
     * stage. Before loading ends it polls the AssetManager and shows a percentage; on the frame
     * loading completes it calls initScene, and the animated block runs in that same frame. Inside
     * that block the cues come first, then the exit check, then the fades, motion and drawing.
     */
    @Override
    public void render(float delta) {

        deltaTime = delta;

        // The batch stays open through every draw call below, so each return must end it first.
        game.batch.begin();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        // clear the colour buffer:
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        // assets.update() loads a little more on each call and returns true once done; the !loaded
        // test stops the polling after that.
        if (!loaded && assets.update()) {

            initScene();

        } else {

            if (!loaded) {

                loadProgress = assets.getProgress();

                AocGame.lorimerFont.getData().setScale(0.5f);
                // Example: progress 0.374 shows LOADING 37%.
                AocGame.lorimerFont.draw(game.batch, "LOADING " + ((int) (loadProgress * 100)) + "%", AocGame.screenHeight * 0.1f, AocGame.screenHeight * 0.1f);

            }

        }

        if (loaded) {

            // Both backdrop layers move together; the blurred one copies the sharp one's y.
            aerialSprite.setY(aerialSprite.getY() - (aerialSpeed * delta));

            aerialBlurredSprite.setY(aerialSprite.getY());

            elapsed += delta;

            // After 3 s the blur and subtitles start. blurTarget is reassigned on every frame from
            // then on, so a space-key toggle lasts only until the next frame.
            if (elapsed > 3.0f) {

                blurTarget = 1.0f;

                subtitleTime += delta;

                advanceSubtitle();

            }

            // Cues: picture 0 at 6 s, then 13, 17, 22, 27, 32, 36, 43 and 49 s for pictures 1 to
            // 8. At 20 s, for example, the last threshold passed is 17, so picture 2 is brought
            // in.
            if (elapsed > 6.0f) {

                pictureIndex = 0;

            }

            if (elapsed > 13f) {

                pictureIndex = 1;

            }

            if (elapsed > 17f) {

                pictureIndex = 2;

            }

            if (elapsed > 22f) {

                pictureIndex = 3;

            }

            if (elapsed > 27f) {

                pictureIndex = 4;

            }

            if (elapsed > 32f) {

                pictureIndex = 5;

            }

            if (elapsed > 36f) {

                pictureIndex = 6;

            }

            if (elapsed > 43f) {

                pictureIndex = 7;

            }

            if (elapsed > 49f) {

                pictureIndex = 8;

            }

            // Each check overwrites the last, so pictureIndex is the last threshold passed. It must
            // stay below pictures.size (9 names), so a new threshold needs a new name. Entries are
            // never set back to 0, so earlier images stay opaque under later ones, which are drawn
            // after them.
            if (pictureIndex >= 0) {
                // fade back in:
                pictureAlphas.set(pictureIndex, 1f);

            }

            if (subtitlesFinished) {

                blurTarget = 0.0f;

            }

            // At fadeRate 0.5 the screen turns black over up to 2 s, reversing from the current
            // alpha if a skip comes during the fade in. On the frame alpha reaches 1, fading is
            // still true. On the next frame the else branch below clears it, and on the frame
            // after that goToNextScreen switches screens.
            if (elapsed >= introDuration || skipRequested) {

                fadeTarget = 1.0f;

                if (fadeAlpha != fadeTarget)
                    fading = true;

                goToNextScreen();

                // The intro has been disposed and replaced: nothing of it is drawn again.
                if (!fading) {
                    game.batch.end();
                    return;
                }

            }

            // This fade, and the picture, blur and label fades, stop only because Math.max/Math.min
            // land exactly on 0 or 1. Their targets must stay at 0 or 1, or the != test never
            // settles.
            if (fadeAlpha != fadeTarget) {

                fading = true;

                fadeOverlay.setVisible(true);

                if (fadeAlpha > fadeTarget) {
                    fadeAlpha = Math.max(0.0f, fadeAlpha - (fadeRate * delta));
                } else {
                    fadeAlpha = Math.min(1.0f, fadeAlpha + (fadeRate * delta));
                }

                fadeOverlay.setColor(0, 0, 0, fadeAlpha);

                // Volume follows the overlay: 0.5 when clear, silent when black.
                if (music != null)
                    music.setVolume((1 - fadeAlpha) * 0.5f);

            } else {

                // Hidden only once fully clear; at alpha 1 it stays visible as the black cover.
                if (fadeAlpha == 0f) {

                    fadeOverlay.setVisible(false);

                }

                fading = false;

            }

            // Eases each picture's alpha toward its entry in pictureAlphas.
            for (int i = 0; i < pictureAlphas.size; i++) {

                if (pictures.get(i).getColor().a != pictureAlphas.get(i)) {

                    if (pictures.get(i).getColor().a > pictureAlphas.get(i)) {

                        // fadeSpeed 2 times 0.5 gives 1 alpha per second, so each picture takes
                        // about 1 s to fade in.
                        pictures.get(i).setColor(1, 1, 1, Math.max(0.0f, pictures.get(i).getColor().a - (fadeSpeed * delta * 0.5f)));

                    } else {

                        pictures.get(i).setColor(1, 1, 1, Math.min(1, pictures.get(i).getColor().a + (fadeSpeed * delta * 0.5f)));

                    }

                }

            }

            if (blurAlpha != blurTarget) {

                if (blurAlpha > blurTarget) {

                    blurAlpha = Math.max(0.0f, blurAlpha - (fadeSpeed * delta));

                } else {

                    blurAlpha = Math.min(1.0f, blurAlpha + (fadeSpeed * delta));

                }

                aerialBlurredSprite.setColor(1, 1, 1, blurAlpha);

            }

            if (labelAlpha != labelTarget) {

                if (labelAlpha > labelTarget) {

                    labelAlpha = Math.max(0.0f, labelAlpha - (labelFadeSpeed * delta));

                } else {

                    labelAlpha = Math.min(1.0f, labelAlpha + (labelFadeSpeed * delta));

                }

                subtitleLabel.setColor(1, 1, 1, labelAlpha);

            }

            grainTicks++;

            // Every third frame the grain shows a new region, screenHeight/3 on a side, at a
            // random offset of 0 to 200 on each axis, so the grain pattern jumps.
            if (AocGame.filmGrainOn && grainTicks >= 3) {

                // Define texture region dynamically with random component
                filmGrainSprite.setRegion(
                        MathUtils.random(0, 200), MathUtils.random(0, 200),
                        AocGame.screenHeight / 3,
                        AocGame.screenHeight / 3);

                grainTicks = 0;

            }

            if (AocGame.musicOn) {

                if (music != null && !music.isPlaying()) {

                    music.play();

                }

            }

            // Positions are kept on the Cloud objects; drawClouds repositions the sprites again
            // for its shadow and visible passes.
            checkClouds = clouds.iterator();

            while (checkClouds.hasNext()) {

                Cloud cloud = checkClouds.next();

                cloud.y -= (cloud.depth * deltaTime * AocGame.screenHeight);

                cloud.sprite.setPosition(cloud.x, cloud.y);

            }

            // Draw order sets layering within the batch: backdrop, then clouds, then pictures,
            // then grain on top.
            drawAerial();
            drawClouds();
            updatePictures(delta);

            frameTimer += delta;

            frameIndex++;

            if (frameTimer >= 1.0f) {

                frameTimer = 0.0f;

                frameIndex = 0;

            }

            if (AocGame.filmGrainOn)
                filmGrainSprite.draw(game.batch);

        }

        game.batch.end();

        // The stage is handled after the batch section, so its bars, labels and fade overlay sit
        // above the aerial, clouds and pictures.
        stage.draw();
        stage.act();

    }

    /**
     * Frees the stage, the grain texture and the atlases this screen fetched, then the
     * AssetManager. Music is stopped before it is disposed and then set to null, so later null
     * checks skip it.
     */
    @Override
    public void dispose() {

        if (stage != null)
            stage.dispose();

        if (filmGrainTexture != null)
            filmGrainTexture.dispose();

        if (introPack != null)
            introPack.dispose();

        if (aircraftPack != null)
            aircraftPack.dispose();

        if (cloud2Pack != null)
            cloud2Pack.dispose();

        if (cloud3Pack != null)
            cloud3Pack.dispose();

        if (music != null) {
            if (music.isPlaying()) {
                music.stop();
            }
            music.dispose();
            music = null;
        }

        assets.dispose();

    }

    /**
     * Back or escape go straight to the main menu, with no fade and without marking the intro
     * seen. Space flips the blur target between 0 and 1.
     */
    @Override
    public boolean keyDown(int keycode) {

        // back or escape:
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            dispose();
            game.setScreen(new MainMenuScreen(game));
            return true;

        } else if (keycode == Input.Keys.SPACE) {

            // space toggles effect:

            if (blurTarget == 0) {
                blurTarget = 1;
            } else {
                blurTarget = 0;
            }

            return true;

        }

        return false;

    }

    /**
     * Keeps the world viewport and the stage viewport on the same window size; false leaves the
     * stage camera where it is.
     */
    @Override
    public void resize(int width, int height) {

        viewport.update(width, height);

        stage.getViewport().update(width, height, false);

    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**
     * Runs after the stage in the multiplexer, so any touch the stage did not handle ends here.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return true; // tell system no further listeners required of this event

    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {

        return false;

    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Required by ApplicationListener; setup happens in the constructor and initScene.
     */
    @Override
    public void create() {
    }

    /**
     * The screen is driven through render(float) instead.
     */
    @Override
    public void render() {
    }

    /**
     * Resources are released in dispose, not here.
     */
    @Override
    public void hide() {
    }

}
