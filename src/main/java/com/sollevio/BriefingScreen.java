package com.sollevio;

import com.badlogic.gdx.Gdx;

public class BriefingScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2 {

    static float columnWidth, columnX, columnTopY;
    /**
     * This static value is computed once, when the class is loaded, from the screenHeight of that
     * moment. With a height of 1080 it is 594, and it does not follow later changes.
     */
    private static float rowSpacing = AocGame.screenHeight * 0.55f;
    static final com.badlogic.gdx.t.b_2 RED_TINT = new com.badlogic.gdx.t.b_2(0.75f, 0, 0, 1);
    /**
     * Being static, this flag is shared by every BriefingScreen instance for as long as the class
     * stays loaded.
     */
    private static boolean introPlayed = false;

    private com.badlogic.gdx.x.a.j.g.a_2 baseFontStyle;
    private com.badlogic.gdx.x.a.j.g captionLabel;
    private com.badlogic.gdx.x.a.j.g.a_2 bottomTextStyle;
    private com.badlogic.gdx.x.a.j.g lockLabel;
    private com.badlogic.gdx.x.a.j.g.a_2 insetBackgroundStyle;
    private com.badlogic.gdx.x.a.j.g restrictedLabel;
    private com.badlogic.gdx.x.a.j.g authorizedLabel;
    private com.badlogic.gdx.x.a.j.g notAuthorizedLabel;
    private com.badlogic.gdx.graphics.g2d.m atlas;
    private com.badlogic.gdx.graphics.g2d.m atlas2;
    private com.badlogic.gdx.graphics.g2d.m atlas3;
    private float hudOffsetX;
    private float hudOffsetY;
    private com.badlogic.gdx.x.a.e_2 rootGroup;
    private com.badlogic.gdx.x.a.j.d_2 downArrow;
    private com.badlogic.gdx.x.a.j.d_2 okButtonBackground;
    private com.badlogic.gdx.x.a.j.g titleLabel;
    private com.badlogic.gdx.x.a.j.g dayCaptionLabel;
    private com.badlogic.gdx.x.a.j.g.a_2 insetBackgroundOpacityStyle;
    private com.badlogic.gdx.x.a.j.g dayLabel;
    private com.badlogic.gdx.x.a.j.g.a_2 blackTextStyle;
    private com.badlogic.gdx.x.a.j.g.a_2 activeFontStyle;
    private com.badlogic.gdx.x.a.j.j buttonTable;
    private com.badlogic.gdx.x.a.j.g.a_2 bottomBannerHolderStyle;
    private int elapsedTicks;
    private com.badlogic.gdx.x.a.j.g headlineText;
    private com.badlogic.gdx.x.a.j.g bodyText;
    private com.badlogic.gdx.x.a.j.g ourResolveLabel;
    private com.badlogic.gdx.graphics.g2d.c_2 baseFont;
    private com.badlogic.gdx.x.a.j.g theirResolveLabel;
    private com.badlogic.gdx.x.a.j.g frontLabel;
    private int ourResolveLoss;
    private com.badlogic.gdx.x.a.j.g backLabel;
    private int theirResolveLoss;
    private com.badlogic.gdx.x.a.j.g taglineLabel;
    private com.badlogic.gdx.x.a.j.g messageLabel;
    private com.badlogic.gdx.graphics.g2d.c_2 bodyFont;
    private com.badlogic.gdx.graphics.g2d.c_2 bannerFont;
    private com.badlogic.gdx.graphics.g2d.c_2 mediumFont;
    private com.badlogic.gdx.graphics.g2d.c_2 titleFont;
    private com.badlogic.gdx.x.a.j.g.a_2 bodyStyle;
    private com.badlogic.gdx.x.a.j.g footerLabel;

