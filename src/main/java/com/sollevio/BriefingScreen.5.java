package com.sollevio;

import com.badlogic.gdx.Gdx;

public class BriefingScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2
{
	private final AocGame game;
	private com.badlogic.gdx.t.j camera;
	private com.badlogic.gdx.x.a.h stage;
	private com.badlogic.gdx.graphics.g2d.m atlas;
	private boolean isAnimating = false;
	private boolean exiting = false;
	private float animTime = 0.0f;
	private com.badlogic.gdx.r.a_2 midlevelMusic = Gdx.audio.b(Gdx.files.b("sounds/midlevel.mp3"));
	private com.badlogic.gdx.x.a.j.g.a_2 bodyStyle;
	private com.badlogic.gdx.utils.a_2<OptionButton> medalList = new com.badlogic.gdx.utils.a_2<>();
	private com.badlogic.gdx.utils.a_2<OptionButton> buttons = new com.badlogic.gdx.utils.a_2<>();
	private com.badlogic.gdx.x.a.j.d_2 footerPanel = new com.badlogic.gdx.x.a.j.d_2();
	private com.badlogic.gdx.x.a.e_2 notAuthorizedGroup = new com.badlogic.gdx.x.a.e_2();
	private com.badlogic.gdx.x.a.j.g captionLabel;
	private com.badlogic.gdx.x.a.j.g restrictedLabel;
	private com.badlogic.gdx.x.a.j.g authorizedLabel;
	private com.badlogic.gdx.x.a.j.g.a_2 captionBoxStyle;
	private com.badlogic.gdx.x.a.j.g bottomBannerHolder;
	private com.badlogic.gdx.utils.a_2<FormPage> pages = new com.badlogic.gdx.utils.a_2<>();
	private int dayCount;
	private int highlightedObjective;
	private int phase;
	private int ourResolveLoss;
	private int theirResolveLoss;
	private com.badlogic.gdx.x.a.j.g backIcon;
	private com.badlogic.gdx.x.a.j.g ourResolveLabel;
	private com.badlogic.gdx.x.a.j.g lockIcon;
	/**
	 * Computed once, when the class loads, from the screen height at that time.
	 */
	private static float rowSpacing = AocGame.screenHeight * 0.55f;
	
	static float columnWidth;
	static float columnX;
	static float columnTopY;

	private com.badlogic.gdx.utils.a_2<Integer> buildAvailableUpgrades() 
	{
		com.badlogic.gdx.utils.a_2<Integer> availableUpgradeList = new com.badlogic.gdx.utils.a_2<>();
		
		// The stored offer is reused only while it holds entries; a missing or empty stored list
		// makes the loop below build a new one.
		if(AocGame.campaignState.availableUpgrades != null && AocGame.campaignState.availableUpgrades.b > 0)
		{
			// Reuse the previously stored list of upgrades
			AocGame.campaignState.availableUpgrades.d(6);
			
			for(int upgradeId : AocGame.campaignState.availableUpgrades)
			{
				availableUpgradeList.add(upgradeId);
			}
			
			return availableUpgradeList;
		}
		
		// An upgrade is offered only if it is a propeller type, its paired plane type is not
		// excluded below, any medal requirement is met by a previous campaign, and it is not
		// already owned.
		for(int i = 0; i < AirTarget.upgradeCosts.length; i++)
		{
			if(!AirTarget.isPropellerType[i])
				continue;
				
			if(i == 9 && AocGame.campaignState.ownedPlaneTypes.a(4, false))
				continue;
				
			if(i == 10 && AocGame.campaignState.ownedPlaneTypes.a(3, false))
				continue;
				
			if(i == 11 && AocGame.campaignState.ownedPlaneTypes.a(7, false))
				continue;
		
			if(i == 13 && AocGame.campaignState.ownedPlaneTypes.a(8, false))
				continue;
				
			if(i == 12 && AocGame.campaignState.ownedPlaneTypes.a(1, false))
				continue;
				
			if(i == 17 && AocGame.campaignState.ownedPlaneTypes.a(11, false))
				continue;
			if(i == 15 && AocGame.campaignState.ownedPlaneTypes.a(9, false))
				continue;
			if(i == 16 && AocGame.campaignState.ownedPlaneTypes.a(10, false))
				continue;
			if(i == 18 && AocGame.campaignState.ownedPlaneTypes.a(12, false))
				continue;
		
			if(AirTarget.upgradeRequirements[i].length > 0)
			{
				if(!PreviousCampaigns.hasAnyOfTheMedals(AirTarget.upgradeRequirements[i]))
				{
					continue;
				}
			}
			if(!AocGame.campaignState.ownedUpgrades.a(i, false))
			{
				// Offered regardless of the current requisition points
				availableUpgradeList.add(i);
			}
		}
		
		availableUpgradeList.f();
		availableUpgradeList.d(6);
		
		// The result is stored in the campaign state, so later visits to this screen show the same
		// offer instead of a new one.
		AocGame.campaignState.availableUpgrades = new com.badlogic.gdx.utils.a_2<>();
		AocGame.campaignState.availableUpgrades.a(availableUpgradeList);
		
		return availableUpgradeList;
	}
		
