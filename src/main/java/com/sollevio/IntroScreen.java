package com.sollevio;

import com.badlogic.gdx.Gdx;

import java.util.Iterator;

public class IntroScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2 {

    private final AocGame game;

    private float elapsed;

    private float frameTimer;

    private final String cloud1PackPath = AirTarget.atlasPaths[4];

    private com.badlogic.gdx.graphics.g2d.m cloud1Pack, cloud2Pack, cloud3Pack;
    private com.badlogic.gdx.t.m filmGrainTexture;

    private com.badlogic.gdx.graphics.g2d.k filmGrainSprite;

    private com.badlogic.gdx.utils.a_2<Cloud> clouds;

    private Cloud cloud1, cloud2, cloud3;

    float fadeAlpha,
            fadeTarget;

    private com.badlogic.gdx.graphics.g2d.m introPack;

    private com.badlogic.gdx.graphics.g2d.k aerialSprite, aerialBlurredSprite;

    private float blurAlpha = 0, blurTarget = 0;

    private float fadeSpeed = 2.0f;

    private com.badlogic.gdx.t.j camera;
    com.badlogic.gdx.utils.w0.c_2 viewport;

    private com.badlogic.gdx.x.a.h stage;

    private com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.k> bombers = new com.badlogic.gdx.utils.a_2<>();

    private com.badlogic.gdx.x.a.e_2 skipGroup = new com.badlogic.gdx.x.a.e_2();
    private com.badlogic.gdx.x.a.j.g subtitleLabel;

    private com.badlogic.gdx.x.a.j.g.a_2 labelStyle;

    private boolean skipRequested = false;

    private float introDuration = 60;

    private float grainSpeed = 8;

    private Iterator<Cloud> checkClouds;

    private com.badlogic.gdx.utils.a_2<String> bomberNames = new com.badlogic.gdx.utils.a_2<>();

    private com.badlogic.gdx.utils.a_2<String> subtitles = new com.badlogic.gdx.utils.a_2<>();

    private int subtitleIndex = 0;

    private float subtitleTime, subtitleDelay;

    private float labelAlpha = 0, labelTarget = 0;
    private float labelFadeSpeed = 1.0f;

    private boolean subtitlesFinished = false;

    private com.badlogic.gdx.x.a.j.d_2 bottomBar = new com.badlogic.gdx.x.a.j.d_2(), topBar = new com.badlogic.gdx.x.a.j.d_2();

    com.badlogic.gdx.x.a.j.d_2 fadeOverlay = new com.badlogic.gdx.x.a.j.d_2();

    float fadeRate = 0.5f;

    boolean fading = false;

    private int grainTicks;

    private int frameIndex = 0;

    float deltaTime = 1f / 60f;

    com.badlogic.gdx.q.e_2 assets = new com.badlogic.gdx.q.e_2();

    float loadProgress = 0;

    boolean loaded = false;

    private com.badlogic.gdx.r.a_2 music = Gdx.audio.b(Gdx.files.b("sounds/intro.mp3"));

    private com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.m.a_2> cloud2Regions = new com.badlogic.gdx.utils.a_2<>();

    private com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.m.a_2> cloud3Regions = new com.badlogic.gdx.utils.a_2<>();

    private void updateBombers(float deltaTime) {

        for (com.badlogic.gdx.graphics.g2d.k b : bombers) {

            // slowly zoom visible bombers:
            if (b.j().d > 0) {

                b.d(b.o() + deltaTime / 90);

            }

            b.a(game.batch);

        }

    }

    private int bomberIndex = -1;
    private com.badlogic.gdx.utils.a_2<Float> bomberAlphas = new com.badlogic.gdx.utils.a_2<>();

    private void drawAerial() {

        aerialSprite.a(game.batch);

        aerialBlurredSprite.a(blurAlpha);
        aerialBlurredSprite.a(game.batch);

    }

