package com.sollevio;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

/**
 * Shows the mission briefing or debriefing as a stack of FormPage forms. buildPages fills pages
 * from the static AocGame.levelState and AocGame.campaignState.
 */
public class BriefingScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2 {

	private com.badlogic.gdx.x.a.j.g.a_2 captionStyle;
	private com.badlogic.gdx.x.a.j.g.a_2 bodyFont;
	private com.badlogic.gdx.x.a.j.g bodyLabel;
	private com.badlogic.gdx.x.a.j.g articleLabel;
	private com.badlogic.gdx.x.a.j.g messageLabel;
	private com.badlogic.gdx.graphics.g2d.m atlas2;
	private com.badlogic.gdx.x.a.e_2 rootGroup;
	private com.badlogic.gdx.x.a.j.g captionLabel;
	private com.badlogic.gdx.x.a.j.g.a_2 bottomBanner;
	private com.badlogic.gdx.x.a.j.g.a_2 fadeOverlay;
	private int elapsedTicks;
	private int ourResolveLoss;
	private int theirResolveLoss;
	private com.badlogic.gdx.graphics.g2d.c_2 bodyFont2;
	private com.badlogic.gdx.graphics.g2d.c_2 captionFont;
	private com.badlogic.gdx.x.a.j.g.a_2 bodyStyle;
	private boolean isAnimating = false;
	private int selectedIndex = 0;
	private float dayTimer = 0.0F;
	private com.badlogic.gdx.x.a.j.d_2 rootTable = new com.badlogic.gdx.x.a.j.d_2();
	private boolean pendingRebuild = false;
	private com.badlogic.gdx.x.a.e_2 overlayGroup = new com.badlogic.gdx.x.a.e_2();
	private com.badlogic.gdx.utils.a_2<FormPage> pages = new com.badlogic.gdx.utils.a_2<>();
	/**
	 * activePage stays at -1 until buildPages produces at least one page.
	 */
	private int activePage = -1;
	private final AocGame game;
	private com.badlogic.gdx.t.j camera;
	private com.badlogic.gdx.utils.w0.c_2 viewport;
	private com.badlogic.gdx.x.a.h stage;
	private com.badlogic.gdx.x.a.j.g.a_2 borderImage;
	private com.badlogic.gdx.x.a.j.g.a_2 highlightImage;
	private int dayCount;

