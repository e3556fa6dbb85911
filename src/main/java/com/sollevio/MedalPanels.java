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
	static TextureAtlas atlas;
	
	private static final String[] ribbonNames = {"ribbon0","ribbon1","ribboncenter","ribbon5","ribbon6"};
	private static final String[] bumpRibbonNames = {"bumpribbon0","bumpribbon1","bumpribboncenter","bumpribbon5","bumpribbon6"};
	private static final String[] squareRibbonBumpNames = {"squareribbon_bump0","squareribbon_bump1","squareribbon_bump3","squareribbon_bump5","squareribbon_bump6"};
	private static final String[] squareRibbonDiagonalNames = {"squareribbon_diagonal0","squareribbon_diagonal1","squareribbon_diagonal3","squareribbon_diagonal5","squareribbon_diagonal6"};
	private static final String[] squareRibbonHorizontalNames = {"squareribbon_horizontal0","squareribbon_horizontal1","squareribbon_horizontal3","squareribbon_horizontal5","squareribbon_horizontal6"};
	/**
	 * Slot 0 is the empty "no ribbon" type: medals mapped to it draw only a badge, with no ribbon
	 * segments and no hinge.
	 */
	private static final String[][] ribbonNamesByType = {{},ribbonNames,bumpRibbonNames,squareRibbonBumpNames,squareRibbonDiagonalNames,squareRibbonHorizontalNames};
	/**
	 * Indexed by ribbon type, in step with ribbonNamesByType. The empty name at type 0 stops a
	 * hinge image from being loaded.
	 */
	private static final String[] hingeNames = {"","hinge","hinge","barhinge","barhinge","barhinge"};
	private static final float[] hingeWidths = {0,110,110,110,110,110};
	/**
	 * Medal tables are indexed by medal number 1 to 9, and slot 0 is a placeholder. medalNames,
	 * medalDescriptions, medalEnabled, badgeNames and badgeTints must keep the same length.
	 */
	static final String[] medalNames = {"","Airman Badge","Anacrea Campaign Medal","Meritorious Service Cross","Victory Star","Platinum Victory Star","Wings of Valor","Exemplary Service Medal","King's Medal of Freedom","Royal Laurels of Gallantry"};
	/**
	 * Display order by medal number, so medal 9 is listed after 5 and before 6.
	 */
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
	 * Indexed by medal number. Slot 0 holds the tint or type used for a medal not yet earned.
	 */
	private static final Color[] hingeTints = {darkColor, whiteColor, bronzeColor, bronzeColor, whiteColor, goldColor, silverColor, grayColor, whiteColor, goldColor, whiteColor};
	private static final int[] ribbonTypeIndex = {0,0,2,1,5,4,1,2,3,3,2};
	/**
	 * Each colour array has five entries, one per ribbon segment, in the same order as the five
	 * names in every ribbon name array.
	 */
	private static final Color[][] ribbonTints = {blankColors,ribbonColorsB,ribbonColorsB,ribbonColorsC,ribbonColorsA,ribbonColorsE,ribbonColorsF,ribbonColorsG,ribbonColorsD,ribbonColorsH,ribbonColorsA};
	
	static Group createMedal(int name,int count,boolean compact){
		Group result = new Group();
		
		// Panel width from screen size. For example, screenWidth 1000 and padding 10 give
		// (1750-100-300-10)/2 = 670. Compact panels use 15% of screenWidth instead, which is 150.
		float width = ((AocGame.screenWidth*1.75f)-(AocGame.padding*10) - (AocGame.screenWidth*0.3f)-(AocGame.padding*1))/2f;
		if(compact){
			width = AocGame.screenWidth*0.15f;
		}
		
		// Ratio at or below 1.6 scales by 1.8. Above 2.0 scales by 1.3, and above 1.78 by 1.1. The
		// >2.0 test must come before >1.78, or very wide screens would get 1.1.
		if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) <= 1.6f){
			width = width*1.8f;
		}
		else if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 2.0f){
			width = width*1.3f;
		}
		else if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 1.78f){
			width = width*1.1f;
		}
		
		// Text is empty unless more than one of the medal is held, for example "x3".
		Label count_Label = new Label((count>1?"x"+count:""),AocGame.redLabel);
		count_Label.setFontScale(1.33f);
		count_Label.setAlignment(Align.bottomLeft);
		
		Label description_Label = new Label(medalDescriptions[name],AocGame.whiteLabel);
		description_Label.setFontScale(1.064f);
		description_Label.setColor(1,1,1,0.6f);
		description_Label.setWrap(true);
		description_Label.setWidth(width);
		description_Label.setHeight(AocGame.screenWidth*0.1f);
		if(compact){
			description_Label.setHeight(0);
		}
		description_Label.setAlignment(Align.top);
		description_Label.setPosition(0,0-(AocGame.specialEliteFont.getLineHeight()*2));
		if(compact==false){
			result.addActor(description_Label);
		}

		Label title_Label = new Label(medalNames[name],AocGame.whiteLabel);
		title_Label.setFontScale(1.33f);
		title_Label.setWidth(width);
		title_Label.setHeight(AocGame.specialEliteFont.getLineHeight()*1.5f);
		if(compact){
			title_Label.setHeight(0);
		}
		title_Label.setAlignment(Align.bottom);
		title_Label.setPosition(0,AocGame.specialEliteFont.getLineHeight()*1.5f);
		
		if(compact==false){
			result.addActor(title_Label);
		}

		int hingeAndRibbonType = ribbonTypeIndex[name];
		String[] activeRibbonArray = ribbonNamesByType[hingeAndRibbonType];
		
		Group badge_row = new Group();
		// A medal whose badge name is empty adds no badge, so badge_row keeps its default
		// measures.
		if(badgeNames[name].isEmpty()==false){
			Image badge = new Image();
			String bgName = "";
			// An unearned medal shows a placeholder. It is "empty_badge" for badge-only types and
			// "empty_medal" for ribboned ones.
			if(activeRibbonArray.length==0){
				bgName = "empty_badge";
			}
			else{
				bgName = "empty_medal";
			}
			badge.setDrawable(new SpriteDrawable(atlas.createSprite((count>0?badgeNames[name]:bgName))));
			badge.setHeight(128);
			badge.setWidth(badge.getPrefWidth()*(badge.getHeight()/badge.getPrefHeight()));
			badge.setColor((count>0?badgeTints[name]:badgeTints[0]));
			badge_row.addActor(badge);
			badge_row.setSize(badge.getWidth(),badge.getHeight());
		}
		// Worked example: title at 20 with measure 200 and row measure 128 gives 20+100-64 = 56.
		// Compact panels use 0 for the second coordinate.
		badge_row.setPosition((title_Label.getX() + (title_Label.getWidth()/2f)) - (badge_row.getWidth()/2f),(compact?0:title_Label.getY() + title_Label.getHeight()));
		Group ribbon_row = new Group();
		
		float hinge_width = hingeWidths[hingeAndRibbonType];
		String hinge_name = hingeNames[hingeAndRibbonType]; 
		// medals not yet earned get the blank hinge
		if(count<1&&activeRibbonArray.length>0){
			hinge_name = "empty_hinge";
		}
		float pos = 0;
		if(activeRibbonArray.length>0){
			// An earned medal draws all five segments. An unearned one draws a single
			// "empty_ribbon" segment.
			for(int a = 0; a < (count>0?activeRibbonArray.length:1); a++){
				String ribbon_name = activeRibbonArray[a];
				ribbon_name = (count>0?ribbon_name:"empty_ribbon");
				
				Image ribbon = new Image();
				ribbon.setDrawable(new SpriteDrawable(atlas.createSprite(ribbon_name)));	
				ribbon.setHeight(hinge_width);	
				ribbon.setWidth(ribbon.getPrefWidth()*(ribbon.getHeight()/ribbon.getPrefHeight()));
				ribbon.setX(pos);
				ribbon.setTouchable(Touchable.disabled);
				// pos accumulates segment measures. Its final value sizes the ribbon row below.
				pos += ribbon.getWidth();
				ribbon.setColor((count>0?ribbonTints[name][a]:ribbonTints[0][a]));
				ribbon_row.addActor(ribbon);
			}
			
		}

		// Created even without an image, because the ribbon row is positioned from this hinge's
		// values below.
		Image hinge = new Image();
		
		if(hinge_name.isEmpty()==false){
			hinge.setDrawable(new SpriteDrawable(atlas.createSprite(hinge_name)));
			
			hinge.setHeight(35);	
			hinge.setWidth(hinge.getPrefWidth()*(hinge.getHeight()/hinge.getPrefHeight()));
			hinge.setPosition((badge_row.getX() + (badge_row.getWidth()/2f)) - (hinge.getWidth()/2f),badge_row.getY()+badge_row.getHeight()-7);
			hinge.setColor(count>0?hingeTints[name]:hingeTints[0]);
			result.addActor(hinge);
		}
		result.addActor(badge_row);
		result.addActor(ribbon_row);
		
		ribbon_row.setSize(pos,hinge_width);
		ribbon_row.setPosition((title_Label.getX() + (title_Label.getWidth()/2f)) - (ribbon_row.getWidth()/2f),hinge.getY()+(hinge.getHeight()*.70f));
		// Panel height is whichever of the ribbon row or badge row reaches further.
		result.setSize(width,Math.max((ribbon_row.getY()+ribbon_row.getHeight()),(badge_row.getY()+badge_row.getHeight())));
		
		// Unearned medals get a faded title and no count label.
		if(count<1){
			title_Label.setColor(1,1,1,0.25f);
		}
		else{
			result.addActor(count_Label);
			count_Label.setPosition((badge_row.getX() + badge_row.getWidth()*1.05f),badge_row.getY()+(badge_row.getHeight()/2f)-(count_Label.getPrefHeight()/1f));
		}
		// debug outline of the panel, not added to it
		Image check = new Image();
		check.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
		check.setPosition(title_Label.getX(),0);
		check.setSize(width,result.getHeight());
		check.setColor(0,1,0,0.25f);
		result.setTouchable(Touchable.disabled);
		title_Label.setTouchable(Touchable.disabled);
		return result;
	}
	
	static Group layoutMedals(Array<Integer> medal_list,float w, boolean withDescription){
		Group result = new Group();
		float max_width = w;
		float x_spacing = 0;
		// Ratio above 1.78 uses 3x padding (both wide branches match), below 1.6 uses 1x, and
		// otherwise 2x. Exactly 1.6 gets 2x here, though createMedal treats it as narrow.
		if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 2.0f){
			x_spacing = AocGame.padding*3.0f;
		}
		else if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 1.78f){
			x_spacing = AocGame.padding*3.0f;
		}
		else if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) < 1.6f){
			x_spacing = AocGame.padding*1.0f;
		}
		else{
			x_spacing = AocGame.padding*2.0f;

		}

		float y_spacing = AocGame.padding*3.0f;

		float current_y = y_spacing*-0;
		Array<Actor> medal_widgets = new Array();
		// The outer loop over medalOrder makes widgets come out in display order. Slot 0 and any
		// list entries past 9 are never shown.
		for(int q = 0; q < medalOrder.length; q++){
			for(int a = 1; a < medal_list.size; a++){
				int index = medalOrder[q];
				// Earned medals are always included. Unearned ones with count 0 appear only when
				// descriptions are shown. Disabled medals and negative counts are never shown.
				if(a==index&&(medal_list.get(a)>0||(withDescription&&medal_list.get(a)==0))&&medalEnabled[a]){
					Actor medal_widget = createMedal(a,medal_list.get(a),!withDescription);
					medal_widgets.add(medal_widget);
					
					// With descriptions, medals 1, 9 and 8 are tagged so that the next widget
					// starts a new row.
					if(a==9||a==1||a==8){
						if(withDescription)
							medal_widget.setName("break");
					}
				}
			}
		}
		
		Array<Group> medal_layout_rows = new Array();
		Array<Actor> medal_layout_insides = new Array();
		float current_x = 0;
		float current_row_height = 0;
		String last_name = "";
		for(Actor m_w : medal_widgets){
			// A new row starts for the first widget, when the widget would pass max_width, or
			// after a tagged widget.
			if(medal_layout_rows.size==0||(m_w.getWidth()+current_x > max_width)||(last_name!=null&&last_name.equals("break")&&withDescription)){
				if(medal_layout_rows.size>0){
					if(current_x<max_width){
						for(int i = 0; i < medal_layout_insides.size; i++){
						}
					}
					(medal_layout_rows.get(medal_layout_rows.size-1)).setSize(current_x,current_row_height);
				}
				medal_layout_rows.add(new Group());
				medal_layout_insides = new Array();
				current_row_height = 0;
				// Rows begin at x_spacing and each widget adds trailing spacing. Two 300-wide
				// widgets with spacing 20 give a row width of 20+300+20+300+20 = 660.
				current_x = x_spacing;
			}
			if(m_w.getHeight()>current_row_height){
				current_row_height = m_w.getHeight();
			}
			medal_layout_rows.get(medal_layout_rows.size-1).addActor(m_w);
			medal_layout_insides.add(m_w);
			last_name = m_w.getName();
			m_w.setPosition(current_x,0);
			current_x += m_w.getWidth() + x_spacing;
		}
		if(medal_layout_rows.size>0){
			if(current_x<max_width){
				for(int i = 0; i < medal_layout_insides.size; i++){
				}
			}
			(medal_layout_rows.get(medal_layout_rows.size-1)).setSize(current_x,current_row_height);
		}
		medal_layout_rows.reverse();
		for(Group m_w : medal_layout_rows){
			// Each row grows by y_spacing, and its children shift by the same amount, so the gap
			// sits on one side.
			m_w.setHeight(m_w.getHeight()+y_spacing);
			for(Actor n : m_w.getChildren()){
				n.setY(n.getY() + (y_spacing));
			}
			result.addActor(m_w);	
			// Row offset is max_width/2 minus half the row measure.
			m_w.setPosition((max_width/2f)-(m_w.getWidth()/2f)+0,current_y);
			// debug outline of the row, not added to it
			Image check = new Image();
			check.setDrawable(new SpriteDrawable(AocGame.commonAtlas.createSprite("white")));
			check.setColor(1,0,0,0.25f);
			check.setSize(m_w.getWidth(),m_w.getHeight());
			check.setPosition(m_w.getX(),m_w.getY());
			current_y += m_w.getHeight();
		}
		if(withDescription){
			Label result_label = new Label("DECORATIONS AWARDED",AocGame.warningLabel);
			result_label.setFontScale(0.5f);
			
			result_label.setAlignment(Align.bottomLeft);
			result_label.setWidth(max_width-(AocGame.padding*1.0f));
			result_label.setWrap(true);
			result_label.setPosition(AocGame.padding,current_y);
			current_y += result_label.getPrefHeight();
	
			// The header's height was already added to current_y. On ratios at or below 1.78 that
			// space stays reserved, but the label is not added.
			if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 1.78){
				result.addActor(result_label);
			}
		}
		result.setSize(max_width,current_y);
		result.setTouchable(Touchable.disabled);
		return result;
	}
}