    private void drawClouds() {

        // animate manually:
        int cloud2Index = (int) Math.ceil((blurAlpha * cloud2Regions.b) - 1f);

        if (cloud2Index < 0)
            cloud2Index = 0;

        if (cloud2Index > cloud2Regions.b - 1)
            cloud2Index = cloud2Regions.b - 1;

        // cloud1 and cloud2 share the cloud2 frames; only cloud3 uses cloud3Regions. This replaces
        // the "cloud" region set in addCloud on every frame.
        cloud1.texture.a(cloud2Regions.get(cloud2Index));
        cloud2.texture.a(cloud2Regions.get(cloud2Index));

        // animate manually:
        int cloud3Index = (int) Math.ceil((blurAlpha * cloud3Regions.b) - 1.0f);

        if (cloud3Index < 0)
            cloud3Index = 0;

        if (cloud3Index > cloud3Regions.b - 1)
            cloud3Index = cloud3Regions.b - 1;

        cloud3.texture.a(cloud3Regions.get(cloud3Index));

        // draw shadows:
        for (Cloud c : clouds) {

            c.texture.c(0.0f, 0.0f, 0.0f, 0.75f);

            c.texture.b(c.x - AocGame.screenWidth * 0.035f, c.y - AocGame.screenWidth * 0.05f);
            c.texture.a(game.batch);
            c.texture.a(game.batch);

        }

        // draw vis:
        for (Cloud c : clouds) {

            // The same texture object was tinted black for the shadow pass, so it must be set back
            // to white before the visible pass.
            c.texture.c(1.0f, 1.0f, 1.0f, 1.0f);
            c.texture.b(c.x, c.y);
            c.texture.a(game.batch);
            c.texture.a(game.batch);

        }

    }

    IntroScreen(AocGame game) {

        this.game = game;

        clouds = new com.badlogic.gdx.utils.a_2<Cloud>();

        labelStyle = new com.badlogic.gdx.x.a.j.g.a_2(AocGame.lorimerFont, new com.badlogic.gdx.t.b_2(1f, 1f, 1f, 1));

        loadAssets();

        camera = new com.badlogic.gdx.t.j();
        camera.a(false, AocGame.screenWidth, AocGame.screenHeight);

        viewport = new com.badlogic.gdx.utils.w0.a_2(AocGame.screenWidth, AocGame.screenHeight, camera);

        stage = new com.badlogic.gdx.x.a.h(new com.badlogic.gdx.utils.w0.a_2(AocGame.screenWidth, AocGame.screenHeight));

        com.badlogic.gdx.k inputMultiplexer = new com.badlogic.gdx.k();
        // The stage is added first so the skip label gets touches before this screen's own
        // handlers.
        inputMultiplexer.a(stage);
        inputMultiplexer.a(this);
        Gdx.input.a(inputMultiplexer);

        Gdx.input.b(true);

    }

    private void loadAssets() {

        // Load image files
        assets.b("sprites/intro.pack", com.badlogic.gdx.graphics.g2d.m.class);

        assets.b(cloud1PackPath, com.badlogic.gdx.graphics.g2d.m.class);

        assets.b("sprites/cloud2.pack", com.badlogic.gdx.graphics.g2d.m.class);
        assets.b("sprites/cloud3.pack", com.badlogic.gdx.graphics.g2d.m.class);

        assets.b("filmgrain.png", com.badlogic.gdx.t.m.class);

    }

    private void goToNextScreen() {

        // Marks the intro as seen and saves preferences before leaving. The escape/back key path
        // does neither.
        if (!fading) {
            AocGame.seenIntro = true;
            AocGame.savePreferences();
            a();
            game.a(new BriefingScreen(game, true));
        }

    }

