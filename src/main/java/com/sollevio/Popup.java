package com.sollevio;

class Popup
{
	boolean pending = false;
	boolean shown = false;
	boolean dimmed = false;
	int selectedIndex, itemCount;
	
	com.badlogic.gdx.scenes.scene2d.Group root = new com.badlogic.gdx.scenes.scene2d.Group();

	com.badlogic.gdx.scenes.scene2d.ui.Image dimmer = new com.badlogic.gdx.scenes.scene2d.ui.Image();
	com.badlogic.gdx.scenes.scene2d.ui.Image panel = new com.badlogic.gdx.scenes.scene2d.ui.Image();
	com.badlogic.gdx.scenes.scene2d.ui.Image border = new com.badlogic.gdx.scenes.scene2d.ui.Image();

	com.badlogic.gdx.scenes.scene2d.ui.Label titleLabel, messageLabel;
	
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
