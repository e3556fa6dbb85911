/*
 * Runs the screen shown between missions of a campaign. The constructor reads AocGame.levelState
 * to choose one of three starts: the debriefing (phase 1), the briefing (phase 2), or a direct
 * return to a mission already under way. It also queues the texture packs it needs. render polls
 * the AssetManager until those packs are ready and then calls buildUi once. After that, each frame
 * moves the FormPage sheets, sets which arrows are visible and runs a fade that acts on a new
 * phase, endingDay or exiting only when the screen is fully black. finishDay records the finished
 * level and either builds the next day or the end-of-campaign results, while activePage is the one
 * index that all paging handlers and every FormPage.update share.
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
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

/**
 * Briefing screen. It shows the mission briefing or debriefing as a stack of FormPage forms, loads
 * the page art, lets the player turn and zoom pages, and cross-fades through black between phases.
 * A phase change only takes effect once the screen is fully black.
 *
 * buildPages fills pages from the static AocGame.levelState and AocGame.campaignState. buildUi
 * builds the day panel, the overlays, the page arrows and the table, and the tap handlers drive
 * paging and the exit through activePage, phase, endingDay and exiting. Buying upgrades and
 * choosing an aircraft here change AocGame.campaignState directly.
 */
public class BriefingScreen implements Screen, InputProcessor, ApplicationListener {

    /**
     * Set by the type 5 branch of FormPage.layout and read by showPlaneDetails to place the
     * silhouette, name and stats in the equipment form's right-hand column. They are static, so
     * every BriefingScreen sees the values of the most recent layout.
     */
    static float columnWidth, columnX, columnTopY;
    /**
     * Computed once when the class is initialized, from whatever AocGame.screenHeight holds at
     * that moment. Later changes to screenHeight do not resize it. showPlaneDetails uses it as the
     * silhouette width.
     */
    private static float silhouetteWidth = AocGame.screenHeight * 0.55f;
    /**
     * Shared tint for restricted plane rows, their labels and the stamp font. stampStyle takes its
     * own copy through new Color.
     */
    static final Color RED_TINT = new Color(0.75f, 0, 0, 1);
    /**
     * Static, so it is shared by every instance. While loaded, each frame sets it true only when
     * no page is locked.
     */
    private static boolean noPageLocked = false;
    /**
     * Phase numbers used in this class: 1 is the debriefing, 2 the briefing, 3 the day card after
     * a finished day, 5 the end-of-campaign results and 6 leaving for the main menu. Only the
     * briefing value has a name.
     */
    private static final int PHASE_BRIEFING = 2;
	// While set, the page arrows ignore taps.
	private static boolean pagingLocked = false;

    private Label.LabelStyle baseFontStyle;
    private Label okLabel;
    private Label.LabelStyle bottomTextStyle;
    private Label lockLabel;
    private Label.LabelStyle insetBackgroundStyle;
    private Label planeStatsLabel;
    private Label planeNameLabel;
    private Label notAuthorizedLabel;
    private TextureAtlas atlas;
    private TextureAtlas newspaperAtlas;
    private TextureAtlas atlas3;
    /**
     * Alpha of the full-screen black background actor: 1 is fully black and 0 is clear. render
     * moves it toward fadeTarget at fadeSpeed per second.
     */
    private float fadeAlpha;
    /**
     * Either 0 or 1. render sets it to 1 whenever a phase change, endingDay or exiting is pending,
     * and to 0 otherwise.
     */
    private float fadeTarget;
    private Group rootGroup;
    private Image downArrow;
    private Image okButtonBackground;
    private Label titleLabel;
    private Label dayCaptionLabel;
    private Label.LabelStyle insetBackgroundOpacityStyle;
    private Label dayNumberLabel;
    private Label.LabelStyle blackTextStyle;
    private Label.LabelStyle redTextStyle;
    private ScrollPane resultsScrollPane;
    private Label.LabelStyle stampStyle;
    /**
     * The phase actually on screen, as opposed to phase, the requested one. It starts at 0, so the
     * first built frame always differs from phase. render copies phase into it only while
     * fadeAlpha is 1, which is what makes every switch happen behind black. The OK button reads
     * this value, not phase.
     */
    private int currentPhase;
    private Label headlineText;
    private Label bodyText;
    private Label ourResolveLabel;
    private BitmapFont baseFont;
    private Label theirResolveLabel;
    private Label frontLabel;
    /**
     * Set only by applyResolveLosses on this instance and printed in the after-action report. When
     * the losses were applied by an earlier run, it stays 0.
     */
    private int ourResolveLoss;
    private Label backLabel;
    /**
     * Enemy counterpart of ourResolveLoss. It is set in the same applyResolveLosses call and read
     * by the after-action report.
     */
    private int theirResolveLoss;
    private Label taglineLabel;
    private Label messageLabel;
    private BitmapFont bodyFont;
    private BitmapFont bannerFont;
    private BitmapFont mediumFont;
    private BitmapFont titleFont;
    private Label.LabelStyle bodyStyle;
    private Label footerLabel;

    /**
     * Raised by OK in the debriefing once every must-read page has been seen. render fades to
     * black, then clears it and calls finishDay.
     */
    private boolean endingDay = false;
    /**
     * Raised by OK in the briefing after purchases are committed. At full black render clears it
     * and sets startLevel. While it is set, the music volume follows the fade.
     */
    private boolean exiting = false;
    /**
     * Delta of the current render call. It is stored so advanceElapsed and FormPage.update, which
     * take no arguments, can advance by real time.
     */
    private float frameDelta = 0;
    /**
     * Opened as soon as the screen object is constructed, even when a resumed mission means the UI
     * is never built. dispose releases it and sets the field to null.
     */
    private Music midlevelMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/midlevel.mp3"));
    /**
     * True when the constructor resumes a mission already started. It stops render from polling
     * assets or calling buildUi, so the screen only hands over to GameScreen.
     */
    private boolean skipLoading = false;
    /**
     * Frames counted since fpsTimer last reset. The count is copied into fps once a second.
     */
    private int frameCount = 0;
    /**
     * Frame count of the last full second, shown in the message label when drawFps is on.
     */
    private int fps = 0;
    /**
     * Seconds accumulated toward the next fps sample. It is reset to 0 once it reaches 1.
     */
    private float fpsTimer = 0;
    private Image panelBackground = new Image();
    private Image dayPanelBackground = new Image();
    private Image highlightBackground = new Image();
    // Full-screen overlay used for fading between phases
    private Image background = new Image();
    // Fade speed
    private float fadeSpeed = 4.0f;
    /**
     * While true, the fade is frozen. It is set when a fade-out finishes the end of the day or the
     * exit to the level, and cleared on entering phase 3 or 5.
     */
    private boolean fadeFrozen = false;
    /**
     * Spacing inside the day panel, taken from AocGame.padding when the screen is constructed.
     */
    private float margin = AocGame.padding;
    /**
     * Width of the right-hand day panel: 35% of the screen height. rootGroup is sized to the
     * screen width minus this value.
     */
    private float dayPanelWidth = AocGame.screenHeight * 0.35f;
    /**
     * Owned by this screen. It loads the briefing and newspaper packs and is disposed in dispose.
     */
    private AssetManager assets = new AssetManager();
    /**
     * Fraction from 0 to 1 reported by the AssetManager, drawn as LOADING n% until the UI exists.
     * A value of 0.42 reads LOADING 42%.
     */
    private float loadProgress = 0.0f;
    /**
     * Set once in buildUi, just before buildPages. Until then render only draws the loading text
     * and skips the page, arrow and fps logic.
     */
    private boolean uiBuilt = false;
    /**
     * Holds the up and down page arrows. It is added to the stage after rootGroup, so the arrows
     * draw over the sheets.
     */
    private Group arrowGroup = new Group();
    private Image dayFrame = new Image();
    /**
     * The full-screen day card: two black layers plus the DAY caption and the day number.
     * advanceElapsed shows it during phase 3, and render hides it each time a new phase is
     * committed.
     */
    private Group overlayGroup = new Group();
    private Image dayLabelBackground = new Image();
    private Image ourResolveLabelBackground = new Image();
    /**
     * Seconds spent in phase 3. render resets it to 0 on every committed phase change, and
     * advanceElapsed moves on to the briefing once it reaches 4.
     */
    private float elapsedTime = 0;
    /**
     * Content of resultsScrollPane on the end-of-campaign screen: black layers, headline, body and
     * the medal panel. finishDay sets its height.
     */
    private Group contentGroup = new Group();
    /**
     * Black, touchable layer above resultsBackground. The listener added in buildUi turns any
     * touch on it into phase 6, so a tap anywhere on the results leaves for the menu.
     */
    private Image exitTapLayer = new Image();
    private Image resultsBackground = new Image();
    /**
     * Right-hand panel with the day number, both resolve values and the OK button. It stays hidden
     * until buildUi makes it visible.
     */
    private Group dayPanel = new Group();
    /**
     * When true, render disposes this screen and switches to GameScreen. The constructor sets it
     * for a resumed mission, and render sets it once exiting reaches full black.
     */
    private boolean startLevel = false;
    /**
     * Rows of the equipment form (page type 5), rebuilt on every layout of that page. A row's key
     * here is an index into that layout's list of plane types, not a type.
     */
    private Array<Popup> planeButtons = new Array<>();
    /**
     * Rows of the requisition form (page type 6), rebuilt on every layout of that page. A row's
     * key here is an upgrade id.
     */
    private Array<Popup> upgradeButtons = new Array<>();
    /**
     * Wood background placed first in rootGroup, so every sheet draws above it. buildUi replaces
     * this placeholder image.
     */
    private Image tableBackground = new Image();
    private Group selectionGroup = new Group();
    /**
     * Aircraft type to return to when selling an upgrade takes away the selected type. The
     * constructor loads it from the campaign, and purchases overwrite it.
     */
    private int previousAircraftType = 4;
    /**
     * Sheets in display order; activePage indexes this array. buildPages replaces the array
     * instead of clearing it.
     */
    private Array<FormPage> pages = new Array<>();
    /**
     * Index into pages of the sheet being shown, or -1 until buildPages finds at least one page.
     * Pages before it park off to the left and pages after it off to the right.
     */
    private int activePage = -1;
    /**
     * Guards dispose, so a second call returns at once.
     */
    boolean disposed = false;

    /**
     * Used to reach the shared SpriteBatch and to switch screens.
     */
    private final AocGame game;
    /**
     * The camera and viewport serve game.batch, which draws only the loading text here. The stage
     * has a FitViewport of its own.
     */
    private OrthographicCamera camera;
    private Viewport viewport;
    private Stage stage;
    /**
     * Half-transparent white style for the DAY captions and the resolve captions.
     */
    private Label.LabelStyle lorimerFaintStyle;
    private Label.LabelStyle lorimerWhiteStyle;
    /**
     * Number of the day being briefed or debriefed: the recorded days plus one.
     */
    private int dayCount;
    /**
     * Requested phase. Handlers write it freely, and render applies it to currentPhase only at
     * full black.
     */
    private int phase;

    /**
     * When newCampaign is set, startNewCampaign runs. Otherwise the level state picks the phase: a
     * finished level gives phase 1, an untouched or newly created one gives phase 2, and a mission
     * already under way only sets startLevel. The day number is one past the recorded days, so 3
     * past days make day 4.
     */
    public BriefingScreen(AocGame game, boolean newCampaign) {
        this.game = game;
        disposed = false;
        skipLoading = false;
        // The camera covers the virtual screen size, so the loading text drawn through game.batch
        // uses the same coordinates as the stage.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, AocGame.screenWidth, AocGame.screenHeight);
        viewport = new FitViewport(AocGame.screenWidth, AocGame.screenHeight, camera);
        stage = new Stage(new FitViewport(AocGame.screenWidth, AocGame.screenHeight));
        // The stage is added first, so actor listeners see touches before this screen's own
        // InputProcessor methods. Those methods handle back/escape and mouse-wheel zoom.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Lets the Android back key reach keyDown instead of closing the app.
        Gdx.input.setCatchBackKey(true);
        new Label.LabelStyle(AocGame.lorimerFont, new Color(1, 1, 1, 1));
        // Red style for the day numbers, resolve values, OK and the results headline. buildUi
        // relies on it already existing.
        accentStyle = new Label.LabelStyle(AocGame.lorimerFont, new Color(1, 0, 0, 1));
        // The panel stays hidden until buildUi fills it. It sits flush with the right screen edge.
        dayPanel.setVisible(false);
        dayPanel.setSize(dayPanelWidth, AocGame.screenHeight);
        dayPanel.setPosition(AocGame.screenWidth - dayPanel.getWidth(), 0);

        lorimerFaintStyle = new Label.LabelStyle(AocGame.lorimerFont, new Color(1, 1, 1, 0.5f));
        lorimerWhiteStyle = new Label.LabelStyle(AocGame.lorimerFont, new Color(1, 1, 1, 1));
        overlayGroup.setVisible(false);
        // A new campaign replaces both the saved campaign and the saved level. Otherwise the
        // stored campaign continues.
        if (newCampaign) {
            startNewCampaign();
        } else {
            CampaignState campaignState = AocGame.campaignState;
            // Example: with 3 recorded days, this screen deals with day 4.
            dayCount = campaignState.pastDays.size + 1;
            // Starts as the campaign's current selection, so selling an aircraft upgrade can fall
            // back to it.
            previousAircraftType = campaignState.selectedAircraftType;
            if (AocGame.levelState != null) {
                if (AocGame.levelState.finished) {
                    if (!AocGame.levelState.processedResolve)
                        applyResolveLosses();
                    // A finished level opens in the debriefing. applyResolveLosses is guarded by
                    // processedResolve, so reopening a level that was debriefed before does not
                    // subtract resolve twice.
                    phase = 1;
                } else if (AocGame.levelState.missionStarted) {
                    // Setting skipLoading here also skips loadBriefingAssets below, since resuming
                    // a started mission does not need them.
                    startLevel = true;
                    skipLoading = true;
                } else
                    phase = PHASE_BRIEFING;
            } else {
                // With no level yet, the next one is built from the campaign and saved at once.
                // Restarting the app then resumes the same level and briefing text.
                AocGame.levelState = createLevelState(AocGame.campaignState);
                AocGame.saveLevelState();
                phase = PHASE_BRIEFING;
            }
        }

        // Only queues the packs. render's assets.update() completes them over later frames.
        if (!skipLoading)
            loadBriefingAssets();

        updateResolveLabels();
    }

    @Override
    public void pause() {
        // Saves both states when the app is backgrounded, so the current day and any resolve
        // changes survive if the process is ended.
        AocGame.saveLevelState();
        AocGame.saveCampaignState();
        Log.log("Calling pause! Saving campaign state");
    }

    @Override
    public void show() {
        // The screen opens fully black and fades in. Because fadeAlpha already equals the target 1
        // on the first built frame, that frame commits the starting phase.
        fadeTarget = 0;
        fadeAlpha = 1;
        background.setVisible(true);
    }

    /**
     * Runs from render once the debriefing has faded to black. It appends a PastDays record copied
     * from the level and advances the day counters. It then either prepares the next day's
     * briefing or ends the campaign and fills the results screen.
     */
    private void finishDay() {

        PastDays pastDays = new PastDays();
        // Usually already applied by the constructor or loadBriefingAssets; the processedResolve
        // check keeps it from subtracting twice.
        if (!AocGame.levelState.processedResolve)
            applyResolveLosses();

        // Computed before the record is added, so dayNumber is the day just flown. With 2 earlier
        // records it is 3.
        dayCount = AocGame.campaignState.pastDays.size + 1;
        pastDays.dayNumber = dayCount;
        pastDays.daylight = AocGame.levelState.environmentState.daylight;
        pastDays.airCrewTally = AocGame.levelState.airCrewTally;
        // squadronStates must hold at least one entry, since libGDX Array.first throws on an empty
        // array.
        pastDays.squadronType = AocGame.levelState.squadronStates.first().targetType;
        pastDays.deathTally = AocGame.levelState.deathTally;
        pastDays.bailOutTally = AocGame.levelState.bailOutTally;
        pastDays.gotThroughTally = AocGame.levelState.gotThroughTally;
        pastDays.totalTargets = AocGame.levelState.totalTargets;
        pastDays.targetsDestroyed = AocGame.levelState.targetsDestroyed;
        pastDays.totalAirTargets = AocGame.levelState.totalAirTargets;
        pastDays.airTargetsDestroyed = AocGame.levelState.airTargetsDestroyed;
        pastDays.damageDealt = AocGame.levelState.damageDealt;
        pastDays.conditionTotal = AocGame.levelState.conditionTotal;
        pastDays.debriefingType = AocGame.levelState.debriefingType;
        pastDays.totalLevelAimTraversal = AocGame.levelState.totalLevelAimTraversal;
        pastDays.reloadClicks = AocGame.levelState.reloadClicks;
        pastDays.totalTimeElapsed = AocGame.levelState.totalTimeElapsed;
        // This array is assigned, not copied, so the record and the level share it. The tasks
        // below are copied entry by entry instead.
        pastDays.playedSceneTypes = AocGame.levelState.playedSceneTypes;
        pastDays.tasks = new Array<>();
        if (AocGame.levelState.tasks.size > 0)
            for (int i = 0; i < AocGame.levelState.tasks.size; i++)
                pastDays.tasks.add(AocGame.levelState.tasks.get(i).copy());

        // Only after this add does pastDays.size count the finished day.
        AocGame.campaignState.pastDays.add(pastDays);
        // Recomputed after the add, so dayCount now names the next day: 3 records give day 4.
        dayCount = AocGame.campaignState.pastDays.size + 1;
        AocGame.currentDay = dayCount;
        // Called after the add, so the campaign's totals include the day just recorded.
        AocGame.campaignState.updateTallies();
        // Cleared so buildAvailableUpgrades draws a fresh offer for the next briefing instead of
        // reusing today's stored list.
        AocGame.campaignState.availableUpgrades = new Array<>();

        // The war goes on only while both resolves are above 0 and fewer than 3 strikes are
        // recorded. Failing any of these ends the campaign in the else branch.
        if (AocGame.campaignState.ourResolve > 0 && AocGame.campaignState.theirResolve > 0 && AocGame.campaignState.strikes < 3) {
            // End the day
            AocGame.levelState = createLevelState(AocGame.campaignState);
            AocGame.saveLevelState();
            AocGame.saveCampaignState();
            buildPages();
            // Phase 3 shows the day card. render fades to black, commits it, fades in, and after 4
            // seconds advanceElapsed requests the briefing.
            phase = 3;
            // The day card's label was created with the old dayCount, so it is updated here.
            dayNumberLabel.setText(String.valueOf(dayCount));

            // an ad is shown at most once every showAdsEvery days
            if (AocGame.adShownForDay >= 0 && (dayCount - AocGame.adShownForDay <= AocGame.showAdsEvery - 1 && dayCount >= AocGame.adShownForDay)) {
                // This branch skips the ad while the interval has not passed. Example: with
                // showAdsEvery 3 and adShownForDay 4, days 4 to 6 land here and day 7 falls to the
                // else. A negative adShownForDay, or a day below it as in a new campaign, also
                // reaches the else.
                Log.log("Not yet time to show the ad because currentDay: " + dayCount + " / adShownForDay: " + AocGame.adShownForDay + " / showAdsEvery: " + AocGame.showAdsEvery);
            } else {
                Log.log("Should show ad");
                if (!AocGame.ownsEnhanced)
                    AocGame.platform.showAd(false);
                // Recorded even when ownsEnhanced suppresses the ad, so the interval counts from
                // this day either way.
                AocGame.adShownForDay = dayCount;
            }
        } else {
            Array<Integer> currentResults = new Array<>();
            Array<Integer> medals = new Array<>();
            // Medal indices are positions in MedalPanels.medalNames. Index 2 is added for every
            // finished campaign.
            medals.add(2);

            // Also true for every win, where the difference is negative. Example: their 40 against
            // our 15 gives 25, so medal 3 is added.
            if (AocGame.campaignState.theirResolve - AocGame.campaignState.ourResolve < 30)
                medals.add(3);

            // victory
            if (AocGame.campaignState.ourResolve > AocGame.campaignState.theirResolve) {
                // Victory needs our resolve strictly above theirs; a tie takes the defeat path.
                // Exactly one of medals 9, 5 or 4 is added, and hopeless mode is checked before
                // escalated mode.
                if (AocGame.campaignState.hopelessMode)
                    medals.add(9);
                else if (AocGame.campaignState.escalatedMode)
                    medals.add(5);
                else
                    medals.add(4);

                // no upgrades owned and fewer than two plane types owned
                if (AocGame.campaignState.ownedUpgrades.size == 0 && AocGame.campaignState.ownedPlaneTypes.size < 2)
                    medals.add(7);

                // Medal 6 needs a campaign in which no recorded day had a single bail-out or
                // death.
                boolean noMissionFailures = true;
                for (int i = 0; i < AocGame.campaignState.pastDays.size; i++) {
                    if (AocGame.campaignState.pastDays.get(i).bailOutTally > 0 || AocGame.campaignState.pastDays.get(i).deathTally > 0)
                        noMissionFailures = false;
                }
                if (noMissionFailures) medals.add(6);
            }

            // gameOver makes the medal save and the append to previousCampaigns happen only once,
            // even if finishDay runs again for an ended campaign.
            if (AocGame.campaignState.gameOver == false) {
                AocGame.campaignState.gameOver = true;
                AocGame.campaignState.medals.addAll(medals); // save medals
                // If either the holder or its list is missing, a fresh PreviousCampaigns is
                // created before the campaign is appended.
                if (AocGame.previousCampaigns == null || AocGame.previousCampaigns.previousCampaigns == null)
                    AocGame.previousCampaigns = new PreviousCampaigns();
                // The campaign object itself is appended, so later changes to
                // AocGame.campaignState also show in this record.
                AocGame.previousCampaigns.previousCampaigns.add(AocGame.campaignState);
                AocGame.savePreviousCampaigns();
            } else
                Log.log("It was gameOver already!");

            Array<String> resultsString = new Array<>();
            Array<String> resultsComments = new Array<>();
            Array<String> resultHeaders = new Array<>();
            // Absolute gap between the two resolves, which picks the tone of the results text.
            int delta = Math.abs(AocGame.campaignState.ourResolve - AocGame.campaignState.theirResolve);
            // Both resolves still above 0 here can only mean the campaign ended on 3 or more
            // strikes, so the player is dismissed.
            if (AocGame.campaignState.ourResolve > 0 && AocGame.campaignState.theirResolve > 0) {
                resultHeaders.add("YOU HAVE LOST YOUR COMMAND");
                resultsString.add("You have been replaced for incompetence and dereliction of duty. It was a mistake to give you this command.");
                resultsString.add("Your command has been terminated for dereliction of duty and incompetence.");
                resultsComments.add("You belong in a labor battalion.");
                resultsComments.add("Get out of my sight, commander!");
            } else {
                // Otherwise at least one resolve has reached 0, and the larger resolve decides the
                // outcome.
                if (AocGame.campaignState.ourResolve > AocGame.campaignState.theirResolve) {
                    resultHeaders.add("VICTORY!");
                    resultHeaders.add("WE HAVE WON!");
                    resultHeaders.add("MISSION ACCOMPLISHED!");
                    // A win by under 15 points gets the narrower-victory wording.
                    if (delta < 15) {
                        resultsString.add("We have fought like the devil and achieved our objectives. Now it's up to our leaders to win the peace.");
                        resultsComments.add("\n\nYou have proven yourself a superb tactician and a dangerous opponent. Even our enemies respect you.");
                    } else {
                        resultsString.add("Through bravery and skill, our air force achieved a magnificent feat! The rest is up to our leaders.");
                        resultsComments.add("\n\nYou have proven yourself a brilliant tactician. Your name inspires terror in our enemies!");
                    }
                } else {
                    // These four headers serve gaps from 5 to 29. The narrowest and the two widest
                    // tiers clear them and use a single fixed header.
                    resultHeaders.add("THE OLD KINGDOM HAS BEEN DEFEATED");
                    resultHeaders.add("WE HAVE BEEN DEFEATED");
                    resultHeaders.add("WE HAVE LOST THE WAR");
                    resultHeaders.add("THE OLD KINGDOM HAS LOST THE WAR");

                    // Defeat tiers by gap: under 5, 5 to 14, 15 to 29, 30 to 49, and 50 or more.
                    // Example: a gap of 22 uses the third tier.
                    if (delta < 5) {
                        resultHeaders.clear();
                        resultHeaders.add("WE HAVE FALLEN SHORT OF OUR OBJECTIVES");
                        resultsString.add("Our air force had fought valiantly, but Anacreans have prevailed in the end.");
                        resultsString.add("Anacrean defenses have proven too strong for our air force.");
                        resultsComments.add("Now we may have a ground war on our hands.");
                        resultsComments.add("Now we must do what we can to avert a ground war.");
                    } else if (delta < 15) {
                        resultsString.add("Anacreans are preparing to retaliate and our country is in danger.");
                        resultsString.add("Anacrea is preparing for a ground war and so must we.");
                        resultsComments.add("This campaign was a costly mistake.");
                        resultsComments.add("There are dark days ahead for the Old Kingdom.");
                    } else if (delta < 30) {
                        resultsString.add("Anacreans are threatening to invade and our country is in grave danger.");
                        resultsString.add("Anacrea is preparing to invade and there is little we can do to stop them.");
                        resultsComments.add("This campaign was a costly mistake.");
                        resultsComments.add("There are dark days ahead for the Old Kingdom.");
                    } else if (delta < 50) {
                        resultHeaders.clear();
                        resultHeaders.add("WE HAVE FAILED UTTERLY");
                        resultsString.add("We are about to be invaded and we have no means of defending ourselves.");
                        resultsString.add("Anacreaa is about to invade and we are defenseless.");
                        resultsComments.add("This could mean the end of our beloved kingdom.");
                        resultsComments.add("These could be the last days of the Old Kingdom.");
                    } else {
                        resultHeaders.clear();
                        resultHeaders.add("THE OLD KINGDOM IS LOST");
                        resultsString.add("Anacrea is invading with the intent to annex us. We cannot stop them.");
                        resultsString.add("Anacrean ground troops are streaming over our borders and we are defenseless.");
                        resultsComments.add("You have failed in your duty, commander.");
                        resultsComments.add("You have failed to do your duty, commander.");
                    }
                }
            }
            // Array.random picks one entry, so the headline and body can differ each time the
            // results are built.
            headlineText.setText(resultHeaders.random());
            bodyText.setText(resultsString.random() + " " + resultsComments.random());

            // X centers the labels. Their Y values are replaced below once the medal panel's
            // height is known.
            headlineText.setPosition(AocGame.screenWidth / 2f - headlineText.getWidth() / 2, AocGame.screenHeight * 0.75f);
            bodyText.setPosition(AocGame.screenWidth / 2f - bodyText.getWidth() / 2, headlineText.getY() - bodyText.getPrefHeight() - AocGame.padding);

            // One slot per medal name, 0 meaning not earned. Every medal index added above must be
            // below medalNames.length, or set throws.
            Array<Integer> medalsStatus = new Array<>();
            for (int i = 0; i < MedalPanels.medalNames.length; i++) {
                medalsStatus.add(0);
            }
            if (medals.size > 0) {
                for (int i : medals)
                    medalsStatus.set(i, 1);
            }
            // Lays out the earned medals across the full screen width.
            Actor medalsPanel = MedalPanels.layoutMedals(medalsStatus, AocGame.screenWidth, false);
            contentGroup.addActor(medalsPanel);
            // The medal panel sits at the bottom of the scroll content, since padding times 0 is
            // 0.
            medalsPanel.setY(AocGame.padding * 0);

            // The results stack upward from the medals: the body two paddings above the panel, the
            // headline one padding above the body.
            bodyText.setY(medalsPanel.getY() + medalsPanel.getHeight() + AocGame.padding * 2);
            headlineText.setY(bodyText.getY() + bodyText.getPrefHeight() + AocGame.padding);

            // At least one screen tall; a taller stack makes the pane scroll. Example: a headline
            // top at 1300 with padding 10 on a 1080 screen gives 1320.
            contentGroup.setSize(AocGame.screenWidth, Math.max(AocGame.screenHeight, headlineText.getY() + headlineText.getPrefHeight() + AocGame.padding * 2));
            // Both full-width layers are stretched to the content height, so a tap anywhere in the
            // scrolled content still lands on exitTapLayer.
            exitTapLayer.setHeight(contentGroup.getHeight());
            resultsBackground.setHeight(contentGroup.getHeight());
            // Because contentGroup is never shorter than the screen, this always yields y = 0.
            resultsScrollPane.setPosition(0, Math.max(0, AocGame.screenHeight - contentGroup.getHeight()));

            AocGame.reserved(1);

            // Phase 5 shows the results. render fades to black, commits the phase, then calls
            // showPanels every frame.
            phase = 5;
        }
    }