    private void initScene() {

        AocGame.lorimerFont.r().a(0.7f);

        filmGrainTexture = assets.a("filmgrain.png");
        // Repeat wrap lets the random grain region, offset by up to 200, reach past the texture
        // edge.
        filmGrainTexture.a(com.badlogic.gdx.t.m.c_2.Repeat, com.badlogic.gdx.t.m.c_2.Repeat);
        filmGrainSprite = new com.badlogic.gdx.graphics.g2d.k(filmGrainTexture);

        filmGrainSprite.b(0, 0);
        filmGrainSprite.d(AocGame.screenWidth, AocGame.screenWidth);

        // atlas:
        if (assets.d(cloud1PackPath) && assets.d("sprites/cloud2.pack") && assets.d("sprites/cloud3.pack")) {

            cloud1Pack = assets.a(cloud1PackPath);
            cloud2Pack = assets.a("sprites/cloud2.pack");
            cloud3Pack = assets.a("sprites/cloud3.pack");

            cloud1 = addCloud(AocGame.screenWidth * 0.4f, AocGame.screenHeight * 0.3f, 1, 1.0f, 0.015f);
            cloud1.texture.e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);

            cloud2 = addCloud(AocGame.screenWidth * -0.25f, AocGame.screenHeight * 0.9f, 1, 1.0f, 0.019f);

            cloud2.texture.c(90f);

            cloud3 = addCloud(AocGame.screenWidth * 0.7f, AocGame.screenHeight * 1.1f, 5, 1.3f, 0.015f);
            cloud3.texture.e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);
            cloud3.texture.c(180f);

            cloud2Regions = cloud2Pack.q();

