package com.soldario.sollevio;

import com.badlogic.gdx.Gdx;

/**
 * Briefing screen. It loads the page art, lets the player turn and zoom pages, and cross-fades
 * through black between phases. A phase change only takes effect once the screen is fully black.
 */
public class BriefingScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2 {
    /**
     * Static, so it is shared by every instance. While loaded, each frame sets it true only when
     * no page is highlighted.
     */
    private static boolean introPlayed = false;
    private com.badlogic.gdx.x.a.j.g.a_2 headingStyle;
    private com.badlogic.gdx.x.a.j.g.a_2 subheadingStyle;
    private com.badlogic.gdx.x.a.j.g.a_2 paragraphStyle;
    private com.badlogic.gdx.x.a.j.g headingLabel;
    private com.badlogic.gdx.x.a.j.g subheadingLabel;
    private com.badlogic.gdx.x.a.j.g debugLabel;
    private com.badlogic.gdx.graphics.g2d.m atlas;
    private com.badlogic.gdx.graphics.g2d.m atlas2;
    private com.badlogic.gdx.graphics.g2d.m atlas3;
    private float fadeAlpha;
    private float fadeTarget;
    private com.badlogic.gdx.x.a.e_2 root;
    private com.badlogic.gdx.x.a.j.d_2 prevButton;
    private com.badlogic.gdx.x.a.j.d_2 nextButton;
    private com.badlogic.gdx.x.a.j.g titleLabel;
    private com.badlogic.gdx.x.a.j.g.a_2 titleStyle;
    private com.badlogic.gdx.x.a.j.g.a_2 infoStyle;
    private com.badlogic.gdx.x.a.j.g.a_2 noteStyle;
    private int currentPhase;
    private com.badlogic.gdx.x.a.j.g infoLabel;
    private int dayOf;
    private int progressCs;
    private com.badlogic.gdx.x.a.j.g noteLabel;
    private com.badlogic.gdx.x.a.j.g hintLabel;
    private com.badlogic.gdx.graphics.g2d.c_2 titleFont;
    private com.badlogic.gdx.graphics.g2d.c_2 textFont;
    private com.badlogic.gdx.x.a.j.g.a_2 hintStyle;
    private boolean isAnimating = false;
    private boolean showingPauseMenu = false;
    private float animTime = 0.0F;
    private com.badlogic.gdx.r.a_2 midlevelMusic = Gdx.audio.b(Gdx.files.b("sounds/midlevel.mp3"));
    private boolean soundPlayed = false;
    private int fpsCounter = 0;
    private int selectedIndex = 0;
    private float engineTickAccumulator = 0.0F;
    // Full-screen overlay used for fading between phases
    private com.badlogic.gdx.x.a.j.d_2 frame = new com.badlogic.gdx.x.a.j.d_2();
    // Fade speed
    private float introTimeCompressionFactor = 4.0F;
    /**
     * While true, the fade is frozen. It is set when a fade-out finishes an animation or the pause
     * menu, and cleared only on entering phase 5.
     */
    private boolean reverseInputLock = false;
    private com.badlogic.gdx.q.e_2 assets = new com.badlogic.gdx.q.e_2();
    private float loadProgress = 0.0F;
    private boolean isLoadCompleteInit = false;
    private com.badlogic.gdx.x.a.e_2 interactionFrame = new com.badlogic.gdx.x.a.e_2();
    private com.badlogic.gdx.x.a.e_2 touchEffectFrame = new com.badlogic.gdx.x.a.e_2();
    private float screenXMiddle = 0.0F;
    private boolean isDone = false;
    private com.badlogic.gdx.utils.a_2<XButton> buttonList = new com.badlogic.gdx.utils.a_2<>();
    private int unitCost = 4;
    private com.badlogic.gdx.utils.a_2<FormPage> pagePanels = new com.badlogic.gdx.utils.a_2<>();
    /**
     * -1 means no page is active yet. FormPage.update does nothing positional until it is a valid
     * index.
     */
    private int activePanelIndex = -1;
    boolean disposed = false;
    private final AocGame game;
    private com.badlogic.gdx.t.j mainCamera;
    private com.badlogic.gdx.utils.w0.c_2 viewport;
    private com.badlogic.gdx.x.a.h stageRef;
    private com.badlogic.gdx.x.a.j.g.a_2 buttonStyle;
    private com.badlogic.gdx.x.a.j.g.a_2 smallStyle;
    private int previousLevel;
    private int targetPhase;

