package com.sollevio;

import com.badlogic.gdx.Gdx;

class MedalPanels {
	static com.badlogic.gdx.graphics.g2d.m atlas;
	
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
	private static final com.badlogic.gdx.t.b_2[] ribbonColorsA = {new com.badlogic.gdx.t.b_2(1,0,0,1),new com.badlogic.gdx.t.b_2(1,1,1,1),new com.badlogic.gdx.t.b_2(.25f,.75f,1,1),new com.badlogic.gdx.t.b_2(1,1,1,1),new com.badlogic.gdx.t.b_2(1,0,0,1)}; //colors for the decoration ribbon
	private static final com.badlogic.gdx.t.b_2[] ribbonColorsB = {new com.badlogic.gdx.t.b_2(1,.25f,.75f,1),new com.badlogic.gdx.t.b_2(1,1,0,1),new com.badlogic.gdx.t.b_2(.25f,.75f,1,1),new com.badlogic.gdx.t.b_2(1,1,0,1),new com.badlogic.gdx.t.b_2(1,.25f,.75f,1)};
	private static final com.badlogic.gdx.t.b_2[] ribbonColorsC = {new com.badlogic.gdx.t.b_2(0,0.8f,0.2f,1), new com.badlogic.gdx.t.b_2(1,1,1,1), new com.badlogic.gdx.t.b_2(1,0,0,1), new com.badlogic.gdx.t.b_2(1,1,1,1), new com.badlogic.gdx.t.b_2(0,.8f,.2f,1) };
	private static final com.badlogic.gdx.t.b_2[] ribbonColorsD = {new com.badlogic.gdx.t.b_2(0,.6f,1,1), new com.badlogic.gdx.t.b_2(1,0,0,1), new com.badlogic.gdx.t.b_2(1,1,1,1), new com.badlogic.gdx.t.b_2(1,0,0,1), new com.badlogic.gdx.t.b_2(0,.6f,1,1)};
	private static final com.badlogic.gdx.t.b_2[] ribbonColorsE = {new com.badlogic.gdx.t.b_2(1,0,.5f,1), new com.badlogic.gdx.t.b_2(1,1,0,1), new com.badlogic.gdx.t.b_2(0.5f,0.5f,0.5f,1), new com.badlogic.gdx.t.b_2(1,1,0,1), new com.badlogic.gdx.t.b_2(1,0,.5f,1)};
	private static final com.badlogic.gdx.t.b_2[] ribbonColorsF = {new com.badlogic.gdx.t.b_2(1,1,1,1), new com.badlogic.gdx.t.b_2(0,.5f,1,1), new com.badlogic.gdx.t.b_2(1,.75f,0,1), new com.badlogic.gdx.t.b_2(0,.5f,1,1), new com.badlogic.gdx.t.b_2(1,1,1,1) };
	private static final com.badlogic.gdx.t.b_2[] ribbonColorsG = {new com.badlogic.gdx.t.b_2(1,.2f,.5f,1), new com.badlogic.gdx.t.b_2(0,1,1,1), new com.badlogic.gdx.t.b_2(1,.2f,.5f,1), new com.badlogic.gdx.t.b_2(0,1,1,1), new com.badlogic.gdx.t.b_2(1,.2f,.5f,1) };
	private static final com.badlogic.gdx.t.b_2[] ribbonColorsH = {new com.badlogic.gdx.t.b_2(1,1,1,1), new com.badlogic.gdx.t.b_2(0, 0.6f, 0, 1), new com.badlogic.gdx.t.b_2(0.25f,0.8f,1,1), new com.badlogic.gdx.t.b_2(0, 0.6f, 0, 1), new com.badlogic.gdx.t.b_2(1,1,1,1)};
	private static final com.badlogic.gdx.t.b_2 darkColor = new com.badlogic.gdx.t.b_2(0.066f,0.066f,0.066f,1);
	private static final com.badlogic.gdx.t.b_2[] blankColors = {darkColor,darkColor,darkColor,darkColor,darkColor};
	private static final com.badlogic.gdx.t.b_2 goldColor = new com.badlogic.gdx.t.b_2(1f, 0.8f, 0.3f, 1);
	private static final com.badlogic.gdx.t.b_2 bronzeColor = new com.badlogic.gdx.t.b_2(0.8f, 0.5f, 0.2f, 1);
	private static final com.badlogic.gdx.t.b_2 whiteColor = new com.badlogic.gdx.t.b_2(1,1,1,1);
	private static final com.badlogic.gdx.t.b_2 silverColor = new com.badlogic.gdx.t.b_2(0.8f,0.8f,0.8f,1);
	private static final com.badlogic.gdx.t.b_2 grayColor = new com.badlogic.gdx.t.b_2(0.5f,0.5f,0.5f,1);
	private static final String[] badgeNames = {"","badge1","campaign_medal","cross","gold_star_silver_circle","golden_victory_medal","wings_of_valor","exemplary_service", "financier_medal", "hopeless_medal"};
	private static final com.badlogic.gdx.t.b_2[] badgeTints = {darkColor, whiteColor,whiteColor,whiteColor,whiteColor,whiteColor,whiteColor,whiteColor,whiteColor,whiteColor};
	/**
	 * Indexed by medal number. Slot 0 holds the tint or type used for a medal not yet earned.
	 */
	private static final com.badlogic.gdx.t.b_2[] hingeTints = {darkColor, whiteColor, bronzeColor, bronzeColor, whiteColor, goldColor, silverColor, grayColor, whiteColor, goldColor, whiteColor};
	private static final int[] ribbonTypeIndex = {0,0,2,1,5,4,1,2,3,3,2};
	/**
	 * Each colour array has five entries, one per ribbon segment, in the same order as the five
	 * names in every ribbon name array.
	 */
	private static final com.badlogic.gdx.t.b_2[][] ribbonTints = {blankColors,ribbonColorsB,ribbonColorsB,ribbonColorsC,ribbonColorsA,ribbonColorsE,ribbonColorsF,ribbonColorsG,ribbonColorsD,ribbonColorsH,ribbonColorsA};
	