	/**
	 * Style for the newspaper subheading and quote. It is set only when the newspaper pack loads.
	 */
	private Label.LabelStyle newspaperTitleStyle;
	/**
	 * Body column of the newspaper front page. articleLabel copies its height and y.
	 */
	private Label bodyLabel;
	private Label articleLabel;
	/**
	 * Cleared at the end of every buildPages call.
	 */
	private boolean pendingRebuild = false;

	/**
	 * Builds the sheets for the current AocGame.levelState in display order. pageSet 1 is the
	 * debriefing: an optional newspaper front page, the after-action report and a task result.
	 * pageSet 2 is the briefing: orders, task briefing, requisition form and equipment form. Each
	 * sheet's content goes into rootGroup in the same order as pages.
	 */
	private void buildPages() {

		// A fresh array replaces the old one, so pages from an earlier build are not carried over.
		// tableBackground goes to rootGroup before any page.content below.
		pages = new Array<>();
		// Also removes the previous build's sheets from the scene.
		rootGroup.clear();
		rootGroup.addActor(tableBackground);

		LevelState levelState = AocGame.levelState;
		// -1 means no page set. It keeps that value when levelState is null or neither test below
		// matches.
		int pageSet = -1;

		if (levelState != null) {
			if (levelState.finished && levelState.processedResolve) {
				pageSet = 1;
			}
			// This check comes after the finished test, so a level with totalTimeElapsed of 0 gets
			// pageSet 2 even when it is also finished and processed. Swapping these two ifs
			// changes which forms appear. With levelState null, or neither condition met, no pages
			// are added at all.
			if (AocGame.levelState.totalTimeElapsed == 0.0F) {
				pageSet = 2;
			}
		}

		// The front page is built when no day is recorded yet and the newspaper pack loaded, or
		// when the debriefing type is 3. Because && binds tighter than ||, type 3 builds it
		// without the pack check, so type 3 relies on loadBriefingAssets having queued the
		// newspaper pack.
		if (pageSet == 1) {

			// newspaper front page
			if (AocGame.campaignState.pastDays.size == 0 && newspaperAtlas != null || AocGame.levelState.debriefingType == 3) {

				// Both strings serve the non-type-3 front page. For type 3, every branch replaces
				// quoteSource, and subheading is taken from subheadingLines.
				String subheading = "SURPRISE ATTACK ON " + "Anacrea".toUpperCase() + "!";
				String quoteSource = "Anacrea".toUpperCase() + "N PRESIDIUM :";

				// Page type 1 uses the newspaper sheet when that pack loaded.
				FormPage page = new FormPage(1);
				// layout(false) runs here before page.sheet is read for the proportions below, and
				// runs again once all the labels have been added.
				page.layout(false);

				float photoWidth = page.sheet.getWidth() * 0.43F;
				float bodyWidth = page.sheet.getWidth() * 0.21F;
				// Some tiers subtract a flat 4 (or 3) from articleWidth, and the 0 to 4 defeat tier
				// replaces it outright with bodyWidth.
				float articleWidth = page.sheet.getWidth() * 0.205F;
				// Vertical position of the pull quote. Most type-3 branches set the same 47%
				// again.
				float quoteY = page.sheet.getHeight() * 0.47F;
				// Pull-quote tint. The type-3 defeat branches lower the alpha to 0.78, except the
				// widest defeat, which keeps 0.8.
				Color quoteColor = new Color(0.0F, 0.0F, 0.0F, 0.8F);
				// These defaults only survive on the non-type-3 front page. Every type-3 branch
				// overwrites headlineY and subheadingY with 0.58 and 0.67, or 0.68 in the 5 to 14
				// tier.
				float headlineY = page.sheet.getHeight() * 0.575F;
				float subheadingY = page.sheet.getHeight() * 0.675F;
				// Left edge of the article column, at three quarters of the sheet width. Two
				// branches move it to 74%.
				float articleX = page.sheet.getWidth() * 0.75F;
				int debriefingType = AocGame.levelState.debriefingType;
				// Stays 1.0 unless a branch changes it: 1.05 for the widest defeat, both victory
				// tiers and the non-type-3 page, and 0.83 for the 5 to 14 defeat tier.
				float subheadingScale = 1.0F;
				// These are declared without a value, so the compiler rejects any branch below
				// that fails to assign one.
				float quoteScale;
				String headline;
				float headlineScale;
				String quote;
				String photoName;
				String photoCaption;
				String bodyContent;
				String finalArticleText;

				if (debriefingType == 3) {
					CampaignState campaignState = AocGame.campaignState;
					// Gap between the resolves. Ours 20 against theirs 70 gives 50, the widest
					// defeat tier.
					int resolveGap = Math.abs(campaignState.ourResolve - campaignState.theirResolve);
					Array<String> headlineLines = new Array<>();
					Array<String> subheadingLines = new Array<>();
					int ourResolve = AocGame.campaignState.ourResolve;
					int theirResolve = AocGame.campaignState.theirResolve;
					// Starting values for type 3. Several branches below replace the quote, photo
					// and caption.
					headlineScale = 0.95F;
					quote = " \"Old Kingdom will be dissolved\"";
					photoName = "crashedju87";
					photoCaption = "One of the many wrecks of OKAF bombers in Anacrea";

					// A tie counts as a defeat. The defeat tiers are tested in this order: 50 or
					// more, 30 to 49, under 15 (split at 5), and 15 to 29 in the final else.
					if (ourResolve <= theirResolve) {

						if (resolveGap >= 50) {
							// crushing defeat
							headlineLines.add("Anacrean defenses bring about strategic blunder\nAnacrea BUILDS COALITION FOR INVASION".toUpperCase());
							// Every type-3 branch sets one headline and one subheading and moves
							// both lines slightly from their defaults.
							headlineY = page.sheet.getHeight() * 0.58F;
							subheadingLines.add("OLD KINGDOM AIR FORCE CRUSHED");
							subheadingY = page.sheet.getHeight() * 0.67F;
							quoteSource = "Anacrean presidium :".toUpperCase();
							bodyWidth = page.sheet.getWidth() * 0.216F;
							articleWidth -= 4.0F;
							// hopelessMode chooses the variant of the body and of the closing
							// article.
							if (AocGame.campaignState.hopelessMode) {
								bodyContent = "In a fiery speech in the Palace of the Presidium, Anacrean leadership declared that the Old Kingdom has abnegated\nits right to exist as an independent entity due to its \"mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the overwhelming superiority of Anacrean land forces over those of the Old Kingdom. With the total loss of its already small and poorly equipped air force, OKAF has very few options to counter the armies of Anacrea, making the outcome of any invasion a foregone conclusion. Sources report desperate diplomatic overtures by Old Kingdom in neutral countries are being snubbed";
								finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. It stands to reason that their motives, whatever they may have been, must have reflected a desperate need to act. While there have been no definite answers from either side, given the totality of Old Kingdom's defeat and the looming consequences, Anacrea is likely to gain access to OKAF personnel involved in planning and";
							}
							else {
								bodyContent = "In a fiery speech in the Palace of the Presidium, Anacrean leadership declared that the Old Kingdom has abnegated\nits right to exist as an independent entity due to its \"mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the overwhelming superiority of Anacrean land forces over those of the Old Kingdom. With the total loss of its air force, OKAF has very few options to counter the armies of Anacrea and her allies, making the outcome of any invasion a foregone conclusion. Sources report desperate diplomatic overtures by Old Kingdom in neutral countries are being snubbed, likely due to prior";
								finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless proven to be woefully inadequate for the task, a fact Old Kingdom's military planners were no doubt aware of. While there have been no definite answers from either side, given the totality of Old Kingdom's defeat and the looming consequences, Anacrea is likely to gain access to OKAF personnel involved in planning and";
							}
							subheadingScale = 1.05F;
							// The quote scale varies by tier: 0.6 here, 0.55 for the middle defeat
							// tiers and 0.47 for both victories.
							quoteScale = 0.6F;
						}
						else if (resolveGap >= 30) {
							headlineLines.add("Anacrean defenses devastate aggressor\nAnacrea PREPARES TO INVADE".toUpperCase());
							headlineY = page.sheet.getHeight() * 0.58F;
							subheadingLines.add("OLD KINGDOM AIR FORCE DEFEATED");
							subheadingY = page.sheet.getHeight() * 0.67F;
							quoteSource = "Anacrean presidium :".toUpperCase();
							quoteY = page.sheet.getHeight() * 0.47F;
							quoteColor = new Color(0.0F, 0.0F, 0.0F, 0.78F);
							bodyWidth = page.sheet.getWidth() * 0.216F;
							if (AocGame.campaignState.hopelessMode) {
								bodyContent = "In a scathing speech in the Palace of the Presidium, Anacrean leadership declared that the Old Kingdom has abnegated its right to exist as an independent entity due to its \"mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its already small and poorly equipped air force, OKAF has very few options to counter the Anacrean military, making the outcome of any invasion all but a foregone conclusion. Sources report desperate diplomatic overtures by Old Kingdom in neutral countries are being rebuffed";
								finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. It stands to reason that their motives, whatever they may have been, must have reflected a desperate need to act. While there have been no definite answers from either side, given the magnitude of Old Kingdom's defeat and the looming consequences, Anacrea is likely to gain access to OKAF personnel involved in planning and";
							}
							else {
								bodyContent = "In a scathing speech in the Palace of the Presidium, Anacrean leadership declared that the Old Kingdom has abnegated its right to exist as an independent entity due to its \"mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its air force, OKAF has very few options to counter the Anacrean military, making the outcome of any invasion all but a foregone conclusion. Sources report desperate diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to Anacrean close ties with major";
								finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless proven to be woefully inadequate for the task, a fact Old Kingdom's military planners were no doubt aware of. While there have been no definite answers from either side, given the magnitude of Old Kingdom's defeat and the looming consequences, Anacrea is likely to gain access to OKAF personnel involved in planning and execution of";
							}
							quote = " \"Old Kingdom will be dissolved\"";
							photoName = "crashedju87";
							photoCaption = "One of the many wrecks of OKAF bombers in Anacrea";
							quoteScale = 0.55F;
						}
						else if (resolveGap < 15) {

							// The under-15 defeat is split: 5 to 14 here, and 0 to 4 in the else
							// below.
							if (resolveGap >= 5) {
								headlineLines.add("HEAVY LOSSES PROMPT RECALL OF AIR FORCE,\nRESIGNATIONS IN GENERAL STAFF, CABINET");
								headlineY = page.sheet.getHeight() * 0.58F;
								subheadingLines.add("OLD KINGDOM FOLDS, ABANDONS CAMPAIGN");
								subheadingY = page.sheet.getHeight() * 0.68F;
								quoteSource = "Anacrean presidium :".toUpperCase();
								quoteY = page.sheet.getHeight() * 0.47F;
								quoteColor = new Color(0.0F, 0.0F, 0.0F, 0.78F);
								articleWidth -= 4.0F;
								if (AocGame.campaignState.hopelessMode) {
									bodyContent = "In a scathing speech in the Palace of the Presidium, Anacrean leadership vowed to retaliate for Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its already poorly equipped air force, OKAF has limited options for countering Anacrean military action. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report frantic diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to strong economic";
									finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. It stands to reason that their motives, whatever they may have been, must have reflected a desperate need to act. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at an undisclosed research facility in Anacrea. This incident";
								}
								else {
									bodyContent = "In a scathing speech in the Palace of the Presidium, Anacrean leadership vowed to retaliate for Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the loss of a large portion of its bomber force, OKAF has limited options for countering Anacrean military action. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report frantic diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to strong economic";
									finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless proven to be inadequate for the task, a fact Old Kingdom's military planners were no doubt aware of. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at an undisclosed research facility in Anacrea. Whether this incident was";
								}
								quote = " \"War criminals will face justice!\"";
								photoName = "aa_battery";
								photoCaption = "Anacrean anti-aircraft battery in action";
								quoteScale = 0.55F;
								subheadingScale = 0.83F;
								headlineScale = 1.0F;
							}
							else {
								// A gap of 0 to 4, the mildest defeat. The article column moves to
								// 74% and takes the body's width.
								headlineLines.add("LOSSES PROMPT RECALL OF AIR FORCE,\nRESIGNATIONS IN GENERAL STAFF, DIPLOMATIC PUSH");
								headlineY = page.sheet.getHeight() * 0.58F;
								subheadingLines.add("OLD KINGDOM SUSPENDS CAMPAIGN");
								subheadingY = page.sheet.getHeight() * 0.67F;
								quoteSource = "Anacrean presidium :".toUpperCase();
								quoteY = page.sheet.getHeight() * 0.47F;
								quoteColor = new Color(0.0F, 0.0F, 0.0F, 0.78F);
								bodyWidth = page.sheet.getWidth() * 0.21F;
								articleX = page.sheet.getWidth() * 0.74F;
								if (AocGame.campaignState.hopelessMode) {
									bodyContent = "In a scathing speech in the Palace of the Presidium, Anacrean leadership vowed to retaliate for Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its already poorly equipped air force, OKAF has limited options for countering Anacrean military action. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to strong economic ties of the";
									finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at a research facility in the remote Erenkopp region of Anacrea. In early 1939 the Erenkopp facility was placed under the control of Anacrean Army Engineer Corps and had undergone extensive refits.";
								}
								else {
									bodyContent = "In a scathing speech in the Palace of the Presidium, Anacrean leadership vowed to retaliate for Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the loss of a significant portion of its bomber force, OKAF has limited options for countering Anacrean military action. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to strong economic ties of";
									finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this surprising gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless fallen short of its objectives. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at a research facility in the remote Erenkopp region of Anacrea. In early 1939 the Erenkopp facility was placed under the control of Anacrean Army Engineer Corps and";
								}
								quote = " \"War criminals must face justice!\"";
								photoName = "aa_battery";
								photoCaption = "Anacrean anti-aircraft battery in action";
								articleWidth = bodyWidth;
								quoteScale = 0.55F;
							}
						}
						else {
							// A gap of 15 to 29, reached after the 50, 30 and under-15 tests have
							// all failed.
							headlineLines.add("Anacrean defenses cripple aggressor\nAnacrea WOWS TO INVADE".toUpperCase());
							headlineY = page.sheet.getHeight() * 0.58F;
							subheadingLines.add("OLD KINGDOM AIR FORCE FALTERS");
							subheadingY = page.sheet.getHeight() * 0.67F;
							quoteSource = "Anacrean presidium :".toUpperCase();
							quoteY = page.sheet.getHeight() * 0.47F;
							quoteColor = new Color(0.0F, 0.0F, 0.0F, 0.78F);
							bodyWidth = page.sheet.getWidth() * 0.216F;
							articleWidth -= 4.0F;
							if (AocGame.campaignState.hopelessMode) {
								bodyContent = "In a spirited speech in the Palace of the Presidium, Anacrean leadership vowed to respond with military force to Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its already small and poorly equipped force, OKAF has few options left to counter the Anacrean military should it invade. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report frantic diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to Anacrea's strong";
								finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. It stands to reason that their motives, whatever they may have been, must have reflected a desperate need to act. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at an undisclosed research facility in Anacrea. This incident";
							}
							else {
								bodyContent = "In a spirited speech in the Palace of the Presidium, Anacrean leadership vowed to respond with military force to Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its bomber force, OKAF has few options left to counter the Anacrean military should it invade. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report frantic diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to Anacrea's strong economic ties in the region.";
								finalArticleText = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless proven to be inadequate for the task, a fact Old Kingdom's military planners were no doubt aware of. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at an undisclosed research facility in Anacrea. Whether this incident was";
							}
							quote = " \"... no mercy for war criminals!\"";
							photoName = "crashedju87";
							photoCaption = "Wreck of an OKAF bomber near Anacrean capital";
							quoteScale = 0.55F;
						}
					}
					else if (resolveGap <= 15) {
						// Victory by 15 or less.
						headlineLines.add("OLD KINGDOM SUBMITS OLD FOE,\nHINTS AT CAUSE FOR BOMBING CAMPAIGN");
						headlineY = page.sheet.getHeight() * 0.58F;
						subheadingLines.add("Anacrea".toUpperCase() + " SUES FOR PEACE");
						subheadingY = page.sheet.getHeight() * 0.67F;
						// The day count in the text is pastDays.size + 1, so a pastDays.size of 4 reads
						// "after 5 days".
						bodyContent = "Anti-aircraft batteries were silent today as OKAF bombers flew unopposed over Anacrean countryside in an understated display of air power following this morning's armistice. According to unnamed high ranking Old Kingdom diplomats, their Anacrean counterparts asked for terms late last night after "
								+ (AocGame.campaignState.pastDays.size + 1)
								+ " days of intensive bombing during which Anacrean air defenses were being systematically destroyed, leaving the country unable to effectively respond to relentless air attacks. Reflecting the sudden silence of their guns, statements from the Anacrean presidium have become muted and sparse, omitting earlier threats of an all-out war and instead decrying the \"breakdown of";
						bodyWidth = page.sheet.getWidth() * 0.215F;
						articleX = page.sheet.getWidth() * 0.74F;
						articleWidth = page.sheet.getWidth() * 0.21F;
						photoName = "warends_barely";
						photoCaption = "OKAF bombers flying unopposed over Anacrea";
						quote = " \"Sinister conspiracy forced our hand.\"";
						finalArticleText = "INTRIGUE IN ERENKOPP\n\nMeanwhile, details are emerging on the cause for this desperate but apparently successful gambit of the Old Kingdom. Earlier this month well placed sources reported an act of industrial sabotage at a secret government research facility in the remote Erenkopp region of Anacrea. Old Kingdom's prime minister today characterized the action as \"a measure of justifiable self-defense\" that preceded and ultimately culminated in the bombing campaign. One of the key points of the peace deal was allowing OKAF inspectors access to the Erenkopp facility, rumored to be spearheading a weapons research project. The details of activities at the";
						subheadingScale = 1.05F;
						quoteScale = 0.47F;
						quoteSource = "Old Kingdom levies grave accusations:";
					}
					else {
						// Victory by more than 15.
						headlineLines.add("OLD KINGDOM OVERWHELMS OLD FOE,\nHINTS AT CAUSE FOR BOMBING CAMPAIGN");
						headlineY = page.sheet.getHeight() * 0.58F;
						subheadingLines.add("Anacrea".toUpperCase() + " ASKS FOR TERMS");
						subheadingY = page.sheet.getHeight() * 0.67F;
						bodyContent = "Anti-aircraft batteries were silent today as OKAF bombers flew over Anacrean cities in a humiliating display of air power following the armistice agreed upon this morning. According to unnamed Old Kingdom diplomats, their Anacrean counterparts asked for terms late last night after "
								+ (AocGame.campaignState.pastDays.size + 1)
								+ " days of intensive bombing during which Anacrean air defenses have been systematically destroyed, leaving the country all but helpless against air attack. Reflecting the sudden silence of their guns, statements from the Anacrean presidium have become muted and sparse, omitting earlier threats of all-out war and instead decrying the \"breakdown of international law\" and calling";
						bodyWidth = page.sheet.getWidth() * 0.216F;
						articleWidth -= 3.0F;
						photoName = "warends";
						photoCaption = "OKAF bombers in a show of force over Anacrean capital";
						quote = " \"Sinister conspiracy forced our hand.\"";
						finalArticleText = "INTRIGUE IN ERENKOPP\n\nMeanwhile, details are emerging on the cause for this desperate but stunningly successful gambit of the Old Kingdom. Earlier this month well placed Anacrean sources reported an act of industrial sabotage at a secret research facility in the remote Erenkopp region of Anacrea. Old Kingdom's prime minister today confirmed that the action was \"a measure of justifiable self-defense\" that preceded and ultimately culminated in the bombing campaign. One of the key points of the peace deal was allowing OKAF inspectors access to the Erenkopp facility and key physicists assigned to the";
						subheadingScale = 1.05F;
						quoteSource = "Old Kingdom levies grave accusations:";
						quoteScale = 0.47F;
					}
					// Each branch added exactly one entry to each list, so random always returns
					// that entry.
					headline = headlineLines.random();
					subheading = subheadingLines.random();
				}
				else {
					// Front page of the first debriefing. It has no closing article, because type
					// 1 fills the article column from the tally tiers below.
					bodyContent = "Three years after the start of Alliance's ill-fated bombing campaign against the Old Kingdom, a curious reversal seems to be playing out. The Union of Anacrea which was the linchpin of the thwarted intervention of 1938, today found itself under a sudden, extensive and sustained air assault by the Old Kingdom and its nascent air force. Diplomatic sources suggest no prior declaration of war was received, but the scale and decisiveness of the operation indicate a deliberate and concerted effort at all levels of Old Kingdom armed forces. The strategic objective of the Old Kingdom is unclear, as outstanding issues between the two countries have been settled by the 1939 treaty of";
					finalArticleText = "";
					quote = " \"This time we will not hold back\"";
					photoName = "bombing_start";
					quoteScale = 0.6F;
					subheadingScale = 1.05F;
					headlineScale = 1.0F;
					headline = "OLD KINGDOM CONDEMNED\nFOR \"WANTON ACT OF AGGRESSION\"";
					photoCaption = "OKAF aircraft execute a practice bombing run (1940)";
				}

				Image badge = new Image();
				// The masthead weather badge uses a different sprite for the final edition.
				String filename = AocGame.levelState.debriefingType == 3 ? "weatherbadge2" : "weatherbadge1";
				badge.setDrawable(new SpriteDrawable(newspaperAtlas.createSprite(filename)));
				// Badge width is 20% of the sheet height, and its height is 39% of that width.
				badge.setSize(page.sheet.getHeight() * 0.2F, page.sheet.getHeight() * 0.2F * 0.39F);
				badge.setPosition(page.edgeInset + page.sheet.getWidth() * 0.0066F, page.sheet.getHeight() * 0.825F);
				page.content.addActor(badge);

				Image photo = new Image();
				photo.setDrawable(new SpriteDrawable(newspaperAtlas.createSprite(photoName)));
				// The second argument ties photo height to width by 0.8675. A sheet.getWidth() of 1000
				// gives a photoWidth of 430 and a height of about 373.
				photo.setSize(photoWidth, 0.8675F * photoWidth);
				// The photo sits in the lower-left corner, inside the paper's edge inset.
				photo.setPosition(page.edgeInset + page.sheet.getWidth() * 0.0025F, page.edgeInset);
				page.content.addActor(photo);

				Label caption = new Label(photoCaption, bodyStyle);
				caption.setWidth(photo.getWidth());
				caption.setAlignment(Align.center);
				// The caption is laid over the photo, 1% of the sheet height above its lower edge.
				caption.setPosition(photo.getX(), photo.getY() + page.sheet.getHeight() * 0.01F);
				caption.setFontScale(0.66F);
				page.content.addActor(caption);

				// Attribution line at 51% across and 52% up. The body column below takes its x
				// from this label.
				Label quoteSourceLabel = new Label(quoteSource, bodyStyle);
				quoteSourceLabel.setAlignment(Align.left);
				quoteSourceLabel.setFontScale(0.9F);
				quoteSourceLabel.setPosition(page.sheet.getWidth() * 0.51F, page.sheet.getHeight() * 0.52F);
				page.content.addActor(quoteSourceLabel);

				// Needs newspaperTitleStyle, which exists only when the newspaper pack loaded.
				Label quoteLabel = new Label(quote, newspaperTitleStyle);
				quoteLabel.setAlignment(Align.left);
				quoteLabel.setColor(quoteColor);
				quoteLabel.setFontScale(quoteScale);
				quoteLabel.setPosition(page.sheet.getWidth() * 0.5F, quoteY);
				page.content.addActor(quoteLabel);

				// Kept in a field so the article column can copy its height and y below.
				bodyLabel = new Label(bodyContent, bodyStyle);
				bodyLabel.setAlignment(Align.bottomLeft);
				bodyLabel.setFontScale(0.74F);
				bodyLabel.setWrap(true);
				bodyLabel.setWidth(bodyWidth);
				// The body column starts from quoteSourceLabel.getX(), so moving the presidium label
				// moves the body with it.
				bodyLabel.setPosition(quoteSourceLabel.getX(), page.sheet.getHeight() * 0.038F);
				page.content.addActor(bodyLabel);

				LevelState tallyState = AocGame.levelState;
				int bail = tallyState.bailOutTally;
				int deaths = tallyState.deathTally;
				int alive = tallyState.airCrewTally;
				tallyState.getTheirResolveLoss();
				AocGame.levelState.getOurResolveLoss();

				LevelState resultState = AocGame.levelState;
				String articleText;

				// Type 1 picks the article by total targets destroyed: over 24, then 19 to 24,
				// then 12 or fewer (split at 6), and 13 to 18 in the final else. Example: 15
				// destroyed fails the first three tests and takes the final else.
				if (resultState.debriefingType == 1) {
					int targetsDestroyed = resultState.targetsDestroyed;
					int airTargetsDestroyed = resultState.airTargetsDestroyed;
					if (targetsDestroyed + airTargetsDestroyed > 24) {
						// escalatedMode picks the variant that speaks of defenses already on
						// alert; otherwise the text describes a surprise.
						articleText = AocGame.campaignState.escalatedMode
								? "Anacrea".toUpperCase()
								+ " ROCKED BY DEVASTATING AIR STRIKES\n\nAnacrean armed forces are reported to be in disarray after intensive bombardment in the opening hours of the attack. Bombers of the Old Kingdom Air Force crossed the border in the early evening and inflicted substantial losses on a wide range of military targets, some deep inside Anacrean territory and in spite of Anacrean defenses having already been on alert. Sources say airbase at Corentano was hit especially hard, suffering extensive damage and fires raging throughout the night. Anacrean interceptors were scrambled in time, but were"
								: "Anacrea".toUpperCase()
								+ " ROCKED BY DEVASTATING AIR STRIKES\n\nAnacrean armed forces are reported to be in disarray after intensive bombardment in the opening hours of the attack. Bombers of the Old Kingdom Air Force crossed the border in the early evening and took Anacrean defenses by surprise, inflicting substantial losses. Sources say airbase at Corentano was hit especially hard, suffering extensive damage and fires raging throughout the night. Anacrean air forces, already greatly depleted by the losses sustained in the campaign three years ago, appeared unprepared to counter the";
					}
					else if (targetsDestroyed + airTargetsDestroyed > 18) {
						if (AocGame.campaignState.escalatedMode) {
							articleText = "Anacrea".toUpperCase()
									+ " ROCKED\nBY AIR RAIDS\n\nAnacrean armed forces are reported to be reeling after intensive bombardment in the opening hours of the attack. Bombers of the Old Kingdom Air Force crossed the border in the early evening and inflicted significant losses on a wide range of military targets, some deep inside Anacrean territory and in spite of Anacrean defenses having already been on alert. Sources say airbase at Corentano was hit hard, suffering extensive damage and fires raging throughout the night. Anacrean interceptors were scrambled in time, but were by all accounts unable to";
						}
						else {
							articleText = "Anacrea".toUpperCase()
									+ " ROCKED\nBY AIR RAIDS\n\nAnacrean armed forces are reported to be reeling after intensive bombardment in the opening hours of the attack. Bombers of the Old Kingdom Air Force crossed the border in the early evening, took Anacrean defenses by surprise and inflicted significant losses. Sources say airbase at Corentano was hit hard, suffering extensive damage and fires raging throughout the night. Anacrean air forces, already greatly depleted by the losses sustained in the campaign three years ago, appeared unable to scramble in time to counter the swift and precise";
							// Only the non-escalated 19 to 24 text narrows the column.
							articleWidth -= 4.0F;
						}
					}
					else if (targetsDestroyed + airTargetsDestroyed <= 12) {
						// Nested conditional: 7 to 12 destroyed picks the RESPONDS texts and 0 to
						// 6 the WITHSTANDS texts, each split by escalatedMode.
						articleText = targetsDestroyed + airTargetsDestroyed > 6
								? AocGame.campaignState.escalatedMode
								? "Anacrea".toUpperCase()
								+ " RESPONDS TO AIR RAIDS\n\nAnacrean armed forces are assessing the damage inflicted by the air attack launched from the Old Kingdom. OKAF bombers crossed the border in the early evening and subjected Anacrean air defenses to sustained bombardment. Sources say airbase at Corentano was attacked by light bombers, suffering moderate damage to aircraft and equipment. Anacrean interceptors, having already been on alert, were able to scramble in time to respond effectively to the incursion. Witnesses have reported dogfights and surface to air rockets being fired around"
								: "Anacrea".toUpperCase()
								+ " RESPONDS TO AIR RAIDS\n\nAnacrean armed forces are assessing the damage inflicted by the surprise attack launched from the Old Kingdom. OKAF bombers crossed the border in the early evening and subjected Anacrean air defenses to sustained bombardment. Sources say airbase at Corentano was attacked by light bombers, suffering moderate damage to aircraft and equipment. Anacrean air forces, already significantly depleted by the losses sustained in the campaign three years ago, appeared unable to scramble in time, offering only sporadic resistance around major"
								: AocGame.campaignState.escalatedMode
								? "Anacrea".toUpperCase()
								+ " WITHSTANDS AIR RAIDS\n\nAnacrean armed forces are reported to be responding effectively to the air attack launched from the Old Kingdom. OKAF bombers crossed the border in the early evening and subjected Anacrean air defenses and other military targets to sustained bombardment. Sources say airbase at Corentano was attacked by light bombers, suffering slight damage. Anacrean interceptors, having already been on alert, were able to scramble in time to successfully blunt the attack. Witnesses have reported dogfights and surface to air rockets being fired around"
								: "Anacrea".toUpperCase()
								+ " WITHSTANDS AIR RAIDS\n\nAnacrean armed forces are reported to be responding effectively to the surprise attack launched from the Old Kingdom. OKAF bombers crossed the border in the early evening and subjected Anacrean air defenses to sustained bombardment. Sources say airbase at Corentano was attacked by light bombers, suffering slight damage. Anacrean air forces, already significantly depleted by the losses sustained in the campaign three years ago, appeared unable to scramble in time, offering only sporadic resistance. There are no reports on losses on the";
					}
					else {
						articleText = AocGame.campaignState.escalatedMode
								? "Anacrea".toUpperCase()
								+ " HIT BY AIR RAIDS\n\nAnacrean armed forces are scrambling to respond to the air attack launched by the Old Kingdom. OKAF bombers crossed the border in the early evening and subjected Anacrean defenses and other military targets, some deep inside Anacream territory, to sustained bombardment. Sources say airbase at Corentano was attacked by light bombers, suffering damage to aircraft and equipment. Anacrean interceptors, having already been on alert, were able to scramble in time to respond to the incursion. Witnesses have reported dogfights and surface to air rockets being"
								: "Anacrea".toUpperCase()
								+ " HIT BY AIR RAIDS\n\nAnacrean armed forces are scrambling to respond to the surprise attack launched by the Old Kingdom. OKAF bombers crossed the border in the early evening and took Anacrean defenses by surprise, subjecting them to sustained bombardment. Sources say airbase at Corentano was attacked by light bombers, suffering damage to aircraft and equipment. Anacrean air forces, already greatly depleted by the losses sustained in the campaign three years ago, appeared unable to effectively respond, offering only sporadic resistance around";
						articleWidth -= 4.0F;
					}
				}
				else {
					// Other debriefing types leave the article empty; type 3 replaces it just
					// below.
					articleText = "";
				}

				articleLabel = new Label(articleText, bodyStyle);

				if (AocGame.levelState.debriefingType == 3) {
					// The final edition uses the closing article chosen with the resolve tiers
					// instead of any tally text.
					articleLabel.setText(finalArticleText);
				}

				articleLabel.setAlignment(Align.bottomLeft);
				articleLabel.setFontScale(0.74F);
				articleLabel.setWrap(true);
				articleLabel.setWidth(articleWidth);
				// Same height as the body label, so both bottom-aligned columns end on the same
				// line.
				articleLabel.setHeight(bodyLabel.getHeight());
				// The body and article columns both use bodyLabel.getY(), so changing the body's
				// placement shifts the article too.
				articleLabel.setPosition(articleX, bodyLabel.getY());
				page.content.addActor(articleLabel);

				// The issue number runs with the day: day 1 prints NO.105.
				Label volumeLabel = new Label("VOL.CLXXIV, NO." + (dayCount + 104), bodyStyle);
				volumeLabel.setFontScale(0.7F);
				volumeLabel.setAlignment(Align.left);
				volumeLabel.setWidth(page.sheet.getWidth() / 2.0F);
				page.content.addActor(volumeLabel);
				volumeLabel.setPosition(page.edgeInset + page.sheet.getWidth() * 0.0018F, page.sheet.getHeight() * 0.7618F);

				Label priceLabel = new Label("PRICE: 40 CENTS", bodyStyle);
				priceLabel.setFontScale(0.7F);
				priceLabel.setAlignment(Align.right);
				priceLabel.setWidth(page.sheet.getWidth() / 2.0F);
				page.content.addActor(priceLabel);
				// Right-aligned on the volume label's line, inset from the paper edge by the edge
				// inset plus 0.5% of the width.
				priceLabel.setPosition(page.sheet.getWidth() - page.edgeInset - priceLabel.getWidth() - page.sheet.getWidth() * 0.005F, volumeLabel.getY());

				// add rolls DATE over month and year ends, so the printed date stays correct for
				// any dayCount.
				Calendar calendar = new GregorianCalendar(1941, Calendar.MARCH, 21);
				// The printed date is a fixed base date advanced by dayCount days.
				calendar.add(Calendar.DATE, dayCount);

				// Locale.UK fixes English day and month names whatever the device locale. Both are
				// then upper-cased.
				SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.UK);
				SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.UK);
				String dayString = dayFormat.format(calendar.getTime()).toUpperCase(Locale.UK);
				String monthString = monthFormat.format(calendar.getTime()).toUpperCase(Locale.UK);
				// Dateline with city, weekday, month, day of month and year, centered across the
				// full sheet on the volume label's line.
				Label dateLabel = new Label("QUEENSGATE,  " + dayString + ",  " + monthString + " "
						+ calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR) + ".", bodyStyle);
				dateLabel.setFontScale(0.7F);
				dateLabel.setAlignment(Align.center);
				dateLabel.setWidth(page.sheet.getWidth());
				page.content.addActor(dateLabel);
				dateLabel.setPosition(0.0F, volumeLabel.getY());

