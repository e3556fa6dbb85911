package com.sollevio;

import com.badlogic.gdx.Gdx;

/**
 * Briefing screen: buildUi builds the day panel, the overlays, the page arrows and the table, and
 * the tap handlers drive paging and the exit through activePage, phase, isAnimating and exiting.
 */
public class BriefingScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2 {

	static final com.badlogic.gdx.t.b_2 RED_TINT = new com.badlogic.gdx.t.b_2(0.75f, 0, 0, 1);
	// While set, the page arrows ignore taps.
	private static boolean pagingLocked = false;
	private com.badlogic.gdx.x.a.j.g.a_2 bottomBanner;
	private com.badlogic.gdx.x.a.j.g.a_2 blackTextStyle;
	private com.badlogic.gdx.x.a.j.g.a_2 captionStyle;
	private com.badlogic.gdx.x.a.j.g bodyLabel;
	private com.badlogic.gdx.x.a.j.g articleLabel;
	private com.badlogic.gdx.x.a.j.g messageLabel;
	private com.badlogic.gdx.graphics.g2d.m atlas;
	private com.badlogic.gdx.graphics.g2d.m atlas2;
	private com.badlogic.gdx.x.a.e_2 rootGroup;
	private com.badlogic.gdx.x.a.j.d_2 upArrow;
	private com.badlogic.gdx.x.a.j.d_2 downArrow;
	private com.badlogic.gdx.x.a.j.g captionLabel;
	private com.badlogic.gdx.x.a.j.g subtitleLabel;
	private com.badlogic.gdx.x.a.j.g.a_2 dimTextStyle;
	private com.badlogic.gdx.x.a.j.g dayNumberLabel;
	private com.badlogic.gdx.x.a.j.g.a_2 retryButton;
	private com.badlogic.gdx.x.a.j.g.a_2 activeFont;
	private com.badlogic.gdx.x.a.j.j buttonTable;
	private com.badlogic.gdx.x.a.j.g.a_2 highlightImage;
	private int aircraftType;
	private com.badlogic.gdx.x.a.j.g headlineText;
	private com.badlogic.gdx.x.a.j.g bodyText;
	private com.badlogic.gdx.x.a.j.g dayLabel;
	private com.badlogic.gdx.graphics.g2d.c_2 baseFont;
	private com.badlogic.gdx.x.a.j.g dayLabel2;
	private com.badlogic.gdx.x.a.j.g frontIcon;
	private com.badlogic.gdx.x.a.j.g lockIcon;
	private int elapsedTicks;
	private com.badlogic.gdx.x.a.j.g medalIcon;
	private com.badlogic.gdx.x.a.j.g ourResolveLabel;
	private com.badlogic.gdx.graphics.g2d.c_2 andrichFont;
	private com.badlogic.gdx.graphics.g2d.c_2 mediumFont;
	private com.badlogic.gdx.graphics.g2d.c_2 backgroundImage;
	private com.badlogic.gdx.graphics.g2d.c_2 hashtagFont;
	private com.badlogic.gdx.x.a.j.g.a_2 bodyStyle;
	private boolean isAnimating = false;
	private boolean exiting = false;
	private float animTime = 0.0f;
	private com.badlogic.gdx.r.a_2 midlevelMusic = Gdx.audio.b(Gdx.files.b("sounds/midlevel.mp3"));
	private com.badlogic.gdx.x.a.j.d_2 leftPanel = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.j.d_2 okButton = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.j.d_2 tableBackground = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.j.d_2 background = new com.badlogic.gdx.x.a.j.d_2();
	private float margin = AocGame.padding;
	private float columnWidth2 = AocGame.screenHeight * 0.35f;
	private com.badlogic.gdx.q.e_2 assets = new com.badlogic.gdx.q.e_2();
	private boolean inputEnabled = false;
	private com.badlogic.gdx.x.a.e_2 arrowGroup = new com.badlogic.gdx.x.a.e_2();
	private com.badlogic.gdx.x.a.j.d_2 cloudLayer = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.e_2 overlayGroup = new com.badlogic.gdx.x.a.e_2();
	private com.badlogic.gdx.x.a.j.d_2 panelBackground = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.j.d_2 dayLabelBackground = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.e_2 contentGroup = new com.badlogic.gdx.x.a.e_2();
	private com.badlogic.gdx.x.a.j.d_2 enabledBackground = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.j.d_2 disabledBackground = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.e_2 dayPanel = new com.badlogic.gdx.x.a.e_2();
	private com.badlogic.gdx.utils.a_2<BriefingItem> items = new com.badlogic.gdx.utils.a_2<>();
	private int pageCapacity = 4;
	private com.badlogic.gdx.utils.a_2<Page> pages = new com.badlogic.gdx.utils.a_2<>();
	/**
	 * Starts at -1, one before the first page; the down arrow steps it to 0 on its first accepted
	 * tap.
	 */
	private int activePage = -1;
	private final AocGame game;
	private com.badlogic.gdx.t.j camera;
	private com.badlogic.gdx.utils.w0.c_2 viewport;
	private com.badlogic.gdx.x.a.h stage;
	private com.badlogic.gdx.x.a.j.g.a_2 borderImage;
	private int dayCount;
	private int phase;