	static com.badlogic.gdx.x.a.e_2 createMedal(int name,int count,boolean compact){
		com.badlogic.gdx.x.a.e_2 result = new com.badlogic.gdx.x.a.e_2();
		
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
		com.badlogic.gdx.x.a.j.g count_Label = new com.badlogic.gdx.x.a.j.g((count>1?"x"+count:""),AocGame.redLabel);
		count_Label.j(1.33f);
		count_Label.b(12);
		
		com.badlogic.gdx.x.a.j.g description_Label = new com.badlogic.gdx.x.a.j.g(medalDescriptions[name],AocGame.whiteLabel);
		description_Label.j(1.064f);
		description_Label.c(1,1,1,0.6f);
		description_Label.c(true);
		description_Label.g(width);
		description_Label.c(AocGame.screenWidth*0.1f);
		if(compact){
			description_Label.c(0);
		}
		description_Label.b(2);
		description_Label.b(0,0-(AocGame.specialEliteFont.t()*2));
		if(compact==false){
			result.b(description_Label);
		}

		com.badlogic.gdx.x.a.j.g title_Label = new com.badlogic.gdx.x.a.j.g(medalNames[name],AocGame.whiteLabel);
		title_Label.j(1.33f);
		title_Label.g(width);
		title_Label.c(AocGame.specialEliteFont.t()*1.5f);
		if(compact){
			title_Label.c(0);
		}
		title_Label.b(4);
		title_Label.b(0,AocGame.specialEliteFont.t()*1.5f);
		
		if(compact==false){
			result.b(title_Label);
		}

		int hingeAndRibbonType = ribbonTypeIndex[name];
		String[] activeRibbonArray = ribbonNamesByType[hingeAndRibbonType];
		
		com.badlogic.gdx.x.a.e_2 badge_row = new com.badlogic.gdx.x.a.e_2();
		// A medal whose badge name is empty adds no badge, so badge_row keeps its default
		// measures.
		if(badgeNames[name].isEmpty()==false){
			com.badlogic.gdx.x.a.j.d_2 badge = new com.badlogic.gdx.x.a.j.d_2();
			String bgName = "";
			// An unearned medal shows a placeholder. It is "empty_badge" for badge-only types and
			// "empty_medal" for ribboned ones.
			if(activeRibbonArray.length==0){
				bgName = "empty_badge";
			}
			else{
				bgName = "empty_medal";
			}
			badge.a(new com.badlogic.gdx.x.a.k.j(atlas.a((count>0?badgeNames[name]:bgName))));
			badge.c(128);
			badge.g(badge.c()*(badge.n()/badge.d()));
			badge.a((count>0?badgeTints[name]:badgeTints[0]));
			badge_row.b(badge);
			badge_row.c(badge.x(),badge.n());
		}
		// Worked example: title at 20 with measure 200 and row measure 128 gives 20+100-64 = 56.
		// Compact panels use 0 for the second coordinate.
		badge_row.b((title_Label.y() + (title_Label.x()/2f)) - (badge_row.x()/2f),(compact?0:title_Label.z() + title_Label.n()));
		com.badlogic.gdx.x.a.e_2 ribbon_row = new com.badlogic.gdx.x.a.e_2();
		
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
				
				com.badlogic.gdx.x.a.j.d_2 ribbon = new com.badlogic.gdx.x.a.j.d_2();
				ribbon.a(new com.badlogic.gdx.x.a.k.j(atlas.a(ribbon_name)));	
				ribbon.c(hinge_width);	
				ribbon.g(ribbon.c()*(ribbon.n()/ribbon.d()));
				ribbon.h(pos);
				ribbon.a(com.badlogic.gdx.x.a.i.disabled);
				// pos accumulates segment measures. Its final value sizes the ribbon row below.
				pos += ribbon.x();
				ribbon.a((count>0?ribbonTints[name][a]:ribbonTints[0][a]));
				ribbon_row.b(ribbon);
			}
			
		}

		// Created even without an image, because the ribbon row is positioned from this hinge's
		// values below.
		com.badlogic.gdx.x.a.j.d_2 hinge = new com.badlogic.gdx.x.a.j.d_2();
		
		if(hinge_name.isEmpty()==false){
			hinge.a(new com.badlogic.gdx.x.a.k.j(atlas.a(hinge_name)));
			
			hinge.c(35);	
			hinge.g(hinge.c()*(hinge.n()/hinge.d()));
			hinge.b((badge_row.y() + (badge_row.x()/2f)) - (hinge.x()/2f),badge_row.z()+badge_row.n()-7);
			hinge.a(count>0?hingeTints[name]:hingeTints[0]);
			result.b(hinge);
		}
		result.b(badge_row);
		result.b(ribbon_row);
		
		ribbon_row.c(pos,hinge_width);
		ribbon_row.b((title_Label.y() + (title_Label.x()/2f)) - (ribbon_row.x()/2f),hinge.z()+(hinge.n()*.70f));
		// Panel height is whichever of the ribbon row or badge row reaches further.
		result.c(width,Math.max((ribbon_row.z()+ribbon_row.n()),(badge_row.z()+badge_row.n())));
		
		// Unearned medals get a faded title and no count label.
		if(count<1){
			title_Label.c(1,1,1,0.25f);
		}
		else{
			result.b(count_Label);
			count_Label.b((badge_row.y() + badge_row.x()*1.05f),badge_row.z()+(badge_row.n()/2f)-(count_Label.d()/1f));
		}
		// debug outline of the panel, not added to it
		com.badlogic.gdx.x.a.j.d_2 check = new com.badlogic.gdx.x.a.j.d_2();
		check.a(new com.badlogic.gdx.x.a.k.j(atlas.a("white")));
		check.b(title_Label.y(),0);
		check.c(width,result.n());
		check.c(0,1,0,0.25f);
		result.a(com.badlogic.gdx.x.a.i.disabled);
		title_Label.a(com.badlogic.gdx.x.a.i.disabled);
		return result;
	}
	
	static com.badlogic.gdx.x.a.e_2 layoutMedals(com.badlogic.gdx.utils.a_2<Integer> medal_list,float w, boolean withDescription){
		com.badlogic.gdx.x.a.e_2 result = new com.badlogic.gdx.x.a.e_2();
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
		com.badlogic.gdx.utils.a_2<com.badlogic.gdx.x.a.b_2> medal_widgets = new com.badlogic.gdx.utils.a_2();
		// The outer loop over medalOrder makes widgets come out in display order. Slot 0 and any
		// list entries past 9 are never shown.
		for(int q = 0; q < medalOrder.length; q++){
			for(int a = 1; a < medal_list.b; a++){
				int index = medalOrder[q];
				// Earned medals are always included. Unearned ones with count 0 appear only when
				// descriptions are shown. Disabled medals and negative counts are never shown.
				if(a==index&&(medal_list.get(a)>0||(withDescription&&medal_list.get(a)==0))&&medalEnabled[a]){
					com.badlogic.gdx.x.a.b_2 medal_widget = createMedal(a,medal_list.get(a),!withDescription);
					medal_widgets.add(medal_widget);
					
					// With descriptions, medals 1, 9 and 8 are tagged so that the next widget
					// starts a new row.
					if(a==9||a==1||a==8){
						if(withDescription)
							medal_widget.a("break");
					}
				}
			}
		}
		
		com.badlogic.gdx.utils.a_2<com.badlogic.gdx.x.a.e_2> medal_layout_rows = new com.badlogic.gdx.utils.a_2();
		com.badlogic.gdx.utils.a_2<com.badlogic.gdx.x.a.b_2> medal_layout_insides = new com.badlogic.gdx.utils.a_2();
		float current_x = 0;
		float current_row_height = 0;
		String last_name = "";
		for(com.badlogic.gdx.x.a.b_2 m_w : medal_widgets){
			// A new row starts for the first widget, when the widget would pass max_width, or
			// after a tagged widget.
			if(medal_layout_rows.b==0||(m_w.x()+current_x > max_width)||(last_name!=null&&last_name.equals("break")&&withDescription)){
				if(medal_layout_rows.b>0){
					if(current_x<max_width){
						for(int i = 0; i < medal_layout_insides.b; i++){
						}
					}
					(medal_layout_rows.get(medal_layout_rows.b-1)).c(current_x,current_row_height);
				}
				medal_layout_rows.add(new com.badlogic.gdx.x.a.e_2());
				medal_layout_insides = new com.badlogic.gdx.utils.a_2();
				current_row_height = 0;
				// Rows begin at x_spacing and each widget adds trailing spacing. Two 300-wide
				// widgets with spacing 20 give a row width of 20+300+20+300+20 = 660.
				current_x = x_spacing;
			}
			if(m_w.n()>current_row_height){
				current_row_height = m_w.n();
			}
			medal_layout_rows.get(medal_layout_rows.b-1).b(m_w);
			medal_layout_insides.add(m_w);
			last_name = m_w.o();
			m_w.b(current_x,0);
			current_x += m_w.x() + x_spacing;
		}
		if(medal_layout_rows.b>0){
			if(current_x<max_width){
				for(int i = 0; i < medal_layout_insides.b; i++){
				}
			}
			(medal_layout_rows.get(medal_layout_rows.b-1)).c(current_x,current_row_height);
		}
		medal_layout_rows.e();
		for(com.badlogic.gdx.x.a.e_2 m_w : medal_layout_rows){
			// Each row grows by y_spacing, and its children shift by the same amount, so the gap
			// sits on one side.
			m_w.c(m_w.n()+y_spacing);
			for(com.badlogic.gdx.x.a.b_2 n : m_w.K()){
				n.i(n.z() + (y_spacing));
			}
			result.b(m_w);	
			// Row offset is max_width/2 minus half the row measure.
			m_w.b((max_width/2f)-(m_w.x()/2f)+0,current_y);
			// debug outline of the row, not added to it
			com.badlogic.gdx.x.a.j.d_2 check = new com.badlogic.gdx.x.a.j.d_2();
			check.a(new com.badlogic.gdx.x.a.k.j(AocGame.commonAtlas.a("white")));
			check.c(1,0,0,0.25f);
			check.c(m_w.x(),m_w.n());
			check.b(m_w.y(),m_w.z());
			current_y += m_w.n();
		}
		if(withDescription){
			com.badlogic.gdx.x.a.j.g result_label = new com.badlogic.gdx.x.a.j.g("DECORATIONS AWARDED",AocGame.warningLabel);
			result_label.j(0.5f);
			
			result_label.b(12);
			result_label.g(max_width-(AocGame.padding*1.0f));
			result_label.c(true);
			result_label.b(AocGame.padding,current_y);
			current_y += result_label.d();
	
			// The header's height was already added to current_y. On ratios at or below 1.78 that
			// space stays reserved, but the label is not added.
			if(((float)(Gdx.graphics.getWidth()) / Gdx.graphics.getHeight()) > 1.78){
				result.b(result_label);
			}
		}
		result.c(max_width,current_y);
		result.a(com.badlogic.gdx.x.a.i.disabled);
		return result;
	}
}
