/*
 * Builds scene2d medal panels from static tables indexed by medal number. createMedal assembles
 * one medal from atlas sprites (badge, hinge, ribbon strips) plus title, description and count
 * labels. layoutMedals calls it for each qualifying medal in medalOrder, wraps the panels into
 * rows when the next would pass maxWidth, stacks the rows upward and can add a header. The static
 * atlas must be assigned before either method runs, and a count below 1 switches every lookup to
 * the dark placeholder entries at index 0.
 */
package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

class MedalPanels {
	/**
	 * Must be set before createMedal runs; every badge, hinge and ribbon sprite is looked up in it
	 * by name.
	 */
	static TextureAtlas atlas;
	
	private static final String[] ribbonNames = {"ribbon0","ribbon1","ribboncenter","ribbon5","ribbon6"};
	private static final String[] bumpRibbonNames = {"bumpribbon0","bumpribbon1","bumpribboncenter","bumpribbon5","bumpribbon6"};
	private static final String[] squareRibbonBumpNames = {"squareribbon_bump0","squareribbon_bump1","squareribbon_bump3","squareribbon_bump5","squareribbon_bump6"};
	private static final String[] squareRibbonDiagonalNames = {"squareribbon_diagonal0","squareribbon_diagonal1","squareribbon_diagonal3","squareribbon_diagonal5","squareribbon_diagonal6"};
	private static final String[] squareRibbonHorizontalNames = {"squareribbon_horizontal0","squareribbon_horizontal1","squareribbon_horizontal3","squareribbon_horizontal5","squareribbon_horizontal6"};
	/**
	 * Indexed by the type from ribbonTypeIndex. Type 0 has no strips, so its medals get no ribbon
	 * and, through hingeNames, no hinge; each other type lists five strips laid left to right.
	 */
	private static final String[][] ribbonNamesByType = {{},ribbonNames,bumpRibbonNames,squareRibbonBumpNames,squareRibbonDiagonalNames,squareRibbonHorizontalNames};
	private static final String[] hingeNames = {"","hinge","hinge","barhinge","barhinge","barhinge"};
	private static final float[] hingeWidths = {0,110,110,110,110,110};
	/**
	 * medalNames, medalDescriptions, medalEnabled, badgeNames and badgeTints are indexed by medal
	 * number 1 to 9; entry 0 is blank and disabled.
	 */
	static final String[] medalNames = {"","Airman Badge","Anacrea Campaign Medal","Meritorious Service Cross","Victory Star","Platinum Victory Star","Wings of Valor","Exemplary Service Medal","King's Medal of Freedom","Royal Laurels of Gallantry"};
	static final int[] medalOrder = {1,2,3,4,5,9,6,7,8};
	static final String[] medalDescriptions = {"","For completing combat operations training","For participating in operations in Anacrea (1941)","For superior tactical performance in Anacrean campaign","For successfully concluding the campaign in Anacrea","For winning the campaign in exceptionally arduous circumstances","For avoiding friendly losses in a winning campaign","For not requesting upgrades in a winning campaign", "For outstanding financial contributions to the war effort", "For winning the campaign against overwhelming odds"};
	static final boolean[] medalEnabled = {false, true, true, true, true, true, true, true, true, true};
	private static final Color[] ribbonColorsA = {new Color(1,0,0,1),new Color(1,1,1,1),new Color(.25f,.75f,1,1),new Color(1,1,1,1),new Color(1,0,0,1)}; //colors for the decoration ribbon
	private static final Color[] ribbonColorsB = {new Color(1,.25f,.75f,1),new Color(1,1,0,1),new Color(.25f,.75f,1,1),new Color(1,1,0,1),new Color(1,.25f,.75f,1)};
	private static final Color[] ribbonColorsC = {new Color(0,0.8f,0.2f,1), new Color(1,1,1,1), new Color(1,0,0,1), new Color(1,1,1,1), new Color(0,.8f,.2f,1) };
	private static final Color[] ribbonColorsD = {new Color(0,.6f,1,1), new Color(1,0,0,1), new Color(1,1,1,1), new Color(1,0,0,1), new Color(0,.6f,1,1)};
	private static final Color[] ribbonColorsE = {new Color(1,0,.5f,1), new Color(1,1,0,1), new Color(0.5f,0.5f,0.5f,1), new Color(1,1,0,1), new Color(1,0,.5f,1)};
	private static final Color[] ribbonColorsF = {new Color(1,1,1,1), new Color(0,.5f,1,1), new Color(1,.75f,0,1), new Color(0,.5f,1,1), new Color(1,1,1,1) };
	private static final Color[] ribbonColorsG = {new Color(1,.2f,.5f,1), new Color(0,1,1,1), new Color(1,.2f,.5f,1), new Color(0,1,1,1), new Color(1,.2f,.5f,1) };
	private static final Color[] ribbonColorsH = {new Color(1,1,1,1), new Color(0, 0.6f, 0, 1), new Color(0.25f,0.8f,1,1), new Color(0, 0.6f, 0, 1), new Color(1,1,1,1)};
	private static final Color darkColor = new Color(0.066f,0.066f,0.066f,1);
	private static final Color[] blankColors = {darkColor,darkColor,darkColor,darkColor,darkColor};
	private static final Color goldColor = new Color(1f, 0.8f, 0.3f, 1);
	private static final Color bronzeColor = new Color(0.8f, 0.5f, 0.2f, 1);
	private static final Color whiteColor = new Color(1,1,1,1);
	private static final Color silverColor = new Color(0.8f,0.8f,0.8f,1);
	private static final Color grayColor = new Color(0.5f,0.5f,0.5f,1);
	private static final String[] badgeNames = {"","badge1","campaign_medal","cross","gold_star_silver_circle","golden_victory_medal","wings_of_valor","exemplary_service", "financier_medal", "hopeless_medal"};
	private static final Color[] badgeTints = {darkColor, whiteColor,whiteColor,whiteColor,whiteColor,whiteColor,whiteColor,whiteColor,whiteColor,whiteColor};
	/**
	 * hingeTints, ribbonTypeIndex and ribbonTints are also looked up by medal number, with entry 0
	 * giving the dark tints used when the count is below 1.
	 */
	private static final Color[] hingeTints = {darkColor, whiteColor, bronzeColor, bronzeColor, whiteColor, goldColor, silverColor, grayColor, whiteColor, goldColor, whiteColor};
	/**
	 * For example medal 2 maps to type 2: bump ribbon strips, the "hinge" sprite and strips 110
	 * high.
	 */
	private static final int[] ribbonTypeIndex = {0,0,2,1,5,4,1,2,3,3,2};
	private static final Color[][] ribbonTints = {blankColors,ribbonColorsB,ribbonColorsB,ribbonColorsC,ribbonColorsA,ribbonColorsE,ribbonColorsF,ribbonColorsG,ribbonColorsD,ribbonColorsH,ribbonColorsA};
	