    private boolean isAnimating = false;
    private boolean exiting = false;
    private float animTime = 0;
    /**
     * The music is loaded as the instance is created, before the constructor body runs.
     */
    private com.badlogic.gdx.r.a_2 midlevelMusic = Gdx.audio.b(Gdx.files.b("sounds/midlevel.mp3"));
    private boolean soundPlayed = false;
    private int frameCount = 0;
    private int selectedIndex = 0;
    private float animationTimer = 0;
    private com.badlogic.gdx.x.a.j.d_2 panelBackground = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.j.d_2 dayPanelBackground = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.j.d_2 highlightBackground = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.j.d_2 background = new com.badlogic.gdx.x.a.j.d_2();
    private float fadeSpeed = 4.0f;
    private boolean fadingOut = false;
    private float margin = AocGame.padding;
    private float sidePanelWidth = AocGame.screenHeight * 0.35f;
    private com.badlogic.gdx.q.e_2 clipScissorRect = new com.badlogic.gdx.q.e_2();
    private float fadeValue = 0.0f;
    private boolean panelsShown = false;
    private com.badlogic.gdx.x.a.e_2 arrowGroup = new com.badlogic.gdx.x.a.e_2();
    private com.badlogic.gdx.x.a.j.d_2 leftPanel = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.e_2 overlayGroup = new com.badlogic.gdx.x.a.e_2();
    private com.badlogic.gdx.x.a.j.d_2 dayLabelBackground = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.j.d_2 ourResolveLabelBackground = new com.badlogic.gdx.x.a.j.d_2();
    private float elapsedTime = 0;
    private com.badlogic.gdx.x.a.e_2 contentGroup = new com.badlogic.gdx.x.a.e_2();
    private com.badlogic.gdx.x.a.j.d_2 enabledBackground = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.j.d_2 disabledBackground = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.e_2 dayPanel2 = new com.badlogic.gdx.x.a.e_2();
    private boolean levelDone = false;
    private com.badlogic.gdx.utils.a_2<Popup> buttons = new com.badlogic.gdx.utils.a_2<>();
    private com.badlogic.gdx.utils.a_2<Popup> medalList = new com.badlogic.gdx.utils.a_2<>();
    private com.badlogic.gdx.x.a.j.d_2 tableBackground = new com.badlogic.gdx.x.a.j.d_2();
    private com.badlogic.gdx.x.a.e_2 selectionGroup = new com.badlogic.gdx.x.a.e_2();
    private int aircraftTypeIndex = 4;
    private com.badlogic.gdx.utils.a_2<FormPage> pages = new com.badlogic.gdx.utils.a_2<>();
    private int activePage = -1;
    boolean isPaused = false;

    private final AocGame game;
    private com.badlogic.gdx.t.j camera;
    private com.badlogic.gdx.utils.w0.c_2 viewport;
    private com.badlogic.gdx.x.a.h stage;
    private com.badlogic.gdx.x.a.j.g.a_2 borderImageStyle;
    private com.badlogic.gdx.x.a.j.g.a_2 highlightImageStyle;
    private int dayCount;
    private int phase;

