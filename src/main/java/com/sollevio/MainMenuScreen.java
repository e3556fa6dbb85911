/*
 * Runs the game's main menu as one libGDX screen. It first loads two texture atlases through an
 * AssetManager, then builds every menu page as a scene2d group on a single stage. Each page is an
 * integer state: button listeners only write the requested state to screenState. Render then fades
 * a black overlay in, adopts the request once the overlay is fully dark, shows the matching group,
 * and fades back out. A privacy gate holds the player on the consent pages until a policy version
 * is accepted, and states 4, 5 and 8 leave for the game or briefing screens. The store page polls
 * product information and turns each change in the shared purchase result into a status message,
 * relaying the menu whenever ownership may have changed.
 */
package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Locale;

/**
 * Screen whose pages are numbered states. The constructor only queues assets, and the pages are
 * built on the first render after the AssetManager finishes, so most UI fields stay null until
 * loadAssets has run. Any method that touches labels or groups must therefore only be reached from
 * render once assetsLoaded is true.
 */
class MainMenuScreen implements Screen {

    /**
     * Shared game object. Render uses its batch for the loading text and its setScreen to leave
     * the menu for the game or briefing screen.
     */
    final AocGame game;
    // State currently shown on screen
    int currentState;
    // State requested by the UI; applied once the fade-out completes
    int screenState;
    /**
     * Set once updateStoreInfo has shown a priced offer. While product prices exist and this is
     * still false, render calls updateStoreInfo again every frame, so this flag is what stops that
     * repetition.
     */
    private boolean purchaseSuccessShown = false;


    /**
     * Last purchase result that refreshPurchaseStatus turned into a message. A new message appears
     * only when AocGame.purchaseResult differs from this or the call is forced. It starts at 0,
     * which matches none of the message branches.
     */
    private int lastIapResult = 0;

    /**
     * Counts releases on the version label in the credits. The 21st release toggles
     * AocGame.slowDownProgress and resets this to 0, so each further 21 releases toggle it again.
     */
    int developerTapCount = 0;

    /**
     * Holds every menu actor and is also the input processor set in the constructor, so all taps
     * and key events arrive through it.
     */
    Stage stage;
    /**
     * Used only for the batch projection in render, which draws the loading text before the stage
     * has any actors.
     */
    OrthographicCamera camera;
    /**
     * FitViewport around camera. Resize updates it together with the stage's own viewport so both
     * keep the same scale.
     */
    Viewport viewport;

    /**
     * Asset paths are queued by loadAtlases and looked up by the same strings in loadAssets. Each
     * path must match in both places, or its atlas is never picked up.
     */
    String mainMenuAtlasPath = "sprites/mainmenu.pack";
    String medalsAtlasPath = "sprites/medals.pack";


    /**
     * Built in buildCredits and reused by the consent, medal case and store scroll panes, so
     * buildCredits has to run before any of those panes is created.
     */
    static ScrollPane.ScrollPaneStyle scrollPaneStyle;
    /**
     * Main menu atlas taken from the asset manager in loadAssets. Every white sprite used for
     * backgrounds, hit boxes, the close button and the fade overlay is created from it.
     */
    static TextureAtlas atlas;

    /**
     * Loads both atlases asynchronously. Render calls update on it each frame until it reports
     * that everything queued is ready.
     */
    AssetManager assetManager = new AssetManager();

    /**
     * Fraction from 0 to 1 from AssetManager.getProgress, drawn as a whole percentage while
     * loading.
     */
    float loadProgress = 0f;
    /**
     * Set at the end of loadAssets. Once true, render stops polling the asset manager and runs the
     * menu logic instead.
     */
    boolean assetsLoaded = false;

    /**
     * Full-screen black image added to the stage above every page. Its alpha is the fade level, so
     * at 1 it hides whatever page is being swapped.
     */
    Image dimOverlay = new Image();
    /**
     * Alpha the overlay moves toward: render sets it to 0 each frame and raises it to 1 while
     * currentState and screenState differ.
     */
    float targetFade;
    /**
     * Current overlay alpha, kept within 0 to 1 by the Math.max and Math.min clamps in render.
     */
    float fadeAlpha;
    /**
     * Alpha change per second. At 4, a full fade takes 0.25 s, which is about 15 frames at 60
     * frames per second.
     */
    float fadeSpeed = 4f;
    /**
     * Must be false for the fade step in render to advance the alpha.
     */
    boolean fading = false;

    /**
     * Opens the medal case page (state 9) from the top of the main page.
     */
    Image medalCaseButton = new Image();
    /**
     * Promo icon on the main page that opens the promo page (state 10). It is added only when the
     * conditions in loadAssets hold, but its height still sizes the medal case button.
     */
    Image adcButton = new Image();
    Image okaLogo = new Image();
    /**
     * Dark grey full-screen image added to the stage first, so it sits under every page.
     */
    Image backdrop = new Image();
    /**
     * Holds the close button and its OK text. Render shows it only on pages that the close button
     * returns from.
     */
    Group buttonGroup = new Group();
    /**
     * Replaced by a new Image in loadAssets before use. Its width is reserved on the right of the
     * credits, store, promo and medal pages.
     */
    Image closeButton = new Image();


    /**
     * Starts at 0, being padding times 0, so it drops out of every layout sum that adds or
     * subtracts it.
     */
    float spacing = AocGame.padding * 0f;
    /**
     * Running height of the store page content. It is rebuilt bottom-up by loadAssets and
     * updateStoreInfo and read back by resetScrollPane as the content height.
     */
    float yOffset = 0f;

    /**
     * One group per page. Render hides all of the page groups each frame and then shows the one
     * for currentState, so visibility set on them elsewhere lasts at most until the next frame.
     */
    private Group mainGroup = new Group();
    private Group confirmGroup = new Group();
    private Group difficultyGroup = new Group();
    private Group creditsGroup = new Group();
    /**
     * Medal layout returned by MedalPanels.layoutMedals; buildMedalCase replaces it on each call.
     */
    private Group medalTable = new Group();
    private Group medalCaseGroup = new Group();
    private Group promoGroup = new Group();
    private Group settingsGroup = new Group();
    private Group purchaseGroup = new Group();
    /**
     * Store page content shown inside scrollPane and laid out from the bottom up, with the buttons
     * lowest and the heading at the top.
     */
    private Group scrollContent = new Group();
    /**
     * Holds only statusLabel. showStatusPane sizes it to the current message.
     */
    private Group statusContent = new Group();
    private Group overlayGroup = new Group();


    /**
     * Recreated by every buildMedalCase call, after the previous pane is cleared and detached.
     */
    ScrollPane medalCasePane;

    /**
     * Vertical-only scroll pane over the credits, built once by buildCredits.
     */
    ScrollPane creditsPane;

    /**
     * Text drawn over the close button. It is touch disabled in loadAssets so taps pass through to
     * the button under it.
     */
    Label okButton;
    /**
     * versionLabel counts taps toward the slowDownProgress toggle, and updateVersionLabel
     * refreshes its text. messageLogLabel shows recent log messages and is refreshed by render at
     * most once a second.
     */
    private Label versionLabel, messageLogLabel;
    private Label enhancedEditionLabel;
    /**
     * Status lines on the developer page, filled by updateAdStatusLabels only while
     * AocGame.slowDownProgress is set.
     */
    private Label analyticsStatusLabel, adStatusLabel;

    /**
     * Developer page toggles. Each listener flips a static AocGame flag, rewrites its own text,
     * resizes itself to the new text and saves preferences.
     */
    private Label drawFpsButton, drawPolygonsButton;
    private Label dogModeButton, adsButton, analyticsButton, showAdButton;
    private Label personalizedAdsButton;

    /**
     * Label only; the transparent soundToggleBox behind it takes the taps.
     */
    private Label soundToggle;

    /**
     * Store page pane. resetScrollPane shows it, and showStatusPane hides it in favour of the
     * status message.
     */
    ScrollPane scrollPane;
    /**
     * Purchase status pane, shown in place of the store text by showStatusPane and hidden again by
     * resetScrollPane.
     */
    ScrollPane statusPane;
    ScrollPane statusScrollPaneUnused;
    /**
     * Confirmation page (state 3) reached when NEW WAR is tapped while an unfinished campaign
     * exists.
     */
    Label overwritePrompt;
    Label yesButton;
    Label noButton;

    Label difficultyPrompt;

    /**
     * Difficulty page (state 6) buttons. updateMenuButtons locks HOPELESS and changes
     * miracleLabel's text according to ownership of the enhanced edition.
     */
    Label hopelessButton;
    Label harderButton;
    Label hardButton;
    Label miracleLabel;

    /**
     * Six main menu entries, from index 0 CONTINUE WAR to 5 CREDITS. The labels are touch
     * disabled, so each background image at the same index carries that entry's listener.
     */
    Label[] menuButtons;
    Image[] menuButtonBackgrounds;

    private Label forceEnhancedToggle;

    /**
     * Seconds between product information polls in render while no price is known.
     */
    private float hintInterval = 3f;
    /**
     * Starts at one full interval, so the first polling frame adds delta to 3, passes the check
     * and fetches at once instead of waiting 3 s.
     */
    private float hintTimer = hintInterval * 1;

    /**
     * Consent pages shown in states 14, 13 and 12. Each builder clears its group and refills it.
     */
    Group analyticsConsentGroup = new Group();
    Group adsConsentGroup = new Group();
    Group privacyConsentGroup = new Group();

    /**
     * Store pitch or error text, chosen from editionType and whether product information is
     * present.
     */
    private Label purchaseInfoLabel;
    private Label fudgingLevelButton;
    private Label musicToggle;
    private Label filmGrainToggle;
    private Label vibrationToggle;
    private Label resetPrivacyButton;

    private Label buyEnhancedButton;
    private Label reviewButton;
    private Label restoreButton;
    private Label statusLabel;

    /**
     * Store product information for the enhanced edition, set by refreshProductInfo from
     * purchaseManager.getInformation. It is null until the first poll, and the store text counts
     * as priced only when its price in cents is not null.
     */
    private Information productInfo;

    /**
     * Transparent hit boxes behind the settings labels. Each is sized to its label plus one grid
     * unit on every side and carries that setting's listener.
     */
    private Image soundToggleBox = new Image();
    private Image musicToggleBox = new Image();
    private Image filmGrainToggleBox = new Image();
    private Image vibrationToggleBox = new Image();
    private Image resetBox = new Image();

    /**
     * Shown on the store page when no usable product information exists. That same branch also
     * hides the buy, review and restore buttons.
     */
    private String noProductText = "Could not get in-app purchase information. Are you connected to the Internet? Are you from a country that supports in-app billing? Does your device have a Google account and the Play Store? Did you defragment your mouse pad?";
    /**
     * Store text used instead of the long pitch when AocGame.pitchEnabled is set and product
     * information is present.
     */
    private String oneTimePurchaseText = "This is a one-time in-app purchase that removes ads, unlocks additional aircraft (Do-335, Go 229, and P-61), a new level, and the HOPELESS difficulty setting with its own fighter (I-153).";
    /**
     * Long store pitch used when AocGame.pitchEnabled is not set and product information is
     * present, for any editionType other than 2.
     */
    private String enhancedEditionPitch = "Hi, developer here. I hope you've been enjoying the game (or at least suffering through it in some weirdly enjoyable way) because I'm about to hit you up for some money.\n" +
        "\n" +
        "I'm seeing all these greedy publishers cashing in on microtransactions, and I'm disgusted... that I'm not getting a piece of the action. To remedy that, I present...\n" +
        "\n" +
        "**THE ENHANCED EDITION**\n" +
        "\n" +
        "It's no big deal, here's what you're getting:\n" +
        "\n" +
        "+ no more ads (unless you've been using an ad-blocker in which case you'll keep not seeing ads)\n" +
        "+ the HOPELESS difficulty setting. It halves your requisition points gain, it increases the number of enemies, and starts you off with the Polikarpov I-153 biplane that has only 2 bombs and 4 rockets and half the cannon shells. It's like the opposite of pay-to-win\n" +
        "+ three new aircraft, each with its own special advantage. The Do 335 has a devastating 50mm cannon as its only weapon, the P-61 has a radar that highlights all targets and their conditions, and the Go-229 that's harder to hit and can't be tracked by air defense rockets\n" +
        "+ a new level that has ships and patrol boats. You still attack AA emplacements but on this level they're mounted on ships\n" +
        "\n" +
        "Some caveats:\n" +
        "\n" +
        "* buying this will reset your current game/campaign/war if it's in progress\n" +
        "* the Enhanced Edition is meant for fans of the game. If you don't already like the game, you really shouldn't buy it. If you're looking to get your money's worth, I'm not sure you should buy this either. The main thing you'll be doing is supporting my very unwise career choice of solo game development\n" +
        "* this purchase is only for Android, so please don't expect to have it on your iPhone. Google and Apple are competitors and their app stores don't talk to each other. I can't believe this has to be pointed out but here we are.\n" +
        "\n" +
        "So... you in or what?";
    /**
     * Shorter pitch used whenever editionType is 2, whether or not product information exists, and
     * in that case all three store buttons stay visible.
     */
    private String enhancedEditionPitchShort = "Hi, developer here. I hope you've been enjoying the game (or at least suffering through it in some weirdly enjoyable way) because I'm about to hit you up for some money.\n" +
        "\n" +
        "I'm seeing all these greedy publishers cashing in on microtransactions, and I'm disgusted... that I'm not getting a piece of the action. To remedy that, I present...\n" +
        "\n" +
        "**THE ENHANCED EDITION**\n" +
        "\n" +
        "It's no big deal, here's what you're getting:\n" +
        "\n" +
        "+ no more ads (unless you've been using an ad-blocker in which case you'll keep not seeing ads)\n" +
        "+ the HOPELESS difficulty setting. It halves your requisition points gain, it increases the number of enemies, and starts you off with the Polikarpov I-153 biplane that has only 2 bombs and 4 rockets and half the cannon shells. It's like the opposite of pay-to-win.\n" +
        "+ three new aircraft, each with its own special advantage. The Do 335 has a devastating 50mm cannon as its only weapon, the P-61 has a radar that highlights all targets and their conditions, and the Go-229 that's harder to hit and can't be tracked by air defense rockets.\n" +
        "+ a new level that has ships and patrol boats. You still attack AA emplacements but on this level they're mounted on ships.\n" +
        "\n" +
        "A couple of caveats:\n" +
        "\n" +
        "* buying this will reset your current game/campaign/war if it's in progress\n" +
        "* the Enhanced Edition is meant for fans of the game. If you don't already like the game, you really shouldn't buy it. If you're looking to get your money's worth, I'm not sure you should buy this either. The main thing you'll be doing is supporting my very unwise career choice of solo game development.\n" +
        "\n" +
        "So... you in or what?";

    /**
     * Queues the atlases and sets up the camera, the stage and input only. No page actors exist
     * until render finishes loading.
     */
    MainMenuScreen(final AocGame game) {
        this.game = game;
        developerTapCount = 0;
        loadAtlases();

        // -1 matches no page, while screenState starts at the int default 0. The first render
        // after loading therefore sees a pending change and switches to the main page, or to the
        // privacy page while the policy has not been accepted.
        currentState = -1;

        camera = new OrthographicCamera();
        // The camera covers screenWidth by screenHeight with y pointing up, the same space in
        // which every actor position here is given.
        camera.setToOrtho(false, AocGame.screenWidth, AocGame.screenHeight);
        viewport = new FitViewport(AocGame.screenWidth, AocGame.screenHeight, camera);

        // FitViewport keeps the aspect ratio of screenWidth by screenHeight. AocGame derives that
        // from the window minus insets, so only the insets are letterboxed.
        stage = new Stage(new FitViewport(AocGame.screenWidth, AocGame.screenHeight));

        // Catching the back key makes the platform back button arrive as Input.Keys.BACK at the
        // stage's key listener instead of closing the app.
        Gdx.input.setCatchBackKey(true);
        // The stage receives all input, since every control in this screen is a stage actor.
        Gdx.input.setInputProcessor(stage);

    }