    @Override
    public void a(float delta) {
        Gdx.gl.a(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.s(16384);
        // Stored so each FormPage.update, called later in this frame, slides its page by this
        // frame's delta.
        this.animTime = delta;
        mainCamera.a();
        game.batch.b(mainCamera.f);
        if (isLoadCompleteInit) {
            if (AocGame.showLog && System.currentTimeMillis() - AocGame.lastLogUpdate > 1000L) {
                String log = "";
                // Show the newest ten log lines
                for (int line = AocGame.logLines.b - 1; line >= Math.max(AocGame.logLines.b - 10, 0); line--) {
                    if (!log.isEmpty()) {
                        log = log + "\n";
                    }
                    log = log + AocGame.logLines.get(line);
                }
                debugLabel.b(AocGame.showLog || AocGame.showDebug);
                // selectedIndex holds the frames counted over the last second. At 60 fps it reads
                // 60.
                debugLabel.a("FPS: " + selectedIndex + "\n" + log);
                debugLabel.G();
                AocGame.lastLogUpdate = System.currentTimeMillis();
            }
            introPlayed = true;
            for (int index = 0; index < pagePanels.b; index++) {
                if (pagePanels.get(index) != null) {
                    pagePanels.get(index).update();
                    if (pagePanels.get(index).highl) {
                        introPlayed = false;
                    }
                }
            }
            if (pagePanels.b < 2) {
                nextButton.b(false);
                prevButton.b(false);
            } else {
                nextButton.b(true);
                prevButton.b(true);
            }
            if (activePanelIndex == pagePanels.b - 1) {
                nextButton.b(false);
            }
            if (activePanelIndex == 0) {
                prevButton.b(false);
            }
            // In input mode 2 the previous button stays enabled even on the first page.
            if (AocGame.inputMode == 2) {
                prevButton.b(true);
            }
            engineTickAccumulator += delta;
            fpsCounter++;
            // Resets to zero rather than subtracting, so time past one second is dropped from the
            // next count.
            if (engineTickAccumulator >= 1.0F) {
                engineTickAccumulator = 0.0F;
                selectedIndex = fpsCounter;
                fpsCounter = 0;
            }
        }
        stageRef.t();
        stageRef.q();
        game.batch.n();
        if (isDone) {
            a();
            game.setScreen(new GameScreen(game));
        }
        if (!isLoadCompleteInit && !soundPlayed && assets.u()) {
            onAssetsLoaded();
        } else if (!isLoadCompleteInit) {
            loadProgress = assets.t();
            AocGame.font.r().a(0.5F);
            // The cast truncates. A progress of 0.437 shows "LOADING 43%".
            String text = "LOADING " + (int) (loadProgress * 100.0F) + "%";
            int height = AocGame.screenHeight;
            AocGame.font.a(game.batch, text, height * 0.1F, height * 0.1F);
        }
        if (isLoadCompleteInit) {
            // Fade out to black whenever a phase change, animation or pause-menu exit is pending.
            // Otherwise fade back in.
            if (currentPhase == targetPhase && !isAnimating && !showingPauseMenu) {
                fadeTarget = 0.0F;
            } else {
                int phase = targetPhase;
                // Rate is alpha per second. At 4 a full fade takes 0.25 s; phases 3, 5 and 6 use 1
                // for a 1 s fade.
                if (phase != 3 && phase != 5 && phase != 6) {
                    introTimeCompressionFactor = 4.0F;
                } else {
                    introTimeCompressionFactor = 1.0F;
                }
                fadeTarget = 1.0F;
                frame.b(true);
            }
            // The fade is held while a dialog is open or the lock is set, so pending transitions
            // wait.
            if (fadeAlpha != fadeTarget && !reverseInputLock && !AocGame.dialogOpen) {
                frame.b(true);
                float alpha = fadeAlpha;
                if (alpha > fadeTarget) {
                    fadeAlpha = Math.max(0.0F, alpha - introTimeCompressionFactor * delta);
                } else {
                    fadeAlpha = Math.min(1.0F, alpha + introTimeCompressionFactor * delta);
                }
                frame.c(0.0F, 0.0F, 0.0F, fadeAlpha);
                if (showingPauseMenu) {
                    // Volume falls from 0.5 to 0 as the screen goes black.
                    midlevelMusic.c((1.0F - fadeAlpha) * 0.5F);
                }
            } else if (fadeAlpha == 1.0F) {
                int phase = targetPhase;
                if (phase == 6) {
                    a();
                    game.setScreen(new MenuScreen(game));
                } else if (currentPhase != phase) {
                    currentPhase = phase;
                    screenXMiddle = 0.0F;
                    touchEffectFrame.b(false);
                }
                if (isAnimating) {
                    reverseInputLock = true;
                    isAnimating = false;
                    onFadedOut();
                }
                if (showingPauseMenu) {
                    reverseInputLock = true;
                    showingPauseMenu = false;
                    isDone = true;
                }
                if (currentPhase == 5) {
                    reverseInputLock = false;
                }
            }
            // Phases 1 and 2 need no per-frame update.
            int phase = currentPhase;
            if (phase != 2 && phase != 1) {
                if (phase == 3) {
                    updateReview();
                } else if (phase == 5) {
                    updateEnding();
                }
            }
            if (isDone) {
                a();
                game.setScreen(new GameScreen(game));
            }
        }
        game.batch.j();
    }

    @Override
    public boolean a(int keycode) {
        // Back or escape leaves the briefing
        if ((keycode == 4 || keycode == 111) && !AocGame.dialogOpen) {
            targetPhase = 6;
        }
        return false;
    }

    @Override
    public boolean a(float amountX, float amountY) {
        for (int index = 0; index < pagePanels.b; index++) {
            if (pagePanels.get(index).highl) {
                // One wheel step of 1 zooms by about 0.03. update() clamps the result to the
                // page's zoom range.
                pagePanels.get(index).pageZoomFactor -= amountY / 33.0F;
            }
        }
        return false;
    }

    @Override
    public void a(int width, int height) {
        viewport.a(width, height);
        stageRef.y().a(width, height, false);
    }

    @Override
    public void a() {
        // Render can reach dispose more than once in a frame, so later calls return early.
        if (disposed) {
            return;
        }
        if (atlas != null) {
            atlas.a();
        }
        if (atlas2 != null) {
            atlas2.a();
        }
        if (atlas3 != null) {
            atlas3.a();
        }
        if (midlevelMusic != null) {
            midlevelMusic.a();
            midlevelMusic = null;
        }
        assets.a();
        disposed = true;
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public void b() {}

    @Override
    public boolean b(int keycode) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public void c() {}

    @Override
    public void resume() {}

    /**
     * One briefing or newspaper page. It slides in from the side, then can be dragged and zoomed
     * while highlighted.
     */
    private class FormPage {
        float minX;
        float maxX;
        float minY;
        float maxY;
        com.badlogic.gdx.x.a.j.g headerLabel;
        com.badlogic.gdx.x.a.j.g bodyLabel;
        com.badlogic.gdx.x.a.j.g footerLabel;
        float rootWidth;
        float targetHeight;
        float containerWidth;
        float containerHeight;
        float mouseDx;
        float touchDy;
        float mnWidth = -1200.0F;
        float sx = 0.0F;
        float sy = 0.0F;
        float mxWidth = 1200.0F;
        boolean highl = false;
        boolean highlose = false;
        boolean pagePlay = false;
        int contentMethod = 0;
        float btnBorder = 0.0F;
        com.badlogic.gdx.x.a.j.d_2 logo = new com.badlogic.gdx.x.a.j.d_2();
        // 0 = briefing paper, 1 = newspaper
        int paperType = 0;
        float targetX = 0.0F;
        float maxZoom = 1.5F;
        float minZoom = 0.9F;
        float pageZoomFactor = 1.0F;
        float pageFloor = 1.0F;
        com.badlogic.gdx.x.a.e_2 content = new com.badlogic.gdx.x.a.e_2();
        com.badlogic.gdx.x.a.j.d_2 highlightImg = new com.badlogic.gdx.x.a.j.d_2();
        float zoomStep = 1.1F;
        String titleText = "";
        String bodyText = "";
        final FormPage self = this;
        com.badlogic.gdx.x.a.j.d_2 background;

        FormPage(int type) {
            contentMethod = type;
            if (contentMethod == 1 || contentMethod == 3) {
                paperType = 1;
            }
            com.badlogic.gdx.graphics.g2d.k region;
            // Newspaper art is used only when its atlas is loaded. Otherwise the briefing paper is
            // shown.
            if (paperType == 1 && atlas2 != null) {
                this.minZoom = 1.1F;
                region = atlas2.a("newspaper");
            } else {
                region = atlas.a("briefing_paper");
            }
            background = new com.badlogic.gdx.x.a.j.d_2();
            background.a(new com.badlogic.gdx.x.a.k.j(region));
            // Centered origin so zoom scales around the middle of the page.
            background.a(background.x() / 2.0F, background.n() / 2.0F);
            // Width is 1.25 times the screen height, and the height keeps the art's aspect ratio.
            // A 720 px screen gives a 900 px wide page.
            background.g(AocGame.screenHeight * 1.25F);
            background.c(background.d() * (background.x() / background.c()));
            content.b(background);
            content.c(background.x(), background.n());
            content.a(content.x() / 2.0F, content.n() / 2.0F);
            if (paperType == 0) {
                btnBorder = background.x() * 0.075F;
            }
            if (paperType == 1) {
                btnBorder = background.x() * 0.057F;
            }
            highlightImg = new com.badlogic.gdx.x.a.j.d_2();
            highlightImg.a(new com.badlogic.gdx.x.a.k.j(atlas.a("white")));
            highlightImg.c(15.0F, 15.0F);
            highlightImg.c(0.0F, 0.0F, 1.0F, 1.0F);
            highlightImg.b(content.p(), content.q());
            if (contentMethod == 0 || contentMethod == 2 || contentMethod == 5 || contentMethod == 6) {
                this.logo = new com.badlogic.gdx.x.a.j.d_2();
                String logoName = contentMethod == 6 ? "okaflogo_small" : "okaflogo";
                this.logo.a(new com.badlogic.gdx.x.a.k.j(atlas.a(logoName)));
                this.logo.g(background.x() * 0.25F);
                this.logo.c(this.logo.d() * (this.logo.x() / this.logo.c()));
                this.logo.c(0.1F, 0.1F, 0.1F, 0.9F);
            }
            // Keep the page, with its margins, from zooming out below the screen size
            if (background.x() * minZoom + AocGame.padding * 2.0F * minZoom > root.x()) {
                this.minZoom = root.x() / (background.x() + AocGame.padding * 2.0F);
            }
            // Caps zoom so the page is at most 1.25 times the root width, or 1.66 for newspapers.
            // A 1200 wide page in a 1280 root gets maxZoom 1280/1200*1.25 ≈ 1.33.
            if (background.x() * maxZoom > root.x() * 1.25) {
                maxZoom = root.x() / background.x() * 1.25F;
                if (paperType == 1) {
                    maxZoom = root.x() / background.x() * 1.66F;
                }
            }
            // Checked last, so filling the screen height wins over the width rule above.
            if (background.n() * minZoom + AocGame.padding * 2.0F * minZoom < root.n()) {
                this.minZoom = root.n() / (background.n() + AocGame.padding * 2.0F);
            }
            calcFloor();
            content.b(new com.badlogic.gdx.x.a.k.a_2() {
                boolean isTouching;
                boolean isPinching;
                float mapZoom;

                @Override
                public void a(com.badlogic.gdx.x.a.f_2 event, float x, float y, float deltaX, float deltaY) {
                    super.a(event, x, y, deltaX, deltaY);
                    if (highl) {
                        // A fast swipe turns to the next or previous page
                        if (deltaX < -150.0F * pageZoomFactor * pageZoomFactor && pagePanels.b > activePanelIndex + 1) {
                            activePanelIndex = activePanelIndex + 1;
                        }
                        if (deltaX > 150.0F * pageZoomFactor * pageZoomFactor && activePanelIndex > 0) {
                            activePanelIndex = activePanelIndex - 1;
                        }
                        self.mouseDx += deltaX;
                        self.touchDy += deltaY;
                    }
                }

                @Override
                public void c(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer, int button) {
                    // Zoom captured at touch-down, so a pinch scales from the start value instead
                    // of compounding every event.
                    mapZoom = self.pageZoomFactor;
                    if (!isTouching) {
                        isTouching = true;
                    }
                    super.c(event, x, y, pointer, button);
                }

                @Override
                public void d(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer, int button) {
                    super.d(event, x, y, pointer, button);
                    isTouching = false;
                    isPinching = false;
                }

                @Override
                public void a(com.badlogic.gdx.x.a.f_2 event, float initialDistance, float distance) {
                    super.a(event, initialDistance, distance);
                    if (highl) {
                        // Fingers moving from 200 to 300 apart at zoom 1 give 1.5, clamped later
                        // in update.
                        self.pageZoomFactor = mapZoom * (distance / initialDistance);
                        calcFloor();
                    }
                }

                @Override
                public void a(com.badlogic.gdx.x.a.f_2 event, com.badlogic.gdx.math.p initialPointer1, com.badlogic.gdx.math.p initialPointer2,
                        com.badlogic.gdx.math.p pointer1, com.badlogic.gdx.math.p pointer2) {
                    super.a(event, initialPointer1, initialPointer2, pointer1, pointer2);
                    if (!isPinching) {
                        isPinching = true;
                    }
                }
            });
        }

        void calcFloor() {
            pagePanels.b(self, true);
            // sx/sy center the page. mxWidth parks it past the right edge and mnWidth past the
            // left. With root 1280, page 900 and zoom 1: sx 190, mxWidth 1280, mnWidth -900.
            sx = root.x() / 2.0F - content.x() / 2.0F;
            sy = root.n() / 2.0F - content.n() / 2.0F;
            mxWidth = root.x() - (content.x() / 2.0F - content.x() / 2.0F * pageZoomFactor);
            mnWidth = 0.0F - content.x() * pageZoomFactor - (content.x() / 2.0F - content.x() / 2.0F * pageZoomFactor);
        }

        public void update() {
            if (activePanelIndex >= 0 && pagePanels.b > activePanelIndex) {
                int index = pagePanels.b(self, true);
                if (pagePanels.get(activePanelIndex) == self) {
                    if (!highl) {
                        targetX = sx;
                    }
                } else {
                    highl = false;
                    // Pages before the active one park off the left edge, and later ones off the
                    // right.
                    if (activePanelIndex > index) {
                        targetX = mnWidth;
                    } else {
                        targetX = mxWidth;
                    }
                }
            }
            // pageFloor holds the last applied zoom, so bounds are recomputed only when the zoom
            // changes.
            if (pageZoomFactor != pageFloor) {
                if (pageZoomFactor > maxZoom) {
                    pageZoomFactor = maxZoom;
                }
                if (pageZoomFactor < minZoom) {
                    pageZoomFactor = minZoom;
                }
                calcPosition();
                calcFloor();
                pageFloor = pageZoomFactor;
            }
            if (mouseDx != targetX && !highl) {
                // Slide the page towards its target position
                if (mouseDx > targetX) {
                    // Slides at 3200 units per second, about 53 per 16 ms frame.
                    mouseDx = Math.max(targetX, mouseDx - animTime * 3200.0F);
                } else {
                    mouseDx = Math.min(targetX, mouseDx + animTime * 3200.0F);
                }
            } else if (!highl && pagePanels.get(activePanelIndex) == self) {
                highl = true;
                pagePlay = true;
            }
            pagePanels.b(self, true);
            content.f(pageZoomFactor);
            // Vertical pan is always clamped. Horizontal pan is clamped only when highlighted, so
            // parked pages may sit off screen.
            if (touchDy < minY) {
                touchDy = minY;
            }
            if (touchDy > maxY) {
                touchDy = maxY;
            }
            if (highl) {
                if (mouseDx < minX) {
                    mouseDx = minX;
                }
                if (mouseDx > maxX) {
                    mouseDx = maxX;
                }
            }
            content.b(mouseDx, touchDy);
        }

        void calcPosition() {
            float overhang = rootWidth / 2.0F - pageZoomFactor * containerWidth / 2.0F;
            maxX = Math.max(sx, (pageZoomFactor * containerWidth - containerWidth) / 2.0F + sx);
            minX = Math.min(sx, sx - (pageZoomFactor * containerWidth - containerWidth) / 2.0F);
            maxX = Math.max(sx, sx - overhang + AocGame.padding);
            minX = Math.min(sx, overhang + sx - AocGame.padding);
            maxY = (pageZoomFactor * containerHeight - containerHeight) / 2.0F + AocGame.padding;
            minY = maxY - (pageZoomFactor * containerHeight - targetHeight) - AocGame.padding * 2.0F;
            // When the zoomed page is shorter than the root, it stays vertically centered on sy.
            if (pageZoomFactor * containerHeight < root.n()) {
                maxY = Math.max(sy, (pageZoomFactor * containerHeight - containerHeight) / 2.0F + sy);
                minY = Math.min(sy, sy - (pageZoomFactor * containerHeight - containerHeight) / 2.0F);
            }
        }

        void requestClose() {
            close(false);
        }
    }
}
