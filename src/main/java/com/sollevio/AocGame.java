/*
 * Holds the game's shared state in static fields and runs its startup and shutdown. create()
 * installs the purchase manager, loads preferences, sizes the virtual screen, loads the campaign
 * and level saves, builds fonts and label styles, and then opens the main menu. Preferences
 * persist through libGDX Preferences. Campaign, level and previous-campaign state persist as JSON
 * files in local storage. Purchase callbacks only write flags and a numeric purchaseResult for
 * other code to read. Two values are signed with SHA-256 over salt plus other fields, aocSeed for
 * enhanced ownership and adcSignature for the survival high score, and each is recomputed and
 * compared when checked.
 */
package com.sollevio;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Nearly all state is static, so the game assumes a single instance; the constructor's platform
 * callbacks are used later for ads, analytics and screen insets.
 */
public class AocGame extends Game {
  /**
   * Read from preferences, or a fresh random UUID on first run; it is part of the
   * enhanced-ownership digest, so a new value makes an existing aocSeed stop matching.
   */
  static String uuid;
  static boolean filmGrainOn;
  static Preferences preferences;
  static CampaignState campaignState;
  static LevelState levelState;
  static Label.LabelStyle whiteLabel;
  public static String adStatus = "STATUS: UNDEFINED";
  static Label.LabelStyle greyLabel;
  public static String analyticsStatus = "STATUS: UNDEFINED";
  static Label.LabelStyle redLabel;
  public static boolean sdRed;
  static Label.LabelStyle pressedLabel;
  public static boolean sdBlue;
  static Label.LabelStyle infoLabel;
  public static float leftInset;
  static Label.LabelStyle titleLabel;
  public static float rightInset;
  static Label.LabelStyle warningLabel;
  /**
   * One frame at 60 fps, about 0.0167 seconds.
   */
  static float minFrameTime = 1f / 60f;
  /**
   * Prefixed to every SHA-256 input in this class, so changing it makes stored aocSeed and
   * adcSignature values stop matching.
   */
  public static String salt = "";
  static float spareFloat;
  static int totalCampaignsStarted;
  static int totalLevelsCompleted;
  static int totalSessions;
  static int airmanBadges;
  static int survivalHighScore;
  /**
   * Digest of salt, survivalHighScore and "hs", written by setSurvivalHighScore and compared by
   * verifiedSurvivalHighScore; saved under "adc_signature".
   */
  static String adcSignature = "";
  static Texture loadingTexture;
  static Image loadingImage;
  /**
   * Cached enhanced-ownership digest, saved under "aoc_seed" and compared in
   * checkEnhancedPurchase.
   */
  static String aocSeed = "";
  public static boolean endOfRoundIntro;
  static PlatformCallbacks platform;
  public static int gameVersion = 1;
  /**
   * Saved under "agm"; it defaults to 2 and is forced to 1 on a fresh install.
   */
  static int showAdsEvery = 2;
  public static int selectedOption;
  public static int speedSetting = 1;
  public static PurchaseManager purchaseManager;
  static BitmapFont lorimerFont;
  static BitmapFont smallFont;
  static BitmapFont specialEliteFont;
  static TextureAtlas commonAtlas;
  /**
   * Virtual width; create() recomputes it from the device aspect ratio while screenHeight stays at
   * 800.
   */
  public static int screenWidth = 1280;
  public static int screenHeight = 800;
  static String levelSceneTag = "";
  static boolean seenIntro;
  static boolean beggedForRating;
  static boolean playedTraining;
  static boolean playedRocketTraining;
  static boolean soundOn;
  static String seenLevelScenes = "";
  static int spareCounter;
  static float controlsVerticalPosition;
  static float elevationStartY;
  static float elevationEndY = 1f;
  static long firstInstallTime;
  static boolean ccipEnabled;
  public static boolean vibrationOn;
  public static boolean musicOn;
  public static boolean pitchEnabled;
  /**
   * Computed once at class load from the initial screenHeight: 800 * 0.04 = 32.
   */
  public static float padding = screenHeight * 0.04f;
  static final GlyphLayout glyphLayout = new GlyphLayout();
  public static String debugInfo = "";
  public static String debugLog = "";
  /**
   * 800 / 48 gives about 16.67 virtual pixels.
   */
  final static float gridUnit = screenHeight / 48f;
  public static boolean betaFeaturesOn = false;
  public static boolean adRequested = false;
  static PreviousCampaigns previousCampaigns = null;
  public static boolean adsEnabled = true;
  public static boolean personalizedAds = false;
  public static boolean analyticsAllowed = false;
  /** Set in create(), once the launcher has set editionType. */
  public static String privacyUrl;
  /**
   * loadPreferences initializes ads and analytics only when this is 1 or higher.
   */
  static int acceptedPrivacyPolicyVersion = 0;
  static boolean showMessageLog = false;
  static boolean slowDownProgress = false;
  static long lastLogRefreshTime = 0;
  public static Array<String> messageLog = new Array<String>();
  static boolean dogMode = false;
  public static boolean opMode = false;
  static boolean drawFps = false;
  static boolean drawRectangles = false;
  static boolean forceEnhancedCheck = false;
  public static boolean ownsEnhanced = false;
  static boolean canShowAds = false;
  static boolean harderDifficulty = false;
  static boolean hopelessDifficulty = false;
  static boolean dialogOpen = false;
  static boolean adsInitialized = false;
  static boolean analyticsInitialized = false;
  public static boolean paymentsReady = false;
  /** The campaign day an ad was last shown on; -1 before the first. */
  static int adShownForDay = -1;
  static int currentDay;
  static int pendingRetries;
  static float pendingOffset;
  static String reviewUrl = "https://game-studio.example/aoc/";
  /** The cross-promotion store page; empty for none. */
  static String adcStoreUrl = "";
  public static int editionType = 0;
  /**
   * Re-entrancy guard for loadLevelState: a call made while one is running returns at once.
   */
  private static boolean switchingModes = false;
  static boolean purchaseAttempt = false;
  static boolean sawADCIcon = false;
  static boolean tappedADCIcon = false;
  static boolean restMode = false;
  static int compAoc1Level = 0;
  public static boolean paymentsInstalled = false;
  public static boolean purchaseSuccessful = false;
  /**
   * Codes set by purchaseObserver: 1 canceled, 2 purchased, 3 restore found the enhanced edition,
   * 4 restore found none, 7 restore error, 8 purchase error, 9 purchase reported but not marked
   * purchased; 0 until a callback runs.
   */
  public static int purchaseResult = 0;
  public SpriteBatch batch;
  public PurchaseManagerConfig purchaseConfig;
  /**
   * Purchase callbacks that only set static fields; anything acting on a result has to read
   * purchaseResult, paymentsReady or ownsEnhanced afterwards.
   */
  public PurchaseObserver purchaseObserver = new PurchaseObserver() {
    @Override
    public void handleInstall() {
      paymentsReady = true;
    }

    @Override
    public void handleInstallError(Throwable t) {
      Log.log("gdx-pay install error: " + t.getMessage());
    }

    @Override
    public void handleRestoreError(Throwable t) {
      purchaseResult = 7;
    }

    @Override
    public void handleRestore(Transaction[] transactions) {
      Log.log("gdx-pay handleRestore... transactions.length: " + transactions.length);
      // True if any transaction is non-null, marked purchased and has the "enhanced_edition"
      // identifier; an empty array leaves it false and gives result 4.
      boolean restoredEnhanced = false;
      for (int i = 0; i < transactions.length; i++) {
        final Transaction transaction = transactions[i];
        if (transaction != null && transaction.isPurchased()
            && "enhanced_edition".equals(transaction.getIdentifier())) {
          restoredEnhanced = true;
        }
      }
      if (!restoredEnhanced) {
        purchaseResult = 4;
      } else {
        purchaseResult = 3;
        // Sets ownsEnhanced without calling cacheEnhancedPurchase, so aocSeed does not change
        // here.
        ownsEnhanced = true;
      }
    }

    @Override
    public void handlePurchaseCanceled() {
      Log.log("gdx-pay handlePurchaseCanceled");
      purchaseResult = 1;
    }

    @Override
    public void handlePurchase(Transaction transaction) {
      Log.log("gdx-pay handlePurchase");
      // Records the outcome only; ownsEnhanced is left unchanged by a purchase.
      if (transaction.isPurchased()) {
        purchaseResult = 2;
      } else {
        purchaseResult = 9;
      }
    }

    @Override
    public void handlePurchaseError(Throwable t) {
      Log.log("gdx-pay handlePurchaseError..." + t.getMessage() + " / " + t.getLocalizedMessage() + " / " + t.toString());
      purchaseResult = 8;
    }
  };