	/**
	 * Everything that needs the briefing_common pack sits inside one else branch, so if that pack
	 * fails only a message is printed and atlas, rootGroup, buttonTable and both arrows stay
	 * unset. The newspaper block checks rootGroup, so it is skipped in that case too.
	 */
	private void buildUi() {
		AocGame.lorimerFont.r().a(1f);
		baseFont = AocGame.specialEliteFont;
		
		hashtagFont = new com.badlogic.gdx.graphics.g2d.c_2(Gdx.files.b("hashtag.fnt"), AocGame.commonAtlas.b("hashtag"), false);
		hashtagFont.u().e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);
		highlightImage = new com.badlogic.gdx.x.a.j.g.a_2(hashtagFont, new com.badlogic.gdx.t.b_2(RED_TINT));
		
		if(!assets.d("sprites/briefing_common.pack")){
			System.out.println("Error loading sprites/briefing_common.pack");
		} else {
			atlas = (com.badlogic.gdx.graphics.g2d.m)assets.a("sprites/briefing_common.pack");
			
			background.a(new com.badlogic.gdx.x.a.k.j(atlas.a("white")));
			
			background.b(0, 0);
			background.c(0, 0, 0, 1);
			background.c(AocGame.screenWidth, AocGame.screenHeight);
			background.a(com.badlogic.gdx.x.a.i.disabled);
			
			// One drawable instance is shared by panelBackground, dayLabelBackground,
			// disabledBackground and enabledBackground.
			com.badlogic.gdx.x.a.k.j topDrawable = new com.badlogic.gdx.x.a.k.j(atlas.a("white"));
			
			panelBackground.a(topDrawable);
			
			panelBackground.b(0, 0);
			panelBackground.c(0, 0, 0, 1);
			panelBackground.c(AocGame.screenWidth, AocGame.screenHeight);
			panelBackground.a(com.badlogic.gdx.x.a.i.disabled);
			
			overlayGroup.a(0, panelBackground);
			
			dayLabelBackground.a(topDrawable);
			
			dayLabelBackground.b(0, 0);
			dayLabelBackground.c(0, 0, 0, 1);
			dayLabelBackground.c(AocGame.screenWidth, AocGame.screenHeight);
			dayLabelBackground.a(com.badlogic.gdx.x.a.i.disabled);
			
			overlayGroup.a(0, dayLabelBackground);
			
			retryButton = new com.badlogic.gdx.x.a.j.g.a_2(baseFont, new com.badlogic.gdx.t.b_2(1, 1, 1, 1));
			activeFont = new com.badlogic.gdx.x.a.j.g.a_2(baseFont, RED_TINT);
			
			disabledBackground.a(topDrawable);
			
			disabledBackground.b(0, 0);
			disabledBackground.c(0, 0, 0, 1);
			disabledBackground.c(AocGame.screenWidth, AocGame.screenHeight);
			disabledBackground.a(com.badlogic.gdx.x.a.i.enabled);
			
			contentGroup.b(disabledBackground);
			
			enabledBackground.a(topDrawable);
			
			enabledBackground.b(0, 0);
			enabledBackground.c(0, 0, 0, 1);
			enabledBackground.c(AocGame.screenWidth, AocGame.screenHeight);
			enabledBackground.a(com.badlogic.gdx.x.a.i.enabled);
			
			contentGroup.b(enabledBackground);
			
			this.headlineText = new com.badlogic.gdx.x.a.j.g("THE WAR HAS ENDED", accentStyle);
			
			headlineText.g(AocGame.screenWidth * 0.75f);
			headlineText.b(4);
			
			headlineText.b(AocGame.screenWidth / 2f - headlineText.x() / 2, (AocGame.screenHeight * 0.60f));
			headlineText.c(true);
			headlineText.b(true);
			headlineText.a(com.badlogic.gdx.x.a.i.disabled);
			contentGroup.b(headlineText);
			
			bodyText = new com.badlogic.gdx.x.a.j.g("The Old Kingdom is demobilizing.", retryButton);
			bodyText.g(AocGame.screenWidth * 0.70f);
			bodyText.c(true);
			bodyText.b(4);

			
			bodyText.j(1.5f);
			bodyText.b(AocGame.screenWidth / 2f - bodyText.c() / 2, headlineText.z() - bodyText.d() - AocGame.padding);
			bodyText.b(true);
			bodyText.a(com.badlogic.gdx.x.a.i.disabled);
			contentGroup.b(bodyText);
			
			com.badlogic.gdx.x.a.j.j.d_2 style = new com.badlogic.gdx.x.a.j.j.d_2();

			com.badlogic.gdx.graphics.g2d.k idleRegion = atlas.a("white");
			idleRegion.c(1, 1, 1, 0.33f);
			idleRegion.d(10, 10);
			style.f = new com.badlogic.gdx.x.a.k.j(idleRegion);
	        style.e = new com.badlogic.gdx.x.a.k.j(idleRegion);


			buttonTable = new com.badlogic.gdx.x.a.j.j(contentGroup, style);
			buttonTable.e(true);
			buttonTable.b(false, false);
			buttonTable.c(true, false);
			buttonTable.d(false);
			buttonTable.g(true);

			buttonTable.d(true, false);
			buttonTable.c(AocGame.screenWidth, AocGame.screenHeight);
			
			buttonTable.b(false);
			
			// A tap anywhere on this full-screen layer sets phase to 6 and then falls through to
			// the default handling.
			enabledBackground.b(new com.badlogic.gdx.x.a.g(){
				

				@Override
				public boolean a(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer,
						int button) {
					
					phase = 6;

					return super.a(event, x, y, pointer, button);
				}
				
				
			});

			cloudLayer = new com.badlogic.gdx.x.a.j.d_2();
			cloudLayer.a(new com.badlogic.gdx.x.a.k.j(atlas.a("arrow")));
			cloudLayer.c(AocGame.screenHeight * 0.2f * 1.33f, AocGame.screenHeight * 0.2f);
			cloudLayer.c(1, 1, 1, 0.33f);
			cloudLayer.b(AocGame.screenWidth - cloudLayer.x(), AocGame.screenHeight - cloudLayer.n());
			// Same press-tracking pattern as okButton and the arrows: pressed marks a touch that
			// began on the widget, and downed is cleared by the overload taking an actor and set
			// again by the other one. The action runs only if downed is still set at release.
			cloudLayer.b(new com.badlogic.gdx.x.a.k.c_2(){
				boolean pressed = false;
				boolean downed = false;

				final com.badlogic.gdx.x.a.j.d_2 layerImage = cloudLayer;
				
				@Override
				public boolean a(com.badlogic.gdx.x.a.f_2 event, float x, float y,
						int pointer, int button) {
					pressed = true;
					downed = true;
					layerImage.c(1, 1, 1, 0.66f);
					return true;
				}

				@Override
				public void b(com.badlogic.gdx.x.a.f_2 event, float x,
						float y, int pointer, com.badlogic.gdx.x.a.b_2 b) {
					if (pressed) {
						layerImage.c(1, 1, 1, 0.33f);
					}
					downed = false;
					super.b(event, x, y, pointer, b);
				}
				
				@Override
				public void a(com.badlogic.gdx.x.a.f_2 event, float x,
						float y, int pointer, com.badlogic.gdx.x.a.b_2 b) {
					if (pressed) {
						layerImage.c(1, 1, 1, 0.66f);
					}
					downed = true;
					super.a(event, x, y, pointer, b);
				}
				
				@Override
				public void b(com.badlogic.gdx.x.a.f_2 event, float x, float y,
						int pointer, int button) {
					pressed = false;
					layerImage.c(1, 1, 1, 0.33f);
					if (downed) {
						
						phase = 6;
						
					}
				}
				
			});
			
			cloudLayer.b(false);
			
			com.badlogic.gdx.x.a.j.d_2 dayPanelBg = new com.badlogic.gdx.x.a.j.d_2();
			
			dayPanelBg.a(new com.badlogic.gdx.x.a.k.j(atlas.a("white")));
			
			dayPanelBg.c(AocGame.screenWidth, AocGame.screenHeight);
			dayPanelBg.c(0.1f, 0.1f, 0.1f, 1);
			dayPanel.a(0, dayPanelBg);
			
			leftPanel = new com.badlogic.gdx.x.a.j.d_2();
			leftPanel.a(new com.badlogic.gdx.x.a.k.j(atlas.a("dayframe")));
			leftPanel.c(columnWidth2 - margin * 2, columnWidth2 - margin * 2);
			leftPanel.c(1, 1, 1, 0.2f);
			leftPanel.b(margin, AocGame.screenHeight - leftPanel.n() - margin);
			dayPanel.b(leftPanel);
			
			dayLabel = new com.badlogic.gdx.x.a.j.g("DAY", borderImage);
			dayLabel.g(dayPanel.x());
			dayLabel.b(1);
			dayLabel.b(0, leftPanel.z() + leftPanel.n() / 2);
			dayPanel.b(dayLabel);
			
			
			dayLabel2 = new com.badlogic.gdx.x.a.j.g(String.valueOf(dayCount), accentStyle);
			dayLabel2.g(dayPanel.x());
			dayLabel2.j(1.2f);
			dayLabel2.b(1);
			dayLabel2.b(0, leftPanel.z() + leftPanel.n() / 2 - dayLabel2.n());
			dayPanel.b(dayLabel2);
			
			okButton = new com.badlogic.gdx.x.a.j.d_2();
			okButton.a(new com.badlogic.gdx.x.a.k.j(atlas.a("okbutton")));
			okButton.c(leftPanel.x(), leftPanel.x() / 1.7f);
			okButton.b(leftPanel.y(), margin + 0);
			okButton.c(1, 1, 1, 0.2f);
			dayPanel.b(okButton);
			
			captionLabel = new com.badlogic.gdx.x.a.j.g("OK", accentStyle);
			captionLabel.j(1.25f);
			captionLabel.b(1);
			captionLabel.g(dayPanel.x());
			captionLabel.b(0, okButton.z() + okButton.n() / 2 - captionLabel.n() / 2);
			captionLabel.a(com.badlogic.gdx.x.a.i.disabled);
			dayPanel.b(captionLabel);
			
			subtitleLabel = new com.badlogic.gdx.x.a.j.g("DAY", borderImage);
			subtitleLabel.j(1.25f);
			subtitleLabel.g(AocGame.screenWidth);
			subtitleLabel.b(1);
			subtitleLabel.b(0, AocGame.screenHeight / 2f + subtitleLabel.n() / 2);
			overlayGroup.b(subtitleLabel);
			
			dayNumberLabel = new com.badlogic.gdx.x.a.j.g(String.valueOf(dayCount), accentStyle);
			dayNumberLabel.g(AocGame.screenWidth);
			dayNumberLabel.j(1.5f);
			dayNumberLabel.b(1);
			dayNumberLabel.b(0, (AocGame.screenHeight / 2f - subtitleLabel.n()));
			overlayGroup.b(dayNumberLabel);
			
			frontIcon = new com.badlogic.gdx.x.a.j.g("Their\nresolve".toUpperCase(), borderImage);
			frontIcon.j(0.5f);
			frontIcon.g(dayPanel.x() - margin * 2);
			frontIcon.c(true);
			frontIcon.b(20);
			dayPanel.b(frontIcon);
			
			lockIcon = new com.badlogic.gdx.x.a.j.g("000%", accentStyle);
			lockIcon.j(0.66f);
			lockIcon.g(dayPanel.x() - margin * 2);
			lockIcon.b(20);
			lockIcon.c(true);
			dayPanel.b(lockIcon);
			
			medalIcon = new com.badlogic.gdx.x.a.j.g("Our\nresolve".toUpperCase(), borderImage);
			medalIcon.j(0.5f);
			medalIcon.c(true);
			medalIcon.g(dayPanel.x() - margin * 2);
			medalIcon.b(20);
			dayPanel.b(medalIcon);
			
			ourResolveLabel = new com.badlogic.gdx.x.a.j.g("000%", accentStyle);
			ourResolveLabel.j(0.66f);
			ourResolveLabel.c(true);
			ourResolveLabel.g(dayPanel.x() - margin * 2);
			ourResolveLabel.b(20);
			dayPanel.b(ourResolveLabel);
			
			// The four labels form one stack with a single margin gap between the "their" pair and
			// the "our" pair. freeHeight is the space between leftPanel and the top of okButton,
			// and bottomYOffset leaves half of the unused space above the stack. With freeHeight
			// 300 and a stack of 200, the stack starts 50 below leftPanel.z().
			float arrowSpaceHeight = frontIcon.d()  + lockIcon.d() + margin + medalIcon.d() + ourResolveLabel.d();
			float freeHeight = (leftPanel.z()) - (okButton.z() + okButton.n());
			float bottomYOffset = leftPanel.z() - ((freeHeight - arrowSpaceHeight) / 2);
			
			// Each label is placed below the one before it, so this order must stay front, lock,
			// medal, our.
			frontIcon.b(margin, bottomYOffset - frontIcon.d());
			lockIcon.b(frontIcon.y(), frontIcon.z() - lockIcon.d());
			medalIcon.b(frontIcon.y(), lockIcon.z() - margin - medalIcon.d());
			ourResolveLabel.b(frontIcon.y(), medalIcon.z() - ourResolveLabel.d());
			
			
			okButton.b(new com.badlogic.gdx.x.a.k.c_2(){
				boolean pressed = false;
				boolean downed = false;
				
				@Override
				public boolean a(com.badlogic.gdx.x.a.f_2 event, float x, float y,
						int pointer, int button) {
					pressed = true;
					downed = true;
					okButton.c(1, 0, 0, 1);
					return true;
				}

				@Override
				public void b(com.badlogic.gdx.x.a.f_2 event, float x,
						float y, int pointer, com.badlogic.gdx.x.a.b_2 b) {
					if (pressed) {
						okButton.c(1, 1, 1, 0.2f);
					}
					downed = false;
					super.b(event, x, y, pointer, b);
				}
				
				@Override
				public void a(com.badlogic.gdx.x.a.f_2 event, float x,
						float y, int pointer, com.badlogic.gdx.x.a.b_2 b) {
					if (pressed) {
						okButton.c(1, 0, 0, 1);
					}
					downed = true;
					super.a(event, x, y, pointer, b);
				}
				
				@Override
				public void b(com.badlogic.gdx.x.a.f_2 event, float x, float y,
						int pointer, int button) {
					pressed = false;
					okButton.c(1, 1, 1, 0.2f);
					if(downed){
						

						// Each release first jumps to the page findReadySquadron reports. Only
						// when it reports a negative value does type 1 set isAnimating and type 2
						// commit and exit.
						if(aircraftType == 1){
							if(findReadySquadron() >= 0){
								activePage = findReadySquadron();										
							} else {
								isAnimating = true;
							}
						} else if (aircraftType == 2){

							if(findReadySquadron() >= 0){
								activePage = findReadySquadron();										
							} else {
									
								// The purchases are committed only when campaignState exists, but
								// exiting is set either way.
								if(AocGame.campaignState != null){
									// Commit the provisional purchases to the campaign.
									AocGame.campaignState.ownedUpgrades.a(AocGame.campaignState.provisionallyOwnedUpgrades);
									// The provisional lists are replaced and the provisional
									// points zeroed right after merging. A repeated release then
									// adds nothing and deducts 0, so purchases are never charged
									// twice.
									AocGame.campaignState.provisionallyOwnedUpgrades = new com.badlogic.gdx.utils.a_2<>();
									AocGame.campaignState.ownedPlaneTypes.a(AocGame.campaignState.provisionallyOwnedPlanes);
									AocGame.campaignState.provisionallyOwnedPlanes = new com.badlogic.gdx.utils.a_2<>();
									AocGame.campaignState.requisitionPoints -= AocGame.campaignState.provisionalRequisitionPoints;
									AocGame.campaignState.provisionalRequisitionPoints = 0;
									
									createSquadronStates(AocGame.levelState);
									addLevelScenes(AocGame.levelState);
									// The save runs last so it includes the merged purchases and
									// whatever the two calls above changed.
									AocGame.saveCampaignState2();
									
								}
								
								exiting = true;
							}
						}
					}
				}
				
			});
			
			
			
			updateResolveLabels();
			
			rootGroup = new com.badlogic.gdx.x.a.e_2();
			
			tableBackground = new com.badlogic.gdx.x.a.j.d_2();
			tableBackground.a(new com.badlogic.gdx.x.a.k.j(atlas.a("wood_table")));
			tableBackground.c(AocGame.screenHeight * 1.3325f, AocGame.screenHeight);
			// Widens only, never shrinks: both sizes are scaled by the same factor so their ratio
			// stays 1.3325. On a 1920 x 1080 screen, 1080 * 1.3325 = 1439.1, which is under 1920,
			// so sizeFactor is about 1.334 and the width becomes 1920.
			if (tableBackground.x() < AocGame.screenWidth) {
				float sizeFactor = AocGame.screenWidth / tableBackground.x();
				tableBackground.c(tableBackground.x() * sizeFactor, tableBackground.n() * sizeFactor);
			}
			rootGroup.b(tableBackground);
			
			rootGroup.c(AocGame.screenWidth - columnWidth2, AocGame.screenHeight);
			stage.a(rootGroup);
			
			float arrowSize = AocGame.screenHeight * 0.2f;
			
			downArrow = new com.badlogic.gdx.x.a.j.d_2();
			downArrow.a(new com.badlogic.gdx.x.a.k.j(atlas.a("arrow")));
			downArrow.c(arrowSize * 1.33f, arrowSize);
			downArrow.c(1, 1, 1, 0.75f);
			downArrow.b(rootGroup.x() - downArrow.x(), rootGroup.n() - downArrow.n());
			downArrow.b(new com.badlogic.gdx.x.a.k.c_2(){
				boolean pressed = false;
				boolean downed = false;
				
				@Override
				public boolean a(com.badlogic.gdx.x.a.f_2 event, float x, float y,
						int pointer, int button) {
					pressed = true;
					downed = true;
					downArrow.c(1, 1, 1, 1);
					return true;
				}

				@Override
				public void b(com.badlogic.gdx.x.a.f_2 event, float x,
						float y, int pointer, com.badlogic.gdx.x.a.b_2 b) {
					if (pressed) {
						downArrow.c(1, 1, 1, 0.75f);
					}
					downed = false;
					super.b(event, x, y, pointer, b);
				}
				
				@Override
				public void a(com.badlogic.gdx.x.a.f_2 event, float x,
						float y, int pointer, com.badlogic.gdx.x.a.b_2 b) {
					if (pressed) {
						downArrow.c(1, 1, 1, 1);
					}
					downed = true;
					super.a(event, x, y, pointer, b);
				}
				
				@Override
				public void b(com.badlogic.gdx.x.a.f_2 event, float x, float y,
						int pointer, int button) {
					pressed = false;
					downArrow.c(1, 1, 1, 0.75f);
					
					// The lock is checked after the tint is reset, so a locked arrow still returns
					// to 0.75 alpha.
					if(pagingLocked){ return; }
					
					if(downed){
						// Moves forward only while pages.b exceeds activePage + 1. With pages.b at
						// 3 it steps -1, 0, 1, 2 and then stays at 2.
						if(pages.b > activePage + 1){
							activePage += 1;
						}
						
					}
				}
				
			});
			arrowGroup.b(downArrow);
			
			upArrow = new com.badlogic.gdx.x.a.j.d_2();
			upArrow.a(new com.badlogic.gdx.x.a.k.j(atlas.a("arrow")));
			upArrow.c(arrowSize * 1.333f, arrowSize);
			upArrow.e(180);
			upArrow.c(1, 1, 1, 0.75f);
			upArrow.b(upArrow.x() + 0, downArrow.z() + upArrow.n());
			upArrow.b(new com.badlogic.gdx.x.a.k.c_2(){
				boolean pressed = false;
				boolean downed = false;
				
				@Override
				public boolean a(com.badlogic.gdx.x.a.f_2 event, float x, float y,
						int pointer, int button) {
					pressed = true;
					downed = true;
					upArrow.c(1, 1, 1, 1);
					return true;
				}

				@Override
				public void b(com.badlogic.gdx.x.a.f_2 event, float x,
						float y, int pointer, com.badlogic.gdx.x.a.b_2 b) {
					if (pressed) {
						upArrow.c(1, 1, 1, 0.75f);
					}
					downed = false;
					super.b(event, x, y, pointer, b);
				}
				
				@Override
				public void a(com.badlogic.gdx.x.a.f_2 event, float x,
						float y, int pointer, com.badlogic.gdx.x.a.b_2 b) {
					if (pressed) {
						upArrow.c(1, 1, 1, 1);
					}
					downed = true;
					super.a(event, x, y, pointer, b);
				}
				
				@Override
				public void b(com.badlogic.gdx.x.a.f_2 event, float x, float y,
						int pointer, int button) {
					pressed = false;
					upArrow.c(1, 1, 1, 0.75f);
					
					if(pagingLocked){ return; }
					
					if(downed){
						// Moves back only from page 1 or later. At page 0 or -1 nothing changes,
						// except that editionType 2 sets phase to 6.
						if(activePage  > 0 && pages.b > activePage - 1){
							activePage -= 1;
						} else {
							if(AocGame.editionType == 2){
								phase = 6;
							}
						}
						
					}
				}
				
			});
			arrowGroup.b(upArrow);
			stage.a(arrowGroup);
			
			dimTextStyle = new com.badlogic.gdx.x.a.j.g.a_2(baseFont, new com.badlogic.gdx.t.b_2(0, 0, 0, 0.9f));

		}
		