	private int findReadySquadron() 
	{
		// Returns the first page that is selected but not highlighted, or -1 when there are no
		// pages or none match.
		if(pages.b > 0)
		{
			for(int i = 0; i < pages.b; i++)
			{
				if(pages.get(i).selected && !pages.get(i).highlighted)
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	private void applyResolveLosses() {
		
		// This flag makes the losses and point awards apply once per level, even if this method
		// runs again; it is only set after every change below.
		if(!AocGame.levelState.processedResolve)
		{
			theirResolveLoss = AocGame.levelState.getTheirResolveLoss();
			AocGame.campaignState.theirResolve -= theirResolveLoss;
			
			ourResolveLoss = AocGame.levelState.getOurResolveLoss();
			AocGame.campaignState.ourResolve -= ourResolveLoss;
			
			// Either side's resolve reaching zero or below sets debriefing type 3.
			if(AocGame.campaignState.theirResolve <= 0 || AocGame.campaignState.ourResolve <= 0)
			{
				AocGame.levelState.debriefingType = 3;
			}
			
			// Integer division gives 10 points, or 5 in hopeless mode.
			AocGame.campaignState.requisitionPoints += 10 / (AocGame.campaignState.hopelessMode ? 2 : 1);
			
			// The bonus needs at least 16 ground and air targets combined; exactly 15 gets
			// nothing.
			if(AocGame.levelState.targetsDestroyed + AocGame.levelState.airTargetsDestroyed > 15)
			{
				AocGame.campaignState.requisitionPoints += 5;
			}
			
			AocGame.levelState.processedResolve = true;
		}
		
	}
	
	private void refreshPlaneButtons() {
		
		resetPlaneButtons();
		
		// List of owned or combat-capable planes
		com.badlogic.gdx.utils.a_2<Integer> buttonIndexes = new com.badlogic.gdx.utils.a_2<Integer>();
		// A plane type is listed if it is combat capable or owned; a button's position in this
		// list gives its plane type below.
		for(int planeType = 0; planeType < AirTarget.isCombatCapable.length; planeType++)
		{
			if(AirTarget.isCombatCapable[planeType] || AocGame.campaignState.ownedPlaneTypes.a(planeType, false))
			{
				buttonIndexes.add(planeType);
			}
		}

		// Update styles of buttons according to available planes
		for(int i = 0; i < buttons.b; i++)
		{
			// Buttons pick their plane type through this filtered list, not by raw type number.
			int planeType = buttonIndexes.get(buttons.get(i).selectedIndex);
		
			if(planeType == AocGame.campaignState.selectedAircraftType && 
					(AocGame.campaignState.provisionallyOwnedPlanes.a(buttons.get(i).itemCount, false)
							|| AocGame.campaignState.ownedPlaneTypes.a(buttons.get(i).itemCount, false)))
			{
				buttons.get(i).show();
			}
			else if(!(AocGame.campaignState.provisionallyOwnedPlanes.a(buttons.get(i).itemCount, false)
					|| AocGame.campaignState.ownedPlaneTypes.a(buttons.get(i).itemCount, false)))
			{
				buttons.get(i).setDimmed(true);
			}
		}
		
		showPlaneDetails(AocGame.campaignState.selectedAircraftType);
	}
	
	private void refreshUpgradeButtons() {
		
		resetUpgradeButtons();
		
		if(medalList.b > 0)
		{		
			for(int i = 0; i < medalList.b; i++)
			{
				if(AocGame.campaignState.provisionallyOwnedUpgrades.a(medalList.get(i).selectedIndex, false))
				{
					medalList.get(i).show();
				}
			}
		}
		
		if(medalList.b > 0)
		{		
			for(int i = 0; i < medalList.b; i++)
			{
				if(!medalList.get(i).shown)
				{
					// Upgrades that the remaining requisition points cannot pay for
					if(AocGame.campaignState.requisitionPoints - AocGame.campaignState.provisionalRequisitionPoints < 
							AirTarget.upgradeCosts[medalList.get(i).selectedIndex])
					{				
						medalList.get(i).setDimmed(false);
					}
				}
			}
		}
	}
	
	private void startNewCampaign() 
	{
		com.badlogic.gdx.s.a_2 campaignFile = Gdx.files.c("currentCampaignState.json");
		
		if(campaignFile.b())
		{
			campaignFile.a();
		}
		AocGame.campaignState = new CampaignState();
		AocGame.campaignState.escalatedMode = AocGame.cheatsEnabled;
		AocGame.campaignState.hopelessMode = AocGame.debugCheats;

		if(AocGame.campaignState.hopelessMode)
		{
			// Hopeless mode starts with plane type 11 only
			AocGame.campaignState.ownedPlaneTypes.clear();
			AocGame.campaignState.ownedPlaneTypes.add(11);
			AocGame.campaignState.selectedAircraftType = 11;
		}
		
		// The day shown is one past the number of recorded past days.
		dayCount = AocGame.campaignState.pastDays.b + 1;
	
		AocGame.campaignState.requisitionPoints = 0;
		if(AocGame.dMode)
		{
			AocGame.campaignState.requisitionPoints = 999;
		}
		// The campaign is saved before the level state is built from it, and that level state is
		// then saved in turn.
		AocGame.saveCampaignState2();
		AocGame.totalCampaignsStarted++;
		AocGame.savePreferences();
		
		AocGame.levelState = createLevelState(AocGame.campaignState);
		AocGame.saveLevelState();
		
		phase = 2;
	}

	private void resetPlaneButtons()
	{
		for(int i = 0; i < buttons.b; i++)
		{		
			buttons.get(i).resetColors();		
			buttons.get(i).dispose();
		}
	}
	
	private void resetUpgradeButtons()
	{
		for(int i = 0; i < medalList.b; i++)
		{		
			medalList.get(i).resetColors();	
			medalList.get(i).dispose();
		}
	}
	
	private void updateResolveLabels()
	{
		if(backIcon != null)
		{
			backIcon.a((CharSequence) String.valueOf(dayCount));
		}
		if(lockIcon != null)
		{
			lockIcon.a((CharSequence) (AocGame.campaignState.theirResolve + "%"));
		}
		if(ourResolveLabel != null)
		{
			ourResolveLabel.a((CharSequence) (AocGame.campaignState.ourResolve + "%"));
		}
	}
	
	// Stops the mid-level music if it is playing
	@Override
	public void d()
	{
		if(midlevelMusic != null && midlevelMusic.m())
		{
			midlevelMusic.stop();
		}
	}
	
	private void showPlaneDetails(int planeType) 
	{
		String silhouetteFile = AirTarget.silhouetteTextures[planeType];
	
		com.badlogic.gdx.graphics.g2d.k silhouetteImage = atlas.a(silhouetteFile);
		footerPanel.a(new com.badlogic.gdx.x.a.k.j(silhouetteImage));
		footerPanel.c(0.0f, 0.0f, 0.0f, 0.75f);
		// The panel takes the silhouette's proportions: rowSpacing is 0.55 of the screen height,
		// so a 1000-pixel screen and a ratio of 0.5 give 550 by 275.
		float silhouetteFrameRatio = silhouetteImage.k() / silhouetteImage.r();
		footerPanel.c(rowSpacing, rowSpacing * silhouetteFrameRatio);
		footerPanel.a(footerPanel.x() / 2.0f, footerPanel.n() / 2.0f);
		footerPanel.b(columnX + columnWidth / 2.0f - footerPanel.x() / 2.0f, authorizedLabel.z() - AocGame.screenHeight * 0.036f - footerPanel.n());
		
		String airTargetDescription = "\n\n" + AirTarget.typeDescriptions[planeType];
	
		String airTargetName = AirTarget.typeNames[planeType];
		if(!AocGame.campaignState.ownedPlaneTypes.a(planeType, false) 
				&& !AocGame.campaignState.provisionallyOwnedPlanes.a(planeType, false))
		{
			airTargetName += " **RESTRICTED**";
			
			// When the plane needs a medal and none is held, the banner names only the first medal
			// in its list; otherwise the generic message is shown.
			if(AirTarget.incompatibleUpgrades[planeType].length > 0 && !PreviousCampaigns.hasAnyOfTheMedals(AirTarget.incompatibleUpgrades[planeType]))
			{
				// This only logs; execution carries on.
				if(AocGame.previousCampaigns == null)
				{
					DebugLog.log("previousCampaigns is null!");
				}
				bottomBannerHolder.a((CharSequence) (MedalPanels.medalNames[AirTarget.incompatibleUpgrades[planeType][0]] + "\nrequired for authorization!"));
			}
			else
			{
				bottomBannerHolder.a((CharSequence) "Not authorized for deployment!\n  Fill out a 108/A!");
			}
			notAuthorizedGroup.b(true);
		}
		else
		{
			notAuthorizedGroup.b(false);
		}
		
		// The underline is two characters shorter than the name; "Alpha" (5 characters) gets
		// "---".
		String underline = new String(new char[airTargetName.length() - 2]).replace("\0", "-");
		airTargetName += "\n" + underline;
		
		authorizedLabel.a((CharSequence) airTargetName);
		authorizedLabel.G();
		authorizedLabel.i(columnTopY - authorizedLabel.d());	
		
		// Stats are computed with owned and provisionally owned upgrades, so the preview includes
		// pending purchases.
		com.badlogic.gdx.utils.a_2<Integer> allUpgrades = new com.badlogic.gdx.utils.a_2<>();
		allUpgrades.a(AocGame.campaignState.ownedUpgrades);
		allUpgrades.a(AocGame.campaignState.provisionallyOwnedUpgrades);
		AirTarget airTarget = new AirTarget(planeType, 0, 3.0f, true, allUpgrades);
			
		String loadoutStats = airTargetDescription +  "\n\nBombs: " + (airTarget.bombsTotal == 0 ? "-" : airTarget.bombsTotal)
					+ "\nRockets: " + (airTarget.rocketsTotal == 0 ? "-" : airTarget.rocketsTotal) + "\nCannon: " 
					+ (airTarget.cannonTotal == 0 ? "-" : airTarget.cannonTotal);
		// Rounded to the nearest 10, so 437 shows as 440 km/h.
		String performanceStats = loadoutStats + "\n\nTop speed: " + (Math.round(airTarget.maxRange / 10.0f) * 10) + "km/h" 
					+ "\nManeuverability: " + (int)(airTarget.climbLimit) + " deg./s";
		
		restrictedLabel.a((CharSequence) performanceStats);
		restrictedLabel.G();
		restrictedLabel.i(footerPanel.z() - restrictedLabel.d());
		notAuthorizedGroup.b(columnX + columnWidth - bottomBannerHolder.x(), restrictedLabel.z() - bottomBannerHolder.d() * 0.25f);
		
		// Update button panels for the displayed plane
		for(int i = 0; i < buttons.b; i++)
		{
			if(buttons.get(i).itemCount == planeType)
			{
				buttons.get(i).panel.b(true);
				continue;
			}
			if(buttons.get(i).itemCount != AocGame.campaignState.selectedAircraftType)
			{
				buttons.get(i).panel.b(false);
			}
		}		
	}

	private void createSquadronStates(LevelState levelState) 
	{
		// A selected type of 0 or less counts as unset and falls back to an owned type.
		int selectedType = AocGame.campaignState.selectedAircraftType > 0 ? AocGame.campaignState.selectedAircraftType : AocGame.campaignState.ownedPlaneTypes.a();
		
		levelState.squadronStates = new com.badlogic.gdx.utils.a_2<>();
	
		// Five squadrons instead of four when upgrade 8 is owned
		int maxSquadrons = 4;
		if(AocGame.campaignState.ownedUpgrades.a(8, false))
		{
			maxSquadrons++;
		}
		
		for(int i = 0; i < maxSquadrons; i++)
		{
			AirTargetState airTargetState = new AirTargetState();
			// Squadrons get only owned upgrades, not provisionally owned ones.
			AirTarget airTarget = new AirTarget(selectedType, 0, 3.0f, true, AocGame.campaignState.ownedUpgrades);
			airTargetState.airTargetUpgrades = airTarget.airTargetUpgrades;
			airTargetState.targetType = selectedType;
			airTargetState.faction = 1;
			airTargetState.condition = airTarget.condition;
			levelState.squadronStates.add(airTargetState);
		}
	}
	
	private void addLevelScenes(LevelState levelState) 
	{
		// Intro scenes depend on the first squadron's type, and each one plays once per campaign.
		if(levelState.squadronStates.b > 0 && levelState.squadronStates.a() != null)
		{
			if(levelState.squadronStates.a().targetType == 12 && !AocGame.campaignState.playedLevelScene(127))
			{
				DebugLog.log("Adding scene for Gotha 127");
				levelState.levelSceneTypes.add(127);
				levelState.startInLevelFlight = true;
			}
			if(levelState.squadronStates.a().targetType == 9 && !AocGame.campaignState.playedLevelScene(129))
			{
				DebugLog.log("Adding scene for P61 129");
				levelState.levelSceneTypes.add(129);
				levelState.startInLevelFlight = true;
			}	
			if(levelState.squadronStates.a().targetType == 10 && !AocGame.campaignState.playedLevelScene(128))
			{
				DebugLog.log("Adding scene for DO335 128");
				levelState.levelSceneTypes.add(128);
				levelState.startInLevelFlight = true;
			}				
		}
		
		// Night
		if(levelState.environmentState.daylight == 0.0f && !AocGame.campaignState.playedLevelScene(126))
		{
			levelState.levelSceneTypes.clear();
			levelState.levelSceneTypes.add(126);
			levelState.startInLevelFlight = true;			
		}

	}
	
}