	/**
	 * Rebuilds every form. A finished level with processedResolve set gets the debriefing: an
	 * optional newspaper front page, the after-action report and an optional task result. A level
	 * with totalTimeElapsed of 0 gets the briefing: the orders page, an optional task page and,
	 * after the first day, the upgrade and FormPage(5) forms.
	 */
	private void buildPages() {

		// A fresh array replaces the old one, so pages from an earlier build are not carried over.
		// rootTable goes to rootGroup before any page.content below.
		pages = new com.badlogic.gdx.utils.a_2<>();
		rootGroup.h();
		rootGroup.b(rootTable);

		LevelState levelState = AocGame.levelState;
		int debriefingWar = -1;

		if (levelState != null) {
			if (levelState.finished && levelState.processedResolve) {
				debriefingWar = 1;
			}
			// This check comes after the finished test, so a level with totalTimeElapsed of 0 gets
			// debriefingWar 2 even when it is also finished and processed. Swapping these two ifs
			// changes which forms appear. With levelState null, or neither condition met, no pages
			// are added at all.
			if (AocGame.levelState.totalTimeElapsed == 0.0F) {
				debriefingWar = 2;
			}
		}

		if (debriefingWar == 1) {

			// newspaper front page
			if (AocGame.campaignState.pastDays.b == 0 && atlas2 != null || AocGame.levelState.debriefingType == 3) {

				// Both strings serve the non-type-3 front page. For type 3, every branch replaces
				// textString, and subheading is taken from subheadingLines.
				String subheading = "SURPRISE ATTACK ON " + "Anacrea".toUpperCase() + "!";
				String textString = "Anacrea".toUpperCase() + "N PRESIDIUM :";

				FormPage page = new FormPage(1);
				// finishLayout runs here before page.sheet is read for the proportions below, and
				// runs again once all the labels have been added.
				page.finishLayout();

				float photoWidth = page.sheet.x() * 0.43F;
				float padding2 = page.sheet.x() * 0.21F;
				// padding2 and padding3 are passed to bodyLabel.g and articleLabel.g. Some tiers
				// subtract a flat 4 (or 3) from this proportional base, and the 0 to 4 defeat tier
				// replaces padding3 outright with padding2.
				float padding3 = page.sheet.x() * 0.205F;
				float padding4 = page.sheet.n() * 0.47F;
				com.badlogic.gdx.t.b_2 titleColor = new com.badlogic.gdx.t.b_2(0.0F, 0.0F, 0.0F, 0.8F);
				// These defaults only survive on the non-type-3 front page. Every type-3 branch
				// overwrites textHeight and titleHeight with 0.58 and 0.67, or 0.68 in the 5 to 14
				// tier.
				float textHeight = page.sheet.n() * 0.575F;
				float titleHeight = page.sheet.n() * 0.675F;
				float articleX = page.sheet.x() * 0.75F;
				int debriefingType = AocGame.levelState.debriefingType;
				float subheadingScale = 1.0F;
				// These are declared without a value, so the compiler rejects any branch below
				// that fails to assign one. imageFactor is the scale passed to quoteLabel.j.
				float imageFactor;
				String headline;
				float headlineScale;
				String quote;
				String photoName;
				String photoCaption;
				String bodyContent2;
				String articleText2;

				// Only debriefingType 3 chooses text by resolve. Every other type reaching this
				// point uses the fixed opening texts in the else branch. Its article column comes
				// from the debriefingType 1 tiers further down, or stays empty.
				if (debriefingType == 3) {
					CampaignState campaignState = AocGame.campaignState;
					// The gap picks the headline tier. When ourResolve <= theirResolve (ties
					// included), the tiers are 50 and up, 30 to 49, 15 to 29 (the final else), 5
					// to 14, and 0 to 4. When ourResolve is higher, the tiers are up to 15 and
					// above 15. For example, ourResolve 20 with theirResolve 75 gives a gap of 55,
					// the harshest tier. A gap of exactly 15 lands in the 15 to 29 tier on the
					// losing side but in the "SUES FOR PEACE" tier on the winning side.
					int resolveGap = Math.abs(campaignState.ourResolve - campaignState.theirResolve);
					com.badlogic.gdx.utils.a_2<String> headlineLines = new com.badlogic.gdx.utils.a_2<>();
					com.badlogic.gdx.utils.a_2<String> subheadingLines = new com.badlogic.gdx.utils.a_2<>();
					int ourResolve = AocGame.campaignState.ourResolve;
					int theirResolve = AocGame.campaignState.theirResolve;
					headlineScale = 0.95F;
					quote = " \"Old Kingdom will be dissolved\"";
					photoName = "crashedju87";
					photoCaption = "One of the many wrecks of OKAF bombers in Anacrea";

					if (ourResolve <= theirResolve) {

						if (resolveGap >= 50) {
							// crushing defeat
							headlineLines.add("Anacrean defenses bring about strategic blunder\nAnacrea BUILDS COALITION FOR INVASION".toUpperCase());
							textHeight = page.sheet.n() * 0.58F;
							subheadingLines.add("OLD KINGDOM AIR FORCE CRUSHED");
							titleHeight = page.sheet.n() * 0.67F;
							textString = "Anacrean presidium :".toUpperCase();
							padding2 = page.sheet.x() * 0.216F;
							padding3 -= 4.0F;
							if (AocGame.campaignState.hopelessMode) {
								bodyContent2 = "In a fiery speech in the Palace of the Presidium, Anacrean leadership declared that the Old Kingdom has abnegated\nits right to exist as an independent entity due to its \"mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the overwhelming superiority of Anacrean land forces over those of the Old Kingdom. With the total loss of its already small and poorly equipped air force, OKAF has very few options to counter the armies of Anacrea, making the outcome of any invasion a foregone conclusion. Sources report desperate diplomatic overtures by Old Kingdom in neutral countries are being snubbed";
								articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. It stands to reason that their motives, whatever they may have been, must have reflected a desperate need to act. While there have been no definite answers from either side, given the totality of Old Kingdom's defeat and the looming consequences, Anacrea is likely to gain access to OKAF personnel involved in planning and";
							}
							else {
								bodyContent2 = "In a fiery speech in the Palace of the Presidium, Anacrean leadership declared that the Old Kingdom has abnegated\nits right to exist as an independent entity due to its \"mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the overwhelming superiority of Anacrean land forces over those of the Old Kingdom. With the total loss of its air force, OKAF has very few options to counter the armies of Anacrea and her allies, making the outcome of any invasion a foregone conclusion. Sources report desperate diplomatic overtures by Old Kingdom in neutral countries are being snubbed, likely due to prior";
								articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless proven to be woefully inadequate for the task, a fact Old Kingdom's military planners were no doubt aware of. While there have been no definite answers from either side, given the totality of Old Kingdom's defeat and the looming consequences, Anacrea is likely to gain access to OKAF personnel involved in planning and";
							}
							subheadingScale = 1.05F;
							imageFactor = 0.6F;
						}
						else if (resolveGap >= 30) {
							headlineLines.add("Anacrean defenses devastate aggressor\nAnacrea PREPARES TO INVADE".toUpperCase());
							textHeight = page.sheet.n() * 0.58F;
							subheadingLines.add("OLD KINGDOM AIR FORCE DEFEATED");
							titleHeight = page.sheet.n() * 0.67F;
							textString = "Anacrean presidium :".toUpperCase();
							padding4 = page.sheet.n() * 0.47F;
							titleColor = new com.badlogic.gdx.t.b_2(0.0F, 0.0F, 0.0F, 0.78F);
							padding2 = page.sheet.x() * 0.216F;
							if (AocGame.campaignState.hopelessMode) {
								bodyContent2 = "In a scathing speech in the Palace of the Presidium, Anacrean leadership declared that the Old Kingdom has abnegated its right to exist as an independent entity due to its \"mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its already small and poorly equipped air force, OKAF has very few options to counter the Anacrean military, making the outcome of any invasion all but a foregone conclusion. Sources report desperate diplomatic overtures by Old Kingdom in neutral countries are being rebuffed";
								articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. It stands to reason that their motives, whatever they may have been, must have reflected a desperate need to act. While there have been no definite answers from either side, given the magnitude of Old Kingdom's defeat and the looming consequences, Anacrea is likely to gain access to OKAF personnel involved in planning and";
							}
							else {
								bodyContent2 = "In a scathing speech in the Palace of the Presidium, Anacrean leadership declared that the Old Kingdom has abnegated its right to exist as an independent entity due to its \"mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its air force, OKAF has very few options to counter the Anacrean military, making the outcome of any invasion all but a foregone conclusion. Sources report desperate diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to Anacrean close ties with major";
								articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless proven to be woefully inadequate for the task, a fact Old Kingdom's military planners were no doubt aware of. While there have been no definite answers from either side, given the magnitude of Old Kingdom's defeat and the looming consequences, Anacrea is likely to gain access to OKAF personnel involved in planning and execution of";
							}
							quote = " \"Old Kingdom will be dissolved\"";
							photoName = "crashedju87";
							photoCaption = "One of the many wrecks of OKAF bombers in Anacrea";
							imageFactor = 0.55F;
						}
						else if (resolveGap < 15) {

							if (resolveGap >= 5) {
								headlineLines.add("HEAVY LOSSES PROMPT RECALL OF AIR FORCE,\nRESIGNATIONS IN GENERAL STAFF, CABINET");
								textHeight = page.sheet.n() * 0.58F;
								subheadingLines.add("OLD KINGDOM FOLDS, ABANDONS CAMPAIGN");
								titleHeight = page.sheet.n() * 0.68F;
								textString = "Anacrean presidium :".toUpperCase();
								padding4 = page.sheet.n() * 0.47F;
								titleColor = new com.badlogic.gdx.t.b_2(0.0F, 0.0F, 0.0F, 0.78F);
								padding3 -= 4.0F;
								if (AocGame.campaignState.hopelessMode) {
									bodyContent2 = "In a scathing speech in the Palace of the Presidium, Anacrean leadership vowed to retaliate for Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its already poorly equipped air force, OKAF has limited options for countering Anacrean military action. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report frantic diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to strong economic";
									articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. It stands to reason that their motives, whatever they may have been, must have reflected a desperate need to act. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at an undisclosed research facility in Anacrea. This incident";
								}
								else {
									bodyContent2 = "In a scathing speech in the Palace of the Presidium, Anacrean leadership vowed to retaliate for Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the loss of a large portion of its bomber force, OKAF has limited options for countering Anacrean military action. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report frantic diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to strong economic";
									articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless proven to be inadequate for the task, a fact Old Kingdom's military planners were no doubt aware of. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at an undisclosed research facility in Anacrea. Whether this incident was";
								}
								quote = " \"War criminals will face justice!\"";
								photoName = "aa_battery";
								photoCaption = "Anacrean anti-aircraft battery in action";
								imageFactor = 0.55F;
								subheadingScale = 0.83F;
								headlineScale = 1.0F;
							}
							else {
								headlineLines.add("LOSSES PROMPT RECALL OF AIR FORCE,\nRESIGNATIONS IN GENERAL STAFF, DIPLOMATIC PUSH");
								textHeight = page.sheet.n() * 0.58F;
								subheadingLines.add("OLD KINGDOM SUSPENDS CAMPAIGN");
								titleHeight = page.sheet.n() * 0.67F;
								textString = "Anacrean presidium :".toUpperCase();
								padding4 = page.sheet.n() * 0.47F;
								titleColor = new com.badlogic.gdx.t.b_2(0.0F, 0.0F, 0.0F, 0.78F);
								padding2 = page.sheet.x() * 0.21F;
								articleX = page.sheet.x() * 0.74F;
								if (AocGame.campaignState.hopelessMode) {
									bodyContent2 = "In a scathing speech in the Palace of the Presidium, Anacrean leadership vowed to retaliate for Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its already poorly equipped air force, OKAF has limited options for countering Anacrean military action. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to strong economic ties of the";
									articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at a research facility in the remote Erenkopp region of Anacrea. In early 1939 the Erenkopp facility was placed under the control of Anacrean Army Engineer Corps and had undergone extensive refits.";
								}
								else {
									bodyContent2 = "In a scathing speech in the Palace of the Presidium, Anacrean leadership vowed to retaliate for Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the loss of a significant portion of its bomber force, OKAF has limited options for countering Anacrean military action. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to strong economic ties of";
									articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this surprising gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless fallen short of its objectives. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at a research facility in the remote Erenkopp region of Anacrea. In early 1939 the Erenkopp facility was placed under the control of Anacrean Army Engineer Corps and";
								}
								quote = " \"War criminals must face justice!\"";
								photoName = "aa_battery";
								photoCaption = "Anacrean anti-aircraft battery in action";
								padding3 = padding2;
								imageFactor = 0.55F;
							}
						}
						else {
							headlineLines.add("Anacrean defenses cripple aggressor\nAnacrea WOWS TO INVADE".toUpperCase());
							textHeight = page.sheet.n() * 0.58F;
							subheadingLines.add("OLD KINGDOM AIR FORCE FALTERS");
							titleHeight = page.sheet.n() * 0.67F;
							textString = "Anacrean presidium :".toUpperCase();
							padding4 = page.sheet.n() * 0.47F;
							titleColor = new com.badlogic.gdx.t.b_2(0.0F, 0.0F, 0.0F, 0.78F);
							padding2 = page.sheet.x() * 0.216F;
							padding3 -= 4.0F;
							if (AocGame.campaignState.hopelessMode) {
								bodyContent2 = "In a spirited speech in the Palace of the Presidium, Anacrean leadership vowed to respond with military force to Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its already small and poorly equipped force, OKAF has few options left to counter the Anacrean military should it invade. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report frantic diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to Anacrea's strong";
								articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. The inability of the nascent and ill-equipped air force to achieve such an ambitious objective couldn't have been a surprise to Old Kingdom's military planners. It stands to reason that their motives, whatever they may have been, must have reflected a desperate need to act. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at an undisclosed research facility in Anacrea. This incident";
							}
							else {
								bodyContent2 = "In a spirited speech in the Palace of the Presidium, Anacrean leadership vowed to respond with military force to Old Kingdom's \"act of mindless aggression and crimes against peace\". In political and military circles this statement is viewed as a credible threat, given the superiority of Anacrean land forces over those of the Old Kingdom. With the near total loss of its bomber force, OKAF has few options left to counter the Anacrean military should it invade. A partial mobilization is under way in both countries, reflecting the volatility of the situation. Sources report frantic diplomatic overtures by Old Kingdom in neutral countries are being rebuffed, likely due to Anacrea's strong economic ties in the region.";
								articleText2 = "IMPETUS FOR ATTACK STILL A MYSTERY\n\nMeanwhile, speculation is rife on the cause for this desperate gambit by the Old Kingdom. Although the nascent air force had been significantly strengthened in the years following Alliance's ill-fated intervention, it has nevertheless proven to be inadequate for the task, a fact Old Kingdom's military planners were no doubt aware of. While there have been no definite answers from either side, it has been reported that Old Kingdom's intelligence services were involved in a recent act of sabotage at an undisclosed research facility in Anacrea. Whether this incident was";
							}
							quote = " \"... no mercy for war criminals!\"";
							photoName = "crashedju87";
							photoCaption = "Wreck of an OKAF bomber near Anacrean capital";
							imageFactor = 0.55F;
						}
					}
					else if (resolveGap <= 15) {
						headlineLines.add("OLD KINGDOM SUBMITS OLD FOE,\nHINTS AT CAUSE FOR BOMBING CAMPAIGN");
						textHeight = page.sheet.n() * 0.58F;
						subheadingLines.add("Anacrea".toUpperCase() + " SUES FOR PEACE");
						titleHeight = page.sheet.n() * 0.67F;
						// The day count in the text is pastDays.b + 1, so a pastDays.b of 4 reads
						// "after 5 days".
						bodyContent2 = "Anti-aircraft batteries were silent today as OKAF bombers flew unopposed over Anacrean countryside in an understated display of air power following this morning's armistice. According to unnamed high ranking Old Kingdom diplomats, their Anacrean counterparts asked for terms late last night after "
								+ (AocGame.campaignState.pastDays.b + 1)
								+ " days of intensive bombing during which Anacrean air defenses were being systematically destroyed, leaving the country unable to effectively respond to relentless air attacks. Reflecting the sudden silence of their guns, statements from the Anacrean presidium have become muted and sparse, omitting earlier threats of an all-out war and instead decrying the \"breakdown of";
						padding2 = page.sheet.x() * 0.215F;
						articleX = page.sheet.x() * 0.74F;
						padding3 = page.sheet.x() * 0.21F;
						photoName = "warends_barely";
						photoCaption = "OKAF bombers flying unopposed over Anacrea";
						quote = " \"Sinister conspiracy forced our hand.\"";
						articleText2 = "INTRIGUE IN ERENKOPP\n\nMeanwhile, details are emerging on the cause for this desperate but apparently successful gambit of the Old Kingdom. Earlier this month well placed sources reported an act of industrial sabotage at a secret government research facility in the remote Erenkopp region of Anacrea. Old Kingdom's prime minister today characterized the action as \"a measure of justifiable self-defense\" that preceded and ultimately culminated in the bombing campaign. One of the key points of the peace deal was allowing OKAF inspectors access to the Erenkopp facility, rumored to be spearheading a weapons research project. The details of activities at the";
						subheadingScale = 1.05F;
						imageFactor = 0.47F;
						textString = "Old Kingdom levies grave accusations:";
					}
					else {
						headlineLines.add("OLD KINGDOM OVERWHELMS OLD FOE,\nHINTS AT CAUSE FOR BOMBING CAMPAIGN");
						textHeight = page.sheet.n() * 0.58F;
						subheadingLines.add("Anacrea".toUpperCase() + " ASKS FOR TERMS");
						titleHeight = page.sheet.n() * 0.67F;
						bodyContent2 = "Anti-aircraft batteries were silent today as OKAF bombers flew over Anacrean cities in a humiliating display of air power following the armistice agreed upon this morning. According to unnamed Old Kingdom diplomats, their Anacrean counterparts asked for terms late last night after "
								+ (AocGame.campaignState.pastDays.b + 1)
								+ " days of intensive bombing during which Anacrean air defenses have been systematically destroyed, leaving the country all but helpless against air attack. Reflecting the sudden silence of their guns, statements from the Anacrean presidium have become muted and sparse, omitting earlier threats of all-out war and instead decrying the \"breakdown of international law\" and calling";
						padding2 = page.sheet.x() * 0.216F;
						padding3 -= 3.0F;
						photoName = "warends";
						photoCaption = "OKAF bombers in a show of force over Anacrean capital";
						quote = " \"Sinister conspiracy forced our hand.\"";
						articleText2 = "INTRIGUE IN ERENKOPP\n\nMeanwhile, details are emerging on the cause for this desperate but stunningly successful gambit of the Old Kingdom. Earlier this month well placed Anacrean sources reported an act of industrial sabotage at a secret research facility in the remote Erenkopp region of Anacrea. Old Kingdom's prime minister today confirmed that the action was \"a measure of justifiable self-defense\" that preceded and ultimately culminated in the bombing campaign. One of the key points of the peace deal was allowing OKAF inspectors access to the Erenkopp facility and key physicists assigned to the";
						subheadingScale = 1.05F;
						textString = "Old Kingdom levies grave accusations:";
						imageFactor = 0.47F;
					}
					// Each type-3 branch adds exactly one entry to headlineLines and one to
					// subheadingLines before they are read here.
					headline = headlineLines.d();
					subheading = subheadingLines.d();
				}
				else {
					bodyContent2 = "Three years after the start of Alliance's ill-fated bombing campaign against the Old Kingdom, a curious reversal seems to be playing out. The Union of Anacrea which was the linchpin of the thwarted intervention of 1938, today found itself under a sudden, extensive and sustained air assault by the Old Kingdom and its nascent air force. Diplomatic sources suggest no prior declaration of war was received, but the scale and decisiveness of the operation indicate a deliberate and concerted effort at all levels of Old Kingdom armed forces. The strategic objective of the Old Kingdom is unclear, as outstanding issues between the two countries have been settled by the 1939 treaty of";
					articleText2 = "";
					quote = " \"This time we will not hold back\"";
					photoName = "bombing_start";
					imageFactor = 0.6F;
					subheadingScale = 1.05F;
					headlineScale = 1.0F;
					headline = "OLD KINGDOM CONDEMNED\nFOR \"WANTON ACT OF AGGRESSION\"";
					photoCaption = "OKAF aircraft execute a practice bombing run (1940)";
				}

				com.badlogic.gdx.x.a.j.d_2 table = new com.badlogic.gdx.x.a.j.d_2();
				// Type 3 uses its own badge image, and every other type shares one.
				String filename = AocGame.levelState.debriefingType == 3 ? "weatherbadge2" : "weatherbadge1";
				table.a(new com.badlogic.gdx.x.a.k.j(atlas2.a(filename)));
				table.c(page.sheet.n() * 0.2F, page.sheet.n() * 0.2F * 0.39F);
				table.b(page.leftMargin + page.sheet.x() * 0.0066F, page.sheet.n() * 0.825F);
				page.content.b(table);

				com.badlogic.gdx.x.a.j.d_2 photo = new com.badlogic.gdx.x.a.j.d_2();
				photo.a(new com.badlogic.gdx.x.a.k.j(atlas2.a(photoName)));
				// The second argument ties photo height to width by 0.8675. A sheet.x() of 1000
				// gives a photoWidth of 430 and a height of about 373.
				photo.c(photoWidth, 0.8675F * photoWidth);
				photo.b(page.leftMargin + page.sheet.x() * 0.0025F, page.leftMargin);
				page.content.b(photo);

				com.badlogic.gdx.x.a.j.g caption = new com.badlogic.gdx.x.a.j.g(photoCaption, bodyStyle);
				caption.g(photo.x());
				caption.b(1);
				caption.b(photo.y(), photo.z() + page.sheet.n() * 0.01F);
				caption.j(0.66F);
				page.content.b(caption);

				com.badlogic.gdx.x.a.j.g label = new com.badlogic.gdx.x.a.j.g(textString, bodyStyle);
				label.b(8);
				label.j(0.9F);
				label.b(page.sheet.x() * 0.51F, page.sheet.n() * 0.52F);
				page.content.b(label);

				com.badlogic.gdx.x.a.j.g quoteLabel = new com.badlogic.gdx.x.a.j.g(quote, captionStyle);
				quoteLabel.b(8);
				quoteLabel.a(titleColor);
				quoteLabel.j(imageFactor);
				quoteLabel.b(page.sheet.x() * 0.5F, padding4);
				page.content.b(quoteLabel);

				bodyLabel = new com.badlogic.gdx.x.a.j.g(bodyContent2, bodyStyle);
				bodyLabel.b(12);
				bodyLabel.j(0.74F);
				bodyLabel.c(true);
				bodyLabel.g(padding2);
				// The body column starts from label.y(), so moving the presidium label moves the
				// body with it.
				bodyLabel.b(label.y(), page.sheet.n() * 0.038F);
				page.content.b(bodyLabel);

				LevelState tallyState = AocGame.levelState;
				int bail = tallyState.bailOutTally;
				int deaths = tallyState.deathTally;
				int alive = tallyState.airCrewTally;
				tallyState.getTheirResolveLoss();
				AocGame.levelState.getOurResolveLoss();

				LevelState resultState = AocGame.levelState;
				String articleText;

				// Tiers are chosen by targetsDestroyed + airTargetsDestroyed: above 24, 19 to 24,
				// 13 to 18 (the final else), 7 to 12, and 0 to 6. Within each tier, escalatedMode
				// picks between two wordings. Any type other than 1 leaves articleText empty.
				if (resultState.debriefingType == 1) {
					int targetsDestroyed = resultState.targetsDestroyed;
					int airTargetsDestroyed = resultState.airTargetsDestroyed;
					if (targetsDestroyed + airTargetsDestroyed > 24) {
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
							padding3 -= 4.0F;
						}
					}
					else if (targetsDestroyed + airTargetsDestroyed <= 12) {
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
						padding3 -= 4.0F;
					}
				}
				else {
					articleText = "";
				}

				articleLabel = new com.badlogic.gdx.x.a.j.g(articleText, bodyStyle);

				// For type 3, the text chosen in the resolve branches replaces the empty
				// articleText the label was created with.
				if (AocGame.levelState.debriefingType == 3) {
					articleLabel.a((CharSequence) articleText2);
				}

				articleLabel.b(12);
				articleLabel.j(0.74F);
				articleLabel.c(true);
				articleLabel.g(padding3);
				articleLabel.c(bodyLabel.n());
				// The body and article columns both use bodyLabel.z(), so changing the body's
				// placement shifts the article too.
				articleLabel.b(articleX, bodyLabel.z());
				page.content.b(articleLabel);

				// The issue number follows dayCount, so a dayCount of 3 prints "NO.107".
				com.badlogic.gdx.x.a.j.g volumeLabel = new com.badlogic.gdx.x.a.j.g("VOL.CLXXIV, NO." + (dayCount + 104), bodyStyle);
				volumeLabel.j(0.7F);
				volumeLabel.b(8);
				volumeLabel.g(page.sheet.x() / 2.0F);
				page.content.b(volumeLabel);
				volumeLabel.b(page.leftMargin + page.sheet.x() * 0.0018F, page.sheet.n() * 0.7618F);

				com.badlogic.gdx.x.a.j.g priceLabel = new com.badlogic.gdx.x.a.j.g("PRICE: 40 CENTS", bodyStyle);
				priceLabel.j(0.7F);
				priceLabel.b(16);
				priceLabel.g(page.sheet.x() / 2.0F);
				page.content.b(priceLabel);
				priceLabel.b(page.sheet.x() - page.leftMargin - priceLabel.x() - page.sheet.x() * 0.005F, volumeLabel.z());

				// Calendar months are zero-based, so the month argument 2 means the third month.
				// add rolls DATE over month and year ends, so the printed date stays correct for
				// any dayCount.
				Calendar calendar = new GregorianCalendar(1941, 2, 21);
				calendar.add(Calendar.DATE, dayCount);

				// Locale.UK fixes English day and month names. Using the same locale in
				// toUpperCase keeps the casing independent of the device's default locale.
				SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.UK);
				SimpleDateFormat formatter2 = new SimpleDateFormat("MMMM", Locale.UK);
				String dayString = formatter.format(calendar.getTime()).toUpperCase(Locale.UK);
				String monthString = formatter2.format(calendar.getTime()).toUpperCase(Locale.UK);
				com.badlogic.gdx.x.a.j.g dateLabel = new com.badlogic.gdx.x.a.j.g("QUEENSGATE,  " + dayString + ",  " + monthString + " "
						+ calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR) + ".", bodyStyle);
				dateLabel.j(0.7F);
				dateLabel.b(1);
				dateLabel.g(page.sheet.x());
				page.content.b(dateLabel);
				dateLabel.b(0.0F, volumeLabel.z());