  static {
    new DecimalFormat("#0.0");
  }

  /**
   * Stored statically because static methods such as initAdsAndAnalytics call platform directly.
   */
  public AocGame(PlatformCallbacks pf) {
    platform = pf;
  }

  /**
   * Lower-cases only the first character: "Name" becomes "name", "X" becomes "x", and an empty
   * string is returned unchanged.
   */
  static String decapitalize(String propertyName) {
    if (propertyName.length() == 0) {
      return propertyName;
    }
    if (propertyName.length() == 1) {
      return ("" + (Character.toLowerCase(propertyName.charAt(0))));
    }
    return Character.toLowerCase(propertyName.charAt(0)) + propertyName.substring(1);
  }

  public static void reserved(int i) {

  }

  /**
   * Mode 1 loads the survival save and any other value loads the campaign save; in mode 1 a fresh
   * random survival run is built when no usable one exists. Failures while reading or parsing are
   * logged and leave levelState null.
   */
  static void loadLevelState(int mode) {
    if (switchingModes) return;
    switchingModes = true;
    // Must run before levelState is cleared: saveLevelState writes whatever levelState holds,
    // picking the survival or campaign file from its survival flag, so the outgoing mode's
    // progress reaches disk first.
    if (levelState != null) saveLevelState();
    levelState = null;
    if (campaignState != null) saveCampaignState();
    final String currentLevelPath = mode == 1 ? "survivalLevelState.json" : "campaignLevelState.json";
    final FileHandle file = Gdx.files.local(currentLevelPath);
    if (file.exists()) {
      String currentLevelString = null;
      try {
        currentLevelString = file.readString();
      } catch (GdxRuntimeException gre) {
        Log.log("GdxRuntimeException while attempting to read currentLevelState string: " + gre.getMessage());
      }
      if (currentLevelString != null) {
        final Json json = new Json();
        try {
          levelState = json.fromJson(LevelState.class, currentLevelString);
        } catch (SerializationException se) {
          Log.log("switchModes: SerializationException while attempting to parse LevelStateJsonString: " + se.getMessage());
        }
      }
    } else {
      Log.log(currentLevelPath + " does not exist so currentLevelState is going to be null!");
      levelState = null;
    }
    if (mode == 1) {
      // A survival save is reused only if it exists, is marked survival and is not over; anything
      // else starts a new run.
      if (levelState == null || levelState.survivalOver || !levelState.survival) {
        // Start a fresh survival run with a random environment
        LevelState state = new LevelState();
        state.environmentState.maxClouds = 4;
        state.environmentState.minClouds = 0;
        state.environmentState.fogStrength = 0.0f;
        state.environmentState.atlasName = "environment_survival";
        state.environmentState.atlasName = "environment_m4";
        // MathUtils.random(1, 4) is inclusive, so 1 gives m3 with an industrial background, 2
        // gives m1 with seaside palms, and 3 or 4 both land in default, giving the city 2 chances
        // in 4.
        switch (MathUtils.random(1, 4)) {
          case 1: {
            state.environmentState.atlasName = "environment_m3";
            state.backgroundSequences = new Array<BackgroundSequence>();
            state.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_INDUSTRIAL));
            break;
          }
          case 2: {
            state.environmentState.atlasName = "environment_m1";
            state.backgroundSequences = new Array<BackgroundSequence>();
            state.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_SEASIDE_PALMS));
            break;
          }
          default: {
            state.environmentState.atlasName = "environment_m2";
            state.backgroundSequences = new Array<BackgroundSequence>();
            state.backgroundSequences.add(new BackgroundSequence(BackgroundSequence.TYPE_CITY));
          }
        }
        state.targetFrequency = 6;
        state.spotlightFrequency = 12;
        state.airTargetFrequency = 12;
        state.training = false;
        state.survival = true;
        state.fliesOnly = 3;
        state.escalationFactor = 0.05f;
        state.levelSceneTypes.add(106);
        state.levelSceneTypes.add(107);

        // Pool of air target types for the run. Type 4 is always in it. Types 3 and 7 are added
        // unless rest mode is on without medal 2 or 3, types 8 and 1 need medal 4 or 5, and types
        // 10, 9 and 12 need the enhanced edition. For example, rest mode with no medals and no
        // purchase leaves only type 4.
        final Array<Integer> types = new Array<Integer>();
        types.add(4);
        if (!restMode || PreviousCampaigns.hasMedal(2)) {
          types.add(3);
        }
        if (!restMode || PreviousCampaigns.hasMedal(3)) {
          types.add(7);
        }
        if (PreviousCampaigns.hasAnyOfTheMedals(new int[]{4, 5})) {
          types.add(8);
          types.add(1);
        }
        if (ownsEnhanced) {
          types.add(10);
          types.add(9);
          types.add(12);
        }
        // Array.random picks one entry with equal chance, so each added type is equally likely.
        int type = types.random();
        int squadronSize = 1;
        // squadronSize is 1, so exactly one squadron entry is created, and every entry shares the
        // single chosen type.
        for (int i = 0; i < squadronSize; i++) {
          AirTargetState ats = new AirTargetState();
          // Built only to read its cannon count, turret flag, upgrades and condition into the
          // saved state.
          AirTarget airTarget = new AirTarget(type, 0, 3f, true, new Array<Integer>());
          // A target with no cannons, or a turret target, switches off air targets for the whole
          // level.
          if ((airTarget.cannonTotal == 0) || airTarget.isTurretTarget) {
            state.airTargetFrequency = 0f;
          }
          ats.airTargetUpgrades = airTarget.airTargetUpgrades;
          ats.targetType = type;
          ats.faction = 1;
          ats.condition = airTarget.condition;
          state.squadronStates.add(ats);
        }
        levelState = state;
        // Written immediately, so survivalLevelState.json holds the new run even if the game exits
        // before the next save.
        saveLevelState();
      }
    }
    switchingModes = false;
    if (levelState == null) Log.log("currentLevelState is null at the end of switchModes!");
  }

  /**
   * forceEnhancedCheck (pref "fec") grants ownership outright. Otherwise SHA-256 of salt + uuid +
   * "ee" is Base64-encoded and compared, ignoring case, with aocSeed. If hashing throws,
   * ownsEnhanced keeps its previous value.
   */
  static void checkEnhancedPurchase() {
    if (forceEnhancedCheck) {
      ownsEnhanced = true;
      return;
    }
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("SHA-256");
      md.update((salt + uuid + "ee").getBytes("UTF-8"));
      byte[] digest = md.digest();
      // The digest bytes go through new String and Base64Coder exactly as in
      // cacheEnhancedPurchase; both sides must build the string the same way or they never match.
      final String ourAnswer = Base64Coder.encodeString(new String(digest));
      if (ourAnswer.equalsIgnoreCase(aocSeed)) {
        ownsEnhanced = true;
      } else {
        ownsEnhanced = false;
      }
    } catch (NoSuchAlgorithmException e) {
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * When owned, stores the same digest that checkEnhancedPurchase accepts. When not owned, it
   * hashes the parts in a different order ("ee" + uuid + salt), so the stored value does not equal
   * what checkEnhancedPurchase computes. In both cases savePreferences then persists it.
   */
  static void cacheEnhancedPurchase() {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("SHA-256");
      if (ownsEnhanced) {
        md.update((salt + uuid + "ee").getBytes("UTF-8"));
        byte[] digest = md.digest();
        aocSeed = Base64Coder.encodeString(new String(digest));
        Log.log("ownsEnhanced is true. cachedPurchaseResult is set to " + aocSeed);
        messageLog.add("ownsEnhanced is true. cachedPurchaseResult is set to " + aocSeed);
      } else {
        md.update(("ee" + uuid + salt).getBytes());
        aocSeed = Base64Coder.encodeString(new String(md.digest()));
        messageLog.add("ownsEnhanced is false. cachedPurchaseResult is set to " + aocSeed);
      }
      savePreferences();
    } catch (NoSuchAlgorithmException e) {
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns survivalHighScore only if adcSignature equals SHA-256 of salt + score + "hs" in
   * Base64; for a score of 1500 the hashed text is salt followed by "1500hs". A mismatch or a
   * hashing exception gives 0.
   */
  static int verifiedSurvivalHighScore() {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("SHA-256");
      final String data = salt + survivalHighScore + "hs";
      md.update((data).getBytes("UTF-8"));
      byte[] digest = md.digest();
      final String signature = Base64Coder.encodeString(new String(digest));
      return adcSignature.equals(signature) ? survivalHighScore : 0;
    } catch (NoSuchAlgorithmException e) {
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Ads start only when the enhanced edition is not owned and adsEnabled is set; analytics start
   * only when allowed. ownsEnhanced must already be settled, which is why loadPreferences runs
   * checkEnhancedPurchase before calling this.
   */
  static void initAdsAndAnalytics() {
    if (!ownsEnhanced) {
      if (adsEnabled) {
        platform.initAds();
      }
    } else {
      adStatus = "owns Enhanced so not initializing ads";
    }
    if (analyticsAllowed) {
      platform.initAnalytics();
    } else {
      Log.log("allowedAnalytics=" + analyticsAllowed + " so doing nothing...");
    }
  }

  @Override
  public void create() {
    // Edition 2 adds one extra letter before the policy number, so editionType must be set before
    // create() runs.
    privacyUrl = "https://game-studio.example/aoc/privacy" + ((AocGame.editionType == 2 ? "i" : "")) + 1 + ".html";
    // Runs before preferences load; purchaseManager must already be assigned, since
    // installPurchases calls install on it.
    installPurchases();
    preferences = Gdx.app.getPreferences("Game Preferences");
    if (preferences == null) {
      Log.log("Can't get preferences. This will result in a crash later on.");
    }
    // Needs preferences to be non-null; every read in loadPreferences goes through it.
    loadPreferences();
    // The incremented count is persisted only at the next savePreferences call.
    totalSessions++;
    float shaderBrightness;
    for (int percentage = 100; percentage >= 0; percentage = percentage - 10) {
      for (int scenario = 100; scenario >= percentage; scenario--) {
        shaderBrightness = Math.abs(scenario - percentage) / 5f;
        shaderBrightness = Math.min(1f, Math.max(0f, shaderBrightness));
      }
    }
    // Height stays at 800 and width follows the aspect ratio: a 2400x1080 display gives 2.222, so
    // screenWidth = round(800 * 2.222) = 1778.
    float screenAspectRatio = (float) (Gdx.graphics.getWidth()) / (float) (Gdx.graphics.getHeight());
    screenWidth = Math.round(screenHeight * screenAspectRatio);
    // Insets are subtracted after this refresh; a 40-unit left inset would turn 1778 into 1738,
    // and the compound subtraction truncates back to an int.
    platform.updateInsets();
    if (leftInset > 0) {
      screenWidth -= leftInset;
    }
    if (rightInset > 0) {
      screenWidth -= rightInset;
    }
    loadLoadingScreen();
    commonAtlas = new TextureAtlas("sprites/game_common.atlas");
    if (commonAtlas == null) {
      throw new RuntimeException("Common atlas is null!");
    }

    batch = new SpriteBatch();
    lorimerFont = new BitmapFont();
    smallFont = new BitmapFont();
    if (Gdx.graphics.getWidth() > 1100 && Gdx.graphics.getHeight() >= 700) {
      levelSceneTag = "";
    }
    // Campaign state loads first because loadLevelState saves campaignState whenever it is
    // non-null, so the loaded campaign is written straight back.
    loadCampaignState();
    // Mode 0 only reads campaignLevelState.json and never builds a new level, so levelState may
    // stay null here.
    loadLevelState(0);
    // The default font made earlier is disposed before the variable is replaced, so its texture is
    // released.
    lorimerFont.dispose();
    // Both fonts draw from regions in commonAtlas, so the atlas must be loaded first and must
    // outlive the fonts; dispose() frees the atlas last.
    lorimerFont = new BitmapFont(Gdx.files.internal("lorimerno2.fnt"), commonAtlas.findRegion("lorimerno2"), false);
    lorimerFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    specialEliteFont = new BitmapFont(Gdx.files.internal("specialelite.fnt"), commonAtlas.findRegion("specialelite"), false);
    specialEliteFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    whiteLabel = new Label.LabelStyle(specialEliteFont, new Color(1f, 1f, 1f, 1f));
    redLabel = new Label.LabelStyle(specialEliteFont, new Color(1f, 0f, 0f, 1f));
    greyLabel = new Label.LabelStyle(specialEliteFont, new Color(0.75f, 0.75f, 0.75f, 1f));
    infoLabel = new Label.LabelStyle(lorimerFont, new Color(1f, 1f, 1f, 0.6f));
    warningLabel = new Label.LabelStyle(lorimerFont, new Color(1f, 1f, 1f, 1f));
    setScreen(new MainMenuScreen(this));
  }

  /**
   * Rotates source about centre by degrees, counter-clockwise for positive angles, and returns a
   * new vector. Example: centre (0,0), source (1,0), 90 degrees gives about (0,1). It also
   * overwrites source with the result, so callers that need the old point must pass a copy.
   */
  static Vector2 rotateAround(final Vector2 centre, final Vector2 source, float degrees) {
    // Precalculate rotation numbers
    float sinTheta = MathUtils.sinDeg(degrees);
    float cosTheta = MathUtils.cosDeg(degrees);
    // Rotate at the object's origin (not worldcoord origin)
    source.x -= centre.x;
    source.y -= centre.y;
    float rotX = source.x * cosTheta - source.y * sinTheta;
    float rotY = source.x * sinTheta + source.y * cosTheta;
    // Translate back to world coords
    source.x = rotX + centre.x;
    source.y = rotY + centre.y;
    return new Vector2(source.x, source.y);
  }

  /**
   * The score is stored even if hashing fails, but the signature and preferences are updated only
   * on success. Example: 2000 signs salt + "2000hs", which verifiedSurvivalHighScore later
   * recomputes.
   */
  static void setSurvivalHighScore(int newHighScore) {
    survivalHighScore = newHighScore;
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("SHA-256");
      final String data = salt + survivalHighScore + "hs";
      md.update((data).getBytes("UTF-8"));
      byte[] digest = md.digest();
      final String signature = Base64Coder.encodeString(new String(digest));
      adcSignature = signature;
      savePreferences();
    } catch (NoSuchAlgorithmException e) {
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Saves campaign, level and preferences before freeing resources, so the state is on disk even
   * if disposal fails later.
   */
  @Override
  public void dispose() {
    Log.log("Calling AOCgame.dispose()!");
    if (campaignState != null) saveCampaignState();
    if (levelState != null) saveLevelState();
    savePreferences();
    batch.dispose();
    lorimerFont.dispose();
    smallFont.dispose();
    if (commonAtlas != null) {
      commonAtlas.dispose();
      commonAtlas = null;
    }
  }

  /**
   * Game.render draws the current screen, so all per-frame work lives in the screens.
   */
  @Override
  public void render() {
    super.render();
  }

  static String getEmptyString() {
    return "";
  }

  /**
   * Editions 1 and 2 both register the same "enhanced_edition" entitlement; any other edition
   * installs with no offers.
   */
  private void installPurchases() {
    purchaseConfig = new PurchaseManagerConfig();

    if (editionType == 1) {
      purchaseConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("enhanced_edition"));
    }
    if (editionType == 2) {
      purchaseConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("enhanced_edition"));
    }
    purchaseManager.install(purchaseObserver, purchaseConfig, false);
  }

  /**
   * Each field falls back to a default when its key is missing. Several keys differ from the field
   * names: "internal" is adsEnabled, "sig" is analyticsAllowed, "PAinternal" is personalizedAds,
   * "agm" is showAdsEvery and "fec" is forceEnhancedCheck. savePreferences writes the same keys,
   * plus "CCIP" and "opMode", which are not read back here.
   */
  private static void loadPreferences() {
    uuid = preferences.getString("myUUID", UUID.randomUUID().toString());
    seenIntro = preferences.getBoolean("seenIntro", false);
    playedTraining = preferences.getBoolean("playedTraining", false);
    playedRocketTraining = preferences.getBoolean("playedRocketTraining", false);
    soundOn = preferences.getBoolean("soundOn", true);
    musicOn = preferences.getBoolean("musicOn", true);
    dogMode = preferences.getBoolean("dMode", false);
    // With no saved value this defaults to the current time, which the fresh-install test below
    // depends on.
    firstInstallTime = preferences.getLong("firstInstall", System.currentTimeMillis());
    opMode = false;
    beggedForRating = preferences.getBoolean("beggedForRating", false);
    filmGrainOn = preferences.getBoolean("filmGrainOn", true);
    survivalHighScore = preferences.getInteger("survivalHighScore", 0);
    adcSignature = preferences.getString("adc_signature", "");
    seenLevelScenes = preferences.getString("seen_level_scenes", "");
    totalCampaignsStarted = preferences.getInteger("totalCampaignsStarted", 0);
    totalLevelsCompleted = preferences.getInteger("totalLevelsCompleted", 0);
    ccipEnabled = false;
    drawFps = preferences.getBoolean("fmetrics", false);
    drawRectangles = preferences.getBoolean("draw_rectangles", false);
    vibrationOn = preferences.getBoolean("vibration", true);
    pitchEnabled = preferences.getBoolean("sPitch", false);
    // The stored value is overwritten; pitchEnabled can become true only in the fresh-install
    // branch below.
    pitchEnabled = false;
    totalSessions = preferences.getInteger("totalSessions", 0);
    slowDownProgress = preferences.getBoolean("slowDownProgress", false);
    airmanBadges = preferences.getInteger("airmanBadges", 0);
    purchaseAttempt = preferences.getBoolean("purchaseAttempt", false);
    sawADCIcon = preferences.getBoolean("sawADCIcon", true);
    personalizedAds = preferences.getBoolean("PAinternal", false);
    analyticsAllowed = preferences.getBoolean("sig", false);
    acceptedPrivacyPolicyVersion = preferences.getInteger("acceptedAOCPrivacyPolicy", 0);
    showAdsEvery = preferences.getInteger("agm", 2);
    tappedADCIcon = preferences.getBoolean("tappedADCIcon", false);
    controlsVerticalPosition = preferences.getFloat("controlsVerticalPosition", 0.5f);
    elevationStartY = preferences.getFloat("elevationStartY", 0f);
    elevationEndY = preferences.getFloat("elevationEndY", 1f);
    adsEnabled = preferences.getBoolean("internal", true);
    forceEnhancedCheck = preferences.getBoolean("fec", false);
    aocSeed = preferences.getString("aoc_seed", "");
    // Must come after uuid and aocSeed are loaded, because both feed the digest comparison.
    checkEnhancedPurchase();
    // Runs after checkEnhancedPurchase so initAdsAndAnalytics sees the final ownsEnhanced value.
    if (acceptedPrivacyPolicyVersion >= 1) {
      Log.log("AcceptedPrivacyPolicy=" + acceptedPrivacyPolicyVersion);
      initAdsAndAnalytics();
    }
    restMode = preferences.getBoolean("rest", false);
    compAoc1Level = preferences.getInteger("compAOC1", 0);
    // A first-install timestamp this close to now means a fresh install
    if (Math.abs(firstInstallTime - System.currentTimeMillis()) < 2000) {
      restMode = true;
      compAoc1Level = 3;
      pitchEnabled = (Math.random() > 0.5);
      showAdsEvery = 1;
      // Saving records firstInstall, so later launches no longer pass the test.
      savePreferences();
    }
    // Outside rest mode, these entries in AirTarget's static requirement tables are replaced with
    // empty arrays. The change lasts for the rest of the process and is not reverted if restMode
    // changes later.
    if (!restMode) {
      AirTarget.requiredMedals[7] = new int[0];
      AirTarget.requiredMedals[3] = new int[0];
      AirTarget.upgradeRequirements[11] = new int[0];
      AirTarget.upgradeRequirements[10] = new int[0];
    }

  }


  /**
   * previousCampaigns is cleared first, so a missing, unreadable or unparsable file leaves it
   * null.
   */
  static void loadPreviousCampaigns() {
    previousCampaigns = null;
    final FileHandle file = Gdx.files.local("previousCampaigns.json");
    if (file.exists()) {
      String previousPartiesJsonString = null;
      try {
        previousPartiesJsonString = file.readString();
      } catch (GdxRuntimeException gre) {
        Log.log("GdxRuntimeException while attempting to read previousPartiesJsonString from previousCampaigns.json: " + gre.getMessage());
      }
      if (previousPartiesJsonString != null) {
        final Json json = new Json();
        try {
          previousCampaigns = json.fromJson(PreviousCampaigns.class, previousPartiesJsonString);
        } catch (SerializationException se) {
          Log.log("SerializationException while attempting to parse previousPartiesJsonString: " + se.getMessage());
          Log.log("previousPartiesJsonString:\n" + previousPartiesJsonString);
        }
      } else {
        Log.log("previousPartiesJsonString was null in loadPreviousCampaigns() reading from previousCampaigns.json!");
      }
    } else {
      Log.log("previousCampaigns.json doesn't exist!");
    }
  }

  /**
   * A missing file leaves campaignState null without logging; a read or parse failure is logged
   * and also leaves it null.
   */
  private static void loadCampaignState() {
    campaignState = null;
    final FileHandle file = Gdx.files.local("currentCampaignState.json");
    if (file.exists()) {
      String campaignStateJsonString = null;
      try {
        campaignStateJsonString = file.readString();
      } catch (GdxRuntimeException gre) {
        Log.log("GdxRuntimeException while attempting to read currentCampaignState string: " + gre.getMessage());
      }
      if (campaignStateJsonString != null) {
        final Json json = new Json();
        try {
          campaignState = json.fromJson(CampaignState.class, campaignStateJsonString);
        } catch (SerializationException se) {
          Log.log("SerializationException while attempting to parse CampaignStateJsonString: " + se.getMessage());
        }
      } else {
        Log.log("CampaignStateJsonString was null in parseCurrentCampaignState()!");
      }
    }
  }

  /**
   * Overwrites the file, since writeString is called with append set to false; nothing is written
   * if serialization throws.
   */
  static void saveCampaignState() {
    String campaignStateJsonString = null;
    final Json json = new Json();
    try {
      campaignStateJsonString = json.prettyPrint(campaignState);
    } catch (SerializationException se) {
      Log.log("SerializationException while attempting to prettyPrint() CampaignStateJsonString: " + se.getMessage());
    }
    if (campaignStateJsonString != null) {
      Gdx.files.local("currentCampaignState.json").writeString(campaignStateJsonString, false);
      Log.log("Saved campaign state!");
    } else {
      Log.log("CampaignStateJsonString was null in saveCampaignState()!");
    }
  }

  /**
   * The target file follows levelState.survival, so survival and campaign progress are kept in
   * separate files.
   */
  static void saveLevelState() {
    String levelStateJsonString = null;
    final Json json = new Json();
    try {
      levelStateJsonString = json.prettyPrint(levelState);
    } catch (SerializationException se) {
      Log.log("SerializationException while attempting to prettyPrint() LevelStateJsonString: " + se.getMessage());
    }
    if (levelStateJsonString != null) {
      if (levelState != null && levelState.survival) {
        Log.log("saving survival level state - survivalOver is " + levelState.survivalOver);
        Gdx.files.local("survivalLevelState.json").writeString(levelStateJsonString, false);
      } else {
        Log.log("saving level state for campaign");
        Gdx.files.local("campaignLevelState.json").writeString(levelStateJsonString, false);
      }
    }

  }

  /**
   * Writes every tracked setting and then flushes once; values put into Preferences are persisted
   * only on flush.
   */
  static void savePreferences() {
    if (preferences == null)
      Log.log("prefs are null. About to crash...");
    preferences.putString("myUUID", uuid);
    preferences.putBoolean("seenIntro", seenIntro);
    preferences.putBoolean("playedTraining", playedTraining);
    preferences.putBoolean("playedRocketTraining", playedRocketTraining);
    preferences.putBoolean("soundOn", soundOn);
    preferences.putBoolean("fmetrics", drawFps);
    preferences.putBoolean("draw_rectangles", drawRectangles);
    preferences.putBoolean("purchaseAttempt", purchaseAttempt);
    preferences.putBoolean("beggedForRating", beggedForRating);
    preferences.putBoolean("sPitch", pitchEnabled);
    preferences.putBoolean("CCIP", ccipEnabled);
    preferences.putBoolean("internal", adsEnabled);
    preferences.putBoolean("vibration", vibrationOn);
    preferences.putBoolean("dMode", dogMode);
    preferences.putBoolean("musicOn", musicOn);
    preferences.putBoolean("filmGrainOn", filmGrainOn);
    preferences.putBoolean("slowDownProgress", slowDownProgress);
    preferences.putBoolean("sig", analyticsAllowed);
    preferences.putInteger("acceptedAOCPrivacyPolicy", acceptedPrivacyPolicyVersion);
    preferences.putInteger("survivalHighScore", survivalHighScore);
    preferences.putString("adc_signature", adcSignature);
    preferences.putString("seen_level_scenes", seenLevelScenes);
    preferences.putInteger("totalCampaignsStarted", totalCampaignsStarted);
    preferences.putInteger("totalLevelsCompleted", totalLevelsCompleted);
    preferences.putInteger("totalSessions", totalSessions);
    preferences.putInteger("airmanBadges", airmanBadges);
    preferences.putLong("firstInstall", firstInstallTime);
    preferences.putBoolean("opMode", opMode);
    preferences.putBoolean("PAinternal", personalizedAds);
    preferences.putBoolean("sawADCIcon", sawADCIcon);
    preferences.putBoolean("tappedADCIcon", tappedADCIcon);
    preferences.putBoolean("rest", restMode);
    preferences.putInteger("compAOC1", compAoc1Level);
    preferences.putFloat("controlsVerticalPosition", controlsVerticalPosition);
    preferences.putFloat("elevationStartY", elevationStartY);
    preferences.putBoolean("fec", forceEnhancedCheck);
    preferences.putFloat("elevationEndY", elevationEndY);
    preferences.putString("aoc_seed", aocSeed);
    preferences.putInteger("agm", showAdsEvery);

    preferences.flush();
  }

  /**
   * A null object, or one with a null list, is replaced by a new PreviousCampaigns before saving,
   * so whatever that object starts with gets written.
   */
  static void savePreviousCampaigns() {
    if (previousCampaigns == null || previousCampaigns.previousCampaigns == null)
      previousCampaigns = new PreviousCampaigns();
    String previousCampaignsJsonString = null;
    final Json json = new Json();
    try {
      previousCampaignsJsonString = json.prettyPrint(previousCampaigns);
    } catch (SerializationException se) {
      Log.log("SerializationException while attempting to prettyPrint() previousCampaigns: " + se.getMessage());
    }
    if (previousCampaignsJsonString != null) {
      Gdx.files.local("previousCampaigns.json").writeString(previousCampaignsJsonString, false);
    } else {
      Log.log("previousCampaignsJsonString was null in savePreviousCampaigns()!");
    }
  }

  /**
   * The image is sized to the texture's pixel size and ignores touches, so input reaches the
   * actors beneath it.
   */
  public static void loadLoadingScreen() {
    loadingTexture = new Texture(Gdx.files.internal("loadingscreen1.png"));
    loadingTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    loadingImage = new Image();
    loadingImage.setDrawable(new TextureRegionDrawable(new TextureRegion(loadingTexture)));
    loadingImage.setSize(loadingTexture.getWidth(), loadingTexture.getHeight());
    loadingImage.setTouchable(Touchable.disabled);
  }

  /** Clears the saved campaign and its level, the slot a new war overwrites. */
  static void resetSaveSlot(int slot) {
    Gdx.files.local("currentCampaignState.json").delete();
    Gdx.files.local("campaignLevelState.json").delete();
  }

  /**
   * True only when the save parses, has time elapsed above zero and is not over. This is stricter
   * than loadLevelState(1), which resumes any saved survival run that is not over, even one with
   * no time elapsed.
   */
  static boolean hasSurvivalSave() {
    final FileHandle file = Gdx.files.local("survivalLevelState.json");
    if (file.exists()) {
      String currentLevelString = null;
      try {
        currentLevelString = file.readString();
      } catch (GdxRuntimeException gre) {
        Log.log("GdxRuntimeException while attempting to read currentLevelState string: " + gre.getMessage());
      }
      if (currentLevelString != null) {
        final Json json = new Json();
        try {
          LevelState ls = json.fromJson(LevelState.class, currentLevelString);
          if (ls != null && ls.totalTimeElapsed > 0 && !ls.survivalOver) {
            return true;
          }
        } catch (SerializationException se) {
          Log.log("switchModes: SerializationException while attempting to parse survival LevelStateJsonString: " + se.getMessage());
        }
      }
    }
    return false;
  }
}
