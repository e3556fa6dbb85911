package com.sollevio;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class Popup
{
	boolean pending = false;
	boolean shown = false;
	boolean dimmed = false;
	int selectedIndex, itemCount;
	
	Group root = new Group();

	Image dimmer = new Image();
	Image panel = new Image();
	Image border = new Image();

	Label titleLabel, messageLabel;
	
	/**
	 * titleLabel is never set in this class; it must be assigned before resetColors or setDimmed
	 * runs.
	 */
	void resetColors()
	{
		dimmed = false;
		dimmer.setColor(0, 0, 0, 0.75f);
		titleLabel.setColor(1, 1, 1, 1);
	}
	
	void show()
	{
		shown = true;
		panel.setVisible(true);
	}
	
	void hide()
	{
		shown = false;
		panel.setVisible(false);
	}
	
	void setDimmed( boolean enable)
	{
		// Set for both values of enable; only resetColors clears it.
		dimmed = true; 
		
		if( enable)
		{
			dimmer.setColor(BriefingScreen.RED_TINT.r, BriefingScreen.RED_TINT.g, BriefingScreen.RED_TINT.b, BriefingScreen.RED_TINT.a * 0.75f);
			titleLabel.setColor(BriefingScreen.RED_TINT);
		}
		
		else
		{
			dimmer.setColor(0, 0, 0, 0.33f);
			titleLabel.setColor(1, 1, 1, 0.33f);
		}
	}
}