            for (com.badlogic.gdx.graphics.g2d.n r : cloud2Regions) {

                r.e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);

            }

            cloud3Regions = cloud3Pack.q();

            for (com.badlogic.gdx.graphics.g2d.n r : cloud3Regions) {

                r.e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);

            }

        } else {

            System.out.println("ERROR LOADING " + cloud1PackPath);

        }

        if (assets.d("sprites/intro.pack")) {

            introPack = assets.a("sprites/intro.pack");

            bottomBar.a(new com.badlogic.gdx.x.a.k.j(introPack.a("white")));
            bottomBar.b(0, 0);
            bottomBar.c(0, 0, 0, 1);
            bottomBar.c(AocGame.screenWidth, AocGame.screenHeight * 0.1025f);
            bottomBar.a(com.badlogic.gdx.x.a.i.disabled);
            stage.a(bottomBar);

            topBar.a(new com.badlogic.gdx.x.a.k.j(introPack.a("white")));
            topBar.b(0, AocGame.screenHeight * 0.9f);
            topBar.c(0, 0, 0, 1);
            topBar.c(AocGame.screenWidth, AocGame.screenHeight * 0.1025f);
            topBar.a(com.badlogic.gdx.x.a.i.disabled);
            stage.a(topBar);

            aerialSprite = introPack.a("aerial");
            aerialSprite.e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);
            aerialSprite.d(AocGame.screenWidth, AocGame.screenWidth);
            aerialSprite.b(0, AocGame.screenHeight * 0.095f);

            aerialBlurredSprite = introPack.a("aerial_blurred");
            aerialBlurredSprite.d(AocGame.screenWidth, AocGame.screenWidth);
            aerialBlurredSprite.b(0, AocGame.screenHeight * 0.095f);
            aerialBlurredSprite.e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);
            aerialBlurredSprite.a(0.0f);

            subtitles = new com.badlogic.gdx.utils.a_2<>();
            subtitles.add("THREE YEARS AGO\nTHE ALLIANCE DECLARED WAR ON US");
            subtitles.add("WE FOUGHT DESPERATELY\nAGAINST AN OVERWHELMING FORCE");
            subtitles.add("AIR DEFENSE COMMAND SAVED US\nAND THE ALLIANCE FELL APART");
            subtitles.add(" ");
            subtitles.add("THE COMMONWEALTH OF " + "Anacrea".toUpperCase() + "\nWAS THE LINCHPIN OF THE ALLIANCE");
            subtitles.add("THEY STILL BEAR A GRUDGE");
            subtitles.add(" ");
            subtitles.add("WE HAVE OMINOUS INTELLIGENCE\nTHAT " + "Anacrea".toUpperCase() + "N REVENGE IS AT HAND");
            subtitles.add("WE MUST STRIKE FIRST\nIF WE ARE TO SURVIVE!");

            bomberNames = new com.badlogic.gdx.utils.a_2<String>();
            bomberNames.add("bomber_formation");
            bomberNames.add("bomber_formation2");

            bomberNames.add("bomber_destroyed");
            bomberNames.add("bomber_destroyed3");

            bomberNames.add("parliament");
            bomberNames.add("rally");
            bomberNames.add("parade");

            bomberNames.add("cyclotron");
            bomberNames.add("gadget");

            for (String bomber : bomberNames) {

                com.badlogic.gdx.graphics.g2d.k bomberSprite = introPack.a(bomber);

                float aspect = bomberSprite.r() / bomberSprite.k();

                // resize bomber based on screen bounds FIRST:
                bomberSprite.d(AocGame.screenWidth, AocGame.screenWidth / aspect);

                if (bomberSprite.k() < topBar.z() - (bottomBar.z() + bottomBar.n())) {

                    bomberSprite.d((topBar.z() - (bottomBar.z() + bottomBar.n())) * aspect,
                            topBar.z() - (bottomBar.z() + bottomBar.n()));

                }

                // position bomber:
                bomberSprite.b(AocGame.screenWidth / 2f - bomberSprite.r() / 2f,
                        AocGame.screenHeight / 2f - bomberSprite.k() / 2f);

                bomberSprite.e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);

                // hidden until faded in:
                bomberSprite.a(0);

                bomberSprite.a(bomberSprite.r() / 2f, bomberSprite.k() / 2f);

                bombers.add(bomberSprite);

                bomberAlphas.add(0.0f);

            }

            com.badlogic.gdx.x.a.j.g skipLabel = new com.badlogic.gdx.x.a.j.g("skip intro".toUpperCase(), AocGame.warningLabel);
            skipLabel.j(0.66f);
            skipLabel.b(4);

            float skipY = 15;

            // When AocGame.pendingOffset is positive, the label sits 15 units below the top edge
            // instead of 15 above the bottom.
            if (AocGame.pendingOffset > 0) {

                skipY = AocGame.screenHeight - skipLabel.d() - 15;

            }

            skipLabel.b(AocGame.screenWidth / 2f - skipLabel.x() / 2f, skipY);

            skipLabel.b(new com.badlogic.gdx.x.a.k.c_2() {

                boolean pressed = false;

                boolean hovering = false;

                @Override
                public boolean a(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovering = true;
                    skipLabel.a(AocGame.hintLabel);
                    return true;
                }

                @Override
                public void b(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer,
                        com.badlogic.gdx.x.a.b_2 toActor) {
                    if (pressed) {
                        skipLabel.a(AocGame.warningLabel);
                    }
                    hovering = false;
                    super.b(event, x, y, pointer, toActor);
                }

                @Override
                public void a(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer,
                        com.badlogic.gdx.x.a.b_2 toActor) {
                    if (pressed) {
                        skipLabel.a(AocGame.hintLabel);
                    }
                    hovering = true;
                    super.a(event, x, y, pointer, toActor);
                }

                @Override
                public void b(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer, int button) {
                    pressed = false;
                    skipLabel.a(AocGame.warningLabel);
                    // A skip counts only if the release comes while the pointer is still over the
                    // label. Pressing and then sliding off cancels it.
                    if (hovering) {
                        skipRequested = true;
                    }
                }
            });

            skipGroup.c(1, 1, 1, 0.5f);
            skipGroup.b(skipLabel);
            skipGroup.c(AocGame.screenWidth, AocGame.screenHeight);
            skipGroup.a(com.badlogic.gdx.x.a.i.childrenOnly);

            stage.a(skipGroup);

            // ICING (last drawn so on top):

            fadeOverlay.a(new com.badlogic.gdx.x.a.k.j(introPack.a("white")));

            fadeOverlay.b(0, 0);
            fadeOverlay.c(0, 0, 0, 0);
            fadeOverlay.c(AocGame.screenWidth, AocGame.screenHeight);
            fadeOverlay.a(com.badlogic.gdx.x.a.i.disabled);

        } else {

            System.out.println("ERROR LOADING " + "sprites/intro.pack");

        }

        subtitleLabel = new com.badlogic.gdx.x.a.j.g("", labelStyle);
        subtitleIndex = -1;
        subtitleLabel.g(AocGame.screenWidth * 0.75f);
        subtitleLabel.c(true);
        subtitleLabel.b(1);

        subtitleLabel.b(AocGame.screenWidth / 2f - subtitleLabel.x() / 2f, AocGame.screenHeight / 2f - subtitleLabel.n() / 2f);

        subtitleLabel.c(1, 1, 1, 0);

        // NOTE added after skip:
        stage.a(subtitleLabel);

        loaded = true;

        if (AocGame.musicOn) {

            if (music != null) {
                music.c(0.5f);
                music.a(false);
                music.play();
            }

        }

        // Added last, even when intro.pack failed to load, so the fade overlay covers the subtitle
        // and everything else on the stage.
        stage.a(fadeOverlay);

    }

    private void advanceSubtitle() {

        // Each subtitle fades out only after its delay has passed. The index advances only once
        // labelAlpha has reached exactly 0. Math.max clamps to 0.0f, so the == test does settle.
        if (subtitleTime >= subtitleDelay) {

            // fade out?
            labelTarget = 0.0f;

            // reached end of fade out?

            if (labelAlpha == 0 && labelTarget == 0) {

                // subtitleIndex starts at -1 and labelAlpha at 0, so the first call shows entry 0
                // at once.
                subtitleIndex++;

                if (subtitles.b > subtitleIndex) {

                    subtitleLabel.a(subtitles.get(subtitleIndex));

                    // calc new duration:
                    subtitleDelay = 1.5f + (subtitles.get(subtitleIndex).length() / 10.0f);
                    subtitleTime = 0;
                    // fade in:
                    labelTarget = 1.0f;

                } else {

                    subtitlesFinished = true;

                }

            }

        }

    }

    @Override
    public void show() {

        // ensure our loader screen starts from black again:
        fadeTarget = 0;
        fadeAlpha = 1;
        fadeOverlay.b(true);

    }

    private Cloud addCloud(float x, float y, int type, float speed, float depth) {

        Cloud cloud = new Cloud(x, y, type, speed, depth);

        // Only types 1 and 5 get a region here. cloud2Pack and cloud3Pack must be assigned before
        // this is called.
        if (type == 1)
            cloud.texture = cloud2Pack.a("cloud");

        if (type == 5)
            cloud.texture = cloud3Pack.a("cloud");

        cloud.texture.b(cloud.x, cloud.y);
        cloud.texture.d(cloud.width * cloud.speed * AocGame.screenHeight, cloud.height * cloud.speed * AocGame.screenHeight);
        cloud.texture.a(cloud.texture.r() / 2, cloud.texture.k() / 2);

        clouds.add(cloud);

        return cloud;

    }

    @Override
    public void a(float delta) {

        deltaTime = delta;

        game.batch.n();

        Gdx.gl.a(0, 0, 0, 1);
        // clear the colour buffer:
        Gdx.gl.s(16384);

        camera.a();
        game.batch.b(camera.f);

        // loadAssets only queues the files; initScene runs in the first frame in which the manager
        // reports it is done.
        if (!loaded && assets.u()) {

            initScene();

        } else {

            if (!loaded) {

                loadProgress = assets.t();

                AocGame.lorimerFont.r().a(0.5f);
                // The cast truncates, so 0.999 shows as 99%.
                AocGame.lorimerFont.a(game.batch, "LOADING " + ((int) (loadProgress * 100)) + "%", AocGame.screenHeight * 0.1f, AocGame.screenHeight * 0.1f);

            }

        }

        if (loaded) {

            aerialSprite.f(aerialSprite.t() - (grainSpeed * delta));

            aerialBlurredSprite.f(aerialSprite.t());

            elapsed += delta;

            if (elapsed > 3.0f) {

                blurTarget = 1.0f;

                subtitleTime += delta;

                advanceSubtitle();

            }

            if (elapsed > 6.0f) {

                bomberIndex = 0;

            }

            if (elapsed > 13f) {

                bomberIndex = 1;

            }

            if (elapsed > 17f) {

                bomberIndex = 2;

            }

            if (elapsed > 22f) {

                bomberIndex = 3;

            }

            if (elapsed > 27f) {

                bomberIndex = 4;

            }

            if (elapsed > 32f) {

                bomberIndex = 5;

            }

            if (elapsed > 36f) {

                bomberIndex = 6;

            }

            if (elapsed > 43f) {

                bomberIndex = 7;

            }

            if (elapsed > 49f) {

                bomberIndex = 8;

            }

            // Each check overwrites the last, so bomberIndex is the last threshold passed. It must
            // stay below bombers.b (9 names), so a new threshold needs a new name. Entries are
            // never set back to 0, so earlier images stay opaque under later ones, which are drawn
            // after them.
            if (bomberIndex >= 0) {
                // fade back in:
                bomberAlphas.set(bomberIndex, 1f);

            }

            // This comes after the elapsed > 3 check, which sets blurTarget to 1 every frame, so
            // finishing the subtitles wins.
            if (subtitlesFinished) {

                blurTarget = 0.0f;

            }

            // This runs every frame once the time is up or a skip is requested. goToNextScreen
            // does nothing while fading is true, so at fadeRate 0.5 the switch waits about 2 s for
            // the overlay to go fully black.
            if (elapsed >= introDuration || skipRequested) {

                fadeTarget = 1.0f;

                if (fadeAlpha != fadeTarget)
                    fading = true;

                goToNextScreen();

            }

            // This fade, and the bomber, blur and label fades, stop only because Math.max/Math.min
            // land exactly on 0 or 1. Their targets must stay at 0 or 1, or the != test never
            // settles.
            if (fadeAlpha != fadeTarget) {

                fading = true;

                fadeOverlay.b(true);

                if (fadeAlpha > fadeTarget) {
                    fadeAlpha = Math.max(0.0f, fadeAlpha - (fadeRate * delta));
                } else {
                    fadeAlpha = Math.min(1.0f, fadeAlpha + (fadeRate * delta));
                }

                fadeOverlay.c(0, 0, 0, fadeAlpha);

                // Volume follows the overlay: fadeAlpha 0.4 gives 0.3. It reaches 0 when the
                // screen is black.
                if (music != null)
                    music.c((1 - fadeAlpha) * 0.5f);

            } else {

                if (fadeAlpha == 0f) {

                    fadeOverlay.b(false);

                }

                fading = false;

            }

            for (int i = 0; i < bomberAlphas.b; i++) {

                if (bombers.get(i).j().d != bomberAlphas.get(i)) {

                    if (bombers.get(i).j().d > bomberAlphas.get(i)) {

                        // fadeSpeed 2 times 0.5 gives 1 alpha per second, so each bomber takes
                        // about 1 s to fade in.
                        bombers.get(i).c(1, 1, 1, Math.max(0.0f, bombers.get(i).j().d - (fadeSpeed * delta * 0.5f)));

                    } else {

                        bombers.get(i).c(1, 1, 1, Math.min(1, bombers.get(i).j().d + (fadeSpeed * delta * 0.5f)));

                    }

                }

            }

            if (blurAlpha != blurTarget) {

                if (blurAlpha > blurTarget) {

                    // At fadeSpeed 2 the blur crossfade takes about 0.5 s.
                    blurAlpha = Math.max(0.0f, blurAlpha - (fadeSpeed * delta));

                } else {

                    blurAlpha = Math.min(1.0f, blurAlpha + (fadeSpeed * delta));

                }

                aerialBlurredSprite.c(1, 1, 1, blurAlpha);

            }

            if (labelAlpha != labelTarget) {

                if (labelAlpha > labelTarget) {

                    labelAlpha = Math.max(0.0f, labelAlpha - (labelFadeSpeed * delta));

                } else {

                    labelAlpha = Math.min(1.0f, labelAlpha + (labelFadeSpeed * delta));

                }

                subtitleLabel.c(1, 1, 1, labelAlpha);

            }

            grainTicks++;

            // grainTicks counts every frame even with grain off. At 60 fps the grain region
            // changes 20 times a second.
            if (AocGame.filmGrainOn && grainTicks >= 3) {

                // Define texture region dynamically with random component
                filmGrainSprite.a(
                        com.badlogic.gdx.math.h.a(0, 200), com.badlogic.gdx.math.h.a(0, 200),
                        AocGame.screenHeight / 3,
                        AocGame.screenHeight / 3);

                grainTicks = 0;

            }

            if (AocGame.musicOn) {

                // Looping is off, but this restarts the track whenever it is not playing, so it
                // repeats while musicOn is set.
                if (music != null && !music.m()) {

                    music.play();

                }

            }

            checkClouds = clouds.iterator();

            while (checkClouds.hasNext()) {

                Cloud cloud = checkClouds.next();

                // Clouds drift by depth times screen height per second. cloud1 at 0.015 moves 1.5%
                // of the height per second, about 90% over the 60 s intro. Nothing wraps them
                // back.
                cloud.y -= (cloud.depth * deltaTime * AocGame.screenHeight);

                cloud.texture.b(cloud.x, cloud.y);

            }

            drawAerial();
            drawClouds();
            updateBombers(delta);

            frameTimer += delta;

            frameIndex++;

            if (frameTimer >= 1.0f) {

                frameTimer = 0.0f;

                frameIndex = 0;

            }

            if (AocGame.filmGrainOn)
                filmGrainSprite.a(game.batch);

        }

        game.batch.j();

        // The stage is handled after the batch section, so its bars, labels and fade overlay sit
        // above the aerial, clouds and bombers.
        stage.t();
        stage.q();

    }

    @Override
    public void a() {

        if (stage != null)
            stage.a();

        if (filmGrainTexture != null)
            filmGrainTexture.a();

        if (introPack != null)
            introPack.a();

        if (cloud1Pack != null)
            cloud1Pack.a();

        if (cloud2Pack != null)
            cloud2Pack.a();

        if (cloud3Pack != null)
            cloud3Pack.a();

        if (music != null) {
            if (music.m()) {
                music.stop();
            }
            music.a();
            // Set to null so the null checks in render and here skip the released music.
            music = null;
        }

        assets.a();

    }

    @Override
    public boolean a(int keycode) {

        // back or escape:
        if (keycode == 4 || keycode == 111) {
            a();
            game.a(new MainMenuScreen(game));
            return true;

        } else if (keycode == 62) {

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

    @Override
    public void a(int width, int height) {

        viewport.a(width, height);

        stage.y().a(width, height, false);

    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {

        return true; // tell system no further listeners required of this event

    }

    @Override
    public boolean b(int screenX, int screenY) {

        return false;

    }

    @Override
    public boolean b(int button) {
        return false;
    }

    @Override
    public boolean a(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(char c) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

}
