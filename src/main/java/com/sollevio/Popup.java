/*
 * Holds one popup's scene-graph parts and its checked and dimmed state. check and uncheck keep
 * checked in step with the checkmark's visibility, while resetColors and setDimmed switch the
 * checkbox and title colors. titleLabel must be assigned before either color method runs, since
 * both set its color.
 */
package com.sollevio;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class Popup
{
	boolean owned = false;
	boolean checked = false;
	boolean dimmed = false;
	int key, planeType;
	
	Group root = new Group();

	Image checkbox = new Image();
	Image checkmark = new Image();
	Image hitArea = new Image();

	Label titleLabel, messageLabel;
	
	void resetColors()
	{
		dimmed = false;
		checkbox.setColor(0, 0, 0, 0.75f);
		titleLabel.setColor(1, 1, 1, 1);
	}
	
	void check()
	{
		checked = true;
		checkmark.setVisible(true);
	}
	
	void uncheck()
	{
		checked = false;
		checkmark.setVisible(false);
	}
	
	void setDimmed( boolean enable)
	{
		// dimmed becomes true whichever value enable has; only resetColors sets it back to false.
		dimmed = true; 
		
		if( enable)
		{
			checkbox.setColor(BriefingScreen.RED_TINT.r, BriefingScreen.RED_TINT.g, BriefingScreen.RED_TINT.b, BriefingScreen.RED_TINT.a * 0.75f);
			titleLabel.setColor(BriefingScreen.RED_TINT);
		}
		
		else
		{
			checkbox.setColor(0, 0, 0, 0.33f);
			titleLabel.setColor(1, 1, 1, 0.33f);
		}
	}
}