    @Override
    public void show() {
        // Starting fully black with a clear target lets the first loaded frame begin at full
        // black. Because currentState still differs from screenState, the page is switched first
        // and then faded in.
        targetFade = 0f;
        fadeAlpha = 1f;
        dimOverlay.setVisible(true);
    }



    /**
     * Stacks the credits bottom-up from y = padding. Each item is placed at the running currentY,
     * which then grows by the item's height plus padding. It needs the atlas, because it also
     * creates the shared scroll pane style, and it must run before the other pane builders.
     */
    private void buildCredits(float tableWidth) {
        float currentY = AocGame.padding;

        Group creditsTable = new Group();

        Array<Group> graphicsCredits = new Array<>();

        graphicsCredits.addAll(
            CreditsBuilder.buildAttribution("Tu2", "hangar.works", "https://models.example/tu2", 4.0, "(modified)", tableWidth),
            CreditsBuilder.buildAttribution("Nakajima B5N \"Kate\"", "skyforge3d", "https://models.example/b5n", 4.0, "(modified)", tableWidth),
            CreditsBuilder.buildAttribution("Horten Ho IX / Gotha Go 229", "skyforge3d", "https://models.example/go229", 4.0, "(modified)", tableWidth),
            CreditsBuilder.buildAttribution("Dornier Do 335 Pfeil", "skyforge3d", "https://models.example/do335", 4.0, "(modified)", tableWidth),
            CreditsBuilder.buildAttribution("Northrop P-61 \"Black Widow\"", "skyforge3d", "https://models.example/p61", 4.0, "(modified)", tableWidth),
            CreditsBuilder.buildAttribution("Ju87", "skyforge3d", "https://models.example/ju87", 4.0, "(modified)", tableWidth),
            CreditsBuilder.buildAttribution("I153", "hangar.works", "https://models.example/i153", 4.0, "(modified)", tableWidth),
            CreditsBuilder.buildAttribution("Yak15", "hangar.works", "https://models.example/yak15", 4.0, "(modified)", tableWidth),
            CreditsBuilder.buildAttribution("Fiat G.55", "skyforge3d", "https://models.example/g55", 4.0, "(modified)", tableWidth)
        );

        // Reversing before the bottom-up stack puts the first listed model at the top of the
        // graphics block, so the list reads in source order from the top down.
        graphicsCredits.reverse();
        for (Group credit : graphicsCredits) {
            creditsTable.addActor(credit);
            credit.setY(currentY);
            // Example: with padding 10 and entries 40 high, the entries land at y 10, 60, 110 and
            // so on, and currentY ends one padding above the last.
            currentY += credit.getHeight() + AocGame.padding;
        }

        Label graphicsLabel = new Label("GRAPHICS", AocGame.warningLabel);
        graphicsLabel.setFontScale(0.5f);
        graphicsLabel.setAlignment(Align.bottom);
        graphicsLabel.setWidth(tableWidth);
        graphicsLabel.setPosition(0, currentY);
        creditsTable.addActor(graphicsLabel);
        // Each section header is followed by twice the padding, which separates it from the block
        // stacked above it.
        currentY += graphicsLabel.getPrefHeight() + AocGame.padding * 2f;

        Array<Group> musicCredits = new Array<>();

        musicCredits.addAll(
            CreditsBuilder.buildAttribution("Black Vortex", "Marten Holloway", "https://music-one.example", 3.0, "", tableWidth),
            CreditsBuilder.buildAttribution("Devastation and Revenge", "Marten Holloway", "https://music-one.example", 3.0, "", tableWidth),
            CreditsBuilder.buildAttribution("News of Sorrow", "Marten Holloway", "https://music-one.example", 3.0, "", tableWidth),
            CreditsBuilder.buildAttribution("Final Count", "Marten Holloway", "https://music-one.example", 3.0, "", tableWidth),
            CreditsBuilder.buildAttribution("Nerves", "Marten Holloway", "https://music-one.example", 3.0, "", tableWidth),
            CreditsBuilder.buildAttribution("Hitman", "Marten Holloway", "https://music-one.example", 3.0, "", tableWidth),
            CreditsBuilder.buildAttribution("Battle Loop 02", "Ivo Rennick", "https://music-two.example", 0.0, "", tableWidth)
        );

        // Same reversal as the graphics list, so the music titles also read top-down in source
        // order.
        musicCredits.reverse();
        for (Group credit : musicCredits) {
            creditsTable.addActor(credit);
            credit.setY(currentY);
            currentY += credit.getHeight() + AocGame.padding;
        }

        Label musicLabel = new Label("MUSIC", AocGame.warningLabel);
        musicLabel.setFontScale(0.5f);
        musicLabel.setAlignment(Align.bottom);
        musicLabel.setWidth(tableWidth);
        musicLabel.setPosition(0, currentY);
        creditsTable.addActor(musicLabel);
        currentY += musicLabel.getPrefHeight() + AocGame.padding * 2f;

        // Wrapped at the full table width and bottom aligned, so its first line sits highest in
        // its slot.
        Label developerLabel = new Label("Created by Dario Velen\n\nMiraculously held together by the libGDX framework", AocGame.whiteLabel);
        developerLabel.setAlignment(Align.bottom);
        developerLabel.setWrap(true);
        developerLabel.setFontScale(1.33f);
        developerLabel.setWidth(tableWidth);
        // The height is set to the wrapped preferred height, so the bottom-aligned text fills
        // exactly the slot that currentY advances past.
        developerLabel.setHeight(developerLabel.getPrefHeight());
        developerLabel.setPosition(0, currentY);
        creditsTable.addActor(developerLabel);
        currentY += developerLabel.getPrefHeight() + AocGame.padding * 1f;

        // Hidden button that opens the developer menu, toggled by tapping the version label
        Image developerConfig = new Image();

        // Text comes from the platform's version string, and updateVersionLabel rebuilds it the
        // same way after certain developer toggles.
        versionLabel = new Label(AocGame.platform.getVersionString() + AocGame.getEmptyString(), AocGame.greyLabel);
        versionLabel.setAlignment(Align.bottom);
        versionLabel.setFontScale(1.33f);
        versionLabel.setWidth(versionLabel.getPrefWidth());
        // Centered horizontally by subtracting half its preferred width from the table's middle.
        versionLabel.setPosition(tableWidth / 2f - versionLabel.getPrefWidth() / 2f, currentY);
        versionLabel.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Every release counts. touchDown returns true below, which makes this label
                // receive the matching touchUp.
                developerTapCount += 1;

                // Example: releases 1 to 20 only count. Release 21 flips AocGame.slowDownProgress,
                // saves it and zeroes the counter, so another 21 releases flip it back.
                if (developerTapCount > 20) {
                    developerTapCount = 0;
                    AocGame.slowDownProgress = !AocGame.slowDownProgress;
                    AocGame.savePreferences();
                    // The hidden corner button follows the flag at once. updateAdStatusLabels also
                    // fills the developer status lines only while this flag is set.
                    developerConfig.setVisible(AocGame.slowDownProgress);
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        creditsTable.addActor(versionLabel);
        currentY += versionLabel.getPrefHeight();

        // Added last and highest, so the game title sits at the top of the scrolled credits.
        Label mainTitleLabel = new Label("AIR OFFENSE COMMAND", AocGame.warningLabel);
        mainTitleLabel.setFontScale(0.5f);
        mainTitleLabel.setAlignment(Align.bottom);
        mainTitleLabel.setWidth(tableWidth);
        mainTitleLabel.setPosition(0, currentY);
        creditsTable.addActor(mainTitleLabel);
        currentY += mainTitleLabel.getPrefHeight() + AocGame.padding * 2f;

        // The style is created here and stored in the static field that every later pane in this
        // screen reuses.
        scrollPaneStyle = new ScrollPane.ScrollPaneStyle();

        // Knob at half alpha and track at a quarter alpha, both tinted from the plain white
        // sprite.
        Sprite knobSprite = atlas.createSprite("white");
        knobSprite.setColor(1f, 1f, 1f, 0.5f);

        scrollPaneStyle.vScrollKnob = new SpriteDrawable(knobSprite);

        Sprite trackSprite = atlas.createSprite("white");
        trackSprite.setColor(1f, 1f, 1f, 0.25f);

        scrollPaneStyle.vScroll = new SpriteDrawable(trackSprite);

        // Flick scrolling, no overscroll, bars on the right, bars always shown, and vertical
        // scrolling only. The consent, medal and store panes repeat these settings.
        creditsPane = new ScrollPane(creditsTable, scrollPaneStyle);
        creditsPane.setFlickScroll(true);
        creditsPane.setOverscroll(false, false);
        creditsPane.setScrollBarPositions(true, false);
        creditsPane.setFadeScrollBars(false);
        creditsPane.setSmoothScrolling(true);
        // setScrollingDisabled(true, false) turns off horizontal scrolling only.
        creditsPane.setScrollingDisabled(true, false);

        // The content is one padding narrower than the pane, and its height is the full stacked
        // height, which is the range the pane scrolls over.
        creditsTable.setSize(tableWidth - AocGame.padding, currentY);

        // The pane fills the screen height, so the content scrolls only once it is taller than the
        // screen.
        creditsPane.setSize(tableWidth, AocGame.screenHeight);
        creditsPane.setPosition(0, 0);

        // Layout is forced here so the scroll range is valid before the first frame draws the
        // pane.
        creditsPane.layout();
        creditsGroup.addActor(creditsPane);

        // A red square at zero alpha is invisible but still receives taps while visible. It is
        // four paddings square and sits in the top-right corner of the credits page.
        developerConfig.setDrawable(new SpriteDrawable(atlas.createSprite("white")));

        developerConfig.setSize(AocGame.padding * 4f, AocGame.padding * 4f);
        developerConfig.setPosition(AocGame.screenWidth - developerConfig.getWidth(), AocGame.screenHeight - developerConfig.getHeight());

        developerConfig.setColor(1f, 0f, 0f, 0f);

        // Shown at build time only if AocGame.slowDownProgress was already set, for example from
        // saved preferences.
        developerConfig.setVisible(AocGame.slowDownProgress);
        developerConfig.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Requests the developer page, state 11, through the normal fade.
                screenState = 11;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        // Added after the pane so it lies above it and takes taps in its corner first.
        creditsGroup.addActor(developerConfig);

    }

    /**
     * Second consent step, reached from the privacy screen's customize button. Both choices only
     * set personalizedAds and move to the analytics step (14). Nothing is saved here; the choice is
     * stored when the analytics step calls savePreferences.
     */
    private void buildAdsConsent(float tableWidth) {
        // Clearing first lets this builder run again without stacking a second pane in the group.
        adsConsentGroup.clear();

        float currentY = AocGame.padding;

        // Buttons are stacked bottom-up from one padding, so the first button built ends up lowest
        // on the page.
        Group consentTable = new Group();

        ActionButton nonPersonalizedButton = new ActionButton(2, "SEE NON-PERSONALIZED ADS", null);
        nonPersonalizedButton.addListener( new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // ActionButton can be disabled, and the listener then ignores the tap.
                if (nonPersonalizedButton.disabled) {
                    return;
                }

                AocGame.personalizedAds = false;

                screenState = 14;
            }
        });
        nonPersonalizedButton.setPosition(tableWidth / 2f - nonPersonalizedButton.getWidth() / 2f, currentY);
        // The table receives the button's stack actor, while the button's own width and height
        // drive the centering and the running currentY.
        consentTable.addActor(nonPersonalizedButton.stack);
        currentY += nonPersonalizedButton.getHeight();