				// blackTextStyle comes from the newspaper-pack branch of buildUi.
				Label headlineLabel = new Label(headline, blackTextStyle);
				headlineLabel.setFontScale(headlineScale);
				headlineLabel.setAlignment(Align.bottom);
				headlineLabel.setWidth(page.sheet.getWidth());
				headlineLabel.setPosition(0.0F, headlineY);
				page.content.addActor(headlineLabel);

				Label subheadingLabel = new Label(subheading, newspaperTitleStyle);
				subheadingLabel.setFontScale(subheadingScale);
				subheadingLabel.setAlignment(Align.bottom);
				subheadingLabel.setWidth(page.sheet.getWidth());
				subheadingLabel.setPosition(0.0F, subheadingY);
				page.content.addActor(subheadingLabel);

				// FormPage.layout has no branch for page type 1, so this second call only
				// recomputes zoom, bounds and offsets and keeps the actors added above.
				page.layout(false);

				rootGroup.addActor(page.content);

				pages.add(page);
			}

			// after-action report, built once per level
			if (AocGame.levelState.AARtext.equals("")) {

				// Example: 7 of 20 ground targets prints 35%. The float cast keeps the division
				// from truncating to 0.
				String reportText = "ENEMY FORCES:\n\n" +
						"Number of enemy ground targets: \t\t" + AocGame.levelState.totalTargets + "\n\n" +
						"Number of enemy ground targets destroyed: " +
						AocGame.levelState.targetsDestroyed + " ( " + Math.round((float) AocGame.levelState.targetsDestroyed /
								AocGame.levelState.totalTargets * 100.0F) + "% )" + "\n\n";

				// The air section is printed only when at least one air target was destroyed.
				if (AocGame.levelState.airTargetsDestroyed > 0) {
					reportText += "\nNumber of enemy air targets: \t\t" + AocGame.levelState.totalAirTargets + "\n\n";
					reportText += "Number of enemy air targets destroyed: " +
							AocGame.levelState.airTargetsDestroyed +
							" ( " + Math.round((float) AocGame.levelState.airTargetsDestroyed /
									AocGame.levelState.totalAirTargets * 100.0F) + "% )" + "\n\n";
				}

				int total = 0;
				int aircraftTotal = 0;

				// Counts our aircraft and those shot down or exploded. With 4 aircraft and 1 lost,
				// the report reads 25%.
				Iterator<AirTargetState> iterator = AocGame.levelState.squadronStates.iterator();
				while (iterator.hasNext()) {
					AirTargetState aircraft = iterator.next();
					aircraftTotal++;
					if (aircraft.isShotDown || aircraft.exploded) {
						total++;
					}
				}

				reportText += "\n\nOUR SQUADRON:\n\n";
				reportText += "Aircraft total: " + aircraftTotal + "\n\n";
				reportText += "Aircraft lost: " + total + " ( " + Math.round((float) total /
						aircraftTotal * 100.0F) + "% )" + "\n\n";

				reportText += "\n\nWAR PROGRESS ESTIMATE:\n\n";
				// The loss was already subtracted from the campaign, so the earlier value is the
				// current one plus the loss. Example: resolve 62 after a loss of 8 prints 8 (70 %
				// -> 62 % ).
				reportText += "Their resolve lost: " + theirResolveLoss + " (" + (AocGame.campaignState.theirResolve + theirResolveLoss) + " % -> " + AocGame.campaignState.theirResolve + " % )" + "\n\n";
				reportText += "Our resolve lost: " + this.ourResolveLoss + " (" + (AocGame.campaignState.ourResolve + this.ourResolveLoss) + " % -> " + AocGame.campaignState.ourResolve + " % )" + "\n\n";

				String requisitionText = "";

				// With 3 or more strikes, a recommendation replaces the requisition section.
				if (AocGame.campaignState.strikes >= 3) {
					requisitionText = "\n\nRECOMMENDATIONS:\n\n" + "Replace squadron cmdr immediately";
				}
				else {
					requisitionText += "\n\n";
					requisitionText += "REQUISITION POINTS:\n\n";

					// Same award as applyResolveLosses, 10 points halved to 5 in hopeless mode.
					// Here it is only printed.
					total = 10;
					total /= (AocGame.campaignState.hopelessMode ? 2 : 1);

					requisitionText += "Requisition points gained: " + total;

					// Same bonus threshold as applyResolveLosses: more than 15 targets in total.
					if (AocGame.levelState.targetsDestroyed + AocGame.levelState.airTargetsDestroyed > 15) {
						requisitionText += " + 5 (performance bonus)";
					}

					// total is reused to sum the task rewards.
					total = 0;

					if (AocGame.levelState.tasks.size > 0) {
						for (int i = 0; i < AocGame.levelState.tasks.size; i++) {
							Mission task = AocGame.levelState.tasks.get(i);

							// Only completed tasks (stage 1) pay. Selected target 11 adds the same
							// reward again, so a task of difficulty 4 with it pays 8.
							if (task.stage == 1) {
								total += Mission.DIFFICULTIES[task.type];

								// bonus target doubles the reward
								if (task.selectedTargets.contains(11, false)) {
									total += Mission.DIFFICULTIES[task.type];
								}
							}
						}
					}

					if (total > 0) {
						requisitionText += " + " + total + " (from MILINT)";
					}

					requisitionText += "\n\n";
					// Shows the campaign's balance as it stands after applyResolveLosses.
					requisitionText += "Total requisition points: " + AocGame.campaignState.requisitionPoints;

					requisitionText += "\n\n";
				}

				reportText += requisitionText;
				// Cached in the level state, so reopening the debriefing shows the same text
				// instead of building it again.
				AocGame.levelState.AARtext = reportText;
			}

			FormPage page = new FormPage(2);
			// The report page always uses the cached text, whether it was built now or in an
			// earlier run.
			page.bodyText = AocGame.levelState.AARtext;

			// mustRead makes OK jump to this page until it has been shown.
			page.mustRead = true;
			page.layout(false);

			rootGroup.addActor(page.content);
			pages.add(page);

			Array<Mission> tasks = AocGame.levelState.tasks;
			if (tasks.size > 0) {

				// Only one task page is built, from tasks.first(), even when tasks holds several
				// entries. The requisition loop above reads all of them.
				Mission task = tasks.first();

				// TITLES is indexed by the task type.
				String taskText = "Task name: " + Mission.TITLES[task.type];

				// Stage 1 reports success and stage 2 failure. Any other stage adds neither line.
				if (task.stage == 1) {
					taskText += "\n\nThe task was completed.";
				}
				if (task.stage == 2) {
					taskText += "\n\nThe task was failed.";
				}

				// Selected targets 11 and 10 each add their own note, and both can appear.
				if (task.selectedTargets.contains(11, false)) {
					taskText += "\n\n" + "double RP reward";
				}

				if (task.selectedTargets.contains(10, false)) {
					taskText += "\n\n" + "the target was damaged";
				}

				// Type 9 is a plain text page laid out the same way as type 8.
				page = new FormPage(9);
				page.mustRead = true;
				page.bodyText = taskText;

				page.layout(false);

				rootGroup.addActor(page.content);
				pages.add(page);
			}
		}

		if (pageSet == 2) {

			// Briefing orders page: a title block followed by the level's briefingText.
			FormPage page = new FormPage(0);

			page.bodyText = AocGame.levelState.briefingText;

			// The reference line uses AocGame.currentDay plus 51, so day 3 gives RET 238/54.
			page.titleText = "RET 238/" + (AocGame.currentDay + 51) + "\nCOM.CE\nRel / R.S.";

			page.layout(false);

			rootGroup.addActor(page.content);
			pages.add(page);

			Array<Mission> tasks = AocGame.levelState.tasks;
			if (tasks.size > 0) {

				Mission task = tasks.first();

				// The task's briefing template receives the target number and the short type name
				// indexed by targetCount.
				String taskText = String.format(Mission.BRIEFINGS[task.type], task.targetNumber, AirTarget.typeShortNames[task.targetCount]);

				// Type 8 plain text page, which OK requires the player to see.
				page = new FormPage(8);
				page.mustRead = true;
				page.bodyText = taskText;

				page.layout(false);

				rootGroup.addActor(page.content);
				pages.add(page);
			}

			// The upgrade form and FormPage(5) appear only once pastDays.size is above 0. The upgrade
			// form also needs buildAvailableUpgrades() to return at least one entry.
			if (AocGame.campaignState.pastDays.size > 0) {

				// buildAvailableUpgrades stores its result in the campaign, so the type 6 layout
				// below sees the same list.
				if (buildAvailableUpgrades().size > 0) {

					page = new FormPage(6);
					page.layout(false);

					// mustRead is set after layout, which does not read it.
					page.mustRead = true;
					rootGroup.addActor(page.content);

					pages.add(page);
				}

				// The equipment form is added on every briefing after the first day but is not
				// mandatory reading.
				page = new FormPage(5);
				page.layout(false);

				rootGroup.addActor(page.content);

				pages.add(page);
			}
		}

		// The page from pages.first() becomes the active one (activePage 0): it is locked and
		// seen, and its pageX and pageY are taken from centerX and centerY. When no pages were
		// built, activePage keeps its previous value.
		if (pages.size > 0) {
			pages.first().locked = true;
			pages.first().pageX = pages.first().centerX;
			pages.first().pageY = pages.first().centerY;
			pages.first().seen = true;
			activePage = 0;
			if (pages.size > 1) {
				// The loop starts at 1 to skip the active page. Locked pages keep their position,
				// and every other page gets maxOffsetX.
				for (int i = 1; i < pages.size; i++) {
					if (!pages.get(i).locked) {
						pages.get(i).pageX = pages.get(i).maxOffsetX;
					}
				}
			}
		}

		pendingRebuild = false;
	}

    /**
     * Top-right arrow on the results screen. buildUi replaces this image and gives it the listener
     * that requests phase 6.
     */
    private Image closeArrow = new Image();

    /**
     * Called every frame while phase 5 is on screen. It makes the results and their close arrow
     * visible.
     */
    private void showPanels() {
        this.resultsScrollPane.setVisible(true);
        this.closeArrow.setVisible(true);
    }

    private void advanceElapsed() {
        // elapsedTime grows by frameDelta on every call, so how many calls it takes to reach 4.0
        // depends on frameDelta.
        this.elapsedTime += this.frameDelta;
        // The day card is shown on every frame of phase 3. render hides it when the next phase is
        // committed.
        this.overlayGroup.setVisible(true);
        // The phase becomes PHASE_BRIEFING once elapsedTime reaches 4.0, not only after it passes it.
        if (this.elapsedTime >= 4.0f) {
            // render then fades out, commits phase 2 and shows the briefing pages that finishDay
            // built.
            this.phase = PHASE_BRIEFING;
        }
    }

    /**
     * Queues the packs this screen needs. The AssetManager loads them across later render calls
     * through assets.update().
     */
    private void loadBriefingAssets() {
        this.assets.load("sprites/briefing_common.pack", TextureAtlas.class);
        if (AocGame.levelState != null) {
            // Runs before the debriefing type test below, because applyResolveLosses can change
            // the type to 3, which must then also queue the newspaper pack.
            if (AocGame.levelState.totalTimeElapsed >= 0.0f && AocGame.levelState.finished && !AocGame.levelState.processedResolve) {
                this.applyResolveLosses();
            }
            // Only the first-day debriefing and the campaign's final one show a newspaper.
            if (AocGame.levelState.debriefingType == 1 || AocGame.levelState.debriefingType == 3) {
                this.assets.load("sprites/newspaper.pack", TextureAtlas.class);
                return;
            }
        }
    }

    // Builds the level state used for training: a single friendly air target with all weapons disabled.
    static LevelState createTrainingState() {
        // Training uses fixed light, clouds and a single background. Unlike createLevelState, no
        // randomness is involved.
        LevelState levelState = new LevelState();
        levelState.environmentState.maxClouds = 4;
        levelState.environmentState.minClouds = 1;
        levelState.environmentState.numInitialClouds = 3;
        levelState.environmentState.daylight = 1.0f;
        levelState.environmentState.atlasName = "environment_training";
        levelState.targetFrequency = 5.0f;
        levelState.spotlightFrequency = 0.0f;
        // Scene ids for the training level, passed to the level as listed.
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
        levelState.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_TRAINING_RANGE));
        // The training target starts as type 4, the same default the equipment form falls back to.
        int targetType = 4;
        // With hopeless difficulty on, target type 4 is replaced by 11.
        if (AocGame.hopelessDifficulty) {
            targetType = 11;
        }
        AirTargetState targetState = new AirTargetState();
        // A throwaway AirTarget with no upgrades supplies the upgrade data and starting condition
        // copied into the state.
        AirTarget airTarget = new AirTarget(targetType, 0, 3.0f, true, new Array<>());
        targetState.targetType = targetType;
        targetState.airTargetUpgrades = airTarget.airTargetUpgrades;
        // Faction 1, as in the squadron states that createSquadronStates builds.
        targetState.faction = 1;
        targetState.bombsDisabled = true;
        targetState.rocketsDisabled = true;
        targetState.cannonDisabled = true;
        targetState.condition = airTarget.condition;
        levelState.squadronStates.add(targetState);
        return levelState;
    }

	/**
	 * Solid black style for the form headings.
	 */
	private Label.LabelStyle captionStyle;
	private Image upArrow;
	private Label subtitleLabel;
	/**
	 * Form text style. It is created only when the briefing pack loads, and every FormPage layout
	 * uses it.
	 */
	private Label.LabelStyle dimTextStyle;
	private Label.LabelStyle whiteTextStyle;
	private Label dayLabel;
	private Label panelDayNumber;
	private Label theirResolveCaption;
	private Label theirResolveValue;
	private Label ourResolveCaption;
	private BitmapFont andrichFont;
	private BitmapFont smallTitleFont;
	private BitmapFont hashtagFont;
	/**
	 * Placeholder; buildUi replaces it with the OK button image and its listener.
	 */
	private Image okButton = new Image();
	private Label.LabelStyle accentStyle;

	/**
	 * Everything that needs the briefing_common pack sits inside one else branch, so if that pack
	 * fails only a message is printed and atlas, rootGroup, resultsScrollPane and both arrows stay
	 * unset. The newspaper block checks rootGroup, so it is skipped in that case too.
	 */
	private void buildUi() {
		// render sets this shared font to half scale for the loading text on every frame until the
		// UI exists, so it is reset to 1 here.
		AocGame.lorimerFont.getData().setScale(1f);
		baseFont = AocGame.specialEliteFont;
		
		// The stamp font comes from a region of the shared common atlas. Linear filtering keeps
		// the scaled and rotated stamps smooth.
		hashtagFont = new BitmapFont(Gdx.files.internal("hashtag.fnt"), AocGame.commonAtlas.findRegion("hashtag"), false);
		hashtagFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Uses a copy of RED_TINT, so changing this style's color does not alter the shared
		// constant.
		stampStyle = new Label.LabelStyle(hashtagFont, new Color(RED_TINT));
		
		if(!assets.isLoaded("sprites/briefing_common.pack")){
			System.out.println("Error loading sprites/briefing_common.pack");
		} else {
			atlas = assets.get("sprites/briefing_common.pack");
			
			// The fade overlay. It is added to the stage last, above everything except the message
			// label. It is not touchable, so touches pass through it.
			background.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
			
			background.setPosition(0, 0);
			background.setColor(0, 0, 0, 1);
			background.setSize(AocGame.screenWidth, AocGame.screenHeight);
			background.setTouchable(Touchable.disabled);
			
			// One drawable instance is shared by panelBackground, dayLabelBackground,
			// resultsBackground and exitTapLayer.
			SpriteDrawable whiteDrawable = new SpriteDrawable(atlas.createSprite("white"));
			
			// Black full-screen layer at the back of the day card. Inserting it at index 0 makes
			// it draw behind the card's labels.
			panelBackground.setDrawable(whiteDrawable);
			
			panelBackground.setPosition(0, 0);
			panelBackground.setColor(0, 0, 0, 1);
			panelBackground.setSize(AocGame.screenWidth, AocGame.screenHeight);
			panelBackground.setTouchable(Touchable.disabled);
			
			overlayGroup.addActorAt(0, panelBackground);
			
			dayLabelBackground.setDrawable(whiteDrawable);
			
			dayLabelBackground.setPosition(0, 0);
			dayLabelBackground.setColor(0, 0, 0, 1);
			dayLabelBackground.setSize(AocGame.screenWidth, AocGame.screenHeight);
			dayLabelBackground.setTouchable(Touchable.disabled);
			
			// Also inserted at index 0, so it ends up behind panelBackground; both are opaque
			// black.
			overlayGroup.addActorAt(0, dayLabelBackground);
			
			whiteTextStyle = new Label.LabelStyle(baseFont, new Color(1, 1, 1, 1));
			redTextStyle = new Label.LabelStyle(baseFont, RED_TINT);
			
			// Bottom layer of the results content. exitTapLayer above it receives the taps.
			resultsBackground.setDrawable(whiteDrawable);
			
			resultsBackground.setPosition(0, 0);
			resultsBackground.setColor(0, 0, 0, 1);
			resultsBackground.setSize(AocGame.screenWidth, AocGame.screenHeight);
			resultsBackground.setTouchable(Touchable.enabled);
			
			contentGroup.addActor(resultsBackground);
			
			exitTapLayer.setDrawable(whiteDrawable);
			
			exitTapLayer.setPosition(0, 0);
			exitTapLayer.setColor(0, 0, 0, 1);
			exitTapLayer.setSize(AocGame.screenWidth, AocGame.screenHeight);
			exitTapLayer.setTouchable(Touchable.enabled);
			
			// Added after resultsBackground, so it lies above it and gets touches first.
			contentGroup.addActor(exitTapLayer);
			
			// Placeholder text; finishDay replaces it with a picked header.
			this.headlineText = new Label("THE WAR HAS ENDED", accentStyle);
			
			headlineText.setWidth(AocGame.screenWidth * 0.75f);
			headlineText.setAlignment(Align.bottom);
			
			headlineText.setPosition(AocGame.screenWidth / 2f - headlineText.getWidth() / 2, (AocGame.screenHeight * 0.60f));
			headlineText.setWrap(true);
			headlineText.setVisible(true);
			// Not touchable, so taps on the text fall through to exitTapLayer. The body label
			// below is set the same way.
			headlineText.setTouchable(Touchable.disabled);
			contentGroup.addActor(headlineText);
			
			bodyText = new Label("The Old Kingdom is demobilizing.", whiteTextStyle);
			bodyText.setWidth(AocGame.screenWidth * 0.70f);
			bodyText.setWrap(true);
			bodyText.setAlignment(Align.bottom);

			
			// The body is drawn at 1.5 times the font size. Its x uses the preferred width here,
			// while finishDay re-centers it by its set width.
			bodyText.setFontScale(1.5f);
			bodyText.setPosition(AocGame.screenWidth / 2f - bodyText.getPrefWidth() / 2, headlineText.getY() - bodyText.getPrefHeight() - AocGame.padding);
			bodyText.setVisible(true);
			bodyText.setTouchable(Touchable.disabled);
			contentGroup.addActor(bodyText);
			
			ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();

			// One translucent white sprite serves as both the knob and the track of the vertical
			// scroll bar.
			Sprite scrollKnob = atlas.createSprite("white");
			scrollKnob.setColor(1, 1, 1, 0.33f);
			scrollKnob.setSize(10, 10);
			style.vScrollKnob = new SpriteDrawable(scrollKnob);
	        style.vScroll = new SpriteDrawable(scrollKnob);


			resultsScrollPane = new ScrollPane(contentGroup, style);
			resultsScrollPane.setFlickScroll(true);
			resultsScrollPane.setOverscroll(false, false);
			// setScrollBarPositions takes bottom and then right. With right set to false, the
			// vertical bar runs along the left edge.
			resultsScrollPane.setScrollBarPositions(true, false);
			resultsScrollPane.setFadeScrollBars(false);
			resultsScrollPane.setSmoothScrolling(true);

			// Only vertical scrolling is allowed; horizontal flicks do nothing.
			resultsScrollPane.setScrollingDisabled(true, false);
			resultsScrollPane.setSize(AocGame.screenWidth, AocGame.screenHeight);
			
			// Hidden until phase 5, when showPanels shows it.
			resultsScrollPane.setVisible(false);
			
			exitTapLayer.addListener(new InputListener(){
				

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer,
						int button) {
					
					// Any touch down on the results requests the main menu. render fades out
					// before switching.
					phase = 6;

					return super.touchDown(event, x, y, pointer, button);
				}
				
				
			});

			closeArrow = new Image();
			closeArrow.setDrawable(new SpriteDrawable(atlas.createSprite("arrow")));
			closeArrow.setSize(AocGame.screenHeight * 0.2f * 1.33f, AocGame.screenHeight * 0.2f);
			closeArrow.setColor(1, 1, 1, 0.33f);
			closeArrow.setPosition(AocGame.screenWidth - closeArrow.getWidth(), AocGame.screenHeight - closeArrow.getHeight());
			// The close arrow uses a press/hover pattern that the other buttons repeat. downed
			// stays true only while the pointer is over the actor during a press, so lifting the
			// finger after dragging off does nothing.
			closeArrow.addListener(new ClickListener(){
				boolean pressed = false;
				boolean downed = false;

				// Captured after closeArrow was replaced above, so the listener tints the image it
				// is attached to.
				final Image arrowImage = closeArrow;
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					pressed = true;
					downed = true;
					arrowImage.setColor(1, 1, 1, 0.66f);
					return true;
				}

				@Override
				public void exit(InputEvent event, float x,
						float y, int pointer, Actor b) {
					if (pressed) {
						arrowImage.setColor(1, 1, 1, 0.33f);
					}
					downed = false;
					super.exit(event, x, y, pointer, b);
				}
				
				@Override
				public void enter(InputEvent event, float x,
						float y, int pointer, Actor b) {
					if (pressed) {
						arrowImage.setColor(1, 1, 1, 0.66f);
					}
					downed = true;
					super.enter(event, x, y, pointer, b);
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					pressed = false;
					// The arrow returns to its idle tint on every release, including a cancelled
					// one.
					arrowImage.setColor(1, 1, 1, 0.33f);
					if (downed) {
						
						phase = 6;
						
					}
				}
				
			});
			
			closeArrow.setVisible(false);
			
			Image dayPanelBg = new Image();
			
			dayPanelBg.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
			
			dayPanelBg.setSize(AocGame.screenWidth, AocGame.screenHeight);
			// Dark grey backdrop sized to the whole screen. From the panel's origin it covers the
			// panel and runs past the screen's right edge.
			dayPanelBg.setColor(0.1f, 0.1f, 0.1f, 1);
			dayPanel.addActorAt(0, dayPanelBg);
			
			dayFrame = new Image();
			dayFrame.setDrawable(new SpriteDrawable(atlas.createSprite("dayframe")));
			// Square frame as wide as the panel minus one margin on each side, pinned to the top
			// margin.
			dayFrame.setSize(dayPanelWidth - margin * 2, dayPanelWidth - margin * 2);
			dayFrame.setColor(1, 1, 1, 0.2f);
			dayFrame.setPosition(margin, AocGame.screenHeight - dayFrame.getHeight() - margin);
			dayPanel.addActor(dayFrame);
			
			dayLabel = new Label("DAY", lorimerFaintStyle);
			dayLabel.setWidth(dayPanel.getWidth());
			dayLabel.setAlignment(Align.center);
			// DAY sits on the frame's horizontal midline, and the number sits just below it.
			dayLabel.setPosition(0, dayFrame.getY() + dayFrame.getHeight() / 2);
			dayPanel.addActor(dayLabel);
			
			
			panelDayNumber = new Label(String.valueOf(dayCount), accentStyle);
			panelDayNumber.setWidth(dayPanel.getWidth());
			panelDayNumber.setFontScale(1.2f);
			panelDayNumber.setAlignment(Align.center);
			panelDayNumber.setPosition(0, dayFrame.getY() + dayFrame.getHeight() / 2 - panelDayNumber.getHeight());
			dayPanel.addActor(panelDayNumber);
			
			okButton = new Image();
			okButton.setDrawable(new SpriteDrawable(atlas.createSprite("okbutton")));
			// Same width as the frame at an aspect of 1.7, resting one margin above the bottom.
			okButton.setSize(dayFrame.getWidth(), dayFrame.getWidth() / 1.7f);
			okButton.setPosition(dayFrame.getX(), margin + 0);
			okButton.setColor(1, 1, 1, 0.2f);
			dayPanel.addActor(okButton);
			
			okLabel = new Label("OK", accentStyle);
			okLabel.setFontScale(1.25f);
			okLabel.setAlignment(Align.center);
			okLabel.setWidth(dayPanel.getWidth());
			okLabel.setPosition(0, okButton.getY() + okButton.getHeight() / 2 - okLabel.getHeight() / 2);
			// Not touchable, so presses on the OK text reach okButton.
			okLabel.setTouchable(Touchable.disabled);
			dayPanel.addActor(okLabel);
			
			subtitleLabel = new Label("DAY", lorimerFaintStyle);
			subtitleLabel.setFontScale(1.25f);
			subtitleLabel.setWidth(AocGame.screenWidth);
			subtitleLabel.setAlignment(Align.center);
			// The day card centers DAY just above the middle of the screen and the day number just
			// below it.
			subtitleLabel.setPosition(0, AocGame.screenHeight / 2f + subtitleLabel.getHeight() / 2);
			overlayGroup.addActor(subtitleLabel);
			
			dayNumberLabel = new Label(String.valueOf(dayCount), accentStyle);
			dayNumberLabel.setWidth(AocGame.screenWidth);
			dayNumberLabel.setFontScale(1.5f);
			dayNumberLabel.setAlignment(Align.center);
			dayNumberLabel.setPosition(0, (AocGame.screenHeight / 2f - subtitleLabel.getHeight()));
			overlayGroup.addActor(dayNumberLabel);
			
			theirResolveCaption = new Label("Their\nresolve".toUpperCase(), lorimerFaintStyle);
			theirResolveCaption.setFontScale(0.5f);
			theirResolveCaption.setWidth(dayPanel.getWidth() - margin * 2);
			theirResolveCaption.setWrap(true);
			theirResolveCaption.setAlignment(Align.bottomRight);
			dayPanel.addActor(theirResolveCaption);
			
			// Placeholder until updateResolveLabels writes the campaign values.
			theirResolveValue = new Label("000%", accentStyle);
			theirResolveValue.setFontScale(0.66f);
			theirResolveValue.setWidth(dayPanel.getWidth() - margin * 2);
			theirResolveValue.setAlignment(Align.bottomRight);
			theirResolveValue.setWrap(true);
			dayPanel.addActor(theirResolveValue);
			
			ourResolveCaption = new Label("Our\nresolve".toUpperCase(), lorimerFaintStyle);
			ourResolveCaption.setFontScale(0.5f);
			ourResolveCaption.setWrap(true);
			ourResolveCaption.setWidth(dayPanel.getWidth() - margin * 2);
			ourResolveCaption.setAlignment(Align.bottomRight);
			dayPanel.addActor(ourResolveCaption);
			
			ourResolveLabel = new Label("000%", accentStyle);
			ourResolveLabel.setFontScale(0.66f);
			ourResolveLabel.setWrap(true);
			ourResolveLabel.setWidth(dayPanel.getWidth() - margin * 2);
			ourResolveLabel.setAlignment(Align.bottomRight);
			dayPanel.addActor(ourResolveLabel);
			
			// The four labels form one stack with a single margin gap between the "their" pair and
			// the "our" pair. freeHeight is the space between dayFrame and the top of okButton,
			// and stackTop leaves half of the unused space above the stack. With freeHeight
			// 300 and a stack of 200, the stack starts 50 below dayFrame.getY().
			float stackHeight = theirResolveCaption.getPrefHeight()  + theirResolveValue.getPrefHeight() + margin + ourResolveCaption.getPrefHeight() + ourResolveLabel.getPrefHeight();
			// freeHeight is the gap between the bottom of the day frame and the top of the OK
			// button.
			float freeHeight = (dayFrame.getY()) - (okButton.getY() + okButton.getHeight());
			float stackTop = dayFrame.getY() - ((freeHeight - stackHeight) / 2);
			
			// Each label is placed under the previous one by its preferred height, from top to
			// bottom.
			theirResolveCaption.setPosition(margin, stackTop - theirResolveCaption.getPrefHeight());
			theirResolveValue.setPosition(theirResolveCaption.getX(), theirResolveCaption.getY() - theirResolveValue.getPrefHeight());
			ourResolveCaption.setPosition(theirResolveCaption.getX(), theirResolveValue.getY() - margin - ourResolveCaption.getPrefHeight());
			ourResolveLabel.setPosition(theirResolveCaption.getX(), ourResolveCaption.getY() - ourResolveLabel.getPrefHeight());
			
			
			okButton.addListener(new ClickListener(){
				boolean pressed = false;
				boolean downed = false;
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					pressed = true;
					downed = true;
					// Turns red while pressed, and returns to 20% white on release or when the
					// pointer drags off.
					okButton.setColor(1, 0, 0, 1);
					return true;
				}

				@Override
				public void exit(InputEvent event, float x,
						float y, int pointer, Actor b) {
					if (pressed) {
						okButton.setColor(1, 1, 1, 0.2f);
					}
					downed = false;
					super.exit(event, x, y, pointer, b);
				}
				
				@Override
				public void enter(InputEvent event, float x,
						float y, int pointer, Actor b) {
					if (pressed) {
						okButton.setColor(1, 0, 0, 1);
					}
					downed = true;
					super.enter(event, x, y, pointer, b);
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					pressed = false;
					okButton.setColor(1, 1, 1, 0.2f);
					if(downed){
						

						// Each release first jumps to the page findUnreadPage reports. Only
						// when it reports a negative value does type 1 set endingDay and type 2
						// commit and exit.
						if(currentPhase == 1){
							// findUnreadPage returns the first mandatory page not yet shown, and
							// OK turns to it instead of continuing.
							if(findUnreadPage() >= 0){
								activePage = findUnreadPage();										
							} else {
								endingDay = true;
							}
						} else if (currentPhase == PHASE_BRIEFING){

							if(findUnreadPage() >= 0){
								activePage = findUnreadPage();										
							} else {
									
								if(AocGame.campaignState != null){
									// Commit the provisional purchases to the campaign.
									AocGame.campaignState.ownedUpgrades.addAll(AocGame.campaignState.provisionallyOwnedUpgrades);
									AocGame.campaignState.provisionallyOwnedUpgrades = new Array<>();
									AocGame.campaignState.ownedPlaneTypes.addAll(AocGame.campaignState.provisionallyOwnedPlanes);
									AocGame.campaignState.provisionallyOwnedPlanes = new Array<>();
									// The purchases are paid now. Example: 30 points with 20
									// provisional leaves 10, and the provisional total resets to
									// 0.
									AocGame.campaignState.requisitionPoints -= AocGame.campaignState.provisionalRequisitionPoints;
									AocGame.campaignState.provisionalRequisitionPoints = 0;
									
									// Squadrons are rebuilt after the commit so they carry the
									// newly owned upgrades. addLevelScenes runs next because it
									// reads the first squadron's type.
									createSquadronStates(AocGame.levelState);
									addLevelScenes(AocGame.levelState);
									AocGame.saveCampaignState();
									
								}
								
								// render fades out, and at full black it sets startLevel so
								// GameScreen takes over.
								exiting = true;
							}
						}
					}
				}
				
			});
			
			
			
			// The resolve labels exist now, so this call fills them for the first time.
			updateResolveLabels();
			
			// Holds the table and every sheet; buildPages clears and refills it.
			rootGroup = new Group();
			
			tableBackground = new Image();
			tableBackground.setDrawable(new SpriteDrawable(atlas.createSprite("wood_table")));
			// The table keeps an aspect of 1.3325 and is scaled up uniformly when it is narrower
			// than the screen. Example: height 1080 gives width 1439.1; on a 2400-wide screen the
			// factor 1.668 makes it 2400 by 1801.
			tableBackground.setSize(AocGame.screenHeight * 1.3325f, AocGame.screenHeight);
			if (tableBackground.getWidth() < AocGame.screenWidth) {
				float sizeFactor = AocGame.screenWidth / tableBackground.getWidth();
				tableBackground.setSize(tableBackground.getWidth() * sizeFactor, tableBackground.getHeight() * sizeFactor);
			}
			rootGroup.addActor(tableBackground);
			
			// Narrower than the screen by the day panel. The page zoom limits and offsets all use
			// this width.
			rootGroup.setSize(AocGame.screenWidth - dayPanelWidth, AocGame.screenHeight);
			stage.addActor(rootGroup);
			
			float arrowSize = AocGame.screenHeight * 0.2f;
			
			downArrow = new Image();
			downArrow.setDrawable(new SpriteDrawable(atlas.createSprite("arrow")));
			downArrow.setSize(arrowSize * 1.33f, arrowSize);
			downArrow.setColor(1, 1, 1, 0.75f);
			// Top-right corner of rootGroup.
			downArrow.setPosition(rootGroup.getWidth() - downArrow.getWidth(), rootGroup.getHeight() - downArrow.getHeight());
			downArrow.addListener(new ClickListener(){
				boolean pressed = false;
				boolean downed = false;
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					pressed = true;
					downed = true;
					downArrow.setColor(1, 1, 1, 1);
					return true;
				}

				@Override
				public void exit(InputEvent event, float x,
						float y, int pointer, Actor b) {
					if (pressed) {
						downArrow.setColor(1, 1, 1, 0.75f);
					}
					downed = false;
					super.exit(event, x, y, pointer, b);
				}
				
				@Override
				public void enter(InputEvent event, float x,
						float y, int pointer, Actor b) {
					if (pressed) {
						downArrow.setColor(1, 1, 1, 1);
					}
					downed = true;
					super.enter(event, x, y, pointer, b);
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					pressed = false;
					downArrow.setColor(1, 1, 1, 0.75f);
					
					// pagingLocked blocks paging even for a release that began over the arrow.
					if(pagingLocked){ return; }
					
					if(downed){
						// Moves forward only while pages.size exceeds activePage + 1. With pages.size at
						// 3 it steps -1, 0, 1, 2 and then stays at 2.
						if(pages.size > activePage + 1){
							activePage += 1;
						}
						
					}
				}
				
			});
			arrowGroup.addActor(downArrow);
			
			upArrow = new Image();
			upArrow.setDrawable(new SpriteDrawable(atlas.createSprite("arrow")));
			upArrow.setSize(arrowSize * 1.333f, arrowSize);
			upArrow.setRotation(180);
			upArrow.setColor(1, 1, 1, 0.75f);
			// Rotated 180 degrees about its lower-left origin, so the image is drawn left of and
			// below this point. Setting x to its width and y to the down arrow's y plus its height
			// puts it in the top-left corner, level with the down arrow.
			upArrow.setPosition(upArrow.getWidth() + 0, downArrow.getY() + upArrow.getHeight());
			upArrow.addListener(new ClickListener(){
				boolean pressed = false;
				boolean downed = false;
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					pressed = true;
					downed = true;
					upArrow.setColor(1, 1, 1, 1);
					return true;
				}

				@Override
				public void exit(InputEvent event, float x,
						float y, int pointer, Actor b) {
					if (pressed) {
						upArrow.setColor(1, 1, 1, 0.75f);
					}
					downed = false;
					super.exit(event, x, y, pointer, b);
				}
				
				@Override
				public void enter(InputEvent event, float x,
						float y, int pointer, Actor b) {
					if (pressed) {
						upArrow.setColor(1, 1, 1, 1);
					}
					downed = true;
					super.enter(event, x, y, pointer, b);
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					pressed = false;
					upArrow.setColor(1, 1, 1, 0.75f);
					
					if(pagingLocked){ return; }
					
					if(downed){
						// On the first page the previous arrow cannot step back. In edition type 2
						// it leaves for the main menu instead.
						if(activePage  > 0 && pages.size > activePage - 1){
							activePage -= 1;
						} else {
							if(AocGame.editionType == 2){
								phase = 6;
							}
						}
						
					}
				}
				
			});
			arrowGroup.addActor(upArrow);
			stage.addActor(arrowGroup);
			
			// Defined only when the briefing pack loaded; all form layouts depend on it.
			dimTextStyle = new Label.LabelStyle(baseFont, new Color(0, 0, 0, 0.9f));

		}
		
		// These body fonts and styles need only the common atlas, so they are created whether or
		// not the pack loaded.
		andrichFont = new BitmapFont(Gdx.files.internal("andrichminerva.fnt"), AocGame.commonAtlas.findRegion("andrichminerva"), false);
		andrichFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		bodyStyle = new Label.LabelStyle(andrichFont, new Color(0, 0, 0, 0.9f));
		
		captionStyle = new Label.LabelStyle(andrichFont, new Color(0, 0, 0, 1));
		
		// The newspaper pack was queued only for types 1 and 3, and rootGroup is still null when
		// the briefing pack did not load.
		if((AocGame.levelState.debriefingType == 1 || AocGame.levelState.debriefingType == 3) && rootGroup != null){
			
			if(!assets.isLoaded("sprites/newspaper.pack")){
				System.out.println("Error loading sprites/newspaper.pack");
			} else {
				newspaperAtlas = assets.get("sprites/newspaper.pack");
				
			
				// Title font for the newspaper's subheadings and quotes.
				mediumFont = new BitmapFont(Gdx.files.internal("andrichminervatitle.fnt"), AocGame.commonAtlas.findRegion("andrichminervatitle"), false);
				mediumFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

				newspaperTitleStyle = new Label.LabelStyle(mediumFont, new Color(0, 0, 0, 0.8f));
				
				smallTitleFont = new BitmapFont(Gdx.files.internal("andrichminervatitlesmall.fnt"), AocGame.commonAtlas.findRegion("andrichminervatitlesmall"), false);
				smallTitleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				

				blackTextStyle = new Label.LabelStyle(smallTitleFont, new Color(0, 0, 0, 0.8f));

			}
		}
		
		// The order of addActor is the draw order: rootGroup and the arrows first, then the day
		// panel, the day card, the results pane and the black fade layer.
		stage.addActor(dayPanel);
		stage.addActor(overlayGroup);
		stage.addActor(resultsScrollPane);

		dayPanel.setVisible(true);
		stage.addActor(background);
		
		messageLabel = new Label("", AocGame.whiteLabel);
		messageLabel.setAlignment(Align.topLeft);
		messageLabel.setWrap(true);
		messageLabel.setWidth(AocGame.screenWidth * 0.4f);
		messageLabel.setPosition(0, AocGame.screenHeight);
		// The log label is added after the fade layer, so it stays readable while the screen is
		// black.
		stage.addActor(messageLabel);

		messageLabel.setVisible(false);
		// The message label stays hidden unless drawFps or showMessageLog is set.
		if(AocGame.drawFps || AocGame.showMessageLog){
			messageLabel.setVisible(true);
		}
		
		// Set before buildPages. From the next render call on, the per-frame page and fade logic
		// runs.
		uiBuilt = true;
		buildPages(); 
		
		
		if(AocGame.musicOn) {
			// midlevelMusic is null only after dispose.
			if(midlevelMusic != null) {
				midlevelMusic.setLooping(true);
				midlevelMusic.setVolume(0.5f);
				midlevelMusic.play();
			}
			
		}
	}

	/**
	 * Returns up to six upgrade ids for the requisition form. A stored offer in
	 * campaignState.availableUpgrades is reused, so rebuilds and reopened briefings show the same
	 * choices. Only when that list is empty is a new offer filtered, shuffled, cut to six and
	 * stored.
	 */
	private Array<Integer> buildAvailableUpgrades() 
	{
		Array<Integer> availableUpgradeList = new Array<>();
		
		if(AocGame.campaignState.availableUpgrades != null && AocGame.campaignState.availableUpgrades.size > 0)
		{
			// Reuse the previously stored list of upgrades
			AocGame.campaignState.availableUpgrades.truncate(6);
			
			for(int upgradeId : AocGame.campaignState.availableUpgrades)
			{
				// Copies the stored ids, so the returned list is separate from the campaign's.
				availableUpgradeList.add(upgradeId);
			}
			
			return availableUpgradeList;
		}
		
		for(int i = 0; i < AirTarget.upgradeCosts.length; i++)
		{
			// Only ids flagged in isPropellerType are offered.
			if(!AirTarget.isPropellerType[i])
				continue;
				
			// The ids 9 to 13 and 15 to 18 each grant an aircraft type and are skipped once that
			// type is owned: 9 gives 4, 10 gives 3, 11 gives 7, 12 gives 1, 13 gives 8, 15 gives
			// 9, 16 gives 10, 17 gives 11 and 18 gives 12. Only committed ownership counts here.
			if(i == 9 && AocGame.campaignState.ownedPlaneTypes.contains(4, false))
				continue;
				
			if(i == 10 && AocGame.campaignState.ownedPlaneTypes.contains(3, false))
				continue;
				
			if(i == 11 && AocGame.campaignState.ownedPlaneTypes.contains(7, false))
				continue;
		
			if(i == 13 && AocGame.campaignState.ownedPlaneTypes.contains(8, false))
				continue;
				
			if(i == 12 && AocGame.campaignState.ownedPlaneTypes.contains(1, false))
				continue;
				
			if(i == 17 && AocGame.campaignState.ownedPlaneTypes.contains(11, false))
				continue;
			if(i == 15 && AocGame.campaignState.ownedPlaneTypes.contains(9, false))
				continue;
			if(i == 16 && AocGame.campaignState.ownedPlaneTypes.contains(10, false))
				continue;
			if(i == 18 && AocGame.campaignState.ownedPlaneTypes.contains(12, false))
				continue;
		
			// An upgrade with requirements is offered only if some earlier campaign earned any one
			// of the listed medals.
			if(AirTarget.upgradeRequirements[i].length > 0)
			{
				if(!PreviousCampaigns.hasAnyOfTheMedals(AirTarget.upgradeRequirements[i]))
				{
					continue;
				}
			}
			// Committed upgrades are left out but provisional ones stay, so an upgrade bought in
			// this briefing remains listed and can be unchecked.
			if(!AocGame.campaignState.ownedUpgrades.contains(i, false))
			{
				// Offered regardless of the current requisition points
				availableUpgradeList.add(i);
			}
		}
		
		// With more than six candidates, a random six are kept.
		availableUpgradeList.shuffle();
		availableUpgradeList.truncate(6);
		
		// Stored so later calls, including the re-layouts after a purchase, reuse this same list.
		AocGame.campaignState.availableUpgrades = new Array<>();
		AocGame.campaignState.availableUpgrades.addAll(availableUpgradeList);
		
		return availableUpgradeList;
	}
		
	private int findUnreadPage() 
	{
		// Returns the first page that must be read but has not been seen, or -1 when there are no
		// pages or none match.
		if(pages.size > 0)
		{
			for(int i = 0; i < pages.size; i++)
			{
				if(pages.get(i).mustRead && !pages.get(i).seen)
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Applies the finished level's results to the campaign once: both resolve losses, the switch
	 * to the final debriefing when either side reaches 0, and the requisition award.
	 * processedResolve makes later calls do nothing, which is why the constructor,
	 * loadBriefingAssets and finishDay can all call it.
	 */
	private void applyResolveLosses() {
		
		if(!AocGame.levelState.processedResolve)
		{
			theirResolveLoss = AocGame.levelState.getTheirResolveLoss();
			// Example: theirResolve 60 with a loss of 12 leaves 48. Values are not clamped, so a
			// resolve can drop below 0.
			AocGame.campaignState.theirResolve -= theirResolveLoss;
			
			ourResolveLoss = AocGame.levelState.getOurResolveLoss();
			AocGame.campaignState.ourResolve -= ourResolveLoss;
			
			if(AocGame.campaignState.theirResolve <= 0 || AocGame.campaignState.ourResolve <= 0)
			{
				// Type 3 selects the final newspaper. Because loadBriefingAssets tests the type
				// after this call, it also queues that newspaper's pack.
				AocGame.levelState.debriefingType = 3;
			}
			
			// Awards 10 points, or 5 in hopeless mode, plus 5 for more than 15 targets. Example:
			// hopeless mode with 17 targets gives 10.
			AocGame.campaignState.requisitionPoints += 10 / (AocGame.campaignState.hopelessMode ? 2 : 1);
			
			if(AocGame.levelState.targetsDestroyed + AocGame.levelState.airTargetsDestroyed > 15)
			{
				AocGame.campaignState.requisitionPoints += 5;
			}
			
			// Set last, after every change above.
			AocGame.levelState.processedResolve = true;
		}
		
	}
	
	/**
	 * Returns every plane row to its plain state, then checks the selected type if it is owned and
	 * dims rows the campaign neither owns nor has bought. Finally it shows the selected type's
	 * details.
	 */
	private void refreshPlaneButtons() {
		
		resetPlaneButtons();
		
		// List of owned or combat-capable planes
		Array<Integer> listedPlaneTypes = new Array<Integer>();
		// Built the same way as in the type 5 layout, so listedPlaneTypes.get(key) is the row's
		// own type as long as ownedPlaneTypes has not changed since that layout.
		for(int planeType = 0; planeType < AirTarget.isCombatCapable.length; planeType++)
		{
			if(AirTarget.isCombatCapable[planeType] || AocGame.campaignState.ownedPlaneTypes.contains(planeType, false))
			{
				listedPlaneTypes.add(planeType);
			}
		}

		// Update styles of planeButtons according to available planes
		for(int i = 0; i < planeButtons.size; i++)
		{
			int planeType = listedPlaneTypes.get(planeButtons.get(i).key);
		
			if(planeType == AocGame.campaignState.selectedAircraftType && 
					(AocGame.campaignState.provisionallyOwnedPlanes.contains(planeButtons.get(i).planeType, false)
							|| AocGame.campaignState.ownedPlaneTypes.contains(planeButtons.get(i).planeType, false)))
			{
				// Owned rows other than the selected one keep the colors resetPlaneButtons gave
				// them.
				planeButtons.get(i).check();
			}
			else if(!(AocGame.campaignState.provisionallyOwnedPlanes.contains(planeButtons.get(i).planeType, false)
					|| AocGame.campaignState.ownedPlaneTypes.contains(planeButtons.get(i).planeType, false)))
			{
				planeButtons.get(i).setDimmed(true);
			}
		}
		
		// Switches the detail column back to the selected type.
		showPlaneDetails(AocGame.campaignState.selectedAircraftType);
	}
	
	/**
	 * Resets every upgrade row, then checks the rows bought in this briefing.
	 */
	private void refreshUpgradeButtons() {
		
		resetUpgradeButtons();
		
		if(upgradeButtons.size > 0)
		{		
			for(int i = 0; i < upgradeButtons.size; i++)
			{
				if(AocGame.campaignState.provisionallyOwnedUpgrades.contains(upgradeButtons.get(i).key, false))
				{
					upgradeButtons.get(i).check();
				}
			}
		}
		
		if(upgradeButtons.size > 0)
		{		
			for(int i = 0; i < upgradeButtons.size; i++)
			{
				if(!upgradeButtons.get(i).checked)
				{
					// Upgrades that the remaining requisition points cannot pay for
					if(AocGame.campaignState.requisitionPoints - AocGame.campaignState.provisionalRequisitionPoints < 
							AirTarget.upgradeCosts[upgradeButtons.get(i).key])
					{				
						upgradeButtons.get(i).setDimmed(false);
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the saved campaign with a fresh one. The local save file is deleted first, the
	 * difficulty flags are copied from the global settings, and a first level is built and saved.
	 */
	private void startNewCampaign() 
	{
		FileHandle campaignFile = Gdx.files.local("currentCampaignState.json");
		
		if(campaignFile.exists())
		{
			campaignFile.delete();
		}
		AocGame.campaignState = new CampaignState();
		// The campaign keeps its own copy of the difficulty, so changing the global setting later
		// does not alter this campaign.
		AocGame.campaignState.escalatedMode = AocGame.harderDifficulty;
		AocGame.campaignState.hopelessMode = AocGame.hopelessDifficulty;

		if(AocGame.campaignState.hopelessMode)
		{
			// Hopeless mode starts with plane type 11 only
			AocGame.campaignState.ownedPlaneTypes.clear();
			AocGame.campaignState.ownedPlaneTypes.add(11);
			// The selection must match ownership, so it moves to type 11 as well.
			AocGame.campaignState.selectedAircraftType = 11;
		}
		
		// Day 1 for a campaign with no recorded days.
		dayCount = AocGame.campaignState.pastDays.size + 1;
	
		AocGame.campaignState.requisitionPoints = 0;
		if(AocGame.dogMode)
		{
			// dogMode starts the campaign with 999 points.
			AocGame.campaignState.requisitionPoints = 999;
		}
		AocGame.saveCampaignState();
		// Counted and saved in the preferences, separately from the campaign.
		AocGame.totalCampaignsStarted++;
		AocGame.savePreferences();
		
		// The level is created only after dayCount is set, because createLevelState reads dayCount
		// to choose debriefing type 1.
		AocGame.levelState = createLevelState(AocGame.campaignState);
		AocGame.saveLevelState();
		
		phase = PHASE_BRIEFING;
	}

	/**
	 * Returns every plane row to unchecked with its default colors.
	 */
	private void resetPlaneButtons()
	{
		for(int i = 0; i < planeButtons.size; i++)
		{		
			planeButtons.get(i).resetColors();		
			planeButtons.get(i).uncheck();
		}
	}
	
	private void resetUpgradeButtons()
	{
		for(int i = 0; i < upgradeButtons.size; i++)
		{		
			upgradeButtons.get(i).resetColors();	
			upgradeButtons.get(i).uncheck();
		}
	}
	
	/**
	 * Each label is null-checked because the constructor and createLevelState call this method,
	 * and both can run before buildUi creates the labels.
	 */
	private void updateResolveLabels()
	{
		if(panelDayNumber != null)
		{
			panelDayNumber.setText(String.valueOf(dayCount));
		}
		if(theirResolveValue != null)
		{
			theirResolveValue.setText(AocGame.campaignState.theirResolve + "%");
		}
		if(ourResolveLabel != null)
		{
			ourResolveLabel.setText(AocGame.campaignState.ourResolve + "%");
		}
	}
	
	// Stops the mid-level music if it is playing
	@Override
	public void hide()
	{
		if(midlevelMusic != null && midlevelMusic.isPlaying())
		{
			midlevelMusic.stop();
		}
	}
	
	/**
	 * Fills the equipment form's right column for planeType without changing the selection:
	 * silhouette, name, stats and the not-authorized stamp. It needs the labels, stamp and column
	 * values set by the type 5 layout, and the atlas from buildUi.
	 */
	private void showPlaneDetails(int planeType) 
	{
		String silhouetteFile = AirTarget.silhouetteTextures[planeType];
	
		Sprite silhouetteImage = atlas.createSprite(silhouetteFile);
		silhouette.setDrawable(new SpriteDrawable(silhouetteImage));
		silhouette.setColor(0.0f, 0.0f, 0.0f, 0.75f);
		// The panel takes the silhouette's proportions: silhouetteWidth is 0.55 of the screen height,
		// so a 1000-pixel screen and a ratio of 0.5 give 550 by 275.
		float silhouetteFrameRatio = silhouetteImage.getHeight() / silhouetteImage.getWidth();
		silhouette.setSize(silhouetteWidth, silhouetteWidth * silhouetteFrameRatio);
		silhouette.setOrigin(silhouette.getWidth() / 2.0f, silhouette.getHeight() / 2.0f);
		// Placed from planeNameLabel's current y, which is its value before the name update below.
		// The type 5 layout repositions the silhouette after its refresh.
		silhouette.setPosition(columnX + columnWidth / 2.0f - silhouette.getWidth() / 2.0f, planeNameLabel.getY() - AocGame.screenHeight * 0.036f - silhouette.getHeight());
		
		String airTargetDescription = "\n\n" + AirTarget.typeDescriptions[planeType];
	
		String airTargetName = AirTarget.typeNames[planeType];
		// A type counts as available when it is owned or bought in this briefing.
		if(!AocGame.campaignState.ownedPlaneTypes.contains(planeType, false) 
				&& !AocGame.campaignState.provisionallyOwnedPlanes.contains(planeType, false))
		{
			airTargetName += " **RESTRICTED**";
			
			if(AirTarget.requiredMedals[planeType].length > 0 && !PreviousCampaigns.hasAnyOfTheMedals(AirTarget.requiredMedals[planeType]))
			{
				if(AocGame.previousCampaigns == null)
				{
					Log.log("previousCampaigns is null!");
				}
				// The stamp names the first medal in the list, although any one of the listed
				// medals unlocks the type.
				notAuthorizedStamp.setText(MedalPanels.medalNames[AirTarget.requiredMedals[planeType][0]] + "\nrequired for authorization!");
			}
			else
			{
				// Default stamp text when no medal requirement is missing.
				notAuthorizedStamp.setText("Not authorized for deployment!\n  Fill out a 108/A!");
			}
			notAuthorizedGroup.setVisible(true);
		}
		else
		{
			notAuthorizedGroup.setVisible(false);
		}
		
		// The rule has two fewer dashes than the name's length, counted after any RESTRICTED
		// suffix; a 12-character name gets 10.
		String underline = new String(new char[airTargetName.length() - 2]).replace("\0", "-");
		airTargetName += "\n" + underline;
		
		planeNameLabel.setText(airTargetName);
		planeNameLabel.needsLayout();
		// The name is bottom-aligned, so subtracting its height keeps its top at columnTopY.
		planeNameLabel.setY(columnTopY - planeNameLabel.getPrefHeight());	
		
		Array<Integer> allUpgrades = new Array<>();
		allUpgrades.addAll(AocGame.campaignState.ownedUpgrades);
		allUpgrades.addAll(AocGame.campaignState.provisionallyOwnedUpgrades);
		// The stats include owned and provisional upgrades, so a pending purchase shows its effect
		// before OK.
		AirTarget airTarget = new AirTarget(planeType, 0, 3.0f, true, allUpgrades);
			
		String loadoutStats = airTargetDescription +  "\n\nBombs: " + (airTarget.bombsTotal == 0 ? "-" : airTarget.bombsTotal)
					+ "\nRockets: " + (airTarget.rocketsTotal == 0 ? "-" : airTarget.rocketsTotal) + "\nCannon: " 
					+ (airTarget.cannonTotal == 0 ? "-" : airTarget.cannonTotal);
		// Top speed is rounded to the nearest 10, so 347 becomes 350. The turn rate is truncated
		// to whole degrees.
		String performanceStats = loadoutStats + "\n\nTop speed: " + (Math.round(airTarget.topSpeed / 10.0f) * 10) + "km/h" 
					+ "\nManeuverability: " + (int)(airTarget.turnRate) + " deg./s";
		
		planeStatsLabel.setText(performanceStats);
		planeStatsLabel.needsLayout();
		planeStatsLabel.setY(silhouette.getY() - planeStatsLabel.getPrefHeight());
		// The stamp hangs a quarter of its height below the top of the stats.
		notAuthorizedGroup.setPosition(columnX + columnWidth - notAuthorizedStamp.getWidth(), planeStatsLabel.getY() - notAuthorizedStamp.getPrefHeight() * 0.25f);
		
		// Update button panels for the displayed plane
		for(int i = 0; i < planeButtons.size; i++)
		{
			// The displayed type shows its mark, and the selected type keeps its mark while
			// another type is displayed. All other marks are cleared.
			if(planeButtons.get(i).planeType == planeType)
			{
				planeButtons.get(i).checkmark.setVisible(true);
				continue;
			}
			if(planeButtons.get(i).planeType != AocGame.campaignState.selectedAircraftType)
			{
				planeButtons.get(i).checkmark.setVisible(false);
			}
		}		
	}

	/**
	 * Replaces the level's squadron with 4 aircraft of the selected type, or 5 with upgrade 8,
	 * each carrying committed upgrades only. A selection of 0 or below falls back to the first
	 * owned type.
	 */
	private void createSquadronStates(LevelState levelState) 
	{
		int selectedType = AocGame.campaignState.selectedAircraftType > 0 ? AocGame.campaignState.selectedAircraftType : AocGame.campaignState.ownedPlaneTypes.first();
		
		levelState.squadronStates = new Array<>();
	
		// Five squadrons instead of four when upgrade 8 is owned
		int maxSquadrons = 4;
		if(AocGame.campaignState.ownedUpgrades.contains(8, false))
		{
			maxSquadrons++;
		}
		
		for(int i = 0; i < maxSquadrons; i++)
		{
			AirTargetState airTargetState = new AirTargetState();
			// Each aircraft gets its own AirTarget, from which the upgrade data and starting
			// condition are copied.
			AirTarget airTarget = new AirTarget(selectedType, 0, 3.0f, true, AocGame.campaignState.ownedUpgrades);
			airTargetState.airTargetUpgrades = airTarget.airTargetUpgrades;
			airTargetState.targetType = selectedType;
			airTargetState.faction = 1;
			airTargetState.condition = airTarget.condition;
			levelState.squadronStates.add(airTargetState);
		}
	}
	
	/**
	 * Adds an intro scene for the first squadron's type if the campaign has not played it yet. A
	 * night level adds a scene that replaces all others.
	 */
	private void addLevelScenes(LevelState levelState) 
	{
		if(levelState.squadronStates.size > 0 && levelState.squadronStates.first() != null)
		{
			// Types 12, 9 and 10 map to scenes 127, 129 and 128. Each also starts the level in
			// flight.
			if(levelState.squadronStates.first().targetType == 12 && !AocGame.campaignState.playedLevelScene(127))
			{
				Log.log("Adding scene for Gotha 127");
				levelState.levelSceneTypes.add(127);
				levelState.startInLevelFlight = true;
			}
			if(levelState.squadronStates.first().targetType == 9 && !AocGame.campaignState.playedLevelScene(129))
			{
				Log.log("Adding scene for P61 129");
				levelState.levelSceneTypes.add(129);
				levelState.startInLevelFlight = true;
			}	
			if(levelState.squadronStates.first().targetType == 10 && !AocGame.campaignState.playedLevelScene(128))
			{
				Log.log("Adding scene for DO335 128");
				levelState.levelSceneTypes.add(128);
				levelState.startInLevelFlight = true;
			}				
		}
		
		// Night
		if(levelState.environmentState.daylight == 0.0f && !AocGame.campaignState.playedLevelScene(126))
		{
			// On a night level (daylight exactly 0) with scene 126 unplayed, the list is cleared.
			// Scene 126 then replaces the aircraft scenes added above and any scenes the level
			// already had.
			levelState.levelSceneTypes.clear();
			levelState.levelSceneTypes.add(126);
			levelState.startInLevelFlight = true;			
		}

	}

    // Builds the level for the next campaign day, together with its briefing text.
    private LevelState createLevelState(CampaignState campaign) {
        // Both the campaign parameter and AocGame.campaignState are read below. Every call in this
        // class passes AocGame.campaignState, so they are the same object.
        CampaignState levelCampaignState = AocGame.campaignState;
        LevelState levelState = new LevelState();
        // Day number of the level being built: 1 for a campaign with no recorded days.
        int dayIndex = (AocGame.campaignState.pastDays.size + 1);
        levelState.training = false;
        String reportText = "";
        String briefText = "";

        // Day 1 has a fixed setup: the seaside airbase, its own target list and a fixed briefing.
        if (dayIndex == 1) {
            levelState.environmentState.fogStrength = 0;
            levelState.environmentState.atlasName = "environment_m1";
            levelState.environmentState.maxClouds = 2;
            levelState.environmentState.minClouds = 0;
            levelState.environmentState.numInitialClouds = 1;
            levelState.environmentState.moonPositionX = 0.3f;
            levelState.environmentState.moonPositionY = 0.4f;
            levelState.environmentState.daylight = 0.2525257f;
            levelState.environmentState.moonType = 1;

            levelState.targetFrequency = 5.0f;
            levelState.spotlightFrequency = 10.0f;
            levelState.escalationFactor = 0.005f;
            // Escalated mode lowers both values to 3 and 6. Hopeless mode then multiplies by 5/6,
            // so 3 becomes 2.5.
            if (levelCampaignState.escalatedMode) {
                levelState.targetFrequency = 3.0f;
                levelState.spotlightFrequency = 6.0f;
            }
            if (AocGame.campaignState.hopelessMode) {
                levelState.targetFrequency *= 5.0f/6.0f;
                levelState.spotlightFrequency *= 5.0f/6.0f;
            }
            // No air targets on day 1 except in escalated mode, where the formula gives max(4, 10
            // - 0.2) = 9.8.
            levelState.airTargetFrequency = 0.0f;
            if (AocGame.campaignState.escalatedMode) {
                levelState.airTargetFrequency = Math.max(AocGame.campaignState.escalatedMode? 4.0f : 5.0f, (AocGame.campaignState.escalatedMode ? 10.0f : 8.0f) - dayIndex * 0.2f);
            }
            if (AocGame.campaignState.hopelessMode) {
                levelState.airTargetFrequency *= 5.0f/6.0f;
            }

            levelState.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_SEASIDE_PALMS));
            // Each background sequence's structures are positioned once the sequence list is
            // final.
            for (BackgroundSequence sequence : levelState.backgroundSequences) {
                GroundStructureGroup.positionStructures(sequence.groundStructureGroups);
            }

            levelState.allowedGroundTargets = new Array<Integer>();

            if (AocGame.campaignState.escalatedMode) {
                levelState.allowedGroundTargets.addAll(2, 2, 2, 7, 1, 2, 7, 1, 1, 1, 11, 10, 12, 11, 10, 12, 4, 4);
            } else {
                levelState.allowedGroundTargets.addAll(2, 2, 2, 2, 1, 1, 1, 8, 9, 11, 10, 12);
            }

            // Scene 123 is queued only on day 1.
            levelState.levelSceneTypes.add(123);


            reportText += "From: O.K.A.F. HIGH COMMAND\n";
            reportText += "To: CMDR / 75TH WG\n";
            reportText += "Subject: OO 511 (SECRET)\n\n";
            reportText += "75th wing is hereby ordered to commence offensive operations against enemy forces within Anacrea in accordance with plan HICKORY-BLUE.\n\n\n\n";

            reportText += "From: CMDR / 75TH WG\n";
            reportText += "To: CMDR / 21ST SQN\n";
            reportText += "Subject: OPERATION INSTRUCTION\n\n";
            reportText += "21st squadron is tasked to raid the aerodrome at Corentano and destroy/disable aircraft and anti-aircraft artillery stationed there. ";
            reportText += "This air base was the one of Anacrea's most significant assets in the last war, ";

            if (AocGame.campaignState.escalatedMode) {
                reportText += "and it presents a major threat to this operation.\n\n";
                reportText += "Intelligence reports increased Anacrean activity at Corentano including strengthening of air defenses and frequent combat air patrols, but this also means more opportunities for you to inflict losses on the enemy.\n\n";
            } else {
                reportText += "though it had been greatly reduced in importance since, as per terms of the armistice and given the state of Anacrean air forces.\n\n";
                reportText += "Intelligence reports Anacreans are not expecting us, so defenses are predicted to be light. Furthermore, Anacrean interceptor aircraft are not present at the base.\n\n";
                reportText += "I do not expect the 21st to take significant losses in this sortie and I would be disappointed if you were to prove me wrong.\n\n";
            }

            reportText += "Primary targets: grounded aircraft and anti-aircraft artillery\n\n";
            reportText += "Secondary targets: ground vehicles, fuel tanks\n\n";
            reportText += AocGame.campaignState.escalatedMode? "Opposition: 30mm AA autocannons, 90mm AA cannons, guided rockets, self-propelled AA autocannons, fighters/interceptors" : "Opposition: anti-aircraft artillery, 90mm and 30mm\n\n";
        } else if (campaign.pastDays.size > 0) {
            PastDays lastDay = campaign.pastDays.get(campaign.pastDays.size - 1);
            // Share of crew lost the previous day, truncated: 3 of 4 gives 75.
            int lostAircraftPercentage = (int) ((float) (lastDay.bailOutTally + lastDay.deathTally) / lastDay.airCrewTally * 100.0f);
            // Ratio of enemy to own resolve loss: 12 against 4 gives 3.0. It decides below how the
            // campaign status is introduced.
            float resolveEfficiency = lastDay.getTheirResolveLoss() / (float)lastDay.getOurResolveLoss();

            Array<String> progressText = new Array<>();
            Array<String> successText = new Array<>();
            Array<String> partText = new Array<>();
            Array<String> averageSuccessText = new Array<>();
            Array<String> averageLossesText = new Array<>();
            Array<String> averageProgressText = new Array<>();
            Array<String> lossText = new Array<>();
            // completedDays is added to every text index so the wording changes from one day to the
            // next.
            int completedDays = campaign.pastDays.size;
            // Targets destroyed the previous day pick the tier: over 24, 19 to 24, 13 to 18, 7 to
            // 12, 1 to 6, or none.
            int damage = lastDay.targetsDestroyed + lastDay.airTargetsDestroyed;
            Array<String> dayNames = new Array<>();
            Array<String> connectorTexts = new Array<>();
            Array<String> picks = new Array<>();
            // The day name is fixed. The variants that open a sentence upper-case its first
            // letter.
            String onDayName = "yesterday";

            if (damage > 24) {
                progressText.add(String.format("%s your squadron dealt a staggering blow to the enemy!", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1)));
                progressText.add(String.format("The 21st obliterated the enemy %s!", onDayName));
                progressText.add(String.format("Your squadron destroyed %s enemy targets %s!", lastDay.targetsDestroyed + lastDay.airTargetsDestroyed, onDayName));
                progressText.add(String.format("21st squadron tore the enemy to shreds %s!", onDayName));

                successText.add(" You can bet the Anacrean High Command is having a crisis meeting this morning.");
                successText.add(" Our reconnaissance flights report Anacrean units are in a state of paralysis.");
                successText.add(" Intelligence reports Anacrean High Command is struggling to respond to the chaos you caused.");

                // More than 39% lost switches the connector to contrast or concern instead of
                // praise.
                if (lostAircraftPercentage > 39) {
                    picks.add(" However, ");
                    picks.add(" Unfortunately, ");
                } else {
                    picks.add(" Furthermore, ");
                    picks.add(" What's more, ");
                    picks.add(" Even better, ");
                    picks.add(" Additionally, ");
                }
            } else if (damage > 18) {
                progressText.add(String.format("Your squadron devastated the enemy %s!", onDayName));
                progressText.add(String.format("%s the enemy didn't know what hit them!", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1)));
                progressText.add(String.format("Your squadron gave the enemy a bloody nose %s.", onDayName));
                progressText.add(String.format("The 21st hit the enemy hard %s.", onDayName));

                successText.add(" Anacreans will not be able to sustain this rate of damage.");
                successText.add(" This rate of losses is bound to have a strong effect on their morale and resolve.");
                successText.add(" Intelligence reports Anacreans are feeling the pressure and having trouble deploying their defenses.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" However, ");
                    picks.add(" Unfortunately, ");
                } else {
                    picks.add(" Furthermore, ");
                    picks.add(" What's more, ");
                    picks.add(" Even better, ");
                    picks.add(" Additionally, ");
                }
            } else if (damage > 12) {
                progressText.add(String.format("%s your squadron dealt considerable damage to the enemy.", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1)));
                progressText.add(String.format("In %s's sortie, the 21st destroyed %s enemy targets.", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("Your squadron destroyed %s enemy targets %s.", lastDay.targetsDestroyed + lastDay.airTargetsDestroyed, onDayName));
                progressText.add(String.format("21st squadron gave a good account of itself %s, destroying %s enemy targets.", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));

                successText.add(" We are confident Anacrean high command is not taking their losses lightly, but we need to hit them harder.");
                successText.add(" We know Anacreas are feeling these losses, but it may not be enough.");
                successText.add(" These losses are not insignificant, but Anacreans are bringing in replacements daily.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" I am alarmed that ");
                    picks.add(" What concerns me is that ");
                    picks.add(" Unfortunately, ");
                    picks.add(" It's troubling that ");
                } else {
                    picks.add(" I am pleased that ");
                    picks.add(" It is commendable that ");
                    picks.add(" Our command will be pleased to hear ");
                    picks.add(" Thankfully ");
                }
            } else if (damage > 6) {
                progressText.add(String.format("%s your squadron dealt moderate damage to the enemy, with %s targets destroyed.", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1), lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("In %s's sortie, the 21st destroyed only %s enemy targets.", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("Your squadron destroyed only %s enemy targets %s.", lastDay.targetsDestroyed + lastDay.airTargetsDestroyed, onDayName));
                progressText.add(String.format("21st squadron was only moderately effective %s, destroying %s enemy targets.", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));

                successText.add(" We estimate Anacreans can sustain that rate of losses for longer than we can sustain our bombing campaign.");
                successText.add(" We aren't hitting Anacreans hard enough to make a dent in their defenses.");
                successText.add(" Anacreans will easily replace these losses. We need to hit them a lot harder.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" What's more, ");
                    picks.add(" Furthermore, ");
                    picks.add(" Moreover, ");
                    picks.add(" Additionally, ");
                } else {
                    picks.add(" At least ");
                    picks.add(" On a more positive note, ");
                }
            } else if (damage > 0) {
                // The plural s is added only when more than one target was destroyed.
                progressText.add(String.format("%s your squadron dealt negligible damage to the enemy, with only %s target" + (damage > 1 ? "s" : "") + " destroyed.", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1), lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("In %s's sortie, the 21st destroyed only %s enemy target" + (damage > 1 ? "s" : "") + ".", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("Your squadron destroyed only %s enemy target" + (damage > 1 ? "s" : "") + " %s.", lastDay.targetsDestroyed + lastDay.airTargetsDestroyed, onDayName));
                progressText.add(String.format("21st squadron was only marginally effective %s, destroying %s enemy target" + (damage > 1 ? "s" : "") + ".", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));

                successText.add(" Anacreans are not being affected by these losses. We can't win if we can't hurt them.");
                successText.add(" We aren't hitting the Anacreans nearly hard enough to make any difference.");
                successText.add(" Anacreans are surprised at our inefficacy, as am I frankly.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" Even worse, ");
                    picks.add(" What's more, ");
                    picks.add(" Furthermore, ");
                    picks.add(" Additionally, ");
                } else {
                    picks.add(" At least ");
                    picks.add(" On a more positive note, ");
                }
            } else {
                progressText.add(String.format("%s your squadron dealt no damage to the enemy, failing to destroy a single enemy target.", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1)));
                progressText.add(String.format("In %s's sortie, the 21st could not destroy even one enemy target.", onDayName));
                progressText.add(String.format("Your squadron failed to destroy any enemy targets %s.", onDayName));
                progressText.add(String.format("21st squadron was ineffective %s, having failed to destroy any enemy targets.", onDayName));

                successText.add(" You do know the mission was ground attack, not reconnaissance? Has there been a miscommunication?");
                successText.add(" Anacreans are wondering what's going on with our air force, as am I frankly.");
                successText.add(" Your mission is to destroy Anacrean defenses, in case you were wondering.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" Even worse, ");
                    picks.add(" What's more, ");
                    picks.add(" Furthermore, ");
                    picks.add(" Additionally, ");
                } else {
                    picks.add(" At least ");
                    picks.add(" On a positive note, ");
                }
            }

            // Loss bands by percentage: above 90, 71 to 90, 40 to 70, 1 to 39, and none.
            if (lostAircraftPercentage > 90) {
                lossText.add("your losses were catastrophically high. You do not seem to understand our bombers and crews are a finite resource, commander.");
                lossText.add("you have lost your entire flight in this sortie. This is not supposed to be a suicide mission, commander.");
                lossText.add("you are being negligent with our aircraft and crews. Just how many bombers and pilots do you think we have, commander?");
            } else if (lostAircraftPercentage > 70) {
                lossText.add("your losses were prohibitively high. You need to take better care of our aircraft and crews, commander.");
                lossText.add("you have lost an excessive number of aircraft and crews, something we cannot afford.");
                lossText.add("you are being careless with your losses, commander. There's only so many replacements we have available.");
            } else if (lostAircraftPercentage > 39) {
                lossText.add("your own losses were heavy, commander. Tell your crews to dispense with the heroics, we need them back safe so they can fly another day.");
                lossText.add("you have taken considerable casualties, commander. Your crews need to avoid unnecessary risks, they're no good to us dead or captured.");
                lossText.add("our own losses were substantial. This needs to be addressed, commander. We need every crew and every bomber in this fight.");
            } else if (lostAircraftPercentage > 0) {
                lossText.add("your own losses were not too heavy, which helps us carry on fighting.");
                lossText.add("your own losses were manageable, giving us more time to keep fighting.");
                lossText.add("most of your aircraft made it back to base so they can fight another day.");
            } else {
                lossText.add("you have managed to avoid taking any losses of your own in this sortie.");
                lossText.add("you have escaped without losses to your own aircraft and crews.");
                lossText.add("all your aircraft made it back to base safely.");
            }

            int progressIndex = 0;
            if (progressText.size > 0) {
                // Java's % keeps the sign of the left operand, so the index is in range only while
                // the sum is not negative. Adding completedDays moves the choice on by one entry each
                // campaign day.
                progressIndex = (AocGame.campaignState.getSeed() + completedDays) % progressText.size;
            }
            int successIndex = 0;
            if (successText.size > 0) {
                successIndex = (AocGame.campaignState.getSeed()*2 + completedDays) % successText.size;
            }
            // The cast covers the whole sum before %, so seed 5 with completedDays 2 gives
            // (int)(14.4 + 2) = 16, and 16 % 3 = 1.
            int lossOutcomeIndex = (int)(AocGame.campaignState.getSeed()*2.88f + completedDays) % lossText.size;
            if (progressText.size <= progressIndex || successText.size <= successIndex) {
                briefText = "";
            } else {
                // Sentence order: progress, its assessment, a connector, then the loss remark,
                // which starts in lowercase to follow the connector.
                briefText = progressText.get(progressIndex) + successText.get(successIndex) + picks.get((int) (AocGame.campaignState.getSeed() * 6.69f + completedDays) % picks.size) + lossText.get(lossOutcomeIndex);
            }

            // ownsEnhanced lengthens the lighting cycle to 5 days and the map cycle to 4, which
            // adds the bright day and the naval map.
            int lightingCycle = 4;
            if (AocGame.ownsEnhanced) {
                lightingCycle = 5;
            }

            int mapCycle = 3;
            if (AocGame.ownsEnhanced) {
                mapCycle = 4;
            }

            float initialTargetFrequency = AocGame.campaignState.escalatedMode? 3.0f : 5.0f;

            // Always true in this branch, since dayIndex is at least 2 here.
            if (dayIndex > 1 || AocGame.campaignState.escalatedMode) {
                levelState.allowedGroundTargets = new Array<>();
                levelState.environmentState.atlasName = "environment_m2";
                // Random cloud counts: a minimum of 0 or 1, a maximum of 2 to 4, and an initial
                // count between them.
                levelState.environmentState.minClouds = MathUtils.random(0, 1);
                levelState.environmentState.maxClouds = MathUtils.random(2, 4);
                levelState.environmentState.numInitialClouds = MathUtils.random(levelState.environmentState.minClouds, levelState.environmentState.maxClouds);
                levelState.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_CITY));

                levelState.allowedGroundTargets.addAll(2, 2, 2, 7, 1, 2, 7, 1, 1, 1, 11, 10, 12, 11, 10, 12);
                // Target 4 joins from day 4, or from the start in escalated mode.
                if (dayIndex > 3 || AocGame.campaignState.escalatedMode) {
                    levelState.allowedGroundTargets.addAll(4, 4);
                }

                // Without ownsEnhanced the cycle is 4: day 2 gives sequence 2 (daylight 0), day 3
                // the moonType 3 setting, day 4 sequence 0 and day 5 sequence 1. With it, sequence
                // 0 takes the outer else and sequence 4 the moonType 2 setting. These exact
                // daylight values are matched with == further down to word the orders, so changing
                // one needs the matching change there.
                int daylightSeq = dayIndex % lightingCycle;
                if (daylightSeq != 0 || !AocGame.ownsEnhanced) {
                    if ((AocGame.ownsEnhanced && daylightSeq == lightingCycle - 1) || (!AocGame.ownsEnhanced && daylightSeq == 0)) {
                        levelState.environmentState.moonPositionX = 0.57f;
                        levelState.environmentState.moonPositionY = 0.4f;
                        levelState.environmentState.daylight = 0.25262567f;
                        levelState.environmentState.moonType = 2;
                    } else if (daylightSeq == 1) {
                        levelState.environmentState.moonPositionX = 0.3f;
                        levelState.environmentState.moonPositionY = 0.6f;
                        levelState.environmentState.daylight = 0.2525257f;
                        levelState.environmentState.moonType = 1;
                    } else if (daylightSeq == 2) {
                        levelState.environmentState.daylight = 0.0f;
                        levelState.environmentState.moonPositionX = 0.27f;
                        levelState.environmentState.moonPositionY = 0.77f;
                    } else {
                        levelState.environmentState.daylight = 0.2527257f;
                        levelState.environmentState.moonPositionX = 0.65f;
                        levelState.environmentState.moonPositionY = 0.7f;
                        levelState.environmentState.moonType = 3;
                    }
                } else {
                    levelState.environmentState.moonPositionX = 0.31f;
                    levelState.environmentState.moonPositionY = 0.8f;
                    levelState.environmentState.daylight = 0.45282567f;
                    levelState.environmentState.moonType = 4;
                }

                // Map by day: without ownsEnhanced, sequence 1 is the seaside, 2 the city and 0
                // the industrial map. With it, sequence 3 is the naval map; day 7 gives 7 % 4 = 3.
                int backgroundSeq = dayIndex % mapCycle;
                if (backgroundSeq == 3 && AocGame.ownsEnhanced) {
                    levelState.environmentState.atlasName = "environment_m4";
                    levelState.backgroundSequences = new Array<>();
                    levelState.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_NAVAL_BASE));
                    // The naval map replaces the whole target list with 0 and 15.
                    levelState.allowedGroundTargets.clear();
                    levelState.allowedGroundTargets.addAll(0, 15);
                } else if (backgroundSeq != 0) {
                    if (backgroundSeq == 1) {
                        levelState.environmentState.atlasName = "environment_m1";
                        levelState.backgroundSequences = new Array<>();
                        levelState.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_SEASIDE_PALMS));
                        // The seaside map adds two each of targets 8 and 9.
                        levelState.allowedGroundTargets.addAll(8, 9, 8, 9);
                    } else {
                        levelState.environmentState.atlasName = "environment_m2";
                        levelState.backgroundSequences = new Array<>();
                        levelState.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_CITY));
                    }
                } else {
                    levelState.environmentState.atlasName = "environment_m3";
                    levelState.backgroundSequences = new Array<>();
                    levelState.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_INDUSTRIAL));
                    levelState.allowedGroundTargets.addAll(14);
                }

                // Ground-target upgrades start empty. Escalated mode adds 5 from day 5; hopeless
                // mode adds 1 from day 6 and 3 from day 7.
                levelState.groundTargetUpgrades = new Array<>();
                if (AocGame.campaignState.escalatedMode && dayIndex > 4) {
                    levelState.groundTargetUpgrades.add(5);
                }
                if (AocGame.campaignState.hopelessMode) {
                    if (dayIndex > 5) {
                        levelState.groundTargetUpgrades.add(1);
                    }
                    if (dayIndex > 6) {
                        levelState.groundTargetUpgrades.add(3);
                    }
                }

                // Air targets appear from day 3, or from the start in escalated mode. Example: day
                // 5 without escalation gives max(5, 8 - 1) = 7, and from day 15 on the value stays
                // at 5.
                if (dayIndex > 2 || AocGame.campaignState.escalatedMode) {
                    levelState.airTargetFrequency = Math.max(AocGame.campaignState.escalatedMode? 4.0f : 5.0f, (AocGame.campaignState.escalatedMode ? 10.0f : 8.0f) - dayIndex * 0.2f);
                }

                // Example for day 6 without escalation: targets max(1.8, 5 - 1.2) = 3.8,
                // spotlights max(4, 7.6) = 7.6, and escalation 0.05 + 0.015 = 0.065.
                levelState.targetFrequency = Math.max(AocGame.campaignState.escalatedMode? 1.33f : 1.8f, initialTargetFrequency - dayIndex * 0.2f);
                levelState.spotlightFrequency = Math.max(4.0f, levelState.targetFrequency * 2.0f);
                levelState.escalationFactor = 0.05f + dayIndex * 0.0025f;
                // Applied after the spotlight value is derived, so spotlights use the unscaled
                // target frequency. Hopeless day 6 gives 3.8 * 5/6 ≈ 3.17.
                if (AocGame.campaignState.hopelessMode) {
                    levelState.airTargetFrequency *= 5.0f/6.0f;
                    levelState.targetFrequency *= 5.0f/6.0f;
                }
                // Levels with target 15 triple the value, after the hopeless scaling.
                if (levelState.allowedGroundTargets.contains(15, false)) {
                    levelState.targetFrequency *= 3.0f;
                }
                levelState.environmentState.fogStrength = 0;
                for (BackgroundSequence sequence : levelState.backgroundSequences) {
                    GroundStructureGroup.positionStructures(sequence.groundStructureGroups);
                }
            }

            reportText += "From: CMDR / 75TH WG\n\n";
            reportText += "To: CMDR / 21ST SQN\n";
            // briefText here is the situation report assembled above.
            reportText += "\nSITUATION REPORT:\n" + briefText;

            if (campaign.pastDays.size > 0) {
                Array<String> auxStatusTexts = new Array<>();
                Array<String> specialTexts = new Array<>();

                int ourResolve = campaign.ourResolve;
                int theirResolve = campaign.theirResolve;
                int resolveDiff = ourResolve - theirResolve;
                // The weaker side's resolve as a fraction: ours 70 and theirs 45 give 0.45.
                float weakerResolve = Math.min(ourResolve, theirResolve);
                float resolveFract = weakerResolve / 100.0f;

                Array<String> statusTexts = new Array<>();
                Array<String> reliefTexts = new Array<>();
                Array<String> preambles = new Array<>();

                preambles.add("Despite that, ");
                preambles.add("Despite the recent developments, ");
                preambles.add("Regardless, ");
                preambles.add("Notwithstanding the most recent events, ");
                // Only the product is cast before completedDays is added. Seed 3 with
                // completedDays 2 gives 24 + 2 = 26, and 26 % 4 = 2.
                String preamble = preambles.get(((int) (AocGame.campaignState.getSeed() * 8.15f) + completedDays) % preambles.size);

                Array<String> auxiliaries = new Array<>();
                // Between 0.20 and 0.80 no closing remark is chosen, and auxiliary stays empty.
                if (resolveFract > 0.80) {
                    auxiliaries.add("But we should keep in mind that a lot more can happen in the coming days. We must give it our all.");
                    auxiliaries.add("It's too early to make definite conclusions in any case. We must fight on.");
                    auxiliaries.add("However, we should not lose sight of the fact that the fight has just begun. Many challenges lie ahead.");
                } else if (resolveFract < 0.20) {
                    auxiliaries.add("Some kind of political settlement is imminent.");
                    auxiliaries.add("One way or the other, this will all be over soon.");
                    auxiliaries.add("We are near endgame.");
                }
                String auxiliary = auxiliaries.size > 0 ? auxiliaries.get(((int) (AocGame.campaignState.getSeed() * 1.39f) + completedDays) % auxiliaries.size) : "";

                // Whether the status is joined to the situation report with a preamble instead of its own heading
                boolean usePreamble;
                // Status tiers by our lead in resolve: over 15, 11 to 15, 5 to 10, -5 to 4, -15 to
                // -6, -29 to -16, and -30 or less. Winning tiers use the preamble when the
                // efficiency is below 0.3, losing tiers when it is above 0.7, and the even tier
                // never.
                if (resolveDiff > 15) {
                    statusTexts.add("The campaign is going very well for us so far.");
                    statusTexts.add("So far we are doing a lot better than we'd dared to hope in this operation.");
                    statusTexts.add("This campaign is progressing better than our most optimistic estimates.");
                    statusTexts.add("The general staff is very pleased with the operation's progress so far.");

                    reliefTexts.add("Anacreans are being overwhelmed by our air power.");
                    reliefTexts.add("It looks like we are well on our way to defeating the Anacreans.");
                    reliefTexts.add("There are rumors that Anacrea is considering suing for peace.");
                    usePreamble = resolveEfficiency < 0.3f;
                } else if (resolveDiff > 10) {
                    statusTexts.add("Our forces are so far performing better than expected in this operation.");
                    statusTexts.add("The general staff is satisfied with the operation's progress so far.");
                    statusTexts.add("Our forces are overpowering the enemy's defenses so far.");

                    reliefTexts.add("The bombing campaign is proving to be very costly for Anacrea.");
                    reliefTexts.add("Anacrean generals are scrambling to explain the poor performance of their air defenses.");
                    reliefTexts.add("My sources are telling me Anacrea is already fishing for a truce.");
                    reliefTexts.add("Anacreans are surprised by the effectiveness of our air force.");
                    usePreamble = resolveEfficiency < 0.3f;
                } else if (resolveDiff >= 5) {
                    statusTexts.add("Our air force is achieving its objectives so far.");
                    statusTexts.add("Our campaign is on track to achieve its objectives.");
                    statusTexts.add("The general staff is optimistic about our campaign's progress.");
                    statusTexts.add("Our operation is progressing according to plan.");
                    statusTexts.add("We are achieving our objectives so far.");

                    reliefTexts.add("Anacreans however are not pleased with how their forces are performing.");
                    reliefTexts.add("Anacreans have been underestimating us at their peril.");
                    reliefTexts.add("Anacreans have realized they are not as safe as they thought.");
                    reliefTexts.add("Anacrean leadership is nervous and asking their high command some uncomfortable questions.");
                    usePreamble = resolveEfficiency < 0.3f;
                } else if (resolveDiff >= -5) {
                    statusTexts.add("Anacrean defenses are holding steady.");
                    statusTexts.add("Anacrean air defenses are not letting up.");
                    statusTexts.add("The enemy is putting up stiff resistance.");
                    statusTexts.add("Anacreans are resisting with grim determination.");
                    statusTexts.add("Anacreans defenses are still holding firm.");
                    statusTexts.add("The enemy is still resisting ferociously.");

                    reliefTexts.add("We appear to be in a stalemate so far.");
                    reliefTexts.add("A positive outcome from this campaign is not assured.");
                    reliefTexts.add("Our forces are so far unable to achieve a breakthrough.");
                    reliefTexts.add("This operation is presenting a serious challenge to our air force.");
                    reliefTexts.add("Decisive victory doesn't seem likely in this campaign.");
                    usePreamble = false;
                } else if (resolveDiff >= -15) {
                    statusTexts.add("The campaign is not going well for us so far.");
                    statusTexts.add("This operation seems to be sliding toward failure.");
                    statusTexts.add("If we do not increase our effectiveness, this campaign is could collapse.");
                    statusTexts.add("There is a growing sense of alarm at staff headquarters over the progress of this campaign.");
                    statusTexts.add("We are so far failing to meet our objectives.");

                    reliefTexts.add("Our air force is being beaten back by Anacrean defenses.");
                    reliefTexts.add("Anacrean leaders are making confident statements to their press, and for the most part their confidence is warranted.");
                    reliefTexts.add("Anacrean high command is promising victory to their leadership.");
                    reliefTexts.add("The enemy is successfully resisting our efforts and exacting a heavy toll on our air force.");
                    reliefTexts.add("We must all do more if we are to turn this around.");
                    reliefTexts.add("If the Anacreans prevail, it will be a disaster for us.");
                    usePreamble = resolveEfficiency > 0.7f;
                } else if (resolveDiff > -30) {
                    statusTexts.add("Our air force is being systematically eroded by the enemy's air defenses.");
                    statusTexts.add("This campaign is turning into a fiasco for us.");
                    statusTexts.add("It seems our defeat is a very likely possibility in this operation.");
                    statusTexts.add("This campaign is going very badly for the Old Kingdom.");
                    statusTexts.add("Our bombers are being steadily destroyed by enemy air defenses.");
                    statusTexts.add("Our defeat looks likely at this point.");
                    statusTexts.add("Enemy air defenses have been frighteningly effective and have blunted our initiative.");

                    reliefTexts.add("Anacrea will make us pay dearly for this blunder.");
                    reliefTexts.add("Our parliament is reportedly preparing to call for a ceasefire.");
                    reliefTexts.add("Our high command is advising the parliament to call for a ceasefire.");
                    reliefTexts.add("Anacrean press is trumpeting their all but inevitable victory.");
                    reliefTexts.add("Anacrean political leadership are expecting us to call for a ceasefire in a matter of days.");
                    reliefTexts.add("Our parliament is asking hard questions of our general staff and they are expected to recall us in a matter of days.");
                    reliefTexts.add("Anacrean high command is rumored to already be drawing up plans to invade us.");
                    reliefTexts.add("We will probably have to cease operations in a matter of days.");
                    usePreamble = resolveEfficiency > 0.7f;
                } else {
                    statusTexts.add("The war seems lost. I am sorry I have to be blunt, but it's hard to see what we could do at this point.");
                    statusTexts.add("Our situation is desperate. Our air force is depleted and our pilots are deserting.");
                    statusTexts.add("We are on the brink of defeat. Most of our pilots and aircraft are lost.");
                    statusTexts.add("This campaign is a disaster for us and I see no way to turn it around.");
                    statusTexts.add("Our air force is collapsing and there is a sense of panic at staff headquarters.");
                    statusTexts.add("There is very little we can do at this point to reverse this disaster.");
                    statusTexts.add("The campaign has been disastrous for us. Our air force is in shambles and our air crews are refusing to go on missions.");
                    statusTexts.add("This operation was a catastrophic blunder for us. What was our high command thinking?");
                    statusTexts.add("We have failed in our duty, commander. The magnitude of our defeat is staggering, but did we even stand a chance?");
                    statusTexts.add("Given our losses, the general staff sees no way for us to avoid total defeat.");

                    reliefTexts.add("Anacrean leaders have indicated they intend to invade us.");
                    reliefTexts.add("Anacrea is preparing to invade and is demanding our unconditional surrender.");
                    reliefTexts.add("Anacreans are reportedly drawing up plans for a military occupation of our beloved kingdom.");
                    reliefTexts.add("There are rumors of an imminent invasion of our beloved kingdom.");
                    reliefTexts.add("Anacrean press is singing praises to their leaders for their victory.");
                    reliefTexts.add("There are rumors that his highness the king is preparing to dissolve parliament and accept humiliating terms from Anacrea.");
                    reliefTexts.add("Anacrea is preparing to invade us, and our king has been advised to dissolve parliament and ask for terms.");
                    reliefTexts.add("Anacrean army is preparing to invade our territory, and surrender may be our best option.");
                    reliefTexts.add("Our only option seems to be to surrender if we are to avoid a counter attack and an occupation by Anacrea.");
                    usePreamble = resolveEfficiency > 0.7f;
                }
                String statusText = statusTexts.get(((int) (AocGame.campaignState.getSeed() * 1.77f) + completedDays) % statusTexts.size) + " " + reliefTexts.get(((int) (AocGame.campaignState.getSeed() * 3.14f) + completedDays) % reliefTexts.size);
                if (usePreamble) {
                    // The preamble continues the sentence, so the status text's first letter is
                    // lowered.
                    statusText = preamble + Character.toLowerCase(statusText.charAt(0)) + statusText.substring(1);
                }
                if (!usePreamble) {
                    statusText = "CAMPAIGN STATUS:\n" + statusText;
                }

                // The status is printed only once the weaker resolve is under 85 and more than 2
                // days are recorded. Example: day 4 with resolves 70 and 80 includes it.
                if (resolveFract < 0.85 && AocGame.campaignState.pastDays.size > 2) {
                    reportText += "\n\n" + statusText + " " + auxiliary;
                }
            }

            Array<String> openingTexts = new Array<>();
            Array<String> fillerTexts = new Array<>();
            Array<String> lineTexts1 = new Array<>();
            float daylightLevel = levelState.environmentState.daylight;
            // Exact float matches against the daylight values set above pick the night, evening,
            // morning or day wording.
            if (daylightLevel == 0 || daylightLevel == 0.2527257f) {
                openingTexts.add("Tonight the 21st squadron will");
                openingTexts.add("Tonight's objective is to");
                openingTexts.add("Tonight your squadron is ordered to");
            } else if (daylightLevel == 0.2525257f) {
                openingTexts.add("This evening the 21st squadron will");
                openingTexts.add("At 1900 hours today your squadron will");
            } else if (daylightLevel == 0.25262567f) {
                openingTexts.add("This morning the 21st squadron will");
                openingTexts.add("At 0530 hours your squadron will");
            } else {
                openingTexts.add("Today the 21st squadron will");
                openingTexts.add("Today's objective is to");
                openingTexts.add("Today your squadron is ordered to");
            }

            Array<String> verbs = new Array<>();
            verbs.addAll("engage", "attack", "strike", "bomb", "raid");
            Array<String> objectTexts = new Array<>();
            objectTexts.addAll("anti-aircraft defenses", "anti-aircraft emplacements", "air defenses");

            Array<String> locationLinkTexts = new Array<>();
            Array<String> locationTexts = new Array<>();
            locationTexts.addAll("the capital", "the city");

            // The location wording follows the environment atlas: airbase, naval port, industrial
            // area or city.
            if (levelState.environmentState.atlasName.equals("environment_m1")) {
                locationLinkTexts.addAll("at", "protecting");
                locationTexts.clear();
                locationTexts.addAll("Corentano airbase");
            } else if (levelState.environmentState.atlasName.equals("environment_m4")) {
                objectTexts.clear();
                objectTexts.addAll("Anacrean warships");
                locationLinkTexts.addAll("stationed at", "based at", "anchored at");
                locationTexts.clear();
                locationTexts.addAll("the port of Madriola");
            } else if (levelState.environmentState.atlasName.equals("environment_m3")) {
                locationLinkTexts.addAll("protecting", "around");
            } else {
                locationLinkTexts.addAll("in the suburbs of", "around", "protecting");
            }

            reportText += "\n\n\n\nYOUR ORDERS:\n";
            reportText += "\n";
            // Each part of the orders uses its own seed multiplier plus pastDays.size, so the
            // wording shifts from day to day.
            reportText += openingTexts.get(((int) (AocGame.campaignState.getSeed() * 4.45f) + AocGame.campaignState.pastDays.size) % openingTexts.size) + " ";
            reportText += verbs.get(((int) (AocGame.campaignState.getSeed() * 3.15f) + AocGame.campaignState.pastDays.size) % verbs.size) + " ";
            reportText += objectTexts.get(((int) (AocGame.campaignState.getSeed() * 2.8f) + AocGame.campaignState.pastDays.size) % objectTexts.size) + " ";
            reportText += locationLinkTexts.get(((int) (AocGame.campaignState.getSeed() * 2.1f) + AocGame.campaignState.pastDays.size) % locationLinkTexts.size) + " ";
            reportText += locationTexts.get(((int) (AocGame.campaignState.getSeed() * 1.77f) + AocGame.campaignState.pastDays.size) % locationTexts.size) + ".";

            Array<String> furtherNotes = new Array<>();

            // The fighter warning appears only when the level has air targets; otherwise the empty
            // string is picked.
            if (levelState.airTargetFrequency > 0) {
                furtherNotes.add(" Anacrean interceptors have been reported in the area. Make sure your crews are aware and take appropriate precautions.");
                furtherNotes.add(" Anacreans have been flying combat air patrols in the target area. Tell your crews to be on alert for fighters.");
                furtherNotes.add(" Anacrean fighters and interceptors have been spotted over the target area. Alert your crews to watch the skies.");
                furtherNotes.add(" We have reports of Anacrean interceptors in the vicinity of the target area. Warn your crews to keep an eye out for airborne threats.");
            } else {
                furtherNotes.add("");
            }

            reportText += furtherNotes.get(((int) (AocGame.campaignState.getSeed() * 7.7f) + AocGame.campaignState.pastDays.size) % furtherNotes.size);

            // briefText is reused for the list of opposing forces, built in a fixed order with a
            // comma before every item but the first. Example: targets 2, 1 and 15 on the naval map
            // give the autocannons, the cannons, patrol boats and the ship-borne guns.
            briefText = "";
            if (levelState.allowedGroundTargets.contains(2, false)) {
                briefText = "30mm AA autocannons";
            }
            if (levelState.allowedGroundTargets.contains(1, false)) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "90mm AA cannons";
            }
            if (levelState.allowedGroundTargets.contains(4, false)) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "guided rockets";
            }
            if (levelState.allowedGroundTargets.contains(7, false)) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "self-propelled AA autocannons";
            }
            if (levelState.allowedGroundTargets.contains(15, false)) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "patrol boats";
                if (levelState.environmentState.atlasName.equals("environment_m4")) {
                    briefText += ", AA guns on enemy destroyers, frigates and auxiliary cruisers";
                }
            }
            if (levelState.airTargetFrequency > 0) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "fighters/interceptors";
            }
            // The heading is added only when at least one item was listed.
            reportText += !briefText.isEmpty() ? "\n\nOPPOSING FORCES:\n" + briefText : "";
        }

        // Every new level starts with a squadron built from the current selection and the
        // committed upgrades.
        createSquadronStates(levelState);
        // Re-rolled for every day, day 1 included, which replaces the day-1 value of 1 with a
        // number from 0 to 2.
        levelState.environmentState.numInitialClouds = MathUtils.random(levelState.environmentState.minClouds, levelState.environmentState.maxClouds);

        updateResolveLabels();

        levelState.briefingText = reportText;


        // Uses the field dayCount, which every caller sets to the day being built before this
        // call. Only day 1 therefore gets the newspaper debriefing (type 1).
        if (dayCount == 1) {
            levelState.debriefingType = 1;
        } else {
            levelState.debriefingType = 2;
        }

        return levelState;
    }

    @Override
    public void render(float delta) {
        // Clears to black every frame; the stage and the loading text are drawn on top.
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.frameDelta = delta;
        camera.update();
        // game.batch is used here only for the loading text.
        game.batch.setProjectionMatrix(camera.combined);
        if (uiBuilt) {
            // Refreshes at most once per 1000 ms, and only while drawFps is on.
            if (AocGame.drawFps && System.currentTimeMillis() - AocGame.lastLogRefreshTime > 1000L) {
                String log = "";
                // Show the newest ten log lines
                for (int line = AocGame.messageLog.size - 1; line >= Math.max(AocGame.messageLog.size - 10, 0); line--) {
                    if (!log.isEmpty()) {
                        log = log + "\n";
                    }
                    log = log + AocGame.messageLog.get(line);
                }
                messageLabel.setVisible(AocGame.drawFps || AocGame.showMessageLog);
                // fps holds the frames counted over the last second. At 60 fps it reads
                // 60.
                messageLabel.setText("FPS: " + fps + "\n" + log);
                messageLabel.needsLayout();
                AocGame.lastLogRefreshTime = System.currentTimeMillis();
            }
            // Recomputed each frame: it stays true unless some page's update leaves that page
            // locked.
            noPageLocked = true;
            for (int index = 0; index < pages.size; index++) {
                if (pages.get(index) != null) {
                    pages.get(index).update();
                    if (pages.get(index).locked) {
                        noPageLocked = false;
                    }
                }
            }
            // Arrows show only with two or more pages. The down arrow hides on the last page and
            // the up arrow on the first, so three pages at activePage 0 show only the down arrow.
            if (pages.size < 2) {
                downArrow.setVisible(false);
                upArrow.setVisible(false);
            } else {
                downArrow.setVisible(true);
                upArrow.setVisible(true);
            }
            if (activePage == pages.size - 1) {
                downArrow.setVisible(false);
            }
            if (activePage == 0) {
                upArrow.setVisible(false);
            }
            // In edition type 2 the previous button stays enabled even on the first page.
            if (AocGame.editionType == 2) {
                upArrow.setVisible(true);
            }
            // Counts frames, and each full second the count becomes fps. Sixty frames in a second
            // show FPS: 60.
            fpsTimer += delta;
            frameCount++;
            if (fpsTimer >= 1.0F) {
                fpsTimer = 0.0F;
                fps = frameCount;
                frameCount = 0;
            }
        }
        // The stage is drawn before act, so actions advanced in this frame appear on the next one.
        stage.draw();
        stage.act();
        game.batch.begin();
        // This first check catches the resumed mission, where the constructor set startLevel and
        // no UI was built.
        if (startLevel) {
            dispose();
            game.setScreen(new GameScreen(game));
        }
        // assets.update() loads a little per call and returns true once everything queued is
        // loaded, so buildUi runs once. With skipLoading, the loading text is drawn instead.
        if (!uiBuilt && !skipLoading && assets.update()) {
            buildUi();
        } else if (!uiBuilt) {
            loadProgress = assets.getProgress();
            // Half scale for the loading text; buildUi sets it back to 1.
            AocGame.lorimerFont.getData().setScale(0.5F);
            String text = "LOADING " + (int) (loadProgress * 100.0F) + "%";
            AocGame.lorimerFont.draw(game.batch, text, AocGame.screenHeight * 0.1F, AocGame.screenHeight * 0.1F);
        }
        if (uiBuilt) {
            // Fade out to black whenever a phase change, the end of the day or the exit to the level
            // is pending. Otherwise fade back in.
            if (currentPhase == phase && !endingDay && !exiting) {
                fadeTarget = 0.0F;
            } else {
                // Phases 3, 5 and 6 fade at 1 per second, a full second to black; all others fade
                // at 4, a quarter second. The speed keeps its last value for the fade back in, so
                // the day card and the results also fade in slowly.
                if (phase != 3 && phase != 5 && phase != 6) {
                    fadeSpeed = 4.0F;
                } else {
                    fadeSpeed = 1.0F;
                }
                fadeTarget = 1.0F;
                background.setVisible(true);
            }
            // Each frame moves fadeAlpha by fadeSpeed times delta toward the target, clamped to
            // the range 0 to 1. At speed 4 and 1/60 s per frame that is about 0.067, so a fade
            // takes 15 frames. The fade pauses while fadeFrozen is set or a dialog is open.
            if (fadeAlpha != fadeTarget && !fadeFrozen && !AocGame.dialogOpen) {
                background.setVisible(true);
                if (fadeAlpha > fadeTarget) {
                    fadeAlpha = Math.max(0.0F, fadeAlpha - fadeSpeed * delta);
                } else {
                    fadeAlpha = Math.min(1.0F, fadeAlpha + fadeSpeed * delta);
                }
                background.setColor(0.0F, 0.0F, 0.0F, fadeAlpha);
                if (exiting) {
                    // While leaving for the level, the music fades with the screen: alpha 0.5
                    // gives volume 0.25.
                    midlevelMusic.setVolume((1.0F - fadeAlpha) * 0.5F);
                }
            } else if (fadeAlpha == 1.0F) {
                // Reached only at full black, the one point where phase, endingDay and exiting are
                // acted upon.
                if (phase == 6) {
                    dispose();
                    game.setScreen(new MainMenuScreen(game));
                } else if (currentPhase != phase) {
                    // Committing the phase resets the day-card timer and hides the card.
                    currentPhase = phase;
                    elapsedTime = 0.0F;
                    overlayGroup.setVisible(false);
                }
                // End of a day, step by step: the fade reaches black in phase 1, fadeFrozen is set
                // and finishDay sets phase 3. On the next frame phase 3 is committed and the check
                // below clears fadeFrozen, so the screen fades back in on the day card.
                if (endingDay) {
                    fadeFrozen = true;
                    endingDay = false;
                    finishDay();
                }
                if (exiting) {
                    // Frozen so the screen stays black while the same frame hands over to
                    // GameScreen below.
                    fadeFrozen = true;
                    exiting = false;
                    startLevel = true;
                }
                if (currentPhase == 3 || currentPhase == 5) {
                    fadeFrozen = false;
                }
            }
            // Phase 3 runs the day-card timer and phase 5 keeps the results visible. Phases 1 and
            // 2 need no per-frame work here.
            if (currentPhase != PHASE_BRIEFING && currentPhase != 1) {
                if (currentPhase == 3) {
                    advanceElapsed();
                } else if (currentPhase == 5) {
                    showPanels();
                }
            }
            // This second check catches startLevel set by the fade handling above, so the switch
            // happens in the same frame.
            if (startLevel) {
                dispose();
                game.setScreen(new GameScreen(game));
            }
        }
        game.batch.end();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back or escape leaves the briefing
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !AocGame.dialogOpen) {
            phase = 6;
        }
        // Returns false, so the event is not marked as handled.
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The mouse wheel zooms only the locked page. One notch (amountY 1) lowers the scale by
        // about 0.03, and update clamps it to the page's limits.
        for (int index = 0; index < pages.size; index++) {
            if (pages.get(index).locked) {
                pages.get(index).scale -= amountY / 33.0F;
            }
        }
        return false;
    }

    @Override
    public void resize(int width, int height) {
        // Both viewports follow the window, and the stage camera is not re-centered (false).
        viewport.update(width, height);
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void dispose() {
        // render calls this before switching screens; the flag makes later calls return at once.
        if (disposed) {
            return;
        }
        if (atlas != null) {
            atlas.dispose();
        }
        if (newspaperAtlas != null) {
            newspaperAtlas.dispose();
        }
        if (atlas3 != null) {
            atlas3.dispose();
        }
        if (midlevelMusic != null) {
            midlevelMusic.dispose();
            // Nulled so later checks, such as the one before playing, treat the released music as
            // absent.
            midlevelMusic = null;
        }
        assets.dispose();
        stage.dispose();
        disposed = true;
    }

    /**
     * The remaining InputProcessor and ApplicationListener methods do nothing. Each handler
     * returns false, so input passes on to other processors.
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public void create() {}

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public void render() {}

    @Override
    public void resume() {}

    /**
     * Stamp on the equipment form. The type 5 layout creates it, and showPlaneDetails fills it.
     */
    private Label notAuthorizedStamp;
    /**
     * Rotated group around the stamp. showPlaneDetails shows it only for types that are neither
     * owned nor bought.
     */
    private Group notAuthorizedGroup = new Group();
    /**
     * One silhouette image shared by layouts of the equipment form; each type 5 layout moves it
     * into its own content group.
     */
    private Image silhouette = new Image();

    /**
     * One sheet of the briefing. pageType picks the layout branch: 8 and 9 show plain text, 6 is
     * the 108/A requisition form with upgrade checkboxes, 5 is the 22C/A equipment form with
     * aircraft lists, 0 shows a title with body text, and 2 is the after-action report.
     *
     * One briefing or newspaper page. It slides in from the side, then can be dragged and zoomed
     * while locked.
     */
    private class FormPage {
        /**
         * scale is the page zoom, bounded by minScale and maxScale, which the constructor adjusts
         * to the root size. minOffsetX and maxOffsetX are where pages park to the left and right
         * of the visible page.
         */
        float scale = 1f, minScale = 0.9f, maxScale = 1.5f,
                centerX = 0f, offsetY = 0f,
                contentWidth, contentHeight, pageX, pageY, rootWidth, rootHeight, minOffsetX = -1200f, maxOffsetX = 1200f;
        /**
         * locked means the page is the active one and has finished sliding in, so it takes pan and
         * zoom. seen is set when the page first locks. mustRead pages are the ones OK sends the
         * player to until they are seen.
         */
        boolean locked = false, seen = false, mustRead = false;
        int pageType = 0, pageIndex = 0;
        float fadeAlpha = 0f;
        Image sheet;
        /**
         * Font scale for all form text.
         */
        float textScale = 1.1f;
        String bodyText = "";
        String titleText = "";
        Label headerText;
        Label contentLabel;
        Label reportBodyLabel;
        /**
         * edgeInset is the paper margin, set from the paper type in the constructor.
         */
        float headerHeight, centerY, gutter, edgeInset = 0f;
        Image logoPanel = new Image();
        Group content = new Group();
        /**
         * Pan limits computed by calcPosition and applied in update.
         */
        float minX;
        float maxX;
        float minY;
        float maxY;
        // 0 = briefing paper, 1 = newspaper
        int paperType = 0;
        /**
         * Horizontal position the page is sliding toward; update picks it each frame.
         */
        float targetX = 0.0F;
        /**
         * Zoom last processed in update. A different scale triggers new bounds.
         */
        float appliedScale = 1.0F;
        Image originMarker = new Image();
        /**
         * Lets the anonymous listeners below refer to this page, since this inside them is the
         * listener.
         */
        final FormPage self = this;

        FormPage(int type) {
            pageType = type;
            // Types 1 and 3 use newspaper paper; all other types use briefing paper.
            if (pageType == 1 || pageType == 3) {
                paperType = 1;
            }
            Sprite region;
            // Without the newspaper pack, a newspaper type falls back to briefing paper and keeps
            // the default minScale.
            if (paperType == 1 && newspaperAtlas != null) {
                this.minScale = 1.1F;
                region = newspaperAtlas.createSprite("newspaper");
            } else {
                region = atlas.createSprite("briefing_paper");
            }
            sheet = new Image();
            sheet.setDrawable(new SpriteDrawable(region));
            sheet.setOrigin(sheet.getWidth() / 2.0F, sheet.getHeight() / 2.0F);
            // The sheet is 1.25 times the screen height wide, and its height follows the sprite's
            // aspect. Example: height 1080 gives width 1350, and an 800 by 1000 sprite then gets
            // height 1687.5.
            sheet.setWidth(AocGame.screenHeight * 1.25F);
            sheet.setHeight(sheet.getPrefHeight() * (sheet.getWidth() / sheet.getPrefWidth()));
            content.addActor(sheet);
            content.setSize(sheet.getWidth(), sheet.getHeight());
            // The origin is centered so that content.setScale zooms about the page center.
            content.setOrigin(content.getWidth() / 2.0F, content.getHeight() / 2.0F);
            // The briefing paper margin is 7.5% of the sheet width; the newspaper margin is 5.7%.
            if (paperType == 0) {
                edgeInset = sheet.getWidth() * 0.075F;
            }
            if (paperType == 1) {
                edgeInset = sheet.getWidth() * 0.057F;
            }
            originMarker = new Image();
            originMarker.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
            originMarker.setSize(15.0F, 15.0F);
            originMarker.setColor(0.0F, 0.0F, 1.0F, 1.0F);
            originMarker.setPosition(content.getOriginX(), content.getOriginY());
            if (pageType == 0 || pageType == 2 || pageType == 5 || pageType == 6) {
                this.logoPanel = new Image();
                // The requisition form uses the smaller logo; types 0, 2 and 5 use the full one.
                String logoName = pageType == 6 ? "okaflogo_small" : "okaflogo";
                this.logoPanel.setDrawable(new SpriteDrawable(atlas.createSprite(logoName)));
                this.logoPanel.setWidth(sheet.getWidth() * 0.25F);
                this.logoPanel.setHeight(this.logoPanel.getPrefHeight() * (this.logoPanel.getWidth() / this.logoPanel.getPrefWidth()));
                this.logoPanel.setColor(0.1F, 0.1F, 0.1F, 0.9F);
            }
            // Keep the page, with its margins, from zooming out below the screen size
            if (sheet.getWidth() * minScale + AocGame.padding * 2.0F * minScale > rootGroup.getWidth()) {
                // Example: root width 1000, sheet 1350 and padding 20 give 1350 * 0.9 + 36 = 1251,
                // which exceeds 1000, so minScale becomes 1000 / 1390 ≈ 0.72.
                this.minScale = rootGroup.getWidth() / (sheet.getWidth() + AocGame.padding * 2.0F);
            }
            // Caps zoom so the page is at most 1.25 times the root width, or 1.66 for newspapers.
            // A 1200 wide page in a 1280 root gets maxScale 1280/1200*1.25 ≈ 1.33.
            if (sheet.getWidth() * maxScale > rootGroup.getWidth() * 1.25) {
                maxScale = rootGroup.getWidth() / sheet.getWidth() * 1.25F;
                if (paperType == 1) {
                    maxScale = rootGroup.getWidth() / sheet.getWidth() * 1.66F;
                }
            }
            // This height rule runs last and can raise minScale again. With minScale 0.9, a root
            // 1080 high, a sheet 1000 high and padding 20, it gives 1080 / 1040 ≈ 1.04.
            if (sheet.getHeight() * minScale + AocGame.padding * 2.0F * minScale < rootGroup.getHeight()) {
                this.minScale = rootGroup.getHeight() / (sheet.getHeight() + AocGame.padding * 2.0F);
            }
            // Offsets need rootGroup, so pages can be built only after buildUi created it.
            calcOffsets();
            content.addListener(new ActorGestureListener() {
                boolean isTouching;
                boolean isPinching;
                float startScale;

                @Override
                public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                    super.pan(event, x, y, deltaX, deltaY);
                    if (locked) {
                        // A fast swipe turns to the next or previous page
                        if (deltaX < -150.0F * scale * scale && pages.size > activePage + 1) {
                            // The swipe threshold grows with the square of the zoom: 150 pixels at
                            // scale 1 and 216 at scale 1.2. One pan event steps at most one page
                            // in each direction.
                            activePage = activePage + 1;
                        }
                        if (deltaX > 150.0F * scale * scale && activePage > 0) {
                            activePage = activePage - 1;
                        }
                        // Panning moves the page freely; update clamps it to the bounds.
                        self.pageX += deltaX;
                        self.pageY += deltaY;
                    }
                }

                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The zoom gesture multiplies this starting scale. Starting at 1.0 with
                    // fingers moving from 200 to 300 apart gives 1.5.
                    startScale = self.scale;
                    if (!isTouching) {
                        isTouching = true;
                    }
                    super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    isTouching = false;
                    isPinching = false;
                }

                @Override
                public void zoom(InputEvent event, float initialDistance, float distance) {
                    super.zoom(event, initialDistance, distance);
                    if (locked) {
                        self.scale = startScale * (distance / initialDistance);
                        // Offsets depend on the scale, so they are recomputed on each zoom step.
                        calcOffsets();
                    }
                }

                @Override
                public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2,
                        Vector2 pointer1, Vector2 pointer2) {
                    super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
                    if (!isPinching) {
                        isPinching = true;
                    }
                }
            });
        }

        /**
         * Builds the page's actors for its type, then recomputes zoom and bounds. firstTime true
         * keeps the current zoom, which the purchase and selection handlers use when they rebuild
         * forms. false resets the scale to 1 and recenters the page vertically.
         */
        void layout(boolean firstTime) {

            Label dateLabel, formTitleText;
            // Both values are fractions of sheet.getWidth(). With sheet.getWidth() = 1000, dividerX is
            // 43.3 and dividerWidth is 908.
            float dividerX = .0433f * sheet.getWidth();
            float dividerWidth = .908f * sheet.getWidth();

            if (pageType == 8) {
                // Types 8 and 9 rebuild their content from just the sheet and one text label.
                content.clearChildren();
                content.addActor(sheet);
                contentLabel = new Label(bodyText, dimTextStyle);
                contentLabel.setFontScale(textScale);
                contentLabel.setWrap(true);
                contentLabel.setAlignment(Align.bottomLeft);
                contentLabel.setWidth(sheet.getWidth() - edgeInset * 2f);
                // Top-aligned: the label's bottom lies its preferred height below the top inset.
                contentLabel.setPosition(edgeInset, sheet.getHeight() - contentLabel.getPrefHeight() - edgeInset);
                content.addActor(contentLabel);
            }
            if (pageType == 9) {
                content.clearChildren();
                content.addActor(sheet);
                contentLabel = new Label(bodyText, dimTextStyle);
                contentLabel.setFontScale(textScale);
                contentLabel.setWrap(true);
                contentLabel.setAlignment(Align.bottomLeft);
                contentLabel.setWidth(sheet.getWidth() - edgeInset * 2f);
                contentLabel.setPosition(edgeInset, sheet.getHeight() - contentLabel.getPrefHeight() - edgeInset);
                content.addActor(contentLabel);
            }
            if (pageType == 6) {
                // Clearing drops the previous rows, so only this layout's rows and listeners
                // remain.
                content.clearChildren();
                content.addActor(sheet);
                logoPanel.setWidth(.19f * sheet.getWidth());
                logoPanel.setHeight(logoPanel.getPrefHeight() * (logoPanel.getWidth() / logoPanel.getPrefWidth()));
                // The logo sits in the top-left corner, 4 px below the margin.
                logoPanel.setPosition(edgeInset, sheet.getHeight() - edgeInset - logoPanel.getHeight() - 4f);
                content.addActor(logoPanel);

                Label formHeaderText = new Label("HIGH COMMAND\nROYAL LOGISTICS CORPS" +
                        "\n\nFORM 108/A\nREQUISITION/TRANSFER", captionStyle);
                formHeaderText.setFontScale(textScale);
                formHeaderText.setWrap(true);
                formHeaderText.setAlignment(Align.bottomLeft);
                formHeaderText.setWidth(sheet.getWidth() * .3f);
                // The header block is placed at 30% across, and the order fields at 66%.
                formHeaderText.setPosition(sheet.getWidth() * .3f, sheet.getHeight() - formHeaderText.getPrefHeight() - edgeInset);
                content.addActor(formHeaderText);

                formTitleText = new Label("ORDER NO.:" +
                        "\n\nDATE:\n\nUNIT:", captionStyle);
                formTitleText.setFontScale(textScale);
                formTitleText.setWrap(true);
                formTitleText.setAlignment(Align.bottomLeft);
                formTitleText.setWidth(sheet.getWidth() * .33f - edgeInset);
                formTitleText.setPosition(sheet.getWidth() * .66f, sheet.getHeight() - formTitleText.getPrefHeight() - edgeInset);
                content.addActor(formTitleText);

                // 16 March 1941, moved forward by dayCount days. With dayCount = 20 the "yyyy/M/d"
                // text is 1941/4/5.
                GregorianCalendar gregorianCalendar = new GregorianCalendar(1941, Calendar.MARCH, 16);
                // The form's date is a fixed base date advanced by dayCount days, printed as
                // year/month/day.
                gregorianCalendar.add(Calendar.DATE, dayCount);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d", Locale.UK);

                // The order number grows with the day: day 3 gives Q-41/50.
                Label orderNoLabel = new Label("Q-41/" + (dayCount + 47), dimTextStyle);
                orderNoLabel.setFontScale(textScale);
                orderNoLabel.setAlignment(Align.bottomLeft);
                // Aligned with the title block's first line. The date and unit values follow about
                // 3% of the sheet height lower each.
                orderNoLabel.setPosition(formTitleText.getX() + sheet.getWidth() * .128f, formTitleText.getY() + formTitleText.getPrefHeight() - orderNoLabel.getHeight());
                content.addActor(orderNoLabel);

                String date = dateFormat.format(gregorianCalendar.getTime()).toUpperCase(Locale.UK);
                dateLabel = new Label(date, dimTextStyle);
                dateLabel.setFontScale(textScale);
                dateLabel.setAlignment(Align.bottomLeft);
                dateLabel.setPosition(formTitleText.getX() + sheet.getWidth() * .074f, orderNoLabel.getY() - sheet.getHeight() * .03f);
                content.addActor(dateLabel);

                Label unitLabel = new Label("75th Wg / 21st Sqn", dimTextStyle);
                unitLabel.setFontScale(textScale);
                unitLabel.setAlignment(Align.bottomLeft);
                unitLabel.setPosition(formTitleText.getX() + sheet.getWidth() * .065f, dateLabel.getY() - sheet.getHeight() * .031f);
                content.addActor(unitLabel);

                Actor hDivider = new Image(new SpriteDrawable(atlas.createSprite("hline")));
                hDivider.setHeight(hDivider.getHeight() * 1.4f);
                hDivider.setWidth(dividerWidth);
                hDivider.setColor(1f, 1f, 1f, 0.98f);
                // The divider sits 2.5% of the sheet height under the unit line.
                hDivider.setPosition(dividerX, unitLabel.getY() - sheet.getHeight() * .025f);
                content.addActor(hDivider);

                Label reqNoteText =
                        new Label("After reviewing your unit's and operational requirements, OKAF High Command has authorized the following upgrades, conditional on the available requisition points (" + AocGame.campaignState.requisitionPoints + "): "
                                , dimTextStyle);
                reqNoteText.setWrap(true);
                reqNoteText.setFontScale(textScale);
                reqNoteText.setWidth(sheet.getWidth() - edgeInset * 2f);
                reqNoteText.setAlignment(Align.bottomLeft);
                reqNoteText.setPosition(edgeInset, hDivider.getY() - reqNoteText.getPrefHeight() - sheet.getHeight() * .025f);
                content.addActor(reqNoteText);

                // Upgrade rows are rebuilt from scratch on every layout, so upgradeButtons holds only
                // this layout's rows.
                upgradeButtons = new Array<>();
                // Usually returns the stored offer, so re-layouts after a purchase keep the same
                // rows in the same order.
                Array<Integer> availableUpgrades = buildAvailableUpgrades();
                if (availableUpgrades.size > 0) {
                    for (int i = 0; i < availableUpgrades.size; i++) {
                        if (i > 5) break;

                        final Popup row = new Popup();
                        // An upgrade row's key is the upgrade id.
                        row.key = availableUpgrades.get(i);
                        row.checkbox = new Image(new SpriteDrawable(atlas.createSprite("checkbox")));
                        row.checkbox.setWidth(sheet.getWidth() * .05f);
                        row.checkbox.setHeight(row.checkbox.getWidth());
                        row.checkbox.setColor(0f, 0f, 0f, 0.75f);
                        // Each row sits dimmer.getHeight() * 3 below the previous one. The first row
                        // starts sheet.getHeight() * .07 under reqNoteText.
                        row.checkbox.setPosition(edgeInset, reqNoteText.getY() - sheet.getHeight() * .07f - (row.checkbox.getHeight() * 3f * i));
                        row.root.addActor(row.checkbox);
                        row.checkmark = new Image(new SpriteDrawable(atlas.createSprite("checkmark")));
                        row.checkmark.setSize(row.checkbox.getWidth(), row.checkbox.getHeight());
                        row.checkmark.setColor(0f, 0f, 0f, 0.85f);
                        row.checkmark.setVisible(false);
                        row.checkmark.setPosition(row.checkbox.getX(), row.checkbox.getY());
                        row.root.addActor(row.checkmark);
                        String upgradeTitle =
                                AirTarget.upgradeNames[availableUpgrades.get(i)] + " (" + AirTarget.upgradeCosts[availableUpgrades.get(i)] + " requisition points)";
                        // Each row shows the name and cost, a dashed rule, and the description.
                        String upgradeText = upgradeTitle + "\n-----------------------------------------------------\n"
                                + AirTarget.upgradeDescriptions[availableUpgrades.get(i)];
                        row.titleLabel = new Label(upgradeText, dimTextStyle);
                        row.titleLabel.setFontScale(textScale);
                        row.titleLabel.setWrap(true);
                        row.titleLabel.setAlignment(Align.bottomLeft);
                        // The label starts dimmer.getWidth() * 1.33 past the checkbox. With
                        // dimmer.getWidth() = 50 that is 66.5.
                        row.titleLabel.setWidth(sheet.getWidth() - edgeInset * 1f - (row.checkbox.getX() + row.checkbox.getWidth() * 1.33f));
                        // The title's top sits 6 px above the top of the checkbox.
                        row.titleLabel.setPosition(row.checkbox.getX() + row.checkbox.getWidth() * 1.33f, row.checkbox.getY() + row.checkbox.getHeight() - row.titleLabel.getPrefHeight() + 6f);
                        row.root.addActor(row.titleLabel);

                        // The stamp text names the currently selected aircraft type.
                        row.messageLabel = new Label("incompatible w/" + AirTarget.typeShortNames[AocGame.campaignState.selectedAircraftType], stampStyle);
                        row.messageLabel.setFontScale(textScale);
                        row.messageLabel.setAlignment(Align.bottomLeft);

                        // Stamp-like placement: slightly jittered position and tilt
                        Group incompatibleGroup = new Group();
                        // Placed near the right end of the title with random jitter: x within half
                        // a padding either way, y between 1.5 and 0.75 paddings down. The rotation
                        // is a whole number of degrees from 0 to 10, so the stamp shifts on every
                        // layout.
                        incompatibleGroup.setPosition(row.titleLabel.getX() + row.titleLabel.getWidth() - row.messageLabel.getWidth()
                                        + MathUtils.random(-AocGame.padding, AocGame.padding) / 2f,
                                row.checkbox.getY() + row.messageLabel.getHeight()
                                        + MathUtils.random(-AocGame.padding * 1.5f,
                                        -AocGame.padding * 0.75f) / 1f);
                        incompatibleGroup.addActor(row.messageLabel);
                        incompatibleGroup.setSize(row.messageLabel.getWidth(), row.messageLabel.getHeight());
                        incompatibleGroup.setOrigin(incompatibleGroup.getWidth() / 2f, incompatibleGroup.getHeight() / 2f);
                        incompatibleGroup.setRotation(MathUtils.random(0, 10));
                        boolean isIncompatible = false;
                        // The stamp is added only when the selected type's blocker list contains
                        // this upgrade id.
                        if (AirTarget.upgradeBlockers[AocGame.campaignState.selectedAircraftType].length > 0) {
                            for (int j = 0; j < AirTarget.upgradeBlockers[AocGame.campaignState.selectedAircraftType].length; j++) {
                                if (AirTarget.upgradeBlockers[AocGame.campaignState.selectedAircraftType][j] == availableUpgrades.get(i)) {
                                    isIncompatible = true;
                                    break;
                                }
                            }
                        }
                        if (isIncompatible) {
                            row.root.addActor(incompatibleGroup);
                        }

                        row.hitArea = new Image(new SpriteDrawable(atlas.createSprite("white")));
                        // The hit area is 1.4 times the checkbox, centered on it with 20% of a
                        // side added each way, and fully transparent.
                        row.hitArea.setSize(row.checkbox.getWidth() * 1.4f, row.checkbox.getHeight() * 1.4f);
                        row.hitArea.setColor(1f, 0f, 0f, 0f);
                        row.hitArea.setPosition(row.checkbox.getX() - row.checkbox.getWidth() * 0.2f, row.checkbox.getY() - row.checkbox.getHeight() * 0.2f);
                        row.hitArea.addListener(new ClickListener() {
                            boolean pressed = false, hovered = false;

                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                pressed = true;
                                hovered = true;
                                row.hitArea.setColor(1f, 0f, 1f, 0f);

                                return true;
                            }

                            @Override
                            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                                if (pressed) {
                                    row.hitArea.setColor(1f, 0f, 0f, 0f);
                                }
                                hovered = false;
                                super.exit(event, x, y, pointer, toActor);
                            }

                            @Override
                            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                                if (pressed) {
                                    row.hitArea.setColor(1f, 0f, 1f, 0f);
                                }
                                hovered = true;
                                super.enter(event, x, y, pointer, fromActor);
                            }

                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                pressed = false;
                                row.hitArea.setColor(1f, 0f, 0f, 0f);
                                // Dimmed rows ignore taps. An unchecked row buys its upgrade, and
                                // a checked row sells it.
                                if (hovered && !row.dimmed) {
                                    if (!row.checked) {
                                        // Buying requires the upgrade to be neither bought in this
                                        // briefing nor already owned.
                                        if (!AocGame.campaignState.provisionallyOwnedUpgrades.contains(row.key, false) && !AocGame.campaignState.ownedUpgrades.contains(row.key, false)) {
                                            // Buy!
                                            AocGame.campaignState.provisionallyOwnedUpgrades.add(row.key);
                                            // Upgrades that bring a new aircraft type also select that type
                                            if (row.key == 9) {
                                                // previousAircraftType stores the selection from before this
                                                // switch, so a later sale can return to it. It holds
                                                // only the most recent such selection.
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(4, false) && !AocGame.campaignState.ownedPlaneTypes.contains(4, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(4);
                                                    AocGame.campaignState.selectedAircraftType = 4;
                                                }
                                            }
                                            if (row.key == 10) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(3, false) && !AocGame.campaignState.ownedPlaneTypes.contains(3, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(3);
                                                    AocGame.campaignState.selectedAircraftType = 3;
                                                }
                                            }
                                            if (row.key == 11) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(7, false) && !AocGame.campaignState.ownedPlaneTypes.contains(7, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(7);
                                                    AocGame.campaignState.selectedAircraftType = 7;
                                                }
                                            }
                                            if (row.key == 13) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(8, false) && !AocGame.campaignState.ownedPlaneTypes.contains(8, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(8);
                                                    AocGame.campaignState.selectedAircraftType = 8;
                                                }
                                            }
                                            if (row.key == 17) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(11, false) && !AocGame.campaignState.ownedPlaneTypes.contains(11, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(11);
                                                    AocGame.campaignState.selectedAircraftType = 11;
                                                }
                                            }
                                            if (row.key == 12) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(1, false) && !AocGame.campaignState.ownedPlaneTypes.contains(1, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(1);
                                                    AocGame.campaignState.selectedAircraftType = 1;
                                                }
                                            }
                                            if (row.key == 15) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(9, false) && !AocGame.campaignState.ownedPlaneTypes.contains(9, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(9);
                                                    AocGame.campaignState.selectedAircraftType = 9;
                                                }
                                            }
                                            if (row.key == 16) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(10, false) && !AocGame.campaignState.ownedPlaneTypes.contains(10, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(10);
                                                    AocGame.campaignState.selectedAircraftType = 10;
                                                }
                                            }
                                            if (row.key == 18) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(12, false) && !AocGame.campaignState.ownedPlaneTypes.contains(12, false)) {
                                                    previousAircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(12);
                                                    AocGame.campaignState.selectedAircraftType = 12;
                                                }
                                            }
                                            // Only the provisional spend grows here;
                                            // requisitionPoints is reduced when OK commits.
                                            AocGame.campaignState.provisionalRequisitionPoints += AirTarget.upgradeCosts[row.key];
                                        }
                                    } else {
                                        // Sell!
                                        do {
                                            // Removes every copy of the id, subtracting the cost
                                            // once for each copy actually removed.
                                            if (AocGame.campaignState.provisionallyOwnedUpgrades.removeValue(row.key, false)) {
                                                AocGame.campaignState.provisionalRequisitionPoints -= AirTarget.upgradeCosts[row.key];
                                            }
                                        } while (AocGame.campaignState.provisionallyOwnedUpgrades.contains(row.key, false));
                                        // Selling an aircraft upgrade also removes the type it
                                        // granted from the provisional list. Committed ownership
                                        // is not touched.
                                        if (row.key == 9) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(4, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(4, false));
                                        }
                                        if (row.key == 10) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(3, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(3, false));
                                        }
                                        if (row.key == 11) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(7, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(7, false));
                                        }
                                        if (row.key == 13) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(8, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(8, false));
                                        }
                                        if (row.key == 12) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(1, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(1, false));
                                        }
                                        if (row.key == 17) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(11, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(11, false));
                                        }
                                        if (row.key == 15) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(9, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(9, false));
                                        }
                                        if (row.key == 16) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(10, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(10, false));
                                        }
                                        if (row.key == 18) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(12, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(12, false));
                                        }
                                        // This runs only when the selected type has lost all
                                        // ownership. Selection then returns to the stored
                                        // previousAircraftType if that is still owned or provisional and
                                        // differs from the current type; otherwise it falls back
                                        // to type 4.
                                        if (!AocGame.campaignState.ownedPlaneTypes.contains(AocGame.campaignState.selectedAircraftType, false) && !AocGame.campaignState.provisionallyOwnedPlanes.contains(AocGame.campaignState.selectedAircraftType, false)) {
                                            if ((AocGame.campaignState.selectedAircraftType != previousAircraftType && (AocGame.campaignState.ownedPlaneTypes.contains(previousAircraftType, false) || AocGame.campaignState.provisionallyOwnedPlanes.contains(previousAircraftType, false)))) {
                                                AocGame.campaignState.selectedAircraftType = previousAircraftType;
                                            } else {
                                                AocGame.campaignState.selectedAircraftType = 4;
                                            }

                                        }
                                    }
                                    // Re-checks the requisition rows before the forms are rebuilt.
                                    refreshUpgradeButtons();
                                    for (int i = 0; i < pages.size; i++) {
                                        if (pages.get(i).pageType == 5 || pages.get(i).pageType == 6) {
                                            // Both forms are rebuilt with firstTime true, which
                                            // keeps the zoom. The requisition form's rebuild
                                            // replaces upgradeButtons, including this row.
                                            pages.get(i).layout(true);
                                        }
                                    }
                                    for (int i = 0; i < pages.size; i++) {
                                        if (pages.get(i).pageType == 5) {
                                            // The equipment form is marked unread again, so OK
                                            // takes the player to it after a change.
                                            pages.get(i).mustRead = true;
                                            pages.get(i).seen = false;
                                            // The return ends the handler after the first type 5
                                            // page is marked to be read again.
                                            return;
                                        }
                                    }
                                }
                            }
                        });
                        row.root.addActor(row.hitArea);
                        upgradeButtons.add(row);
                        content.addActor(row.root);
                    }
                }

                // Applies the check marks to the new rows.
                refreshUpgradeButtons();
            }
            if (pageType == 5) {
                // Clears and rebuilds the whole equipment form, planeButtons included, on every
                // call.
                content.clearChildren();
                content.addActor(sheet);
                logoPanel.setWidth(.24f * sheet.getWidth());
                logoPanel.setHeight(logoPanel.getPrefHeight() * (logoPanel.getWidth() / logoPanel.getPrefWidth()));
                // Logo in the top-right corner.
                logoPanel.setPosition(sheet.getWidth() - logoPanel.getWidth() - edgeInset, sheet.getHeight() - edgeInset - logoPanel.getHeight());
                content.addActor(logoPanel);
                formTitleText = new Label("FORM 22C/A\nEQUIPMENT ASSIGNMENT\n" +
                        "\nORDER NO.:\n" +
                        "\nUNIT:", captionStyle);
                formTitleText.setFontScale(textScale);
                formTitleText.setWrap(true);
                formTitleText.setAlignment(Align.bottomLeft);
                formTitleText.setWidth(sheet.getWidth() - edgeInset * 2f);
                formTitleText.setPosition(edgeInset, sheet.getHeight() - formTitleText.getPrefHeight() - edgeInset);
                content.addActor(formTitleText);

                GregorianCalendar gregorianCalendar = new GregorianCalendar(1941, Calendar.MARCH, 16);
                gregorianCalendar.add(Calendar.DATE, dayCount);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d", Locale.UK);

                // The order number grows with the day: day 3 gives S-41/67.
                Label orderNoLabel = new Label("S-41/" + (dayCount + 64), dimTextStyle);
                orderNoLabel.setFontScale(textScale);
                orderNoLabel.setAlignment(Align.bottomLeft);
                // The order and unit values sit at fixed fractions of the sheet.
                orderNoLabel.setPosition(sheet.getWidth() * .205f, sheet.getHeight() * .881f);
                content.addActor(orderNoLabel);

                Label unitLabel = new Label("75th Wg / 21st Sqn", dimTextStyle);
                unitLabel.setFontScale(textScale);
                unitLabel.setAlignment(Align.bottomLeft);
                unitLabel.setPosition(sheet.getWidth() * .147f, sheet.getHeight() * .851f);
                content.addActor(unitLabel);

                Actor hDivider = new Image(new SpriteDrawable(atlas.createSprite("hline")));
                hDivider.setHeight(hDivider.getHeight() * 1.4f);
                hDivider.setWidth(dividerWidth);
                hDivider.setColor(1f, 1f, 1f, 0.98f);
                // Main divider at 82.1% of the sheet height; the column layout below hangs from
                // it.
                hDivider.setPosition(dividerX, sheet.getHeight() * .821f);
                content.addActor(hDivider);

                Actor availableDivider = new Image(new SpriteDrawable(atlas.createSprite("hline")));
                availableDivider.setHeight(availableDivider.getHeight() * 1.4f);
                // Runs from the left divider start to 30% across, the width of the left column.
                availableDivider.setWidth(.3f * sheet.getWidth() - dividerX);
                availableDivider.setColor(1f, 1f, 1f, 0.98f);
                availableDivider.setPosition(dividerX, hDivider.getY() - sheet.getHeight() * .04f);
                content.addActor(availableDivider);

                Actor upgradesDivider = new Image(new SpriteDrawable(atlas.createSprite("hline")));
                upgradesDivider.setHeight(upgradesDivider.getHeight() * 1.4f);
                // This evaluates to 0.65 * sheet.getWidth(), which is 650 for a sheet.getWidth() of 1000.
                upgradesDivider.setWidth(.9f * sheet.getWidth() - .3f * sheet.getWidth() + sheet.getWidth() * .025f * 2f);
                upgradesDivider.setColor(1f, 1f, 1f, 0.98f);
                upgradesDivider.setPosition(.3f * sheet.getWidth(), sheet.getHeight() * .27f);
                content.addActor(upgradesDivider);

                Actor columnDivider = new Image(new SpriteDrawable(atlas.createSprite("hline")));
                columnDivider.setHeight(columnDivider.getHeight() * 1.4f);
                columnDivider.setWidth(hDivider.getY() - availableDivider.getY());
                // The second width replaces the first: it spans from 2.83% of the height plus 6 px
                // up to the main divider.
                columnDivider.setWidth(hDivider.getY() - sheet.getHeight() * .0283f - 6f);
                columnDivider.setRotation(90f);
                columnDivider.setColor(1f, 1f, 1f, 0.98f);
                // After the 90-degree turn about its lower-left origin, the line extends upward
                // from this point and its thickness lies to the left. Adding half the thickness
                // centers it on 30% of the width. It starts 2.83% of the height plus 8 px from the
                // bottom and ends 2 px above the main divider.
                columnDivider.setPosition(columnDivider.getHeight() / 2f + .3f * sheet.getWidth(), sheet.getHeight() * .0283f + 8f);
                content.addActor(columnDivider);

                Label availableLabel = new Label("AVAILABLE", dimTextStyle);
                availableLabel.setFontScale(textScale);
                availableLabel.setAlignment(Align.bottomLeft);
                availableLabel.setPosition(edgeInset, hDivider.getY() - sheet.getHeight() * .0283f);
                content.addActor(availableLabel);

                // With sheet.getWidth() = 1000, columnWidth is 600.
                columnWidth = .9f * sheet.getWidth() - .3f * sheet.getWidth();
                // The right column starts past the vertical line, plus 2.5% of the sheet width.
                columnX = columnDivider.getX() + columnDivider.getHeight() + sheet.getWidth() * .025f;
                // Top of the right column, just under the main divider.
                columnTopY = hDivider.getY() - hDivider.getHeight() - sheet.getWidth() * .025f;

                notAuthorizedStamp = new Label("Not authorized for deployment!" +
                        "\nFill out a 108/A!", stampStyle);
                notAuthorizedStamp.setFontScale(1.25f);
                notAuthorizedStamp.setAlignment(Align.bottom);
                // A new group on each layout, turned 15 degrees.
                notAuthorizedGroup = new Group();
                notAuthorizedGroup.addActor(notAuthorizedStamp);
                content.addActor(notAuthorizedGroup);
                notAuthorizedGroup.rotateBy(15f);

                planeNameLabel = new Label("--", dimTextStyle);
                planeNameLabel.setWidth(columnWidth);
                planeNameLabel.setWrap(true);
                planeNameLabel.setAlignment(Align.bottom);
                planeNameLabel.setPosition(columnX, hDivider.getY() - hDivider.getHeight());
                // The name is then bottom-aligned so it hangs from columnTopY.
                planeNameLabel.setY(columnTopY - planeNameLabel.getPrefHeight());
                content.addActor(planeNameLabel);

                planeStatsLabel = new Label("--", dimTextStyle);
                planeStatsLabel.setWidth(columnWidth);
                planeStatsLabel.setWrap(true);
                planeStatsLabel.setAlignment(Align.bottomLeft);
                planeStatsLabel.setPosition(columnX, hDivider.getY() - hDivider.getHeight());
                content.addActor(planeStatsLabel);

                planeButtons = new Array<>();
                final Array<Integer> listedPlaneTypes = new Array<>();
                // listedPlaneTypes holds every combat-capable type plus any type the campaign owns.
                for (int i = 0; i < AirTarget.isCombatCapable.length; i++) {
                    if (AirTarget.isCombatCapable[i] || AocGame.campaignState.ownedPlaneTypes.contains(i, false))
                        listedPlaneTypes.add(i);
                }

                // First available row, 5% of the sheet height under the AVAILABLE divider.
                float posY = availableDivider.getY() - sheet.getHeight() * .05f;

                Array<Popup> planeList = new Array<>();
                // Rows follow AirTarget.airTargetOrder, so a listed type missing from that order
                // gets no row.
                for (int i = 0; i < AirTarget.airTargetOrder.length; i++) {
                    for (int j = 0; j < listedPlaneTypes.size; j++) {
                        if (listedPlaneTypes.get(j) == AirTarget.airTargetOrder[i]) {
                            Popup row = new Popup();
                            // Owned here includes types bought in this briefing.
                            if (AocGame.campaignState.provisionallyOwnedPlanes.contains(listedPlaneTypes.get(j), false)
                                    || AocGame.campaignState.ownedPlaneTypes.contains(listedPlaneTypes.get(j), false)) row.owned = true;
                            row.planeType = listedPlaneTypes.get(j);
                            // selectedIndex is an index into the local listedPlaneTypes, not a plane type.
                            // The click handler maps it back with listedPlaneTypes.get(row.key).
                            row.key = j;
                            planeList.add(row);
                        }
                    }
                }

                float lastRowY = posY;
                int ownedPlaneTypeCount = 0;
                // Owned rows come first, stacked under AVAILABLE.
                for (final Popup row : planeList) {
                    if (!row.owned) continue;
                    ownedPlaneTypeCount++;
                    float posX = availableLabel.getX();

                    row.checkbox = new Image(new SpriteDrawable(atlas.createSprite("checkbox")));
                    row.checkbox.setWidth(sheet.getWidth() * .05f);
                    row.checkbox.setHeight(row.checkbox.getWidth());
                    row.checkbox.setColor(0f, 0f, 0f, 0.75f);
                    // Available rows stack downward from posY, each dimmer.getHeight() * 1.4 below the
                    // last.
                    row.checkbox.setPosition(posX, posY - row.checkbox.getHeight() * 1.4f * (ownedPlaneTypeCount - 1));
                    row.root.addActor(row.checkbox);
                    row.checkmark = new Image(new SpriteDrawable(atlas.createSprite("checkmark")));
                    row.checkmark.setSize(row.checkbox.getWidth(), row.checkbox.getHeight());
                    row.checkmark.setColor(0f, 0f, 0f, 0.85f);
                    row.checkmark.setVisible(false);
                    row.checkmark.setPosition(row.checkbox.getX(), row.checkbox.getY());
                    row.root.addActor(row.checkmark);

                    String planeName = AirTarget.typeShortNames[row.planeType].replace("Reg.", "\nReg.");
                    row.titleLabel = new Label(planeName, dimTextStyle);
                    row.titleLabel.setFontScale(textScale);
                    row.titleLabel.setWrap(true);
                    row.titleLabel.setAlignment(Align.bottomLeft);
                    row.titleLabel.setWidth(sheet.getWidth() * .33f);
                    row.titleLabel.setPosition(row.checkbox.getX() + row.checkbox.getWidth() * 1.33f, row.checkbox.getY() + row.checkbox.getHeight() / 2f - row.titleLabel.getPrefHeight() / 2f);
                    row.root.addActor(row.titleLabel);

                    row.hitArea = new Image(new SpriteDrawable(atlas.createSprite("white")));
                    row.hitArea.setSize(row.checkbox.getWidth() * 1.4f, row.checkbox.getHeight() * 1.4f);
                    row.hitArea.setColor(1f, 0f, 0f, 0f);
                    row.hitArea.setPosition(row.checkbox.getX() - row.checkbox.getWidth() * 0.2f, row.checkbox.getY() - row.checkbox.getHeight() * 0.2f);
                    // Tracks the lowest owned row, from which the restricted section is placed.
                    lastRowY = row.hitArea.getY();
                    row.hitArea.addListener(new ClickListener() {
                        boolean pressed = false, hovered = false;

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                         int button) {
                            pressed = true;
                            hovered = true;
                            row.hitArea.setColor(1f, 0f, 1f, 0f);

                            return true;
                        }

                        @Override
                        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                            if (pressed) {
                                row.hitArea.setColor(1f, 0f, 0f, 0f);
                            }
                            hovered = false;
                            super.exit(event, x, y, pointer, toActor);
                        }

                        @Override
                        public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                            if (pressed) {
                                row.hitArea.setColor(1f, 0f, 1f, 0f);
                            }
                            hovered = true;
                            super.enter(event, x, y, pointer, fromActor);
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            pressed = false;
                            row.hitArea.setColor(1f, 0f, 0f, 0f);
                            // A tap on another owned type selects it; a tap on the checked row
                            // only shows its details.
                            if (hovered && !row.dimmed && !row.checked) {
                                AocGame.campaignState.selectedAircraftType = listedPlaneTypes.get(row.key);
                                // The level's squadron is rebuilt at once to match the new
                                // selection.
                                if (AocGame.levelState != null) createSquadronStates(AocGame.levelState);
                                refreshPlaneButtons();
                                for (int i = 0; i < pages.size; i++) {
                                    if (pages.get(i).pageType == 6) {
                                        // The requisition form is rebuilt because its
                                        // incompatibility stamps depend on the selected type.
                                        pages.get(i).layout(true);
                                    }
                                }
                            } else if (hovered && !row.dimmed) showPlaneDetails(row.planeType);
                        }
                    });
                    // A selection of 0 or below falls back to type 4.
                    if (AocGame.campaignState.selectedAircraftType <= 0) {
                        AocGame.campaignState.selectedAircraftType = 4;
                    }
                    row.root.addActor(row.hitArea);
                    planeButtons.add(row);
                    content.addActor(row.root);
                }

                int num = planeList.size;

                availableLabel.setPosition(edgeInset, hDivider.getY() - sheet.getHeight() * .0283f);

                Actor restrictedTopDivider = new Image(new SpriteDrawable(atlas.createSprite("hline")));
                restrictedTopDivider.setHeight(hDivider.getHeight());
                restrictedTopDivider.setWidth(availableDivider.getWidth());
                restrictedTopDivider.setColor(1f, 1f, 1f, 0.98f);
                // The restricted section starts 5% of the sheet width below the last owned row's
                // hit area.
                restrictedTopDivider.setPosition(dividerX, lastRowY - sheet.getWidth() * .05f);
                // The restricted dividers and header are added only when some listed type is not
                // owned.
                if (ownedPlaneTypeCount < planeList.size) content.addActor(restrictedTopDivider);

                Actor restrictedBottomDivider = new Image(new SpriteDrawable(atlas.createSprite("hline")));
                restrictedBottomDivider.setHeight(hDivider.getHeight());
                restrictedBottomDivider.setWidth(availableDivider.getWidth());
                restrictedBottomDivider.setColor(1f, 1f, 1f, 0.98f);
                restrictedBottomDivider.setPosition(dividerX, restrictedTopDivider.getY() - sheet.getHeight() * .04f);
                if (ownedPlaneTypeCount < planeList.size) content.addActor(restrictedBottomDivider);

                Label restrictedHeader = new Label("RESTRICTED", dimTextStyle);
                restrictedHeader.setFontScale(textScale);
                restrictedHeader.setAlignment(Align.bottomLeft);
                restrictedHeader.setPosition(edgeInset, restrictedTopDivider.getY() - sheet.getHeight() * .0283f);
                if (ownedPlaneTypeCount < planeList.size) content.addActor(restrictedHeader);

                Label upgradesHeader = new Label("AUTHORIZED UPGRADES", dimTextStyle);
                upgradesHeader.setFontScale(textScale);
                upgradesHeader.setAlignment(Align.bottomLeft);
                // AUTHORIZED UPGRADES heads the lower right area, under the divider at 27% of the
                // height.
                upgradesHeader.setPosition(columnX, upgradesDivider.getY() - sheet.getHeight() * .0283f);

                content.addActor(upgradesHeader);

                // Upgrades that bring an aircraft type are not listed here
                Array<Integer> ownedUpgrades = new Array<>();
                Array<Integer> allOwnedUpgrades = new Array<>(AocGame.campaignState.ownedUpgrades);
                allOwnedUpgrades.addAll(AocGame.campaignState.provisionallyOwnedUpgrades);
                for (Integer upgrade : allOwnedUpgrades) {
                    // Duplicates are skipped, as are the ids 9 to 13 and 15 to 18, whose effect is
                    // the aircraft itself.
                    if (!ownedUpgrades.contains(upgrade, false) && upgrade != 10 && upgrade != 15 && upgrade != 18 && upgrade != 16 && upgrade != 9 && upgrade != 11 && upgrade != 13 && upgrade != 12 && upgrade != 17)
                        ownedUpgrades.add(upgrade);
                }

                String upgradeListText = "";
                boolean appended = false;
                for (int i = 0; i < ownedUpgrades.size; i++) {
                    if (appended) upgradeListText += ", ";
                    // Names are joined with commas after AocGame.decapitalize; with none, the text
                    // becomes N/A.
                    upgradeListText += AocGame.decapitalize(AirTarget.upgradeNames[ownedUpgrades.get(i)]);
                    appended = true;
                }
                if (upgradeListText.isEmpty()) upgradeListText = "N/A";
                Label upgradeListLabel = new Label(upgradeListText, dimTextStyle);
                upgradeListLabel.setFontScale(textScale);
                upgradeListLabel.setWrap(true);
                upgradeListLabel.setWidth(columnWidth);
                upgradeListLabel.setAlignment(Align.bottomLeft);
                // Hangs below the header by its own preferred height.
                upgradeListLabel.setPosition(upgradesHeader.getX(), upgradesHeader.getY() - sheet.getHeight() * .0283f - upgradeListLabel.getPrefHeight());
                content.addActor(upgradeListLabel);

                int restrictedPlaneTypeCount = 0;
                // Restricted rows get a red tint and a question mark instead of a check. A tap on
                // one only shows details.
                for (final Popup row : planeList) {
                    if (row.owned) continue;
                    restrictedPlaneTypeCount++;
                    float posX = availableLabel.getX();

                    row.checkbox = new Image(new SpriteDrawable(atlas.createSprite("checkbox")));
                    row.checkbox.setWidth(sheet.getWidth() * .05f);
                    row.checkbox.setHeight(row.checkbox.getWidth());
                    row.checkbox.setColor(RED_TINT);
                    // restrictedPlaneTypeCount is already 1 for the first row, so the first
                    // restricted row sits one full step below restrictedBottomDivider.
                    row.checkbox.setPosition(posX, restrictedBottomDivider.getY() - row.checkbox.getHeight() * 1.4f * restrictedPlaneTypeCount);
                    row.root.addActor(row.checkbox);
                    row.checkmark = new Image(new SpriteDrawable(atlas.createSprite("qmark")));
                    row.checkmark.setSize(row.checkbox.getWidth(), row.checkbox.getHeight());
                    row.checkmark.setColor(RED_TINT);
                    row.checkmark.setVisible(false);
                    row.checkmark.setPosition(row.checkbox.getX(), row.checkbox.getY());
                    row.root.addActor(row.checkmark);

                    String planeName = AirTarget.typeShortNames[row.planeType].replace("Reg.", "\nReg.");
                    row.titleLabel = new Label(planeName, redTextStyle);
                    row.titleLabel.setFontScale(textScale);
                    row.titleLabel.setWrap(true);
                    row.titleLabel.setAlignment(Align.bottomLeft);
                    row.titleLabel.setWidth(sheet.getWidth() * .33f);
                    row.titleLabel.setPosition(row.checkbox.getX() + row.checkbox.getWidth() * 1.33f, row.checkbox.getY() + row.checkbox.getHeight() / 2f - row.titleLabel.getPrefHeight() / 2f);
                    row.root.addActor(row.titleLabel);

                    row.hitArea = new Image(new SpriteDrawable(atlas.createSprite("white")));
                    row.hitArea.setSize(row.checkbox.getWidth() * 1.4f, row.checkbox.getHeight() * 1.4f);
                    row.hitArea.setColor(1f, 0f, 0f, 0f);
                    row.hitArea.setPosition(row.checkbox.getX() - row.checkbox.getWidth() * 0.2f, row.checkbox.getY() - row.checkbox.getHeight() * 0.2f);
                    row.hitArea.addListener(new ClickListener() {
                        boolean pressed = false, hovered = false;

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                         int button) {
                            pressed = true;
                            hovered = true;
                            row.hitArea.setColor(1f, 0f, 1f, 0f);

                            return true;
                        }

                        @Override
                        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                            if (pressed) {
                                row.hitArea.setColor(1f, 0f, 0f, 0f);
                            }
                            hovered = false;
                            super.exit(event, x, y, pointer, toActor);
                        }

                        @Override
                        public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                            if (pressed) {
                                row.hitArea.setColor(1f, 0f, 1f, 0f);
                            }
                            hovered = true;
                            super.enter(event, x, y, pointer, fromActor);
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            pressed = false;
                            row.hitArea.setColor(1f, 0f, 0f, 0f);
                            // There is no dimmed check here, so every restricted row can show its
                            // details.
                            if (hovered && !row.checked) showPlaneDetails(row.planeType);
                        }
                    });
                    if (AocGame.campaignState.selectedAircraftType <= 0)
                        AocGame.campaignState.selectedAircraftType = 4;
                    row.root.addActor(row.hitArea);
                    planeButtons.add(row);
                    content.addActor(row.root);
                }

                // addActor moves the shared silhouette out of any previous parent, so this page
                // now holds it.
                content.addActor(silhouette);
                for (int i = 0; i < planeButtons.size; i++) {
                }

                // Sets checks and dims and shows the selected type's details, which updates
                // planeNameLabel before the placement below.
                refreshPlaneButtons();

                // Positioned after refreshPlaneButtons so the placement reads planeNameLabel as
                // that call leaves it. planeStatsLabel and the banner are then chained beneath
                // silhouette.
                silhouette.setPosition(columnX + columnWidth / 2f - silhouette.getWidth() / 2f, planeNameLabel.getY() - AocGame.screenHeight * .036f - silhouette.getHeight());
                planeStatsLabel.setPosition(columnX, silhouette.getY() - planeStatsLabel.getPrefHeight());

                // Right-aligns the banner to the column's end, just under planeStatsLabel.
                notAuthorizedGroup.setPosition(columnX + columnWidth - notAuthorizedStamp.getWidth(),
                        planeStatsLabel.getY() - notAuthorizedStamp.getPrefHeight());
            }

            if (pageType == 0) {
                // Unlike the form branches, this one does not clear content first, so each call
                // adds another label; buildPages calls it once.
                logoPanel.setPosition(sheet.getWidth() - logoPanel.getWidth() - edgeInset, sheet.getHeight() - edgeInset - logoPanel.getHeight());
                content.addActor(logoPanel);
                // Title block and body, separated by three blank lines.
                contentLabel = new Label(titleText + "\n\n\n\n" + bodyText, dimTextStyle);
                contentLabel.setFontScale(textScale);
                contentLabel.setWrap(true);
                contentLabel.setAlignment(Align.bottomLeft);
                contentLabel.setWidth(sheet.getWidth() - edgeInset * 2f);
                contentLabel.setPosition(edgeInset, sheet.getHeight() - contentLabel.getPrefHeight() - edgeInset);
                content.addActor(contentLabel);
            }

            if (pageType == 2) {
                // The logo keeps its constructor width of 25% and is centered at the top.
                logoPanel.setHeight(logoPanel.getPrefHeight() * (logoPanel.getWidth() / logoPanel.getPrefWidth()));
                content.addActor(logoPanel);
                logoPanel.setPosition(sheet.getWidth() / 2f - logoPanel.getWidth() / 2f, sheet.getHeight() - edgeInset - logoPanel.getHeight());
                headerText = new Label("AFTER-ACTION REPORT FOR DAY " + dayCount + "\n-------------------------", dimTextStyle);
                // A two-digit day lengthens the title by one character, so one dash is added to
                // keep the rule the same length as the title.
                if (dayCount > 9) headerText.setText(headerText.getText() + "-");
                headerText.setFontScale(textScale);
                headerText.setAlignment(Align.bottom);
                headerText.setWidth(sheet.getWidth() - edgeInset * 2f);
                headerText.setWrap(true);
                headerText.setPosition(edgeInset, logoPanel.getY() - edgeInset * 1.5f);
                content.addActor(headerText);
                reportBodyLabel = new Label(bodyText, dimTextStyle);
                reportBodyLabel.setFontScale(textScale);
                reportBodyLabel.setAlignment(Align.bottomLeft);
                reportBodyLabel.setWidth(sheet.getWidth() - edgeInset * 2f);
                reportBodyLabel.setWrap(true);
                // The report body starts three quarters of an inset below the header.
                reportBodyLabel.setPosition(edgeInset, headerText.getY() - reportBodyLabel.getPrefHeight() - edgeInset * .75f);
                content.addActor(reportBodyLabel);
            }

            // Sizes cached for calcPosition.
            contentWidth = content.getWidth();
            contentHeight = content.getHeight();
            rootWidth = rootGroup.getWidth();
            rootHeight = rootGroup.getHeight();
            if (!firstTime) scale = 1f;

            // Example: with rootGroup.getWidth() = 1000, sheet.getWidth() = 1200, contentHeight = 1500 and
            // scale 1, this gives 1000 / (1200 + 99) ≈ 0.77.
            if (sheet.getWidth() > rootGroup.getWidth()) {
                scale = rootGroup.getWidth() / (sheet.getWidth()
                        + scale * 2f * contentHeight * .033f);
            }
            // Example: with rootGroup.getWidth() = 1000 and sheet.getWidth() = 800, scale becomes 900 / 800 =
            // 1.125.
            if (sheet.getWidth() * scale < rootGroup.getWidth() * .9f) {
                scale = rootGroup.getWidth() * .9f
                        / sheet.getWidth();
            }

            // minScale is applied last, so it wins when it exceeds maxScale.
            if (scale > maxScale) scale = maxScale;
            if (scale < minScale) scale = minScale;

            // calcPosition uses centerX and centerY from the previous calcOffsets. Those do not
            // depend on scale, so they are already current.
            calcPosition();
            calcOffsets();
            // pageY is set after calcOffsets, so that call still sees the previous value.
            if (!firstTime) pageY = centerY;
        }

        void calcOffsets() {
            pages.indexOf(self, true);
            // centerX/centerY center the page. maxOffsetX parks it past the right edge and minOffsetX
            // past the left. With root 1280, page 900 and zoom 1: centerX 190, maxOffsetX 1280,
            // minOffsetX -900.
            centerX = rootGroup.getWidth() / 2.0F - content.getWidth() / 2.0F;
            centerY = rootGroup.getHeight() / 2.0F - content.getHeight() / 2.0F;
            maxOffsetX = rootGroup.getWidth() - (content.getWidth() / 2.0F - content.getWidth() / 2.0F * scale);
            minOffsetX = 0.0F - content.getWidth() * scale - (content.getWidth() / 2.0F - content.getWidth() / 2.0F * scale);
        }

        /**
         * Runs every frame for each page. The active page heads for centerX until it locks. Pages
         * before it park at minOffsetX and pages after it at maxOffsetX, losing the lock at once.
         * Movement is 3200 pixels per second, so a 1280-pixel slide at 60 fps takes 24 frames.
         */
        public void update() {
            if (activePage >= 0 && pages.size > activePage) {
                int index = pages.indexOf(self, true);
                if (pages.get(activePage) == self) {
                    if (!locked) {
                        targetX = centerX;
                    }
                } else {
                    // A page that is not active loses the lock, so it stops taking gestures
                    // immediately.
                    locked = false;
                    if (activePage > index) {
                        targetX = minOffsetX;
                    } else {
                        targetX = maxOffsetX;
                    }
                }
            }
            // appliedScale holds the last applied zoom, so bounds are recomputed only when the zoom
            // changes.
            if (scale != appliedScale) {
                // Clamps a zoom set by gestures or the mouse wheel before new bounds are computed.
                if (scale > maxScale) {
                    scale = maxScale;
                }
                if (scale < minScale) {
                    scale = minScale;
                }
                calcPosition();
                calcOffsets();
                appliedScale = scale;
            }
            if (pageX != targetX && !locked) {
                // Slide the page towards its target position
                if (pageX > targetX) {
                    pageX = Math.max(targetX, pageX - frameDelta * 3200.0F);
                } else {
                    pageX = Math.min(targetX, pageX + frameDelta * 3200.0F);
                }
            } else if (!locked && pages.get(activePage) == self) {
                // On arrival the active page locks and counts as seen, which findUnreadPage
                // checks.
                locked = true;
                seen = true;
            }
            pages.indexOf(self, true);
            content.setScale(scale);
            // Vertical pan is always clamped. Horizontal pan is clamped only when locked, so
            // parked pages may sit off screen.
            if (pageY < minY) {
                pageY = minY;
            }
            if (pageY > maxY) {
                pageY = maxY;
            }
            if (locked) {
                if (pageX < minX) {
                    pageX = minX;
                }
                if (pageX > maxX) {
                    pageX = maxX;
                }
            }
            content.setPosition(pageX, pageY);
        }

        /**
         * Pan bounds for the current zoom. overhang is half the root width minus half the zoomed
         * width, and it is negative when the page is wider than the root.
         */
        void calcPosition() {
            float overhang = rootWidth / 2.0F - scale * contentWidth / 2.0F;
            maxX = Math.max(centerX, (scale * contentWidth - contentWidth) / 2.0F + centerX);
            minX = Math.min(centerX, centerX - (scale * contentWidth - contentWidth) / 2.0F);
            // These replace the two lines above. Example: root 1000, content 1350, scale 1 make
            // overhang and centerX both -175. maxX becomes the padding and minX is -350 minus the
            // padding, so either edge can come a padding's width inside the root.
            maxX = Math.max(centerX, centerX - overhang + AocGame.padding);
            minX = Math.min(centerX, overhang + centerX - AocGame.padding);
            // Vertical range: with content 1700 high, root 1080 and scale 1, maxY is the padding
            // and minY is -620 minus the padding.
            maxY = (scale * contentHeight - contentHeight) / 2.0F + AocGame.padding;
            minY = maxY - (scale * contentHeight - rootHeight) - AocGame.padding * 2.0F;
            // When the zoomed page is shorter than the root, it stays vertically centered on centerY.
            if (scale * contentHeight < rootGroup.getHeight()) {
                maxY = Math.max(centerY, (scale * contentHeight - contentHeight) / 2.0F + centerY);
                minY = Math.min(centerY, centerY - (scale * contentHeight - contentHeight) / 2.0F);
            }
        }

        void requestClose() {
            close(false);
        }

        void close(boolean animate) {}
    }
}