		andrichFont = new com.badlogic.gdx.graphics.g2d.c_2(Gdx.files.b("andrichminerva.fnt"), AocGame.commonAtlas.b("andrichminerva"), false);
		andrichFont.u().e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);
		bodyStyle = new com.badlogic.gdx.x.a.j.g.a_2(andrichFont, new com.badlogic.gdx.t.b_2(0, 0, 0, 0.9f));
		
		captionStyle = new com.badlogic.gdx.x.a.j.g.a_2(andrichFont, new com.badlogic.gdx.t.b_2(0, 0, 0, 1));
		
		// The newspaper fonts and styles are created only for debriefingType 1 or 3, and only when
		// the common pack loaded, which is the only way rootGroup gets set.
		if((AocGame.levelState.debriefingType == 1 || AocGame.levelState.debriefingType == 3) && rootGroup != null){
			
			if(!assets.d("sprites/newspaper.pack")){
				System.out.println("Error loading sprites/newspaper.pack");
			} else {
				atlas2 = (com.badlogic.gdx.graphics.g2d.m)assets.a("sprites/newspaper.pack");
				
			
				mediumFont = new com.badlogic.gdx.graphics.g2d.c_2(Gdx.files.b("andrichminervatitle.fnt"), AocGame.commonAtlas.b("andrichminervatitle"), false);
				mediumFont.u().e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);

				bottomBanner = new com.badlogic.gdx.x.a.j.g.a_2(mediumFont, new com.badlogic.gdx.t.b_2(0, 0, 0, 0.8f));
				
				backgroundImage = new com.badlogic.gdx.graphics.g2d.c_2(Gdx.files.b("andrichminervatitlesmall.fnt"), AocGame.commonAtlas.b("andrichminervatitlesmall"), false);
				backgroundImage.u().e().a(com.badlogic.gdx.t.m.b_2.Linear, com.badlogic.gdx.t.m.b_2.Linear);
				

				blackTextStyle = new com.badlogic.gdx.x.a.j.g.a_2(backgroundImage, new com.badlogic.gdx.t.b_2(0, 0, 0, 0.8f));

			}
		}
		
		stage.a(dayPanel);
		stage.a(overlayGroup);
		stage.a(buttonTable);

		dayPanel.b(true);
		stage.a(background);
		
		messageLabel = new com.badlogic.gdx.x.a.j.g("", AocGame.whiteLabel);
		messageLabel.b(10);
		messageLabel.c(true);
		messageLabel.g(AocGame.screenWidth * 0.4f);
		messageLabel.b(0, AocGame.screenHeight);
		stage.a(messageLabel);

		messageLabel.b(false);
		// The message label stays hidden unless fmetrics or pendingPurchaseCheck is set.
		if(AocGame.fmetrics || AocGame.pendingPurchaseCheck){
			messageLabel.b(true);
		}
		
		// Set only at this point, after every widget above has been created and added.
		inputEnabled = true;
		buildPages(); 
		
		
		// Music is started only when musicOn is set. midlevelMusic is created when the field is
		// initialised, so the null check covers a failed creation.
		if(AocGame.musicOn) {
			if(midlevelMusic != null) {
				midlevelMusic.a(true);
				midlevelMusic.c(0.5f);
				midlevelMusic.play();
			}
			
		}
	}

}