				com.badlogic.gdx.x.a.j.g label2 = new com.badlogic.gdx.x.a.j.g(headline, bodyFont);
				label2.j(headlineScale);
				label2.b(4);
				label2.g(page.sheet.x());
				label2.b(0.0F, textHeight);
				page.content.b(label2);

				com.badlogic.gdx.x.a.j.g label3 = new com.badlogic.gdx.x.a.j.g(subheading, captionStyle);
				label3.j(subheadingScale);
				label3.b(4);
				label3.g(page.sheet.x());
				label3.b(0.0F, titleHeight);
				page.content.b(label3);

				page.finishLayout();

				rootGroup.b(page.content);

				pages.add(page);
			}

			// after-action report, built once per level
			if (AocGame.levelState.AARtext.equals("")) {

				String bottomText3 = "ENEMY FORCES:\n\n" +
						"Number of enemy ground targets: \t\t" + AocGame.levelState.totalTargets + "\n\n" +
						"Number of enemy ground targets destroyed: " +
						AocGame.levelState.targetsDestroyed + " ( " + Math.round((float) AocGame.levelState.targetsDestroyed /
								AocGame.levelState.totalTargets * 100.0F) + "% )" + "\n\n";

				// Air-target lines appear only when at least one air target was destroyed. A level
				// that had air targets but no air kills shows none of them.
				if (AocGame.levelState.airTargetsDestroyed > 0) {
					bottomText3 += "\nNumber of enemy air targets: \t\t" + AocGame.levelState.totalAirTargets + "\n\n";
					bottomText3 += "Number of enemy air targets destroyed: " +
							AocGame.levelState.airTargetsDestroyed +
							" ( " + Math.round((float) AocGame.levelState.airTargetsDestroyed /
									AocGame.levelState.totalAirTargets * 100.0F) + "% )" + "\n\n";
				}

				// total is reused three times below: first for the loss count, then for the base
				// requisition points, then for the MILINT sum. Each value is appended to the text
				// before it is overwritten, so the appends must stay in this order.
				int total = 0;
				int total2 = 0;

				Iterator iterator = AocGame.levelState.squadronStates.iterator();
				while (iterator.hasNext()) {
					AirTargetState state2 = (AirTargetState) iterator.next();
					total2++;
					if (state2.isShotDown || state2.exploded) {
						total++;
					}
				}

				bottomText3 += "\n\nOUR SQUADRON:\n\n";
				bottomText3 += "Aircraft total: " + total2 + "\n\n";
				// Float division keeps the fraction before Math.round, so 3 lost of 8 is 37.5 and
				// shows as 38%. With an empty squadronStates, 0/0 gives NaN, Math.round returns 0,
				// and the line reads 0%.
				bottomText3 += "Aircraft lost: " + total + " ( " + Math.round((float) total /
						total2 * 100.0F) + "% )" + "\n\n";

				bottomText3 += "\n\nWAR PROGRESS ESTIMATE:\n\n";
				// The "before" figure is rebuilt as the current resolve plus the loss field, so
				// campaignState must already have the loss applied when this runs. For example,
				// theirResolve 60 with theirResolveLoss 15 prints "Their resolve lost: 15 (75 % ->
				// 60 % )". Both losses come from the theirResolveLoss and ourResolveLoss fields.
				bottomText3 += "Their resolve lost: " + theirResolveLoss + " (" + (AocGame.campaignState.theirResolve + theirResolveLoss) + " % -> " + AocGame.campaignState.theirResolve + " % )" + "\n\n";
				bottomText3 += "Our resolve lost: " + this.ourResolveLoss + " (" + (AocGame.campaignState.ourResolve + this.ourResolveLoss) + " % -> " + AocGame.campaignState.ourResolve + " % )" + "\n\n";

				String bottomText5 = "";

				// From three strikes on, the whole requisition section is replaced by the single
				// recommendation line.
				if (AocGame.campaignState.strikes >= 3) {
					bottomText5 = "\n\nRECOMMENDATIONS:\n\n" + "Replace squadron cmdr immediately";
				}
				else {
					bottomText5 += "\n\n";
					bottomText5 += "REQUISITION POINTS:\n\n";

					// Base points are 10, halved by integer division to 5 in hopelessMode. This
					// figure and the performance bonus are only printed. The total shown further
					// down is read from campaignState.requisitionPoints, not summed here.
					total = 10;
					total /= (AocGame.campaignState.hopelessMode ? 2 : 1);

					bottomText5 += "Requisition points gained: " + total;

					// The threshold is above 15 combined kills, so 16 earns the bonus text and 15
					// does not.
					if (AocGame.levelState.targetsDestroyed + AocGame.levelState.airTargetsDestroyed > 15) {
						bottomText5 += " + 5 (performance bonus)";
					}

					total = 0;

					if (AocGame.levelState.tasks.b > 0) {
						// Unlike the task page below, this loop reads every task. Each task at
						// stage 1 adds its DIFFICULTIES entry: a difficulty of 3 adds 3, or 6 when
						// selectedTargets contains 11. task.type must be a valid index into
						// Mission.DIFFICULTIES.
						for (int i = 0; i < AocGame.levelState.tasks.b; i++) {
							Mission task = (Mission) AocGame.levelState.tasks.get(i);

							if (task.stage == 1) {
								total += Mission.DIFFICULTIES[task.type];

								// bonus target doubles the reward
								if (task.selectedTargets.a(Integer.valueOf(11), false)) {
									total += Mission.DIFFICULTIES[task.type];
								}
							}
						}
					}

					if (total > 0) {
						bottomText5 += " + " + total + " (from MILINT)";
					}

					bottomText5 += "\n\n";
					bottomText5 += "Total requisition points: " + AocGame.campaignState.requisitionPoints;

					bottomText5 += "\n\n";
				}

				bottomText3 += bottomText5;
				AocGame.levelState.AARtext = bottomText3;
			}

			// The report page is rebuilt on every call from the cached AARtext.
			FormPage page = new FormPage(2);
			page.bodyText = AocGame.levelState.AARtext;

			page.selected = true;
			page.finishLayout();

			rootGroup.b(page.content);
			pages.add(page);

			com.badlogic.gdx.utils.a_2 tasks = AocGame.levelState.tasks;
			if (tasks.b > 0) {

				// Only one task page is built, from tasks.a(), even when tasks holds several
				// entries. The requisition loop above reads all of them.
				Mission task = (Mission) tasks.a();

				String taskText = "Task name: " + Mission.TITLES[task.type];

				// Stage 1 reads as completed and stage 2 as failed. Any other stage adds neither
				// line.
				if (task.stage == 1) {
					taskText += "\n\nThe task was completed.";
				}
				if (task.stage == 2) {
					taskText += "\n\nThe task was failed.";
				}

				if (task.selectedTargets.a(Integer.valueOf(11), false)) {
					taskText += "\n\n" + "double RP reward";
				}

				if (task.selectedTargets.a(Integer.valueOf(10), false)) {
					taskText += "\n\n" + "the target was damaged";
				}

				page = new FormPage(9);
				page.selected = true;
				page.bodyText = taskText;

				page.finishLayout();

				rootGroup.b(page.content);
				pages.add(page);
			}
		}

		if (debriefingWar == 2) {

			FormPage page = new FormPage(0);

			page.bodyText = AocGame.levelState.briefingText;

			page.titleText = "RET 238/" + (AocGame.screenOrientation + 51) + "\nCOM.CE\nRel / R.S.";

			page.finishLayout();

			rootGroup.b(page.content);
			pages.add(page);

			com.badlogic.gdx.utils.a_2 tasks = AocGame.levelState.tasks;
			if (tasks.b > 0) {

				Mission task = (Mission) tasks.a();

				// BRIEFINGS[type] is a format template filled with targetNumber and the
				// typeShortNames entry at index targetCount. A template that asks for more than
				// these two arguments throws MissingFormatArgumentException, while extra arguments
				// are ignored.
				String taskText = String.format(Mission.BRIEFINGS[task.type], Integer.valueOf(task.targetNumber), AirTarget.typeShortNames[task.targetCount]);

				page = new FormPage(8);
				page.selected = true;
				page.bodyText = taskText;

				page.finishLayout();

				rootGroup.b(page.content);
				pages.add(page);
			}

			// The upgrade form and FormPage(5) appear only once pastDays.b is above 0. The upgrade
			// form also needs buildAvailableUpgrades() to return at least one entry.
			if (AocGame.campaignState.pastDays.b > 0) {

				if (buildAvailableUpgrades().b > 0) {

					page = new FormPage(6);
					page.finishLayout();

					page.selected = true;
					rootGroup.b(page.content);

					pages.add(page);
				}

				page = new FormPage(5);
				page.finishLayout();

				rootGroup.b(page.content);

				pages.add(page);
			}
		}

		// The page from pages.a() becomes the active one (activePage 0): it is locked and
		// highlighted, and its marginX and marginY are taken from offsetX and footerHeight. When
		// no pages were built, activePage keeps its previous value.
		if (pages.b > 0) {
			pages.a().locked = true;
			pages.a().marginX = pages.a().offsetX;
			pages.a().marginY = pages.a().footerHeight;
			pages.a().highlighted = true;
			activePage = 0;
			if (pages.b > 1) {
				// The loop starts at 1 to skip the active page. Locked pages keep their margins,
				// and every other page gets maxOffsetX.
				for (int i = 1; i < pages.b; i++) {
					if (!pages.get(i).locked) {
						pages.get(i).marginX = pages.get(i).maxOffsetX;
					}
				}
			}
		}

		// This is cleared on every call, including when no pages were built.
		pendingRebuild = false;
	}
}