    /**
     * When restore is set, startNewCampaign runs. Otherwise the level state picks the phase: a
     * finished level gives phase 1, an untouched or newly created one gives phase 2, and a mission
     * already under way only sets levelDone. The day number is one past the recorded days, so 3
     * past days make day 4.
     */
    public BriefingScreen(AocGame game, boolean restore) {
        this.game = game;
        isPaused = false;
        soundPlayed = false;
        camera = new com.badlogic.gdx.t.j();
        camera.a(false, AocGame.screenWidth, AocGame.screenHeight);
        viewport = new com.badlogic.gdx.utils.w0.a_2(AocGame.screenWidth, AocGame.screenHeight, camera);
        stage = new com.badlogic.gdx.x.a.h(new com.badlogic.gdx.utils.w0.a_2(AocGame.screenWidth, AocGame.screenHeight));
        com.badlogic.gdx.k inputMultiplexer = new com.badlogic.gdx.k();
        // The stage is registered before this screen, so its actors see each input event first.
        inputMultiplexer.a(stage);
        inputMultiplexer.a(this);
        Gdx.input.a(inputMultiplexer);
        Gdx.input.b(true);
        new com.badlogic.gdx.x.a.j.g.a_2(AocGame.lorimerFont, new com.badlogic.gdx.t.b_2(1, 1, 1, 1));
        new com.badlogic.gdx.x.a.j.g.a_2(AocGame.lorimerFont, new com.badlogic.gdx.t.b_2(1, 0, 0, 1));
        dayPanel2.b(false);
        dayPanel2.c(sidePanelWidth, AocGame.screenHeight);
        dayPanel2.b(AocGame.screenWidth - dayPanel2.x(), 0);

        borderImageStyle = new com.badlogic.gdx.x.a.j.g.a_2(AocGame.lorimerFont, new com.badlogic.gdx.t.b_2(1, 1, 1, 0.5f));
        highlightImageStyle = new com.badlogic.gdx.x.a.j.g.a_2(AocGame.lorimerFont, new com.badlogic.gdx.t.b_2(1, 1, 1, 1));
        overlayGroup.b(false);
        if (restore) {
            startNewCampaign();
        } else {
            CampaignState campaignState = AocGame.campaignState;
            dayCount = campaignState.pastDays.b + 1;
            aircraftTypeIndex = campaignState.selectedAircraftType;
            if (AocGame.levelState != null) {
                if (AocGame.levelState.finished) {
                    // The processedResolve flag keeps resolve losses from being applied a second
                    // time when the screen is rebuilt.
                    if (!AocGame.levelState.processedResolve)
                        applyResolveLosses();
                    phase = 1;
                } else if (AocGame.levelState.missionStarted) {
                    // Setting soundPlayed here also skips loadBriefingAssets below, since resuming
                    // a started mission does not need them.
                    levelDone = true;
                    soundPlayed = true;
                } else
                    phase = 2;
            } else {
                // A fresh level state is saved at once, so a later resume finds it and does not
                // create another.
                AocGame.levelState = createLevelState(AocGame.campaignState);
                AocGame.saveLevelState();
                phase = 2;
            }
        }

        if (!soundPlayed)
            loadBriefingAssets();

        updateResolveLabels();
    }

    @Override
    public void pause() {
        // Both states are saved on pause, so an interrupted session can be resumed through the
        // constructor's level-state checks.
        AocGame.saveLevelState();
        AocGame.saveCampaignState2();
        GameLog.log("Calling pause! Saving campaign state");
    }

    @Override
    public void show() {
        hudOffsetY = 0;
        hudOffsetX = 1;
        background.b(true);
    }