        ActionButton personalizedButton = new ActionButton(2, "ALLOW PERSONALIZED ADS", null);
        personalizedButton.addListener( new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (personalizedButton.disabled) {
                    return;
                }

                AocGame.personalizedAds = true;

                screenState = 14;
            }
        });
        personalizedButton.setPosition(tableWidth / 2f - personalizedButton.getWidth() / 2f, currentY);
        consentTable.addActor(personalizedButton.stack);
        // Three paddings separate the buttons from the explanatory text above them.
        currentY += personalizedButton.getHeight() + AocGame.padding * 3f;


        Label consentBody = new Label("Air Offense Command may serve advertisements in the game which provide a necessary revenue stream to finance its further development. " +
            "To make it more likely that the ad will be something relevant to the player, our advertising partners can use what they know about you to select and personalize ads for you. " +
            "In a happy coincidence, this also tends to earn a bit more money for the developer.\n\nIf you elect to see only non-personalized ads, the advertisers will use contextual information to select ads for you.", AocGame.greyLabel);
        consentBody.setWrap(true);
        consentBody.setAlignment(Align.bottom);

        // The body wraps at 85% of the width and is centered using that width.
        consentBody.setWidth(tableWidth * 0.85f);
        consentBody.setPosition((tableWidth / 2f - consentBody.getWidth() / 2f), currentY);
        // Eight paddings of empty space are left above the text inside the scrolled content.
        currentY += consentBody.getPrefHeight() + AocGame.padding * 8f;

        consentTable.addActor(consentBody);


        ScrollPane consentPane = new ScrollPane(consentTable, scrollPaneStyle);
        consentPane.setFlickScroll(true);
        consentPane.setOverscroll(false, false);
        consentPane.setScrollBarPositions(true, false);
        consentPane.setFadeScrollBars(false);
        consentPane.setSmoothScrolling(true);
        consentPane.setScrollingDisabled(true, false);

        consentTable.setSize(tableWidth - AocGame.padding, currentY);

        consentPane.setSize(tableWidth, AocGame.screenHeight);

        // The pane's y is the smaller of screenHeight - content and half of their difference.
        // Example: 400 of content on a 720 screen gives min(320, 160) = 160.
        consentPane.setPosition(0, (Math.min(AocGame.screenHeight - currentY, AocGame.screenHeight / 2f - currentY / 2f)));

        consentPane.layout();

        adsConsentGroup.addActor(consentPane);

        // Starts hidden; render shows it only in state 13.
        adsConsentGroup.setVisible(false);
    }

    /**
     * Last consent step. Either choice stores acceptedPrivacyPolicyVersion = 1, saves, and starts
     * ads and analytics with the flags chosen in both steps before returning to the menu. Only
     * after this does the privacy gate in render stop redirecting.
     */
    private void buildAnalyticsConsent(float tableWidth) {
        // Clearing first keeps repeated builds from stacking panes in the group.
        analyticsConsentGroup.clear();

        float currentY = AocGame.padding;

        Group consentTable = new Group();

        ActionButton disableAnalyticsButton = new ActionButton(2, "DISABLE ANALYTICS & CRASH REPORTING", null);
        disableAnalyticsButton.addListener( new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (disableAnalyticsButton.disabled) {
                    return;
                }

                // Setting acceptedPrivacyPolicyVersion to 1 before leaving is what lets the
                // privacy gate in render accept the return to state 0.
                AocGame.analyticsAllowed = false;
                AocGame.acceptedPrivacyPolicyVersion = 1;

                AocGame.savePreferences();
                AocGame.initAdsAndAnalytics();

                // The change to state 0 goes through the fade. At full black the gate checks the
                // version, now 1, and lets the main page through.
                screenState = 0;
            }
        });
        disableAnalyticsButton.setPosition(tableWidth / 2f - disableAnalyticsButton.getWidth() / 2f, currentY);
        consentTable.addActor(disableAnalyticsButton.stack);
        currentY += disableAnalyticsButton.getHeight();

        ActionButton enableAnalyticsButton = new ActionButton(2, "ENABLE ANALYTICS & CRASH REPORTING", null);
        enableAnalyticsButton.addListener( new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (enableAnalyticsButton.disabled) {
                    return;
                }

                // Same steps as the disable choice with analytics on; the personalized ads flag
                // from the previous step is saved together with it.
                AocGame.analyticsAllowed = true;
                AocGame.acceptedPrivacyPolicyVersion = 1;

                AocGame.savePreferences();
                AocGame.initAdsAndAnalytics();

                screenState = 0;
            }
        });
        enableAnalyticsButton.setPosition(tableWidth / 2f - enableAnalyticsButton.getWidth() / 2f, currentY);
        consentTable.addActor(enableAnalyticsButton.stack);
        // Three paddings separate the buttons from the body text.
        currentY += enableAnalyticsButton.getHeight() + AocGame.padding * 3f;


        Label consentBody = new Label("Air Offense Command sometimes sends anonymized game play data to the developer's secure server in order to help create a better experience for the players. " +
            "The game also incorporates Google's Firebase Analytics and Crashlytics services to monitor the game's performance and report crashes to the developer, who really does investigate and try to fix all of them. " +
            "The developer doesn't see the users' identities or other apps they may be using.\n\n" +
            "tl;dr: if you enable analytics and crash reporting, you're helping make the game better.", AocGame.greyLabel);
        consentBody.setWrap(true);
        consentBody.setAlignment(Align.bottom);

        // 85% width, centered, same as the ads step.
        consentBody.setWidth(tableWidth * 0.85f);
        consentBody.setPosition((tableWidth / 2f - consentBody.getWidth() / 2f), currentY);
        currentY += consentBody.getPrefHeight() + AocGame.padding * 8f;

        consentTable.addActor(consentBody);


        ScrollPane consentPane = new ScrollPane(consentTable, scrollPaneStyle);
        consentPane.setFlickScroll(true);
        consentPane.setOverscroll(false, false);
        consentPane.setScrollBarPositions(true, false);
        consentPane.setFadeScrollBars(false);
        consentPane.setSmoothScrolling(true);
        consentPane.setScrollingDisabled(true, false);

        consentTable.setSize(tableWidth - AocGame.padding, currentY);

        consentPane.setSize(tableWidth, AocGame.screenHeight);

        // Same vertical placement rule as the ads step, based on this page's own content height.
        consentPane.setPosition(0, (Math.min(AocGame.screenHeight - currentY, AocGame.screenHeight / 2f - currentY / 2f)));

        consentPane.layout();

        analyticsConsentGroup.addActor(consentPane);

        // Starts hidden; render shows it only in state 14.
        analyticsConsentGroup.setVisible(false);
    }

    /**
     * First screen shown while acceptedPrivacyPolicyVersion is below 1. Accept enables analytics
     * and personalized ads at once. Customize goes through states 13 and 14 instead.
     */
    private void buildPrivacyConsent(float tableWidth) {
        // Clearing first keeps repeated builds from stacking panes in the group.
        privacyConsentGroup.clear();

        float currentY = AocGame.padding;

        Group consentTable = new Group();

        ActionButton acceptButton = new ActionButton(2, "ACCEPT & CONTINUE", null);
        acceptButton.addListener( new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (acceptButton.disabled) {
                    return;
                }

                // Accept skips steps 13 and 14. It turns both flags on, stores version 1, saves,
                // starts the services and requests the main page.
                AocGame.analyticsAllowed = true;
                AocGame.personalizedAds = true;
                AocGame.acceptedPrivacyPolicyVersion = 1;

                AocGame.savePreferences();
                AocGame.initAdsAndAnalytics();

                screenState = 0;

            }
        });
        acceptButton.setPosition(tableWidth / 2f - acceptButton.getWidth() / 2f, currentY);
        consentTable.addActor(acceptButton.stack);
        currentY += acceptButton.getHeight();

        ActionButton customizeButton = new ActionButton(3, "CUSTOMIZE PRIVACY SETTINGS", null);
        customizeButton.addListener( new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (customizeButton.disabled) {
                    return;
                }

                // Customize only requests state 13. The gate lets 13 and 14 through, so the player
                // can move between consent pages before accepting.
                screenState = 13;
            }
        });
        customizeButton.setPosition(tableWidth / 2f - customizeButton.getWidth() / 2f, currentY);
        consentTable.addActor(customizeButton.stack);
        currentY += customizeButton.getHeight();

        ActionButton viewPolicyButton = new ActionButton(3, "VIEW PRIVACY POLICY", null);
        viewPolicyButton.addListener( new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (viewPolicyButton.disabled) {
                    return;
                }

                // openURI returning false and an exception take the same fallback: in both cases
                // the policy URL is shown in a platform message instead.
                try {
                    if (!Gdx.net.openURI(AocGame.privacyUrl)) {
                        AocGame.platform.showMessage("Error opening browser. Please review privacy policy at " + AocGame.privacyUrl);
                    }
                } catch (Exception ex) {
                    AocGame.platform.showMessage("Error opening browser. Please review privacy policy at " + AocGame.privacyUrl);
                }
            }
        });
        viewPolicyButton.setPosition(tableWidth / 2f - viewPolicyButton.getWidth() / 2f, currentY);
        consentTable.addActor(viewPolicyButton.stack);
        // Three paddings separate the three buttons from the short notice above them.
        currentY += viewPolicyButton.getHeight() + AocGame.padding * 3f;


        Label consentBody = new Label("Before you can enlist in the Air Offense Command, you will need to review the game's privacy policy and set your privacy preferences.", AocGame.greyLabel);
        consentBody.setWrap(true);
        consentBody.setAlignment(Align.bottom);

        // The notice wraps at 75% of the width, narrower than the 85% of the later steps.
        consentBody.setWidth(tableWidth * 0.75f);
        consentBody.setPosition((tableWidth / 2f - consentBody.getWidth() / 2f), currentY);
        currentY += consentBody.getPrefHeight() + AocGame.padding * 8f;

        consentTable.addActor(consentBody);


        ScrollPane consentPane = new ScrollPane(consentTable, scrollPaneStyle);
        consentPane.setFlickScroll(true);
        consentPane.setOverscroll(false, false);
        consentPane.setScrollBarPositions(true, false);
        consentPane.setFadeScrollBars(false);
        consentPane.setSmoothScrolling(true);
        consentPane.setScrollingDisabled(true, false);

        consentTable.setSize(tableWidth - AocGame.padding, currentY);

        consentPane.setSize(tableWidth, AocGame.screenHeight);

        consentPane.setPosition(0, (Math.min(AocGame.screenHeight - currentY, AocGame.screenHeight / 2f - currentY / 2f)));

        consentPane.layout();

        privacyConsentGroup.addActor(consentPane);

        // Starts hidden; render shows it only in state 12, which the gate forces while no policy
        // version is accepted.
        privacyConsentGroup.setVisible(false);
    }

    /**
     * Rebuilds the medal case from saved campaigns and stored flags, then replaces the old layout
     * and pane. It is called from updateMenuButtons, so it needs MedalPanels.atlas, the scroll
     * style and the close button width to be set.
     */
    private void buildMedalCase() {
        Array<Integer> medalCounts = new Array<>();

        // One zero per medal name, so medal indices 0 to medalNames.length - 1 are valid counter
        // slots.
        for (int i = 0; i < MedalPanels.medalNames.length; i++) {
            medalCounts.add(0);
        }

        // Count the medals earned across all previous campaigns
        if ((AocGame.previousCampaigns != null) && (AocGame.previousCampaigns.previousCampaigns != null)) {

            for (CampaignState campaign : AocGame.previousCampaigns.previousCampaigns) {
                for (Integer medal : campaign.medals) {
                    // Each stored medal value is used as an index. Example: two past campaigns
                    // with medals [2, 5] and [2] give count 2 at index 2 and count 1 at index 5.
                    medalCounts.set(medal, medalCounts.get(medal) + 1);
                }
            }

        } else {
            Log.log("previousCampaigns is null");
        }

        // Slot 8 is never taken from campaigns: it is reset to 0 and set to 1 only for owners of
        // the enhanced edition.
        medalCounts.set(8, 0);

        if (AocGame.ownsEnhanced) {
            medalCounts.set(8, 1);
        }

        // Playing training grants one airman badge the first time only. The count goes from 0 to 1
        // and is saved, and later calls find it nonzero.
        if (AocGame.playedTraining) {
            if (AocGame.airmanBadges == 0) {
                AocGame.airmanBadges += 1;
                AocGame.savePreferences();
            }
        }
        // Slot 1 shows the stored badge count and overrides anything counted from campaigns.
        medalCounts.set(1, AocGame.airmanBadges);

        // The width leaves room for the close button plus one padding on the right.
        float tableWidth = AocGame.screenWidth - closeButton.getWidth() - AocGame.padding * 1f;

        // The old medal group and pane are detached before being replaced. Rebuilding would
        // otherwise stack a new pane over the old one in medalCaseGroup.
        if (medalTable != null) {
            medalTable.remove();
            medalTable = null;
        }

        // The counts, the width and true are passed to MedalPanels, which returns the group placed
        // in the new pane.
        medalTable = MedalPanels.layoutMedals(medalCounts, tableWidth, true);
        // The group is emptied so only the new pane remains in it.
        if (medalCaseGroup != null) {
            medalCaseGroup.clear();
        }

        if (medalCasePane != null) {
            medalCasePane.clear();
            medalCasePane.remove();
        }

        medalCasePane = new ScrollPane(medalTable, scrollPaneStyle);
        medalCasePane.setFlickScroll(true);
        medalCasePane.setOverscroll(false, false);
        medalCasePane.setScrollBarPositions(true, false);
        medalCasePane.setFadeScrollBars(false);
        medalCasePane.setSmoothScrolling(true);
        medalCasePane.setScrollingDisabled(true, false);

        medalCasePane.setSize(tableWidth, AocGame.screenHeight);

        // Example: on a 720 screen, a table 500 high puts the pane at y 220, and a table 1000 high
        // puts it at 0.
        medalCasePane.setPosition(0, (Math.max(0, AocGame.screenHeight - medalTable.getHeight())));

        medalCaseGroup.addActor(medalCasePane);
        medalCasePane.layout();

        // Adding the group again moves it to the end of the stage's children, since libGDX removes
        // an actor from its old parent before adding it.
        stage.addActor(medalCaseGroup);

    }

    /**
     * Relayouts the main page after ownership or campaign changes. It shows or hides CONTINUE WAR
     * and ENHANCED EDITION, restacks the left column, moves the backgrounds, locks or unlocks
     * HOPELESS and rebuilds the medal case. It needs the labels and backgrounds created in
     * loadAssets.
     */
    private void updateMenuButtons() {

        // CONTINUE WAR is visible only while a campaign exists and is not over.
        if (AocGame.campaignState != null && !AocGame.campaignState.gameOver) {
            menuButtons[0].setVisible(true);
        } else {
            menuButtons[0].setVisible(false);
        }

        // Stacking starts one padding up, since spacing is 0. Each entry is placed one grid unit
        // above currentY, and currentY then moves to its top plus another grid unit.
        float currentY = AocGame.padding - spacing;
        for (int i = menuButtons.length - 1; i >= 0; i--) {

            // When enhanced is owned, entry 3 is hidden and skipped before it is placed. currentY
            // is not advanced, so the entries above close the gap.
            if (i == 3) {
                if (AocGame.ownsEnhanced) {
                    menuButtons[i].setVisible(false);
                    continue;
                }
                menuButtons[i].setVisible(true);
            }

            if (i != 0) {
                menuButtons[i].setFontScale(0.75f);
            }

            // Example: an entry at y with height h leaves currentY at y + h + G, and the next
            // entry sits at y + h + 2G. The backgrounds, padded by G on each side, then touch
            // exactly.
            menuButtons[i].setPosition(AocGame.padding + AocGame.gridUnit, AocGame.gridUnit + currentY + spacing);
            if (i > 0) {
                currentY = menuButtons[i].getY() + menuButtons[i].getPrefHeight() + AocGame.gridUnit;
            }

            // CONTINUE WAR is moved to the bottom-right corner after the stack. Since currentY
            // only advances for i > 0, it never shifts the left column.
            if (i == 0) {
                menuButtons[i].setPosition(AocGame.screenWidth - menuButtons[i].getPrefWidth() - AocGame.gridUnit - AocGame.padding, AocGame.gridUnit + AocGame.padding);
            }
        }

        for (int k = 0; k < menuButtonBackgrounds.length; k++) {
            // Background 3 is hidden together with its entry. The others are moved to one grid
            // unit below and left of their labels.
            if (k == 3) {
                if (AocGame.ownsEnhanced) {
                    menuButtonBackgrounds[k].setVisible(false);
                } else {
                    menuButtonBackgrounds[k].setVisible(true);
                    menuButtonBackgrounds[k].setPosition(menuButtons[k].getX() - AocGame.gridUnit, menuButtons[k].getY() - AocGame.gridUnit);
                }
            } else {
                menuButtonBackgrounds[k].setPosition(menuButtons[k].getX() - AocGame.gridUnit, menuButtons[k].getY() - AocGame.gridUnit);
            }
        }

        // Without the enhanced edition, HOPELESS cannot be touched, drops to 25% alpha and shows
        // the requirement text. With it, touch and full alpha come back.
        if (!AocGame.ownsEnhanced) {
            hopelessButton.setTouchable(Touchable.disabled);
            hopelessButton.setColor(hopelessButton.getColor().r, hopelessButton.getColor().g, hopelessButton.getColor().b, 0.25f);

            miracleLabel.setText("Requires enhanced edition");
        } else {
            hopelessButton.setTouchable(Touchable.enabled);
            miracleLabel.setText("We need a miracle");
            hopelessButton.setColor(hopelessButton.getColor().r, hopelessButton.getColor().g, hopelessButton.getColor().b, 1f);
        }

        // The medal case is rebuilt on every relayout, since ownership sets medal slot 8.
        buildMedalCase();

    }


    /**
     * Shows the store text scrolled to its top. Render calls this when state 7 is entered.
     */
    private void resetScrollPane() {
        statusPane.setVisible(false);

        // yOffset holds the height last computed for the store content by loadAssets or
        // updateStoreInfo.
        scrollContent.setHeight(yOffset);
        scrollPane.layout();
        // A y scroll percent of 0 is the top, which here holds the ENHANCED EDITION heading, since
        // the content is stacked bottom-up.
        scrollPane.setScrollPercentY(0f);
        // updateVisualScroll jumps straight to the target instead of animating from the old
        // position with smooth scrolling on.
        scrollPane.updateVisualScroll();
        scrollPane.setVisible(true);

    }

    /**
     * Hides the store text and shows statusLabel alone. The pane shrinks to the message and is
     * centered vertically when it fits, and fills the screen otherwise.
     */
    private void showStatusPane() {
        scrollPane.setVisible(false);

        // The content is the message height plus one padding below and one above, with the label
        // resting one padding up.
        statusContent.setHeight(statusLabel.getPrefHeight() + AocGame.padding * 2f);
        statusLabel.setY(AocGame.padding);

        statusContent.setY(0f);

        // Example: a 720 screen, a message 200 high and padding 10 give content 220 and a pane at
        // y 360 - 110 = 250.
        if (statusContent.getHeight() < AocGame.screenHeight) {

            statusPane.setHeight(statusContent.getHeight());
            statusPane.setY(AocGame.screenHeight / 2f - statusPane.getHeight() / 2f);
        } else {
            statusPane.setHeight(AocGame.screenHeight);
            statusPane.setY(0);
        }

        // Layout after resizing, then a jump to the top, so a long message starts at its first
        // line.
        statusPane.layout();

        statusPane.setScrollPercentY(0f);
        statusPane.updateVisualScroll();
        statusPane.setVisible(true);

    }


    /**
     * Fills the developer page status lines from AocGame, showing a not-initialized text for a
     * service that has not started. Nothing changes unless AocGame.slowDownProgress is set.
     */
    private void updateAdStatusLabels() {
        if (AocGame.slowDownProgress) {
            adStatusLabel.setText(AocGame.adsInitialized ? AocGame.adStatus : "Ads not initialized");
            analyticsStatusLabel.setText(AocGame.analyticsInitialized ? AocGame.analyticsStatus : "Analytics not initialized");
        }
    }


    /**
     * Relays the store page bottom-up: restore, review and buy buttons, then the info text and
     * heading. It sets scrollContent's height to the stacked total. Text and button visibility
     * follow three cases: editionType 2, usable product information, or neither.
     */
    private void updateStoreInfo() {

        yOffset = AocGame.padding;
        restoreButton.setPosition(AocGame.padding, yOffset);
        yOffset += restoreButton.getPrefHeight() + AocGame.padding * 1f;

        reviewButton.setPosition(AocGame.padding, yOffset);
        yOffset += reviewButton.getPrefHeight() + AocGame.padding * 1f;

        buyEnhancedButton.setPosition(AocGame.padding, yOffset);
        // One and a half paddings separate the buy button from the text above it.
        yOffset += buyEnhancedButton.getPrefHeight() + AocGame.padding * 1.5f;

        String infoLabelString;

        // editionType 2 always shows the short pitch with all three buttons, even without product
        // information.
        if (AocGame.editionType == 2) {
            infoLabelString = enhancedEditionPitchShort;
            buyEnhancedButton.setVisible(true);
            reviewButton.setVisible(true);
            restoreButton.setVisible(true);
        } else if (productInfo != null && productInfo.getPriceInCents() != null && productInfo.getLocalPricing() != null) {
            // Marking the offer as shown stops render from calling this method every frame once
            // prices are known.
            purchaseSuccessShown = true;
            // Formats with the store's local price string and the price in units. Example: 299
            // cents gives 2.99, with Locale.US fixing the dot as separator on any device locale.
            infoLabelString = String.format(AocGame.pitchEnabled ? oneTimePurchaseText : enhancedEditionPitch, productInfo.getLocalPricing(), String.format(Locale.US, "%.2f", productInfo.getPriceInCents().intValue() / 100f));
            buyEnhancedButton.setVisible(true);
            reviewButton.setVisible(true);
            restoreButton.setVisible(true);
        } else {
            // Without usable information, the store buttons are hidden and only the fallback text
            // and heading remain.
            infoLabelString = noProductText;
            buyEnhancedButton.setVisible(false);
            reviewButton.setVisible(false);
            restoreButton.setVisible(false);
        }

        purchaseInfoLabel.setText(infoLabelString);
        // Height follows the wrapped text at its new length, so the heading above lands right
        // after it.
        purchaseInfoLabel.setHeight(purchaseInfoLabel.getPrefHeight());
        purchaseInfoLabel.setPosition(AocGame.padding, yOffset);
        yOffset += purchaseInfoLabel.getPrefHeight() + AocGame.padding;

        enhancedEditionLabel.setPosition(AocGame.padding, yOffset);
        yOffset += enhancedEditionLabel.getPrefHeight();

        yOffset += AocGame.padding;
        // scrollContent's height is the stacked total, and resetScrollPane reads the same yOffset
        // later.
        scrollContent.setHeight(yOffset);

        // The pane keeps full screen height at the origin, and layout recomputes its scroll range
        // for the new content height.
        scrollPane.setHeight(AocGame.screenHeight);
        scrollPane.setPosition(0, 0);
        scrollPane.layout();
    }

    /**
     * Re-reads the version string from the platform after a developer toggle that may affect it.
     */
    private void updateVersionLabel() {
        versionLabel.setText(AocGame.platform.getVersionString() + AocGame.getEmptyString());

    }

    /**
     * Turns AocGame.purchaseResult into a store message. Render calls it each frame with force
     * false, and it acts only on a changed result. Restore and buy set the result themselves and
     * pass true, so their progress text appears at once.
     */
    private void refreshPurchaseStatus(boolean force) {
        if (AocGame.purchaseResult != lastIapResult || force) {
            Log.log("In updateIAPResult(" + force + ") - AOCgame.IAP_RESULT=" + AocGame.purchaseResult + " / lastIAPResult=" + lastIapResult);
            // Stored before branching, so the next frame with the same result does nothing.
            lastIapResult = AocGame.purchaseResult;

            String purchaseMessage = "";

            boolean fetchEnhanced = false;

            // A result of 2 marks ownership at once, before the store's answer is cached and
            // re-checked below.
            if (2 == lastIapResult) {
                AocGame.ownsEnhanced = true;

                // purchaseAttempt guards the event, so it is logged and saved once. pitchEnabled
                // picks which of the two event codes is sent.
                if (!AocGame.purchaseAttempt) {
                    AocGame.platform.logEvent(AocGame.pitchEnabled ? 14 : 15, "");
                    AocGame.purchaseAttempt = true;
                    AocGame.savePreferences();
                }
                fetchEnhanced = true;
            }

            // Each known result sets its message. Any other value leaves the message empty, and
            // the empty status pane is still shown.
            if (AocGame.purchaseResult == 1) {
                purchaseMessage = "You have canceled the in-app purchase. That's all I know.\n\nIf you're having problems related to the purchase (obviously other than lack of money, I can't help you there) please email support from the game's Play Store page.";
            }

            if (AocGame.purchaseResult == 5) {
                purchaseMessage = "Attempting to make a purchase...";
            }

            // The wording for result 8 depends on editionType: 2 asks to check the connection, and
            // any other points the player to restore.
            if (AocGame.purchaseResult == 8) {
                if (AocGame.editionType == 2) {
                    purchaseMessage = "Got an error when trying to make the purchase. Please check your connection to iTunes.";
                } else {
                    purchaseMessage = "There's been an error but I can't tell which one. Do you already own this in-app product? If so, you should tap on RESTORE EXISTING PURCHASE instead.";
                }
            }

            if (AocGame.purchaseResult == 6) {
                purchaseMessage = "Restoring existing in-app purchases...";
            }

            if (AocGame.purchaseResult == 7) {
                purchaseMessage = "Got an error when trying to restore in app purchases. Please check your connection.";
            }

            // Result 4 clears ownership unless AocGame.forceEnhancedCheck is on, then re-checks it
            // below.
            if (AocGame.purchaseResult == 4) {

                if (!AocGame.forceEnhancedCheck) {
                    AocGame.ownsEnhanced = false;
                }

                purchaseMessage = "No existing in-app purchases were found.\n\nIf you have purchased the enhanced edition before, make sure you don't have conflicting Google accounts on your device. You can also try to buy it again and see if your previous purchase gets recognized before the payment confirmation window pops up (obviously don't buy it again).\n\nIf you're just bored and wanted to see what would happen when you tried to restore non-existent purchases, I hope this has been entertaining for you. Five stars, please!";
                fetchEnhanced = true;
            }

            // Result 3 only reports success; ownership comes from the cache and check that follow.
            if (AocGame.purchaseResult == 3) {
                purchaseMessage = "In-app purchases restored.";
                fetchEnhanced = true;
            }

            // A completed purchase also clears and saves the campaign and level state, as the
            // purchase message and the pitch caveat tell the player. The message names
            // medalNames[8], the slot buildMedalCase fills from ownership.
            if (AocGame.purchaseResult == 2) {
                AocGame.campaignState = null;
                AocGame.levelState = null;

                AocGame.saveCampaignState();
                AocGame.saveLevelState();

                purchaseMessage = "You have successfully purchased the Enhanced Edition. If you had a campaign in progress, it has been reset.\n\nThank you for supporting my game. You've put me one step closer to that lavish three-meals-a-day lifestyle.\n\n" + MedalPanels.medalNames[8] + " awarded.";
            }

            // Results 2, 3 and 4 store the ownership the store answered, re-check it and then
            // relayout the menu. This shows or hides the ENHANCED EDITION entry, unlocks HOPELESS
            // and rebuilds the medal case.
            if (fetchEnhanced) {
                AocGame.cacheEnhancedPurchase();
                AocGame.checkEnhancedPurchase();
                updateMenuButtons();
            }

            // setHeight uses the wrapped preferred height, so showStatusPane can size the pane
            // from it.
            statusLabel.setText(purchaseMessage);
            statusLabel.setHeight(statusLabel.getPrefHeight());

            showStatusPane();
        }
    }

    /**
     * Each frame clears the screen, draws the stage, and either advances loading or runs the menu.
     * Running the menu means refreshing the log, serving requested ads, stepping the fade,
     * applying pending states and the privacy gate, showing the current page, and polling store
     * and purchase state.
     */
    @Override
    public void render(float delta) {
        // Opaque black clear, so letterbox bars from the FitViewport stay black.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The batch uses this screen's own camera. The stage draws through its separate
        // FitViewport, and resize updates both.
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);
        // The stage is drawn before the batch begins, so the loading text appears over it. Before
        // loading finishes the stage holds no actors.
        stage.act();
        stage.draw();
        game.batch.begin();

        if (!assetsLoaded) {
            // AssetManager.update loads a step and returns true only when every queued asset is
            // ready. loadAssets then runs once, because it sets assetsLoaded.
            if (assetManager.update()) {
                loadAssets();
            } else {
                loadProgress = assetManager.getProgress();
                // Scale 0.5 is set for the loading text, and loadAssets sets the shared font back
                // to 1.
                AocGame.lorimerFont.getData().setScale(0.5f);
                // Example: progress 0.426 prints LOADING... 42%, since the int cast truncates. The
                // text sits one tenth of the screen height from the left and bottom.
                AocGame.lorimerFont.draw(game.batch, "LOADING... " + ((int) (loadProgress * 100f)) + "%", AocGame.screenHeight * 0.1f, AocGame.screenHeight * 0.1f);
            }
        }

        if (assetsLoaded) {

            // Reset every frame, so the fade heads for 0 unless the check below finds a pending
            // state change.
            targetFade = 0f;

            // The debug log label is rebuilt at most once a second, using
            // AocGame.lastLogRefreshTime as the throttle stamp. It lists the last ten messages
            // newest first: with 25 entries it shows indices 24 down to 15. With an empty log the
            // label is set to an empty string.
            if (System.currentTimeMillis() - AocGame.lastLogRefreshTime > 1000L) {
                String logText = "";
                for (int i = AocGame.messageLog.size - 1; i >= Math.max(AocGame.messageLog.size - 10, 0); i--) {
                    if (!logText.isEmpty()) {
                        logText += "\n";
                    }
                    logText += AocGame.messageLog.get(i);
                }
                messageLogLabel.setText(logText);
                messageLogLabel.pack();
                AocGame.lastLogRefreshTime = System.currentTimeMillis();
            }

            // adRequested is a one-shot request. It is cleared before showAd so the ad is
            // requested only once, and owners of the enhanced edition never get it.
            if (AocGame.adRequested) {
                AocGame.adRequested = false;

                if (!AocGame.ownsEnhanced) {
                    AocGame.platform.showAd(false);
                }
            }

            // Any request that differs from the shown page raises the target to full black.
            if (currentState != screenState) {
                targetFade = 1f;
                dimOverlay.setVisible(true);
            }

            // Fade to black, then switch to the requested state
            if (fadeAlpha != targetFade && !fading && !AocGame.dialogOpen) {
                dimOverlay.setVisible(true);
                // Example at 60 frames per second with fadeSpeed 4: each frame moves alpha by
                // about 0.067, so it goes from 0 to 1 in 15 frames, with Math.min stopping it at
                // exactly 1.
                if (fadeAlpha > targetFade) {
                    fadeAlpha = Math.max(0f, fadeAlpha - fadeSpeed * delta);
                } else {
                    fadeAlpha = Math.min(1f, fadeAlpha + fadeSpeed * delta);
                }

                // Only alpha is animated; the overlay stays black.
                dimOverlay.setColor(0f, 0f, 0f, fadeAlpha);
            } else if (fadeAlpha == 1f) {


                // Pages are swapped only while the overlay is at full black. The next frame sees
                // matching states, so the target returns to 0 and the new page fades in.
                if (currentState != screenState) {
                    currentState = screenState;

                    // Privacy settings must be confirmed before anything else is shown
                    if (AocGame.acceptedPrivacyPolicyVersion < 1 && currentState != 12 && currentState != 13 && currentState != 14) {
                        // Both fields are set, so the redirect itself does not leave a difference
                        // that would start another fade.
                        screenState = 12;
                        currentState = 12;
                    }

                    // Entering the store resets it to the pitch text at the top, which hides any
                    // earlier status message.
                    if (currentState == 7) {
                        resetScrollPane();
                    }
                }
            }


            // paymentsInstalled is set before the call, so this runs once. On editionType 1 it
            // restores existing purchases, whose result later reaches refreshPurchaseStatus.
            if (AocGame.paymentsReady && !AocGame.paymentsInstalled && !AocGame.forceEnhancedCheck) {
                AocGame.paymentsInstalled = true;

                if (AocGame.editionType == 1) {
                    AocGame.purchaseManager.purchaseRestore();
                }
            }

            // Every page is hidden each frame and the current state's group is shown again below.
            creditsGroup.setVisible(false);
            overlayGroup.setVisible(false);
            confirmGroup.setVisible(false);
            difficultyGroup.setVisible(false);
            promoGroup.setVisible(false);
            medalCaseGroup.setVisible(false);
            settingsGroup.setVisible(false);
            purchaseGroup.setVisible(false);

            adsConsentGroup.setVisible(false);
            analyticsConsentGroup.setVisible(false);
            privacyConsentGroup.setVisible(false);

            mainGroup.setVisible(false);

            // The close button shows for credits (1), settings (2), store (7), medal case (9),
            // promo (10) and the developer page (11). It also becomes touchable only on those
            // pages.
            if (currentState != 1 && currentState != 2 && currentState != 7 && currentState != 9 && currentState != 10 && currentState != 11) {
                buttonGroup.setVisible(false);
                closeButton.setTouchable(Touchable.disabled);
            } else {
                buttonGroup.setVisible(true);
                closeButton.setTouchable(Touchable.enabled);
            }


            // State map: 6 difficulty, 10 promo, 12 to 14 the consent steps, 9 medal case and 3
            // the overwrite prompt.
            if (currentState == 6) {
                difficultyGroup.setVisible(true);
            } else if (currentState == 10) {
                promoGroup.setVisible(true);
            } else if (currentState == 12) {
                privacyConsentGroup.setVisible(true);
            } else if (currentState == 13) {
                adsConsentGroup.setVisible(true);
            } else if (currentState == 14) {
                analyticsConsentGroup.setVisible(true);
            } else if (currentState == 9) {
                medalCaseGroup.setVisible(true);
            } else if (currentState == 3) {
                confirmGroup.setVisible(true);
            } else if (currentState == 4) {
                // State 4 starts a new war after the difficulty choice. It clears and saves the
                // campaign and level state, disposes this screen and hands over to GameScreen.
                disposeAtlas();
                AocGame.campaignState = null;
                AocGame.levelState = null;

                AocGame.saveCampaignState();
                AocGame.saveLevelState();

                disposeAtlas();
                dispose();
                game.setScreen(new GameScreen(game));
            } else if (currentState == 8) {
                // State 8 is the BOMBING RUN entry: it calls loadLevelState(1) and starts
                // GameScreen.
                disposeAtlas();
                dispose();
                AocGame.loadLevelState(1);
                game.setScreen(new GameScreen(game));

            } else if (currentState == 5) {
                // State 5 continues the saved campaign through BriefingScreen, constructed with
                // false.
                disposeAtlas();
                dispose();
                game.setScreen(new BriefingScreen(game, false));

                disposeAtlas();
            } else if (currentState == 0) {
                // The main page resets AocGame.pendingRetries to 0 on every frame it is shown.
                mainGroup.setVisible(true);
                AocGame.pendingRetries = 0;

            } else if (currentState == 1) {
                creditsGroup.setVisible(true);
            } else if (currentState == 2) {
                settingsGroup.setVisible(true);
            }


            // These checks are separate from the chain above. State 11 also refreshes the
            // developer status lines every frame, and state 7 shows the store.
            if (currentState == 11) {
                updateAdStatusLabels();
                overlayGroup.setVisible(true);
            } else if (currentState == 7) {
                purchaseGroup.setVisible(true);
            }

            // Once a price is known, the store text is rebuilt every frame until updateStoreInfo
            // marks it shown. Until then, editionType 1 polls for product information.
            if ((productInfo != null) && (productInfo.getPriceInCents() != null)) {
                if (!purchaseSuccessShown) {
                    updateStoreInfo();
                }
            } else if (AocGame.editionType == 1) {
                // Example: with hintInterval 3, a poll happens on the first frame and then about
                // every 3 s, since the timer restarts at 0 after each poll.
                hintTimer += delta;
                if (hintTimer > hintInterval) {
                    refreshProductInfo();
                    hintTimer = 0f;
                }
            }

            // Runs every frame, and does nothing unless the purchase result changed.
            refreshPurchaseStatus(false);
        }

        game.batch.end();
    }

    /**
     * Builds every page once the atlases are loaded, in an order later steps rely on. Label styles
     * come before labels, closeButton before content widths, buildCredits before other scroll
     * panes, and the pages before updateMenuButtons. It then adds the fade overlay and the log
     * label on top and marks loading done.
     */
    private void loadAssets() {

        // Undoes the 0.5 scale that render set for the loading text.
        AocGame.lorimerFont.getData().setScale(1f);

        // Loads past campaigns before buildMedalCase reads AocGame.previousCampaigns.
        AocGame.loadPreviousCampaigns();

        // The medal atlas must be set on MedalPanels before updateMenuButtons calls
        // buildMedalCase further down.
        if (assetManager.isLoaded(medalsAtlasPath)) {
            MedalPanels.atlas = assetManager.get(medalsAtlasPath);
        }

        if (assetManager.isLoaded(mainMenuAtlasPath)) {
            // Everything up to the end of this block depends on the main menu atlas. Only the
            // overlay, the log label and assetsLoaded are set outside it.
            atlas = assetManager.get(mainMenuAtlasPath);


            // A white sprite tinted dark grey becomes the full-screen backdrop, touch disabled so
            // it never takes taps.
            backdrop.setDrawable(new SpriteDrawable(atlas.createSprite("white")));

            backdrop.setPosition(0, 0);
            backdrop.setColor(0.1f, 0.1f, 0.1f, 1f);
            backdrop.setSize(AocGame.screenWidth, AocGame.screenHeight);
            backdrop.setTouchable(Touchable.disabled);
            stage.addActor(backdrop);

            // Styles from the shared font: white for title and warning text, red for pressed
            // controls, and white at 60% alpha for info text.
            AocGame.titleLabel = new Label.LabelStyle(AocGame.lorimerFont, new Color(1f, 1f, 1f, 1f));

            AocGame.warningLabel = new Label.LabelStyle(AocGame.lorimerFont, new Color(1f, 1f, 1f, 1f));

            AocGame.pressedLabel = new Label.LabelStyle(AocGame.lorimerFont, new Color(1f, 0f, 0f, 1f));

            AocGame.infoLabel = new Label.LabelStyle(AocGame.lorimerFont, new Color(1f, 1f, 1f, 0.6f));

            // The developer page goes on the stage early, so the pages added later draw over it.
            stage.addActor(overlayGroup);
            overlayGroup.setVisible(false);

            // Shows NONE for level 5 and the number for any other level.
            fudgingLevelButton = new Label("FUDGING LEVEL " + (AocGame.compAoc1Level == 5 ? "NONE" : AocGame.compAoc1Level), AocGame.warningLabel);
            fudgingLevelButton.setFontScale(0.5f);
            fudgingLevelButton.setAlignment(Align.bottomLeft);
            // Press pattern used by the custom buttons in this screen. touchDown shows the pressed
            // look and claims the touch. exit while pressed restores the normal look and clears
            // hovered, and enter re-highlights. touchUp acts only if the pointer is still over the
            // control, so sliding off before release cancels the tap.
            fudgingLevelButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = fudgingLevelButton;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // Cycles 0, 1, 2, 3, 4, 5 (shown as NONE), then back to 0.
                        if (AocGame.compAoc1Level < 5) {
                            AocGame.compAoc1Level += 1;
                        } else {
                            AocGame.compAoc1Level = 0;
                        }
                        label.setText("FUDGING LEVEL " + (AocGame.compAoc1Level == 5 ? "NONE" : AocGame.compAoc1Level));
                        // Width follows the new text, so the hit area matches it.
                        label.setWidth(label.getPrefWidth());
                        updateVersionLabel();

                        AocGame.savePreferences();
                    }
                }
            });

            fudgingLevelButton.setSize(fudgingLevelButton.getPrefWidth(), fudgingLevelButton.getPrefHeight());
            // Placed in the top-left corner; the left column of developer controls hangs below it.
            fudgingLevelButton.setPosition(AocGame.padding, AocGame.screenHeight - fudgingLevelButton.getHeight() - AocGame.padding);
            // Each y is kept so the next control can sit one height plus one padding lower.
            float fudgingY = fudgingLevelButton.getY();
            overlayGroup.addActor(fudgingLevelButton);

            String off = "OFF";

            drawFpsButton = new Label("DRAW FPS: " + (AocGame.drawFps ? "ON" : "OFF"), AocGame.warningLabel);
            drawFpsButton.setFontScale(0.5f);
            drawFpsButton.setAlignment(Align.bottomLeft);
            drawFpsButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = drawFpsButton;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        AocGame.drawFps = !AocGame.drawFps;
                        label.setText("DRAW FPS: " + (AocGame.drawFps ? "ON" : "OFF"));
                        label.setWidth(label.getPrefWidth());
                        AocGame.savePreferences();
                    }
                }
            });

            drawFpsButton.setSize(drawFpsButton.getPrefWidth(), drawFpsButton.getPrefHeight());
            // The right column starts at half the screen width, level with the fudging control.
            drawFpsButton.setPosition(AocGame.screenWidth * 0.5f, AocGame.screenHeight - drawFpsButton.getHeight() - AocGame.padding);
            float drawFpsY = drawFpsButton.getY();
            overlayGroup.addActor(drawFpsButton);

            drawPolygonsButton = new Label("DRAW POLYGONS: " + (AocGame.drawRectangles ? "ON" : "OFF"), AocGame.warningLabel);
            drawPolygonsButton.setFontScale(0.5f);
            drawPolygonsButton.setAlignment(Align.bottomLeft);
            drawPolygonsButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = drawPolygonsButton;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        AocGame.drawRectangles = !AocGame.drawRectangles;
                        label.setText("DRAW POLYGONS: " + (AocGame.drawRectangles ? "ON" : "OFF"));
                        label.setWidth(label.getPrefWidth());
                        AocGame.savePreferences();
                    }
                }
            });

            drawPolygonsButton.setSize(drawPolygonsButton.getPrefWidth(), drawPolygonsButton.getPrefHeight());
            // Placed one height plus one padding below DRAW FPS.
            drawPolygonsButton.setPosition(AocGame.screenWidth * 0.5f, drawFpsY - drawPolygonsButton.getHeight() - AocGame.padding);
            float drawPolygonsY = drawPolygonsButton.getY();
            overlayGroup.addActor(drawPolygonsButton);

            dogModeButton = new Label("DOG MODE: " + (AocGame.dogMode ? "ON" : "OFF"), AocGame.warningLabel);
            dogModeButton.setFontScale(0.5f);
            dogModeButton.setAlignment(Align.bottomLeft);
            dogModeButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = dogModeButton;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        AocGame.dogMode = !AocGame.dogMode;
                        label.setText("DOG MODE: " + (AocGame.dogMode ? "ON" : "OFF"));
                        label.setWidth(label.getPrefWidth());
                        AocGame.savePreferences();
                    }
                }
            });

            dogModeButton.setSize(dogModeButton.getPrefWidth(), dogModeButton.getPrefHeight());
            // Last control in the right column, under DRAW POLYGONS.
            dogModeButton.setPosition(AocGame.screenWidth * 0.5f, drawPolygonsY - dogModeButton.getHeight() - AocGame.padding);
            overlayGroup.addActor(dogModeButton);



            // The label shows the ads state and AocGame.showAdsEvery in parentheses.
            adsButton = new Label("ADS: " + (AocGame.adsEnabled ? "ON" : "OFF") + " (" + AocGame.showAdsEvery + ")", AocGame.warningLabel);
            adsButton.setFontScale(0.5f);
            adsButton.setAlignment(Align.bottomLeft);
            adsButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = adsButton;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // Toggling ads reloads them right away, and the label repeats showAdsEvery
                        // after the state.
                        AocGame.adsEnabled = !AocGame.adsEnabled;

                        AocGame.platform.reloadAds();
                        label.setText("ADS: " + (AocGame.adsEnabled ? "ON" : "OFF")  + " (" + AocGame.showAdsEvery + ")");
                        label.setWidth(label.getPrefWidth());
                        AocGame.savePreferences();
                    }
                }
            });

            adsButton.setSize(adsButton.getPrefWidth(), adsButton.getPrefHeight());
            // First control below FUDGING LEVEL in the left column.
            adsButton.setPosition(fudgingLevelButton.getX(), fudgingY - adsButton.getHeight() - AocGame.padding);
            float adsY = adsButton.getY();
            overlayGroup.addActor(adsButton);

            personalizedAdsButton = new Label("PERSONALIZED ADS: " + (AocGame.personalizedAds ? "ON" : "OFF"), AocGame.warningLabel);
            personalizedAdsButton.setFontScale(0.5f);
            personalizedAdsButton.setAlignment(Align.bottomLeft);
            personalizedAdsButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = personalizedAdsButton;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // Ads reload only when enabled. adsInitialized is cleared first, so the
                        // developer status line reads Ads not initialized until it is set again.
                        AocGame.personalizedAds = !AocGame.personalizedAds;

                        if (AocGame.adsEnabled) {
                            AocGame.adsInitialized = false;
                            AocGame.platform.reloadAds();
                        }
                        label.setText("PERSONALIZED ADS: " + (AocGame.personalizedAds ? "ON" : "OFF"));
                        label.setWidth(label.getPrefWidth());
                        AocGame.savePreferences();

                        updateVersionLabel();
                    }
                }
            });

            personalizedAdsButton.setSize(personalizedAdsButton.getPrefWidth(), personalizedAdsButton.getPrefHeight());
            personalizedAdsButton.setPosition(fudgingLevelButton.getX(), adsY - personalizedAdsButton.getHeight() - AocGame.padding);
            float personalizedAdsY = personalizedAdsButton.getY();
            overlayGroup.addActor(personalizedAdsButton);


            analyticsButton = new Label("ANALYTICS: " + (AocGame.analyticsAllowed ? "ON" : "OFF"), AocGame.warningLabel);
            analyticsButton.setFontScale(0.5f);
            analyticsButton.setAlignment(Align.bottomLeft);
            analyticsButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = analyticsButton;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        AocGame.analyticsAllowed = !AocGame.analyticsAllowed;

                        // Only switching analytics on restarts it; switching off just clears the
                        // flag and saves.
                        if (AocGame.analyticsAllowed) {
                            AocGame.analyticsInitialized = false;
                            AocGame.platform.initAnalytics();
                        }
                        label.setText("ANALYTICS: " + (AocGame.analyticsAllowed ? "ON" : "OFF"));
                        label.setWidth(label.getPrefWidth());
                        AocGame.savePreferences();

                        updateVersionLabel();
                    }
                }
            });

            analyticsButton.setSize(analyticsButton.getPrefWidth(), analyticsButton.getPrefHeight());
            analyticsButton.setPosition(fudgingLevelButton.getX(), personalizedAdsY - analyticsButton.getHeight() - AocGame.padding);
            overlayGroup.addActor(analyticsButton);

            analyticsStatusLabel = new Label("Analytics status UNKNOWN", AocGame.greyLabel);

            analyticsStatusLabel.setAlignment(Align.bottomLeft);
            // The status line hangs directly under ANALYTICS, offset by its own preferred height
            // with no padding.
            analyticsStatusLabel.setPosition(analyticsButton.getX(), analyticsButton.getY() - analyticsStatusLabel.getPrefHeight());
            overlayGroup.addActor(analyticsStatusLabel);
            float analyticsStatusY = analyticsStatusLabel.getY();

            showAdButton = new Label("SHOW AN AD", AocGame.warningLabel);
            showAdButton.setFontScale(0.5f);
            showAdButton.setAlignment(Align.bottomLeft);
            showAdButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = showAdButton;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    // Owners of the enhanced edition get no ad, even from the developer page.
                    if (hovered && !AocGame.ownsEnhanced) {
                        AocGame.platform.showAd(false);
                    }
                }
            });

            showAdButton.setSize(showAdButton.getPrefWidth(), showAdButton.getPrefHeight());
            // Placed one height plus one padding below the analytics status line.
            showAdButton.setPosition(fudgingLevelButton.getX(), analyticsStatusY - showAdButton.getHeight() - AocGame.padding);

            adStatusLabel = new Label("Ad status UNKNOWN", AocGame.greyLabel);

            adStatusLabel.setAlignment(Align.bottomLeft);
            // The ad status line hangs directly under SHOW AN AD.
            adStatusLabel.setPosition(showAdButton.getX(), showAdButton.getY() - adStatusLabel.getPrefHeight());

            overlayGroup.addActor(showAdButton);
            overlayGroup.addActor(adStatusLabel);
            float adStatusY = adStatusLabel.getY();


            // Initial text uses the local off string; the listener writes the literal OFF.
            forceEnhancedToggle = new Label("FORCE ENHANCED: " + (AocGame.forceEnhancedCheck ? "ON" : off), AocGame.warningLabel);
            forceEnhancedToggle.setFontScale(0.5f);
            forceEnhancedToggle.setAlignment(Align.bottomLeft);
            forceEnhancedToggle.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                Label label = forceEnhancedToggle;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    label.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        label.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        label.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    label.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // The flag is flipped before checkEnhancedPurchase so the check sees it.
                        // updateMenuButtons then shows or hides the store entry and the HOPELESS
                        // lock.
                        AocGame.forceEnhancedCheck = !AocGame.forceEnhancedCheck;

                        AocGame.checkEnhancedPurchase();
                        updateMenuButtons();

                        label.setText("FORCE ENHANCED: " + (AocGame.forceEnhancedCheck ? "ON" : "OFF"));
                        label.setWidth(label.getPrefWidth());
                        AocGame.savePreferences();
                    }
                }
            });

            forceEnhancedToggle.setSize(forceEnhancedToggle.getPrefWidth(), forceEnhancedToggle.getPrefHeight());
            // Lowest control of the left column, under the ad status line.
            forceEnhancedToggle.setPosition(fudgingLevelButton.getX(), adStatusY - forceEnhancedToggle.getHeight() - AocGame.padding);
            overlayGroup.addActor(forceEnhancedToggle);


            // Settings page (state 2) is added here and hidden until render shows it.
            stage.addActor(settingsGroup);
            settingsGroup.setVisible(false);


            soundToggle = new Label("SOUND IS ON", AocGame.warningLabel);
            soundToggle.setFontScale(0.75f);

            if (!AocGame.soundOn) {
                soundToggle.setText("SOUND IS OFF");
            }

            soundToggle.setAlignment(Align.bottomLeft);

            // The label ignores touches, and soundToggleBox, added to the group before it, takes
            // them instead.
            soundToggle.setTouchable(Touchable.disabled);
            soundToggle.setSize(soundToggle.getPrefWidth(), soundToggle.getPrefHeight());
            // Top-left of the settings page, one padding plus one grid unit in from the left and
            // top edges.
            soundToggle.setPosition(AocGame.padding + AocGame.gridUnit, AocGame.screenHeight - soundToggle.getPrefHeight() - AocGame.padding - AocGame.gridUnit);

            soundToggleBox.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
            // A red tint at zero alpha makes the box invisible while it still receives taps.
            soundToggleBox.setColor(1f, 0f, 0f, 0f);
            soundToggleBox.setSize(soundToggle.getPrefWidth() + AocGame.gridUnit * 2f, soundToggle.getPrefHeight() + AocGame.gridUnit * 2f);
            soundToggleBox.setPosition(soundToggle.getX() - AocGame.gridUnit, soundToggle.getY() - AocGame.gridUnit);

            soundToggleBox.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    soundToggle.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        soundToggle.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        soundToggle.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    soundToggle.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        if (AocGame.soundOn) {
                            AocGame.soundOn = false;
                            soundToggle.setText("SOUND IS OFF");
                        } else {
                            AocGame.soundOn = true;
                            soundToggle.setText("SOUND IS ON");
                        }
                        // Only the width is updated, because ON and OFF change the text length
                        // while the height stays the same.
                        soundToggleBox.setWidth(soundToggle.getPrefWidth() + AocGame.gridUnit * 2f);

                        AocGame.savePreferences();
                    }
                }
            });

            settingsGroup.addActor(soundToggleBox);
            settingsGroup.addActor(soundToggle);


            musicToggle = new Label("MUSIC IS ON", AocGame.warningLabel);
            musicToggle.setFontScale(0.75f);

            if (!AocGame.musicOn) {
                musicToggle.setText("MUSIC IS OFF");
            }

            musicToggle.setAlignment(Align.bottomLeft);
            musicToggle.setTouchable(Touchable.disabled);
            musicToggle.setSize(musicToggle.getPrefWidth(), musicToggle.getPrefHeight());
            // Each setting sits its height plus two grid units below the one before. Since each
            // box adds one grid unit on every side, adjacent boxes touch without overlapping.
            musicToggle.setPosition(soundToggle.getX(), soundToggle.getY() - spacing - musicToggle.getPrefHeight() - AocGame.gridUnit * 2f);

            musicToggleBox.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
            musicToggleBox.setColor(1f, 0f, 0f, 0f);
            musicToggleBox.setSize(musicToggle.getPrefWidth() + AocGame.gridUnit * 2f, musicToggle.getPrefHeight() + AocGame.gridUnit * 2f);
            musicToggleBox.setPosition(musicToggle.getX() - AocGame.gridUnit, musicToggle.getY() - AocGame.gridUnit);

            musicToggle.setTouchable(Touchable.disabled);

            settingsGroup.addActor(musicToggleBox);
            musicToggleBox.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    musicToggle.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        musicToggle.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        musicToggle.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    musicToggle.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        if (AocGame.musicOn) {
                            AocGame.musicOn = false;
                            musicToggle.setText("MUSIC IS OFF");
                        } else {
                            AocGame.musicOn = true;
                            musicToggle.setText("MUSIC IS ON");
                        }
                        musicToggleBox.setWidth(musicToggle.getPrefWidth() + AocGame.gridUnit * 2f);

                        AocGame.savePreferences();
                    }
                }
            });

            settingsGroup.addActor(musicToggle);


            filmGrainToggle = new Label("FILM GRAIN IS ON", AocGame.warningLabel);
            filmGrainToggle.setFontScale(0.75f);

            if (!AocGame.filmGrainOn) {
                filmGrainToggle.setText("FILM GRAIN IS OFF");
            }

            filmGrainToggle.setAlignment(Align.bottomLeft);
            filmGrainToggle.setSize(filmGrainToggle.getPrefWidth(), filmGrainToggle.getPrefHeight());
            // Same stacking rule, below MUSIC.
            filmGrainToggle.setPosition(soundToggle.getX(), musicToggle.getY() - spacing - filmGrainToggle.getPrefHeight() - AocGame.gridUnit * 2f);

            filmGrainToggleBox.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
            filmGrainToggleBox.setColor(1f, 0f, 0f, 0f);
            filmGrainToggleBox.setSize(filmGrainToggle.getPrefWidth() + AocGame.gridUnit * 2f, filmGrainToggle.getPrefHeight() + AocGame.gridUnit * 2f);
            filmGrainToggleBox.setPosition(filmGrainToggle.getX() - AocGame.gridUnit, filmGrainToggle.getY() - AocGame.gridUnit);

            filmGrainToggle.setTouchable(Touchable.disabled);

            settingsGroup.addActor(filmGrainToggleBox);
            filmGrainToggleBox.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    filmGrainToggle.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        filmGrainToggle.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        filmGrainToggle.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    filmGrainToggle.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        if (AocGame.filmGrainOn) {
                            AocGame.filmGrainOn = false;
                            filmGrainToggle.setText("FILM GRAIN IS OFF");
                        } else {
                            AocGame.filmGrainOn = true;
                            filmGrainToggle.setText("FILM GRAIN IS ON");
                        }
                        filmGrainToggleBox.setWidth(filmGrainToggle.getPrefWidth() + AocGame.gridUnit * 2f);

                        AocGame.savePreferences();
                    }
                }
            });

            settingsGroup.addActor(filmGrainToggle);

            vibrationToggle = new Label("VIBRATION IS ON", AocGame.warningLabel);
            vibrationToggle.setFontScale(0.75f);

            if (!AocGame.vibrationOn) {
                vibrationToggle.setText("VIBRATION IS OFF");
            }

            vibrationToggle.setAlignment(Align.bottomLeft);
            vibrationToggle.setSize(vibrationToggle.getPrefWidth(), vibrationToggle.getPrefHeight());
            // Same stacking rule, below FILM GRAIN.
            vibrationToggle.setPosition(soundToggle.getX(), filmGrainToggle.getY() - spacing - vibrationToggle.getPrefHeight() - AocGame.gridUnit * 2f);

            vibrationToggleBox.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
            vibrationToggleBox.setColor(1f, 0f, 0f, 0f);
            vibrationToggleBox.setSize(vibrationToggle.getPrefWidth() + AocGame.gridUnit * 2f, vibrationToggle.getPrefHeight() + AocGame.gridUnit * 2f);
            vibrationToggleBox.setPosition(vibrationToggle.getX() - AocGame.gridUnit, vibrationToggle.getY() - AocGame.gridUnit);

            vibrationToggle.setTouchable(Touchable.disabled);

            settingsGroup.addActor(vibrationToggleBox);
            vibrationToggleBox.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    vibrationToggle.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        vibrationToggle.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        vibrationToggle.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    vibrationToggle.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        if (AocGame.vibrationOn) {
                            AocGame.vibrationOn = false;
                            vibrationToggle.setText("VIBRATION IS OFF");
                        } else {
                            AocGame.vibrationOn = true;
                            vibrationToggle.setText("VIBRATION IS ON");
                        }
                        vibrationToggleBox.setWidth(vibrationToggle.getPrefWidth() + AocGame.gridUnit * 2f);
                        AocGame.loadLoadingScreen();
                        AocGame.savePreferences();

                    }
                }
            });

            settingsGroup.addActor(vibrationToggle);


            resetPrivacyButton = new Label("RESET PRIVACY SETTINGS", AocGame.warningLabel);
            resetPrivacyButton.setFontScale(0.75f);

            resetPrivacyButton.setAlignment(Align.bottomLeft);
            resetPrivacyButton.setSize(resetPrivacyButton.getPrefWidth(), resetPrivacyButton.getPrefHeight());

            // Same stacking rule, below VIBRATION, as the last settings entry.
            resetPrivacyButton.setPosition(soundToggle.getX(), vibrationToggle.getY() - spacing - resetPrivacyButton.getPrefHeight() - AocGame.gridUnit * 2f);


            resetBox.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
            resetBox.setColor(1f, 0f, 0f, 0f);
            resetBox.setSize(resetPrivacyButton.getPrefWidth() + AocGame.gridUnit * 2f, resetPrivacyButton.getPrefHeight() + AocGame.gridUnit * 2f);
            resetBox.setPosition(resetPrivacyButton.getX() - AocGame.gridUnit, resetPrivacyButton.getY() - AocGame.gridUnit);

            resetPrivacyButton.setTouchable(Touchable.disabled);

            settingsGroup.addActor(resetBox);
            resetBox.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    resetPrivacyButton.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        resetPrivacyButton.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        resetPrivacyButton.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    resetPrivacyButton.setStyle(AocGame.warningLabel);
                    // Resetting privacy zeroes the consent and both flags and saves them, then
                    // resets the platform consent and quits the app. With
                    // acceptedPrivacyPolicyVersion at 0, the gate in render sends any later state
                    // change to the privacy screen.
                    if (hovered) {

                        AocGame.acceptedPrivacyPolicyVersion = 0;
                        AocGame.personalizedAds = false;
                        AocGame.analyticsAllowed = false;
                        AocGame.savePreferences();

                        AocGame.platform.resetConsent();

                        disposeAtlas();

                        Gdx.app.exit();
                    }
                }
            });

            settingsGroup.addActor(resetPrivacyButton);

            // A fresh Image replaces the field before it is sized. contentWidth and the medal and
            // promo widths below read its width.
            closeButton = new Image();

            closeButton.setDrawable(new SpriteDrawable(atlas.createSprite("white")));

            // Width is 0.3 of the screen height and height is that divided by 1.7. On a 720 screen
            // that is 216 by about 127, placed in the bottom-right corner.
            closeButton.setSize(AocGame.screenHeight * 0.3f, AocGame.screenHeight * 0.3f / 1.7f);
            closeButton.setPosition(AocGame.screenWidth - AocGame.padding - closeButton.getWidth(), AocGame.padding);

            // 20% white at rest and solid red while pressed.
            closeButton.setColor(1f, 1f, 1f, 0.2f);

            // Starts untouchable; render enables it only on states where buttonGroup is shown.
            closeButton.setTouchable(Touchable.disabled);

            buttonGroup.addActor(closeButton);


            okButton = new Label("OK", AocGame.titleLabel);
            okButton.setFontScale(1.25f);
            okButton.setAlignment(Align.center);
            // The OK text spans the button width and is centered on the button's vertical middle.
            okButton.setWidth(closeButton.getWidth());
            okButton.setPosition(closeButton.getX(), closeButton.getY() + closeButton.getHeight() / 2f - okButton.getHeight() / 2f);

            okButton.setTouchable(Touchable.disabled);
            buttonGroup.addActor(okButton);

            closeButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    closeButton.setColor(1f, 0f, 0f, 1f);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        closeButton.setColor(1f, 0f, 0f, 1f);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        closeButton.setColor(1f, 1f, 1f, 0.2f);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    closeButton.setColor(1f, 1f, 1f, 0.2f);
                    if (hovered) {

                        // Closing always requests the main page, with the same fade and privacy
                        // gate as any state change.
                        screenState = 0;
                    }
                }
            });

            // 128 wide with height scaled to keep the sprite's aspect ratio. Example: a 256 by 200
            // sprite becomes 128 by 100.
            adcButton.setDrawable(new SpriteDrawable(atlas.createSprite("adc")));
            adcButton.setWidth(128f);
            adcButton.setHeight(adcButton.getPrefHeight() * (adcButton.getWidth() / adcButton.getPrefWidth()));
            // 33% alpha at rest and 66% while pressed, the same look as the medal case button.
            adcButton.setColor(1f, 1f, 1f, 0.33f);
            adcButton.setPosition(AocGame.screenWidth - adcButton.getWidth() - AocGame.padding, AocGame.screenHeight - adcButton.getHeight() - AocGame.padding);

            adcButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    adcButton.setColor(1f, 1f, 1f, 0.66f);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        adcButton.setColor(1f, 1f, 1f, 0.66f);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        adcButton.setColor(1f, 1f, 1f, 0.33f);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    adcButton.setColor(1f, 1f, 1f, 0.33f);
                    if (hovered) {
                        // The tap event is logged and saved once, guarded by tappedADCIcon.
                        if (!AocGame.tappedADCIcon) {
                            AocGame.platform.logEvent(4, "");
                            AocGame.tappedADCIcon = true;
                            AocGame.savePreferences();
                        }
                        screenState = 10;
                    }
                }
            });


            boolean adcButtonVisible;

            // The icon is added only with a non-empty store URL and more than 15 completed levels.
            // On its first appearance an event is logged once, guarded by sawADCIcon.
            if (!AocGame.adcStoreUrl.equals("") && (AocGame.totalLevelsCompleted) > 15) {


                if (!AocGame.sawADCIcon) {
                    AocGame.platform.logEvent(3, "");
                    AocGame.sawADCIcon = true;
                    AocGame.savePreferences();
                }

                mainGroup.addActor(adcButton);
                adcButtonVisible = true;
            } else {
                adcButtonVisible = false;
            }

            medalCaseButton.setDrawable(new SpriteDrawable(atlas.createSprite("medalcase")));
            // The height matches the promo icon whether or not that icon is shown, and the width
            // keeps the sprite's aspect ratio.
            medalCaseButton.setHeight(adcButton.getHeight());
            medalCaseButton.setWidth(medalCaseButton.getPrefWidth() * (medalCaseButton.getHeight() / medalCaseButton.getPrefHeight()));
            medalCaseButton.setColor(1f, 1f, 1f, 0.33f);

            // Example: width 1280, padding 10, icon 128 and medal button 100. Without the icon, x
            // = 1280 - 10 - 100 - 14 = 1156, which centers it where the icon would be.
            if (adcButtonVisible) {
                medalCaseButton.setPosition(adcButton.getX() - medalCaseButton.getWidth() - AocGame.padding, AocGame.screenHeight - medalCaseButton.getHeight() - AocGame.padding);
            } else {
                medalCaseButton.setPosition(AocGame.screenWidth - AocGame.padding - medalCaseButton.getWidth() - (adcButton.getWidth() - medalCaseButton.getWidth()) / 2f, AocGame.screenHeight - medalCaseButton.getHeight() - AocGame.padding);
            }

            mainGroup.addActor(medalCaseButton);

            medalCaseButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    medalCaseButton.setColor(1f, 1f, 1f, 0.66f);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        medalCaseButton.setColor(1f, 1f, 1f, 0.66f);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        medalCaseButton.setColor(1f, 1f, 1f, 0.33f);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    medalCaseButton.setColor(1f, 1f, 1f, 0.33f);
                    if (hovered) {

                        screenState = 9;
                    }
                }
            });

            okaLogo.setDrawable(new SpriteDrawable(atlas.createSprite("okaflogo")));
            // 353 wide with aspect-ratio height, centered, with its top at 95% of the screen
            // height.
            okaLogo.setWidth(353f);
            okaLogo.setHeight(okaLogo.getPrefHeight() * (okaLogo.getWidth() / okaLogo.getPrefWidth()));
            okaLogo.setPosition(AocGame.screenWidth / 2f - okaLogo.getWidth() / 2f, AocGame.screenHeight * 0.95f - okaLogo.getHeight());

            mainGroup.addActor(okaLogo);

            // Black, full screen and touch disabled, so it covers pages without blocking their
            // input.
            dimOverlay.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
            dimOverlay.setPosition(0, 0);
            dimOverlay.setColor(0f, 0f, 0f, 1f);
            dimOverlay.setSize(AocGame.screenWidth, AocGame.screenHeight);
            dimOverlay.setTouchable(Touchable.disabled);


            // Wrapped at 75% width, upper case, centered at half the screen height.
            overwritePrompt = new Label("An existing campaign was found.\nDo you want to overwrite it and start a new campaign?".toUpperCase(), AocGame.infoLabel);
            overwritePrompt.setWidth(AocGame.screenWidth * 0.75f);
            overwritePrompt.setWrap(true);
            overwritePrompt.setAlignment(Align.center);
            overwritePrompt.setFontScale(0.75f);
            overwritePrompt.setPosition(AocGame.screenWidth / 2 - overwritePrompt.getWidth() / 2f, AocGame.screenHeight * 0.5f);


            yesButton = new Label("YES", AocGame.warningLabel);
            yesButton.setFontScale(1f);
            yesButton.setAlignment(Align.center);
            // Font scale 1 leaves the text size as is; the box adds one grid unit on each side.
            yesButton.setSize(yesButton.getWidth() * yesButton.getFontScaleX() + AocGame.gridUnit * 2f, yesButton.getHeight() * yesButton.getFontScaleY() + AocGame.gridUnit * 2f);

            // YES spans W/2 - 2.5w to W/2 - 1.5w and NO spans W/2 + 1.5w to W/2 + 2.5w, so the two
            // mirror around the center.
            yesButton.setPosition(AocGame.screenWidth / 2 - yesButton.getWidth() * 2.5f, AocGame.screenHeight * 0.25f);

            noButton = new Label("NO", AocGame.warningLabel);
            noButton.setFontScale(1f);
            noButton.setAlignment(Align.center);
            noButton.setSize(yesButton.getWidth(), noButton.getHeight() * noButton.getFontScaleY() + AocGame.gridUnit * 2f);
            noButton.setPosition(AocGame.screenWidth / 2 + noButton.getWidth() * 1.5f, yesButton.getY());

            yesButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    yesButton.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        yesButton.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        yesButton.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    yesButton.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // YES calls resetSaveSlot(2) and moves on to the difficulty page. The
                        // campaign itself is cleared later when state 4 runs.
                        AocGame.resetSaveSlot(2);
                        screenState = 6;
                    }
                }
            });

            noButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    noButton.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        noButton.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        noButton.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    noButton.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // NO returns to the main page and keeps the campaign.
                        screenState = 0;
                    }
                }
            });

            confirmGroup.addActor(overwritePrompt);
            confirmGroup.addActor(yesButton);
            confirmGroup.addActor(noButton);

            confirmGroup.setVisible(false);


            difficultyPrompt = new Label("Choose difficulty".toUpperCase(), AocGame.infoLabel);
            difficultyPrompt.setWidth(AocGame.screenWidth * 0.75f);
            difficultyPrompt.setWrap(true);
            difficultyPrompt.setAlignment(Align.center);
            difficultyPrompt.setFontScale(0.75f);
            // Wrapped at 75% width and centered near the top, at 80% of the screen height.
            difficultyPrompt.setPosition(AocGame.screenWidth / 2f - difficultyPrompt.getWidth() / 2f, AocGame.screenHeight * 0.8f);

            hopelessButton = new Label("HOPELESS", AocGame.warningLabel);
            hopelessButton.setFontScale(1f);
            hopelessButton.setAlignment(Align.center);
            hopelessButton.setSize(hopelessButton.getWidth() * hopelessButton.getFontScaleX() + AocGame.gridUnit * 2f, hopelessButton.getHeight() * hopelessButton.getFontScaleY() + AocGame.gridUnit * 2f);

            // HOPELESS sits lower, at 20% of the screen height, below the other two choices.
            hopelessButton.setPosition(AocGame.screenWidth / 2f - hopelessButton.getWidth() * hopelessButton.getFontScaleX() * 0.5f, AocGame.screenHeight * 0.2f);


            harderButton = new Label("HARDER", AocGame.warningLabel);
            harderButton.setFontScale(1f);
            harderButton.setAlignment(Align.center);
            harderButton.setSize(harderButton.getWidth() * harderButton.getFontScaleX() + AocGame.gridUnit * 2f, harderButton.getHeight() * harderButton.getFontScaleY() + AocGame.gridUnit * 2f);

            harderButton.setPosition(AocGame.screenWidth / 2f + AocGame.screenWidth * 0.1f, AocGame.screenHeight * 0.55f);


            hardButton = new Label("HARD", AocGame.warningLabel);
            hardButton.setFontScale(1f);
            hardButton.setAlignment(Align.center);
            hardButton.setSize(harderButton.getWidth(), hardButton.getHeight() * hardButton.getFontScaleY() + AocGame.gridUnit * 2f);

            // HARD is the mirror of HARDER, the same width and the same tenth of the width from
            // the center, on the left.
            hardButton.setPosition(AocGame.screenWidth / 2f - harderButton.getWidth() - AocGame.screenWidth * 0.1f, harderButton.getY());

            Label hardModeText = new Label("We will surprise them", AocGame.whiteLabel);
            hardModeText.setFontScale(1.33f);
            hardModeText.setAlignment(Align.bottom);
            hardModeText.setWrap(true);
            hardModeText.setWidth(AocGame.screenWidth - AocGame.padding * 2f);
            // Each description spans almost the full width, centered under its button's middle and
            // ending right below it.
            hardModeText.setPosition(hardButton.getX() + hardButton.getWidth() / 2f - hardModeText.getWidth() / 2f, hardButton.getY() - AocGame.padding * 0f - hardModeText.getPrefHeight());

            difficultyGroup.addActor(hardModeText);


            Label harderModeText = new Label("They are ready for us", AocGame.whiteLabel);
            harderModeText.setFontScale(1.33f);
            harderModeText.setAlignment(Align.bottom);
            harderModeText.setWrap(true);
            harderModeText.setWidth(AocGame.screenWidth - AocGame.padding * 2f);
            harderModeText.setPosition(harderButton.getX() + harderButton.getWidth() / 2f - harderModeText.getWidth() / 2f, harderButton.getY() - AocGame.padding * 0f - harderModeText.getPrefHeight());

            difficultyGroup.addActor(harderModeText);

            miracleLabel = new Label("We need a miracle", AocGame.whiteLabel);
            miracleLabel.setFontScale(1.33f);
            miracleLabel.setAlignment(Align.bottom);
            miracleLabel.setWrap(true);
            miracleLabel.setWidth(AocGame.screenWidth - AocGame.padding * 2f);
            miracleLabel.setPosition(hopelessButton.getX() + hopelessButton.getWidth() / 2f - miracleLabel.getWidth() / 2f, hopelessButton.getY() - AocGame.padding * 0f - miracleLabel.getPrefHeight());

            difficultyGroup.addActor(miracleLabel);

            hopelessButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    hopelessButton.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        hopelessButton.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        hopelessButton.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    hopelessButton.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // HOPELESS sets both difficulty flags, HARDER only harderDifficulty, and
                        // HARD clears both. All three then request state 4.
                        AocGame.hopelessDifficulty = true;
                        AocGame.harderDifficulty = true;
                        screenState = 4;
                    }
                }
            });


            harderButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    harderButton.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        harderButton.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        harderButton.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    harderButton.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        AocGame.harderDifficulty = true;
                        AocGame.hopelessDifficulty = false;
                        screenState = 4;
                    }
                }
            });

            hardButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    hardButton.setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        hardButton.setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }
                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        hardButton.setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    hardButton.setStyle(AocGame.warningLabel);
                    if (hovered) {
                        AocGame.harderDifficulty = false;
                        AocGame.hopelessDifficulty = false;
                        screenState = 4;
                    }
                }
            });

            difficultyGroup.addActor(difficultyPrompt);
            difficultyGroup.addActor(harderButton);
            difficultyGroup.addActor(hardButton);
            difficultyGroup.addActor(hopelessButton);

            difficultyGroup.setVisible(false);

            // Screen width minus padding on both sides, the close button, and another padding.
            // Example: 1280 - 20 - 216 - 10 = 1034.
            float contentWidth = AocGame.screenWidth - AocGame.padding * 2f - closeButton.getWidth() - AocGame.padding;
            buildCredits(contentWidth);
            // The consent pages use the full width, since no close button is shown on them.
            buildPrivacyConsent(AocGame.screenWidth);
            buildAdsConsent(AocGame.screenWidth);
            buildAnalyticsConsent(AocGame.screenWidth);

            menuButtons = new Label[6];
            menuButtonBackgrounds = new Image[6];

            menuButtons[0] = new Label("CONTINUE WAR", AocGame.warningLabel);

            menuButtons[1] = new Label("NEW WAR", AocGame.warningLabel);

            // BOMBING RUN becomes CONTINUE BOMBING RUN when a survival save exists.
            menuButtons[2] = new Label((AocGame.hasSurvivalSave() ? "CONTINUE " : "") + "BOMBING RUN", AocGame.warningLabel);

            menuButtons[3] = new Label("ENHANCED EDITION", AocGame.warningLabel);

            menuButtons[4] = new Label("SETTINGS", AocGame.warningLabel);

            menuButtons[5] = new Label("CREDITS", AocGame.warningLabel);

            // Menu entries are stacked bottom-up; "CONTINUE WAR" sits in the lower right corner
            float currentY = AocGame.padding - spacing;
            // Same layout as updateMenuButtons, which runs again below and adds the ownership
            // rules.
            for (int i = menuButtons.length - 1; i >= 0; i--) {


                if (i != 0) {
                    menuButtons[i].setFontScale(0.75f);
                }

                menuButtons[i].setAlignment(Align.bottomLeft);
                menuButtons[i].setTouchable(Touchable.disabled);

                // Each label is sized to its preferred size at 0.75 scale, and the backgrounds
                // take this size below.
                menuButtons[i].setSize(menuButtons[i].getPrefWidth(), menuButtons[i].getPrefHeight());
                menuButtons[i].setPosition(AocGame.padding + AocGame.gridUnit, AocGame.gridUnit + currentY + spacing);
                if (i > 0) {
                    currentY = menuButtons[i].getY() + menuButtons[i].getPrefHeight() + AocGame.gridUnit;
                }

                if (i == 0) {
                    menuButtons[i].setPosition(AocGame.screenWidth - menuButtons[i].getPrefWidth() - AocGame.gridUnit - AocGame.padding, AocGame.gridUnit + AocGame.padding);
                }

            }


            for (int l = 0; l < menuButtonBackgrounds.length; l++) {
                menuButtonBackgrounds[l] = new Image();
                menuButtonBackgrounds[l].setDrawable(new SpriteDrawable(atlas.createSprite("white")));
                // White at zero alpha, so each background is an invisible hit box one grid unit
                // larger than its label on every side.
                menuButtonBackgrounds[l].setColor(1f, 1f, 1f, 0f);
                menuButtonBackgrounds[l].setSize(menuButtons[l].getWidth() + AocGame.gridUnit * 2f, menuButtons[l].getHeight() + AocGame.gridUnit * 2f);
                menuButtonBackgrounds[l].setPosition(menuButtons[l].getX() - AocGame.gridUnit, menuButtons[l].getY() - AocGame.gridUnit);
            }

            // The store page is built bottom-up from one padding. statusStartY keeps this start
            // for the status content height.
            yOffset = AocGame.padding;
            float statusStartY = yOffset;

            // Store buttons use the red style and turn grey while pressed. Each gets half a
            // padding of extra width and one padding of extra height.
            restoreButton = new Label("RESTORE AN EXISTING PURCHASE", AocGame.redLabel);
            restoreButton.setFontScale(1.33f);
            restoreButton.setAlignment(Align.left);
            restoreButton.setWidth(restoreButton.getPrefWidth() + AocGame.padding / 2f);
            restoreButton.setHeight(restoreButton.getHeight() + AocGame.padding / 1f);
            restoreButton.setPosition(AocGame.padding, yOffset);
            scrollContent.addActor(restoreButton);
            yOffset += restoreButton.getPrefHeight() + AocGame.padding * 1f;

            // The menu is relaid only after the restore button exists, since buildMedalCase
            // and the visibility rules run from here.
            updateMenuButtons();


            restoreButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    restoreButton.setStyle(AocGame.greyLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        restoreButton.setStyle(AocGame.greyLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        restoreButton.setStyle(AocGame.redLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    restoreButton.setStyle(AocGame.redLabel);
                    if (hovered) {
                        // Setting 6 and forcing the refresh shows the restoring message at once.
                        // The store's later answer changes purchaseResult again, and the per-frame
                        // check picks it up because lastIapResult is now 6.
                        AocGame.purchaseResult = 6;
                        refreshPurchaseStatus(true);
                        AocGame.purchaseManager.purchaseRestore();
                    }
                }
            });


            reviewButton = new Label("GIVE AN ANGRY REVIEW", AocGame.redLabel);
            reviewButton.setFontScale(1.33f);
            reviewButton.setAlignment(Align.left);
            reviewButton.setWidth(reviewButton.getPrefWidth() + AocGame.padding / 2f);
            reviewButton.setHeight(reviewButton.getHeight() + AocGame.padding / 1f);
            reviewButton.setPosition(AocGame.padding, yOffset);
            scrollContent.addActor(reviewButton);
            yOffset += reviewButton.getPrefHeight() + AocGame.padding * 1f;


            reviewButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    reviewButton.setStyle(AocGame.greyLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        reviewButton.setStyle(AocGame.greyLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        reviewButton.setStyle(AocGame.redLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    reviewButton.setStyle(AocGame.redLabel);
                    if (hovered) {

                        // Opens the review page URL from AocGame; the result of openURI is not
                        // checked here.
                        Gdx.net.openURI(AocGame.reviewUrl);
                    }
                }
            });


            buyEnhancedButton = new Label("BUY ENHANCED EDITION", AocGame.redLabel);
            buyEnhancedButton.setFontScale(1.33f);
            buyEnhancedButton.setAlignment(Align.left);
            buyEnhancedButton.setWidth(buyEnhancedButton.getPrefWidth() + AocGame.padding / 2f);
            buyEnhancedButton.setHeight(buyEnhancedButton.getHeight() + AocGame.padding / 1f);
            buyEnhancedButton.setPosition(AocGame.padding, yOffset);
            scrollContent.addActor(buyEnhancedButton);
            yOffset += buyEnhancedButton.getPrefHeight() + AocGame.padding * 1.5f;

            buyEnhancedButton.addListener(new ClickListener() {

                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    buyEnhancedButton.setStyle(AocGame.greyLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        buyEnhancedButton.setStyle(AocGame.greyLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        buyEnhancedButton.setStyle(AocGame.redLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    buyEnhancedButton.setStyle(AocGame.redLabel);
                    if (hovered) {

                        // Same pattern with 5 for the attempting message. The product id matches
                        // the one refreshProductInfo queries.
                        AocGame.purchaseResult = 5;
                        refreshPurchaseStatus(true);

                        if (AocGame.editionType == 1) {
                            AocGame.purchaseManager.purchase("enhanced_edition");
                        }

                        if (AocGame.editionType == 2) {
                            AocGame.purchaseManager.purchase("enhanced_edition");
                        }
                    }
                }
            });


            // First pass of the store text, before any product information has normally arrived.
            String purchaseInfoLabelString;

            if (AocGame.editionType == 2) {
                purchaseInfoLabelString = enhancedEditionPitchShort;
                buyEnhancedButton.setVisible(true);
                reviewButton.setVisible(true);
                restoreButton.setVisible(true);
            } else if (productInfo != null && productInfo.getPriceInCents() != null && productInfo.getLocalPricing() != null) {
                // This path does not set purchaseSuccessShown, so render still rebuilds the store
                // once prices are known.
                purchaseInfoLabelString = String.format(AocGame.pitchEnabled ? oneTimePurchaseText : enhancedEditionPitch, productInfo.getLocalPricing(), String.format(Locale.US, "%.2f", productInfo.getPriceInCents().intValue() / 100f));
            } else {
                purchaseInfoLabelString = noProductText;
                buyEnhancedButton.setVisible(false);
                reviewButton.setVisible(false);
                restoreButton.setVisible(false);
            }

            purchaseInfoLabel = new Label(purchaseInfoLabelString, AocGame.whiteLabel);
            purchaseInfoLabel.setFontScale(1.33f);
            purchaseInfoLabel.setWrap(true);
            // Wraps two paddings narrower than the content width, leaving room on both sides.
            purchaseInfoLabel.setWidth(contentWidth - AocGame.padding * 2f);
            purchaseInfoLabel.setHeight(purchaseInfoLabel.getPrefHeight());
            purchaseInfoLabel.setAlignment(Align.bottomLeft);
            purchaseInfoLabel.setPosition(AocGame.padding, yOffset);
            yOffset += purchaseInfoLabel.getPrefHeight() + AocGame.padding;
            scrollContent.addActor(purchaseInfoLabel);


            enhancedEditionLabel = new Label("ENHANCED EDITION", AocGame.warningLabel);
            enhancedEditionLabel.setFontScale(0.5f);
            enhancedEditionLabel.setAlignment(Align.bottomLeft);
            enhancedEditionLabel.setWidth(contentWidth - AocGame.padding);
            enhancedEditionLabel.setWrap(true);
            enhancedEditionLabel.setPosition(AocGame.padding, yOffset);
            yOffset += enhancedEditionLabel.getPrefHeight();
            scrollContent.addActor(enhancedEditionLabel);

            yOffset += AocGame.padding;

            // The store icon is chosen by editionType: 2 uses one sprite and any other value the
            // other.
            Image storeIcon = new Image(atlas.createSprite(AocGame.editionType == 2 ? "app_store_icon" : "google_play_icon"));
            // 0.4 of the screen height wide with aspect-ratio height, in the bottom-left corner of
            // the promo page.
            storeIcon.setWidth(AocGame.screenHeight * 0.4f);
            storeIcon.setHeight(storeIcon.getPrefHeight() * (storeIcon.getWidth() / storeIcon.getPrefWidth()));
            storeIcon.setPosition(AocGame.padding, AocGame.padding);

            storeIcon.addListener(new ClickListener() {
                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    storeIcon.setColor(1f, 1f, 1f, 0.5f);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        storeIcon.setColor(1f, 1f, 1f, 0.5f);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        storeIcon.setColor(1f, 1f, 1f, 1f);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    storeIcon.setColor(1f, 1f, 1f, 1f);
                    if (hovered) {

                        // Opens the same store URL whose presence decides whether the promo icon
                        // appears.
                        Gdx.net.openURI(AocGame.adcStoreUrl);
                    }
                }
            });

            promoGroup.addActor(storeIcon);


            Image promoImage = new Image(atlas.createSprite("adc_promo"));
            promoImage.setWidth(AocGame.screenWidth);
            promoImage.setHeight(promoImage.getPrefHeight() * (promoImage.getWidth() / promoImage.getPrefWidth()));

            // Full screen width with aspect-ratio height, its top two paddings above the screen
            // edge.
            promoImage.setPosition(0, AocGame.screenHeight - promoImage.getHeight() + AocGame.padding * 2f);

            promoGroup.addActor(promoImage);

            Image gradientOverlay = new Image(atlas.createSprite("vertical_gradient"));
            gradientOverlay.setColor(0.1f, 0.1f, 0.1f, 1f);
            gradientOverlay.setWidth(AocGame.screenWidth);
            // The gradient spans from the image's bottom edge to the top of the screen, tinted the
            // same dark grey as the backdrop.
            gradientOverlay.setHeight(AocGame.screenHeight - promoImage.getY());

            gradientOverlay.setPosition(0, AocGame.screenHeight - gradientOverlay.getHeight());

            promoGroup.addActor(gradientOverlay);


            Label promoLabel = new Label("AIR DEFENSE COMMAND", AocGame.warningLabel);
            promoLabel.setFontScale(0.66f);
            promoLabel.setAlignment(Align.bottomLeft);
            // The promo heading sits one padding below the image, and the copy one padding below
            // the heading.
            promoLabel.setPosition(AocGame.padding, promoImage.getY() - promoLabel.getPrefHeight() - AocGame.padding);

            promoGroup.addActor(promoLabel);

            Label promoCopyLabel = new Label("Three years prior to the attack on Anacrea, the Old Kingdom had to fight for its survival against overwhelming odds.\n\nTake command of an anti-aircraft battery and protect the city of Trientier against the Alliance onslaught.", AocGame.whiteLabel);
            promoCopyLabel.setFontScale(1.33f);
            promoCopyLabel.setWrap(true);
            // The copy width leaves room for the close button on the right.
            promoCopyLabel.setWidth(AocGame.screenWidth - AocGame.padding * 2f - closeButton.getWidth() - AocGame.padding);
            promoCopyLabel.setAlignment(Align.bottomLeft);
            promoCopyLabel.setPosition(AocGame.padding, promoLabel.getY() - promoCopyLabel.getPrefHeight() - AocGame.padding);

            promoGroup.addActor(promoCopyLabel);

            scrollPane = new ScrollPane(scrollContent, scrollPaneStyle);
            scrollPane.setFlickScroll(true);
            scrollPane.setOverscroll(false, false);
            scrollPane.setScrollBarPositions(true, false);
            scrollPane.setFadeScrollBars(false);
            scrollPane.setSmoothScrolling(true);
            scrollPane.setScrollingDisabled(true, false);
            scrollPane.setVisible(false);

            // The store content is one padding narrower than the pane and as tall as the stacked
            // yOffset.
            scrollContent.setSize(contentWidth - AocGame.padding, yOffset);

            scrollPane.setSize(contentWidth, AocGame.screenHeight);
            scrollPane.setPosition(0, 0);

            scrollPane.layout();

            purchaseGroup.addActor(scrollPane);

            // Starts empty. refreshPurchaseStatus sets its text and height, and showStatusPane
            // positions it.
            statusLabel = new Label("", AocGame.whiteLabel);
            statusLabel.setFontScale(1.33f);
            statusLabel.setWrap(true);
            statusLabel.setWidth(contentWidth - AocGame.padding);
            statusLabel.setAlignment(Align.bottomLeft);
            statusLabel.setHeight(statusLabel.getPrefHeight());
            statusLabel.setPosition(AocGame.padding, AocGame.screenHeight - AocGame.padding - statusLabel.getPrefHeight());
            statusContent.addActor(statusLabel);
            statusContent.setVisible(true);

            // Starting height of the status content, replaced by showStatusPane on the first
            // message.
            float statusHeight = statusStartY + statusLabel.getPrefHeight();

            scrollPane = new ScrollPane(scrollContent, scrollPaneStyle);
            scrollPane.setFlickScroll(false);
            scrollPane.setOverscroll(false, false);
            scrollPane.setScrollBarPositions(true, false);
            scrollPane.setFadeScrollBars(false);
            scrollPane.setSmoothScrolling(true);
            scrollPane.setVisible(false);

            scrollContent.setSize(contentWidth - AocGame.padding, yOffset);

            scrollPane.setSize(contentWidth, AocGame.screenHeight);
            scrollPane.setPosition(0, 0);

            scrollPane.layout();

            purchaseGroup.addActor(scrollPane);


            statusPane = new ScrollPane(statusContent, scrollPaneStyle);
            statusPane.setFlickScroll(true);
            statusPane.setOverscroll(false, false);
            statusPane.setScrollBarPositions(true, false);
            statusPane.setFadeScrollBars(false);
            statusPane.setScrollingDisabled(true, false);
            statusPane.setSmoothScrolling(true);
            statusPane.setVisible(false);

            // Width matches the store content, so status text wraps the same way.
            statusContent.setSize(contentWidth - AocGame.padding, statusHeight);

            statusPane.setSize(contentWidth, AocGame.screenHeight);
            statusPane.setPosition(0, 0);

            statusPane.layout();

            purchaseGroup.addActor(statusPane);


            // The store page goes on the stage before the main page and the others, so those draw
            // over it.
            stage.addActor(purchaseGroup);

            // Entries 1 to 5 and their backgrounds are always in mainGroup. The backgrounds come
            // first, so the labels draw over them.
            mainGroup.addActor(menuButtonBackgrounds[1]);
            mainGroup.addActor(menuButtonBackgrounds[2]);
            mainGroup.addActor(menuButtonBackgrounds[3]);
            mainGroup.addActor(menuButtonBackgrounds[4]);
            mainGroup.addActor(menuButtonBackgrounds[5]);
            mainGroup.addActor(menuButtons[1]);
            mainGroup.addActor(menuButtons[2]);
            mainGroup.addActor(menuButtons[3]);
            mainGroup.addActor(menuButtons[4]);
            mainGroup.addActor(menuButtons[5]);

            // Pages are added after purchaseGroup. The close button group, fade overlay and log
            // label are added later, so they draw on top.
            stage.addActor(mainGroup);
            stage.addActor(confirmGroup);
            stage.addActor(difficultyGroup);
            stage.addActor(creditsGroup);
            stage.addActor(privacyConsentGroup);
            stage.addActor(adsConsentGroup);
            stage.addActor(analyticsConsentGroup);
            stage.addActor(promoGroup);

            // CONTINUE WAR joins the page only if an unfinished campaign exists when assets load;
            // updateMenuButtons then only toggles its visibility.
            if (AocGame.campaignState != null && !AocGame.campaignState.gameOver) {
                mainGroup.addActor(menuButtonBackgrounds[0]);
                mainGroup.addActor(menuButtons[0]);
            }

            menuButtonBackgrounds[0].addListener(new ClickListener() {
                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    menuButtons[0].setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        menuButtons[0].setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        menuButtons[0].setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    menuButtons[0].setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // The campaign is checked again at tap time, so a campaign finished
                        // meanwhile cannot be continued.
                        if (AocGame.campaignState != null && !AocGame.campaignState.gameOver) {
                            screenState = 5;
                        }
                    }
                }
            });


            menuButtonBackgrounds[1].addListener(new ClickListener() {
                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    menuButtons[1].setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        menuButtons[1].setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        menuButtons[1].setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    menuButtons[1].setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // With an unfinished campaign, NEW WAR asks before overwriting (state 3);
                        // otherwise it goes straight to the difficulty page (state 6).
                        if (AocGame.campaignState != null && !AocGame.campaignState.gameOver) {
                            screenState = 3;
                        } else {
                            screenState = 6;
                        }
                    }
                }
            });


            menuButtonBackgrounds[2].addListener(new ClickListener() {
                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    menuButtons[2].setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        menuButtons[2].setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        menuButtons[2].setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    menuButtons[2].setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // State 8 leaves for the bombing run on the next full-black frame.
                        screenState = 8;
                    }
                }
            });


            menuButtonBackgrounds[3].addListener(new ClickListener() {
                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    menuButtons[3].setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        menuButtons[3].setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        menuButtons[3].setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    menuButtons[3].setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // State 7 opens the store, and render resets its scroll on entry.
                        screenState = 7;
                    }
                }
            });


            menuButtonBackgrounds[4].addListener(new ClickListener() {
                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    menuButtons[4].setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        menuButtons[4].setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        menuButtons[4].setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    menuButtons[4].setStyle(AocGame.warningLabel);
                    if (hovered) {


                        // State 2 shows the settings page.
                        screenState = 2;
                    }
                }
            });

            menuButtonBackgrounds[5].addListener(new ClickListener() {
                boolean pressed = false;
                boolean hovered = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = true;
                    hovered = true;
                    menuButtons[5].setStyle(AocGame.pressedLabel);
                    return true;
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (pressed) {
                        menuButtons[5].setStyle(AocGame.pressedLabel);
                    }

                    hovered = true;
                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    if (pressed) {
                        menuButtons[5].setStyle(AocGame.warningLabel);
                    }
                    hovered = false;
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    pressed = false;
                    menuButtons[5].setStyle(AocGame.warningLabel);
                    if (hovered) {
                        // State 1 shows the credits.
                        screenState = 1;
                    }
                }
            });

            // Asks the platform for a review once, after more than 50 completed levels, with the
            // flag saved before the request.
            if (!AocGame.beggedForRating && AocGame.totalLevelsCompleted > 50) {
                AocGame.beggedForRating = true;
                AocGame.savePreferences();
                AocGame.platform.requestReview();
            }


            stage.addActor(buttonGroup);


            // Back or Escape quits from the main page or the first privacy page. On any other page
            // it requests the main page, which the privacy gate may redirect.
            stage.addListener(new InputListener() {
                @Override
                public boolean keyUp(InputEvent event, int keycode) {

                    if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                        if (currentState == 0 || currentState == 12) {
                            disposeAtlas();

                            Gdx.app.exit();
                        } else {
                            screenState = 0;
                        }
                    }
                    // Returning false leaves the key event marked as unhandled.
                    return false;
                }
            });

        }
        // Added after every page, outside the atlas check, so the overlay covers them all except
        // the log label added next.
        stage.addActor(dimOverlay);

        messageLogLabel = new Label("", AocGame.whiteLabel);
        messageLogLabel.setAlignment(Align.topLeft);
        messageLogLabel.setWrap(true);
        messageLogLabel.setFontScale(1f);
        // Wraps at 40% of the screen width.
        messageLogLabel.setWidth(AocGame.screenWidth * 0.4f);

        // Top-left aligned at the top edge. It is shown only when AocGame.showMessageLog is set.
        messageLogLabel.setPosition(0, AocGame.screenHeight);
        messageLogLabel.setVisible(AocGame.showMessageLog);

        stage.addActor(messageLogLabel);

        // Set last, so render runs the menu logic only after every actor above exists.
        assetsLoaded = true;
    }

    /**
     * Rebuilds the store text from the current information if it has a price, then replaces
     * productInfo with a fresh query. The query runs for editionType 1 or 2; any other type keeps
     * the old value.
     */
    private void refreshProductInfo() {
        if (productInfo != null && productInfo.getPriceInCents() != null) {
            updateStoreInfo();
        }

        if (AocGame.editionType == 1) {
            productInfo = AocGame.purchaseManager.getInformation("enhanced_edition");
        }
        if (AocGame.editionType == 2) {
            productInfo = AocGame.purchaseManager.getInformation("enhanced_edition");
        }
    }

    /**
     * Only queues the loads; nothing is ready until AssetManager.update reports completion in
     * render.
     */
    private void loadAtlases() {
        assetManager.load(mainMenuAtlasPath, TextureAtlas.class);
        assetManager.load(medalsAtlasPath, TextureAtlas.class);
    }

    @Override
    public void resize(int width, int height) {
        // The batch camera and the stage each have their own FitViewport. Both must be updated
        // so the loading text and the stage scale together.
        viewport.update(width, height);
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * The asset manager stays: the medal atlas in it is drawn by the briefing's medal panel after
     * this screen is gone.
     */
    @Override
    public void dispose() {
        // Disposing the stage also frees the batch it created for itself. States 4, 5 and 8 call
        // this before switching screens.
        stage.dispose();
    }

    /**
     * Frees the main menu atlas only; the null check covers calls made before loading finished.
     */
    public void disposeAtlas() {
        if (atlas != null)
            atlas.dispose();
    }
}
