package com.sollevio;

class Popup
{
	boolean pending = false;
	boolean shown = false;
	boolean dimmed = false;
	int selectedIndex, itemCount;
	
	com.badlogic.gdx.x.a.e_2 root = new com.badlogic.gdx.x.a.e_2();

	com.badlogic.gdx.x.a.j.d_2 dimmer = new com.badlogic.gdx.x.a.j.d_2();
	com.badlogic.gdx.x.a.j.d_2 panel = new com.badlogic.gdx.x.a.j.d_2();
	com.badlogic.gdx.x.a.j.d_2 border = new com.badlogic.gdx.x.a.j.d_2();

	com.badlogic.gdx.x.a.j.g titleLabel, messageLabel;
	
	/**
	 * titleLabel is never set in this class; it must be assigned before resetColors or setDimmed
	 * runs.
	 */
	void resetColors()
	{
		dimmed = false;
		dimmer.c(0, 0, 0, 0.75f);
		titleLabel.c(1, 1, 1, 1);
	}
	
	void show()
	{
		shown = true;
		panel.b(true);
	}
	
	void hide()
	{
		shown = false;
		panel.b(false);
	}
	
	void setDimmed( boolean enable)
	{
		// Set for both values of enable; only resetColors clears it.
		dimmed = true; 
		
		if( enable)
		{
			dimmer.c(BriefingScreen.RED_TINT.a, BriefingScreen.RED_TINT.b, BriefingScreen.RED_TINT.c, BriefingScreen.RED_TINT.d * 0.75f);
			titleLabel.a(BriefingScreen.RED_TINT);
		}
		
		else
		{
			dimmer.c(0, 0, 0, 0.33f);
			titleLabel.c(1, 1, 1, 0.33f);
		}
	}
}