    /**
     * This records the finished level as a past day, then either prepares the next day (phase 3)
     * or closes the campaign with medals and results (phase 5).
     */
    private void finishDay() {

        PastDays pastDays = new PastDays();
        // The flag keeps resolve losses from being applied twice when the constructor has already
        // applied them for a finished level.
        if (!AocGame.levelState.processedResolve)
            applyResolveLosses();

        // The day number is computed before the append, so this record carries the day being
        // closed. It is computed again after the append for the next day: with 2 past days, this
        // record is day 3 and dayCount then becomes 4.
        dayCount = AocGame.campaignState.pastDays.b + 1;
        pastDays.dayNumber = dayCount;
        pastDays.daylight = AocGame.levelState.environmentState.daylight;
        pastDays.airCrewTally = AocGame.levelState.airCrewTally;
        pastDays.squadronType = AocGame.levelState.squadronStates.a().targetType;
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
        pastDays.playedSceneTypes = AocGame.levelState.playedSceneTypes;
        pastDays.tasks = new com.badlogic.gdx.utils.a_2<>();
        if (AocGame.levelState.tasks.b > 0)
            for (int i = 0; i < AocGame.levelState.tasks.b; i++)
                pastDays.tasks.add(AocGame.levelState.tasks.get(i).copy());

        AocGame.campaignState.pastDays.add(pastDays);
        dayCount = AocGame.campaignState.pastDays.b + 1;
        AocGame.screenOrientation = dayCount;
        AocGame.campaignState.updateTallies();
        // The upgrade offer is reset for every new day.
        AocGame.campaignState.availableUpgrades = new com.badlogic.gdx.utils.a_2<>();

        // The campaign goes on only while both resolves are positive and fewer than 3 strikes have
        // been recorded; otherwise it ends with medals and results.
        if (AocGame.campaignState.ourResolve > 0 && AocGame.campaignState.theirResolve > 0 && AocGame.campaignState.strikes < 3) {
            // End the day
            AocGame.levelState = createLevelState(AocGame.campaignState);
            AocGame.saveLevelState();
            AocGame.saveCampaignState2();
            buildPages();
            phase = 3;
            dayLabel.a(String.valueOf(dayCount));

            // an ad is shown at most once every airGameMode days
            if (AocGame.campaignMode >= 0 && (dayCount - AocGame.campaignMode <= AocGame.airGameMode - 1 && dayCount >= AocGame.campaignMode)) {
                GameLog.log("Not yet time to show the ad because currentDay: " + dayCount + " / adShownForDay: " + AocGame.campaignMode + " / showAdsEvery: " + AocGame.airGameMode);
            } else {
                GameLog.log("Should show ad");
                if (!AocGame.ownsEnhanced)
                    AocGame.platform.showAd(false);
            }
        } else {
            com.badlogic.gdx.utils.a_2<Integer> currentResults = new com.badlogic.gdx.utils.a_2<>();
            com.badlogic.gdx.utils.a_2<Integer> medals = new com.badlogic.gdx.utils.a_2<>();
            // Medal 2 is granted whenever the campaign ends, whatever the outcome.
            medals.add(2);

            // The gap is their resolve minus ours, so this holds for every victory and for any
            // defeat closer than 30. With their 40 and our 15, the gap is 25 and the medal is
            // awarded.
            if (AocGame.campaignState.theirResolve - AocGame.campaignState.ourResolve < 30)
                medals.add(3);

            // victory
            if (AocGame.campaignState.ourResolve > AocGame.campaignState.theirResolve) {
                // Only one of medals 9, 5 and 4 is given, and hopeless mode takes precedence over
                // escalated mode.
                if (AocGame.campaignState.hopelessMode)
                    medals.add(9);
                else if (AocGame.campaignState.escalatedMode)
                    medals.add(5);
                else
                    medals.add(4);

                // no upgrades owned and fewer than two plane types owned
                if (AocGame.campaignState.ownedUpgrades.b == 0 && AocGame.campaignState.ownedPlaneTypes.b < 2)
                    medals.add(7);

                // The loop covers every recorded day, including the one just appended. A single
                // bail-out or death on any day loses medal 6.
                boolean noMissionFailures = true;
                for (int i = 0; i < AocGame.campaignState.pastDays.b; i++) {
                    if (AocGame.campaignState.pastDays.get(i).bailOutTally > 0 || AocGame.campaignState.pastDays.get(i).deathTally > 0)
                        noMissionFailures = false;
                }
                if (noMissionFailures) medals.add(6);
            }

            // The gameOver flag ensures medals are stored and the campaign is archived only once,
            // even if the end of the campaign is processed again.
            if (AocGame.campaignState.gameOver == false) {
                AocGame.campaignState.gameOver = true;
                AocGame.campaignState.medals.a(medals); // save medals
                // The holder is rebuilt if it is missing or its list is null, so the add below has
                // a list to go into.
                if (AocGame.previousCampaigns == null || AocGame.previousCampaigns.previousCampaigns == null)
                    AocGame.previousCampaigns = new PreviousCampaigns();
                AocGame.previousCampaigns.previousCampaigns.add(AocGame.campaignState);
                AocGame.savePreviousCampaigns2();
            } else
                GameLog.log("It was gameOver already!");

            com.badlogic.gdx.utils.a_2<String> resultsString = new com.badlogic.gdx.utils.a_2<>();
            com.badlogic.gdx.utils.a_2<String> resultsComments = new com.badlogic.gdx.utils.a_2<>();
            com.badlogic.gdx.utils.a_2<String> resultHeaders = new com.badlogic.gdx.utils.a_2<>();
            int delta = Math.abs(AocGame.campaignState.ourResolve - AocGame.campaignState.theirResolve);
            // Reaching this branch with both resolves above zero means the campaign ended on
            // strikes (three or more), so the player gets the dismissal text rather than a victory
            // or defeat.
            if (AocGame.campaignState.ourResolve > 0 && AocGame.campaignState.theirResolve > 0) {
                resultHeaders.add("YOU HAVE LOST YOUR COMMAND");
                resultsString.add("You have been replaced for incompetence and dereliction of duty. It was a mistake to give you this command.");
                resultsString.add("Your command has been terminated for dereliction of duty and incompetence.");
                resultsComments.add("You belong in a labor battalion.");
                resultsComments.add("Get out of my sight, commander!");
            } else {
                // A tie in resolve falls into the defeat branch, since victory needs ourResolve
                // strictly greater.
                if (AocGame.campaignState.ourResolve > AocGame.campaignState.theirResolve) {
                    resultHeaders.add("VICTORY!");
                    resultHeaders.add("WE HAVE WON!");
                    resultHeaders.add("MISSION ACCOMPLISHED!");
                    if (delta < 15) {
                        resultsString.add("We have fought like the devil and achieved our objectives. Now it's up to our leaders to win the peace.");
                        resultsComments.add("\n\nYou have proven yourself a superb tactician and a dangerous opponent. Even our enemies respect you.");
                    } else {
                        resultsString.add("Through bravery and skill, our air force achieved a magnificent feat! The rest is up to our leaders.");
                        resultsComments.add("\n\nYou have proven yourself a brilliant tactician. Your name inspires terror in our enemies!");
                    }
                } else {
                    resultHeaders.add("THE OLD KINGDOM HAS BEEN DEFEATED");
                    resultHeaders.add("WE HAVE BEEN DEFEATED");
                    resultHeaders.add("WE HAVE LOST THE WAR");
                    resultHeaders.add("THE OLD KINGDOM HAS LOST THE WAR");

                    // Defeat tiers by resolve gap: under 5, under 15, under 30, under 50, then 50
                    // or more. The under-5, under-50 and 50-plus tiers replace the generic
                    // headers; the middle tiers keep them.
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
            headlineText.a(resultHeaders.d());
            bodyText.a(resultsString.d() + " " + resultsComments.d());

            headlineText.b(AocGame.screenWidth / 2f - headlineText.x() / 2, AocGame.screenHeight * 0.75f);
            bodyText.b(AocGame.screenWidth / 2f - bodyText.x() / 2, headlineText.z() - bodyText.d() - AocGame.padding);

            com.badlogic.gdx.utils.a_2<Integer> medalsStatus = new com.badlogic.gdx.utils.a_2<>();
            for (int i = 0; i < MedalPanels.medalNames.length; i++) {
                medalsStatus.add(0);
            }
            // Each medal number is used as an index into medalsStatus, so it must stay below
            // MedalPanels.medalNames.length or set fails.
            if (medals.b > 0) {
                for (int i : medals)
                    medalsStatus.set(i, 1);
            }
            com.badlogic.gdx.x.a.b_2 medalsPanel = MedalPanels.createMedalsPanel(medalsStatus, AocGame.screenWidth, false);
            contentGroup.b(medalsPanel);
            medalsPanel.i(AocGame.padding * 0);

            // Each vertical position is computed from the element placed just before it, so these
            // lines have to run in this order, after the medals panel is added.
            bodyText.i(medalsPanel.z() + medalsPanel.n() + AocGame.padding * 2);
            headlineText.i(bodyText.z() + bodyText.d() + AocGame.padding);

            // The second size argument is never below screenHeight.
            contentGroup.c(AocGame.screenWidth, Math.max(AocGame.screenHeight, headlineText.z() + headlineText.d() + AocGame.padding * 2));
            enabledBackground.c(contentGroup.n());
            disabledBackground.c(contentGroup.n());
            // Math.max keeps this value at 0 or above when the content is taller than the screen.
            buttonTable.b(0, Math.max(0, AocGame.screenHeight - contentGroup.n()));

            AocGame.reserved(1);

            phase = 5;
        }
    }

}