	/**
	 * Builds one medal panel whose origin is the bottom left of its column. compact leaves out
	 * title and description and puts the badge at y 0; a count below 1 uses placeholder sprites
	 * and dark tints, dims the title and leaves out the count label.
	 */
	static Group createMedal(int medal,int count,boolean compact){
		Group result = new Group();
		
		// With screenWidth 1000 and padding 10 the full width is (1750 - 100 - 300 - 10) / 2 =
		// 670; compact mode replaces it with 150.
		float width = ((AocGame.screenWidth*1.75f)-(AocGame.padding*10) - (AocGame.screenWidth*0.3f)-(AocGame.padding*1))/2f;
		if(compact){
			width = AocGame.screenWidth*0.15f;
		}
		
		// Scales by the window's width-to-height ratio: at or below 1.6 by 1.8, above 2.0 by 1.3,
		// above 1.78 by 1.1, otherwise unchanged. A width of 670 at ratio 1.5 becomes 1206.
		if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) <= 1.6f){
			width = width*1.8f;
		}
		else if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 2.0f){
			width = width*1.3f;
		}
		else if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 1.78f){
			width = width*1.1f;
		}
		
		// Shows "x3" for a count of 3 and stays empty for 0 or 1; it is added only when count is
		// at least 1.
		Label countLabel = new Label((count>1?"x"+count:""),AocGame.redLabel);
		countLabel.setFontScale(1.33f);
		countLabel.setAlignment(Align.bottomLeft);
		
		Label descriptionLabel = new Label(medalDescriptions[medal],AocGame.whiteLabel);
		descriptionLabel.setFontScale(1.064f);
		descriptionLabel.setColor(1,1,1,0.6f);
		descriptionLabel.setWrap(true);
		descriptionLabel.setWidth(width);
		descriptionLabel.setHeight(AocGame.screenWidth*0.1f);
		if(compact){
			descriptionLabel.setHeight(0);
		}
		descriptionLabel.setAlignment(Align.top);
		// Sits two line heights below the panel's origin; the group's height is measured from y 0
		// upward, so the part of this label below 0 is not counted in it.
		descriptionLabel.setPosition(0,0-(AocGame.specialEliteFont.getLineHeight()*2));
		if(compact==false){
			result.addActor(descriptionLabel);
		}

		// In compact mode the title is never added, but its x and width still centre the badge and
		// ribbon rows.
		Label titleLabel = new Label(medalNames[medal],AocGame.whiteLabel);
		titleLabel.setFontScale(1.33f);
		titleLabel.setWidth(width);
		titleLabel.setHeight(AocGame.specialEliteFont.getLineHeight()*1.5f);
		if(compact){
			titleLabel.setHeight(0);
		}
		titleLabel.setAlignment(Align.bottom);
		titleLabel.setPosition(0,AocGame.specialEliteFont.getLineHeight()*1.5f);
		
		if(compact==false){
			result.addActor(titleLabel);
		}

		int hingeAndRibbonType = ribbonTypeIndex[medal];
		String[] activeRibbonArray = ribbonNamesByType[hingeAndRibbonType];
		
		Group badgeRow = new Group();
		// A medal whose badge name is empty adds no badge, so badgeRow keeps its default
		// measures.
		if(badgeNames[medal].isEmpty()==false){
			Image badge = new Image();
			String placeholderName = "";
			// An unearned medal gets "empty_badge" if its type has no ribbon strips and
			// "empty_medal" otherwise.
			if(activeRibbonArray.length==0){
				placeholderName = "empty_badge";
			}
			else{
				placeholderName = "empty_medal";
			}
			badge.setDrawable(new SpriteDrawable(atlas.createSprite((count>0?badgeNames[medal]:placeholderName))));
			badge.setHeight(128);
			// Keeps the sprite's aspect ratio at 128 high: a 200 by 256 sprite becomes 100 wide.
			badge.setWidth(badge.getPrefWidth()*(badge.getHeight()/badge.getPrefHeight()));
			badge.setColor((count>0?badgeTints[medal]:badgeTints[0]));
			badgeRow.addActor(badge);
			badgeRow.setSize(badge.getWidth(),badge.getHeight());
		}
		// Centres the badge on the title's midpoint and, unless compact, sets it on top of the
		// title; with width 670 and a 100-wide badge, x is 285.
		badgeRow.setPosition((titleLabel.getX() + (titleLabel.getWidth()/2f)) - (badgeRow.getWidth()/2f),(compact?0:titleLabel.getY() + titleLabel.getHeight()));
		Group ribbonRow = new Group();
		
		float hingeWidth = hingeWidths[hingeAndRibbonType];
		String hingeName = hingeNames[hingeAndRibbonType]; 
		// medals not yet earned get the blank hinge
		if(count<1&&activeRibbonArray.length>0){
			hingeName = "empty_hinge";
		}
		float pos = 0;
		if(activeRibbonArray.length>0){
			// An earned medal draws all five strips; an unearned one draws a single "empty_ribbon"
			// strip tinted with blankColors.
			for(int a = 0; a < (count>0?activeRibbonArray.length:1); a++){
				String ribbonName = activeRibbonArray[a];
				ribbonName = (count>0?ribbonName:"empty_ribbon");
				
				Image ribbon = new Image();
				ribbon.setDrawable(new SpriteDrawable(atlas.createSprite(ribbonName)));	
				ribbon.setHeight(hingeWidth);	
				ribbon.setWidth(ribbon.getPrefWidth()*(ribbon.getHeight()/ribbon.getPrefHeight()));
				ribbon.setX(pos);
				ribbon.setTouchable(Touchable.disabled);
				// pos carries each strip's right edge to the next, so strips abut, and it ends as
				// the row's total width.
				pos += ribbon.getWidth();
				ribbon.setColor((count>0?ribbonTints[medal][a]:ribbonTints[0][a]));
				ribbonRow.addActor(ribbon);
			}
			
		}

		// Created even without a hinge sprite; it then stays unadded with y and height 0, which
		// puts the ribbon row at y 0.
		Image hinge = new Image();
		
		if(hingeName.isEmpty()==false){
			hinge.setDrawable(new SpriteDrawable(atlas.createSprite(hingeName)));
			
			hinge.setHeight(35);	
			hinge.setWidth(hinge.getPrefWidth()*(hinge.getHeight()/hinge.getPrefHeight()));
			// 35 high, centred on the badge and lowered 7 units so it overlaps the badge's top
			// edge.
			hinge.setPosition((badgeRow.getX() + (badgeRow.getWidth()/2f)) - (hinge.getWidth()/2f),badgeRow.getY()+badgeRow.getHeight()-7);
			hinge.setColor(count>0?hingeTints[medal]:hingeTints[0]);
			result.addActor(hinge);
		}
		// Adding order sets draw order: badge over hinge, ribbons over both.
		result.addActor(badgeRow);
		result.addActor(ribbonRow);
		
		// Sized only after the loop, when pos holds the total strip width, and before positioning,
		// because centring reads that width.
		ribbonRow.setSize(pos,hingeWidth);
		// Starts at 70% of the hinge's height, so the ribbon covers the hinge's upper part.
		ribbonRow.setPosition((titleLabel.getX() + (titleLabel.getWidth()/2f)) - (ribbonRow.getWidth()/2f),hinge.getY()+(hinge.getHeight()*.70f));
		// Height is the higher of ribbon top and badge top; width is the computed panel width.
		result.setSize(width,Math.max((ribbonRow.getY()+ribbonRow.getHeight()),(badgeRow.getY()+badgeRow.getHeight())));
		
		if(count<1){
			titleLabel.setColor(1,1,1,0.25f);
		}
		else{
			result.addActor(countLabel);
			// Placed right of the badge at 1.05 of its width, bottom one preferred label height
			// below the badge's middle.
			countLabel.setPosition((badgeRow.getX() + badgeRow.getWidth()*1.05f),badgeRow.getY()+(badgeRow.getHeight()/2f)-(countLabel.getPrefHeight()/1f));
		}
		// debug outline of the panel, not added to it
		Image check = new Image();
		check.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
		check.setPosition(titleLabel.getX(),0);
		check.setSize(width,result.getHeight());
		check.setColor(0,1,0,0.25f);
		result.setTouchable(Touchable.disabled);
		titleLabel.setTouchable(Touchable.disabled);
		return result;
	}
	
	/**
	 * Returns a group of maxWidth by total height holding rows of medal panels, first-built row on
	 * top. withDescription gives full panels, also shows medals with count 0 and tags some to end
	 * a row; otherwise panels are compact and only counts above 0 appear. medalCounts is indexed
	 * by medal number.
	 */
	static Group layoutMedals(Array<Integer> medalCounts,float maxWidth, boolean withDescription){
		Group result = new Group();
		float xSpacing = 0;
		// Gap between panels by window ratio: above 1.78 three paddings, below 1.6 one, and from
		// 1.6 to 1.78 two.
		if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 2.0f){
			xSpacing = AocGame.padding*3.0f;
		}
		else if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 1.78f){
			xSpacing = AocGame.padding*3.0f;
		}
		else if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) < 1.6f){
			xSpacing = AocGame.padding*1.0f;
		}
		else{
			xSpacing = AocGame.padding*2.0f;

		}

		float ySpacing = AocGame.padding*3.0f;

		float currentY = ySpacing*-0;
		Array<Actor> medalWidgets = new Array();
		// The inner loop only matches the medal equal to medalOrder[position], so widgets come out
		// in display order; medals at or beyond medalCounts.size are skipped.
		for(int position = 0; position < medalOrder.length; position++){
			for(int medal = 1; medal < medalCounts.size; medal++){
				int index = medalOrder[position];
				if(medal==index&&(medalCounts.get(medal)>0||(withDescription&&medalCounts.get(medal)==0))&&medalEnabled[medal]){
					Actor medalWidget = createMedal(medal,medalCounts.get(medal),!withDescription);
					medalWidgets.add(medalWidget);
					
					// With descriptions and all medals present, rows become 1 alone, then 2, 3, 4,
					// 5 and 9, then 6, 7 and 8, unless width wraps them sooner.
					if(medal==9||medal==1||medal==8){
						if(withDescription)
							medalWidget.setName("break");
					}
				}
			}
		}
		
		Array<Group> medalLayoutRows = new Array();
		Array<Actor> medalLayoutInsides = new Array();
		float currentX = 0;
		float currentRowHeight = 0;
		String lastName = "";
		for(Actor widget : medalWidgets){
			// A new row starts for the first widget, when the widget would pass maxWidth, or
			// after a tagged widget.
			if(medalLayoutRows.size==0||(widget.getWidth()+currentX > maxWidth)||(lastName!=null&&lastName.equals("break")&&withDescription)){
				if(medalLayoutRows.size>0){
					if(currentX<maxWidth){
						for(int i = 0; i < medalLayoutInsides.size; i++){
						}
					}
					(medalLayoutRows.get(medalLayoutRows.size-1)).setSize(currentX,currentRowHeight);
				}
				medalLayoutRows.add(new Group());
				medalLayoutInsides = new Array();
				currentRowHeight = 0;
				// Rows begin at xSpacing and each widget adds trailing spacing. Two 300-wide
				// widgets with spacing 20 give a row width of 20+300+20+300+20 = 660.
				currentX = xSpacing;
			}
			if(widget.getHeight()>currentRowHeight){
				currentRowHeight = widget.getHeight();
			}
			medalLayoutRows.get(medalLayoutRows.size-1).addActor(widget);
			medalLayoutInsides.add(widget);
			lastName = widget.getName();
			widget.setPosition(currentX,0);
			currentX += widget.getWidth() + xSpacing;
		}
		if(medalLayoutRows.size>0){
			if(currentX<maxWidth){
				for(int i = 0; i < medalLayoutInsides.size; i++){
				}
			}
			(medalLayoutRows.get(medalLayoutRows.size-1)).setSize(currentX,currentRowHeight);
		}
		// Rows stack upward from y 0 in scene2d's y-up coordinates, so reversing puts the
		// first-built row at the top.
		medalLayoutRows.reverse();
		for(Group row : medalLayoutRows){
			// Each row grows by ySpacing, and its children shift by the same amount, so the gap
			// sits on one side.
			row.setHeight(row.getHeight()+ySpacing);
			for(Actor child : row.getChildren()){
				child.setY(child.getY() + (ySpacing));
			}
			result.addActor(row);	
			// Row offset is maxWidth/2 minus half the row measure.
			row.setPosition((maxWidth/2f)-(row.getWidth()/2f)+0,currentY);
			// debug outline of the row, not added to it
			Image check = new Image();
			check.setDrawable(new SpriteDrawable(AocGame.commonAtlas.createSprite("white")));
			check.setColor(1,0,0,0.25f);
			check.setSize(row.getWidth(),row.getHeight());
			check.setPosition(row.getX(),row.getY());
			// Rows 200 and 150 high with ySpacing 30 become 230 and 180; the lower sits at 0, the
			// upper at 230, and currentY ends at 410.
			currentY += row.getHeight();
		}
		if(withDescription){
			Label headerLabel = new Label("DECORATIONS AWARDED",AocGame.warningLabel);
			headerLabel.setFontScale(0.5f);
			
			headerLabel.setAlignment(Align.bottomLeft);
			headerLabel.setWidth(maxWidth-(AocGame.padding*1.0f));
			headerLabel.setWrap(true);
			headerLabel.setPosition(AocGame.padding,currentY);
			currentY += headerLabel.getPrefHeight();
	
			// The header's height was already added to currentY. On ratios at or below 1.78 that
			// space stays reserved, but the label is not added.
			if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 1.78){
				result.addActor(headerLabel);
			}
		}
		// Total height counts every row and, with descriptions, the header even when it is not
		// added.
		result.setSize(maxWidth,currentY);
		result.setTouchable(Touchable.disabled);
		return result;
	}
}
