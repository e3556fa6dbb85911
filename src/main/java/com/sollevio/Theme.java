/*
 * Groups a palette of shared Color constants with per-instance fields for an offset, a fade, last
 * x, y and time values, a frame, size and placement, a title, sprites and counters. The class has
 * no methods, so other code reads and writes these fields directly and does any updating itself.
 */
package com.sollevio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

class Theme
{
	/**
	 * Each constant is a single mutable Color instance shared by every user, so changing its
	 * fields through any reference changes it everywhere.
	 */
	static final Color WHITE = new Color(1, 1, 1, 1);
	static final Color SLATE_GRAY = new Color(0.5f, 0.5f, 0.55f, 1);
	static final Color MUTED_RED = new Color(0.7f, 0.4f, 0.4f, 1);
	static final Color STEEL_BLUE = new Color(0.5f, 0.5f, 0.7f, 1);
	static final Color WARM_SAND = new Color(0.7f, 0.6f, 0.5f, 1);
	static final Color SAGE = new Color(0.6f, 0.7f, 0.6f, 1);
	/**
	 * Every color from here through GREEN_TINT_FADE has alpha 0.2, so they draw as faint tints
	 * over what lies beneath.
	 */
	static final Color SHADOW_DARK = new Color(0.15f, 0.15f, 0.2f, 0.2f);
	static final Color HIGHLIGHT_GLASS = new Color(0.8f, 0.8f, 0.8f, 0.2f);
	static final Color BLACK_FADE = new Color(0, 0, 0, 0.2f);
	static final Color RED_TINT_FADE = new Color(0.15f, 0.1f, 0.1f, 0.2f);
	static final Color BLUE_TINT_FADE = new Color(0.1f, 0.1f, 0.15f, 0.2f);
	static final Color GREEN_TINT_FADE = new Color(0.1f, 0.15f, 0.1f, 0.2f);
	static final Color BLUE_GRAY = new Color(0.3f, 0.3f, 0.4f, 1);
	static final Color DIM_GRAY = new Color(0.3f, 0.3f, 0.3f, 1);
	static final Color NAVY_DARK = new Color(0.085f, 0.085f, 0.14f, 1);
	static final Color BROWN = new Color(0.275f, 0.13f, 0.1f, 1);
	static final Color SLATE_BLUE = new Color(0.175f, 0.2f, 0.325f, 1);
	static final Color GREEN_GRAY = new Color(0.225f, 0.3f, 0.245f, 1);
	static final Color PURPLE_GRAY = new Color(0.205f, 0.205f, 0.275f, 1);
	static final Color CHARCOAL = new Color(0.2f, 0.2f, 0.2f, 1);
	static final Color NEAR_BLACK_BLUE = new Color(0.06f, 0.06f, 0.09f, 1);
	static final Color DARK_BROWN = new Color(0.2f, 0.1f, 0.075f, 1);
	static final Color DEEP_BLUE = new Color(0.075f, 0.15f, 0.225f, 1);
	static final Color DARK_TEAL = new Color(0.15f, 0.2f, 0.175f, 1);
	static final Color MIDNIGHT = new Color(0.075f, 0.075f, 0.1f, 1);
	static final Color BLACK_GRAY = new Color(0.1f, 0.1f, 0.1f, 1);
	static final Color INK = new Color(0.03f, 0.03f, 0.04f, 1);
	static final Color OXBLOOD = new Color(0.1f, 0.05f, 0.05f, 1);
	static final Color INDIGO = new Color(0.05f, 0.075f, 0.125f, 1);
	static final Color FOREST = new Color(0.075f, 0.125f, 0.1f, 1);
	static final Color GRAPHITE = new Color(0.15f, 0.15f, 0.2f, 1);
	static final Color MID_GRAY = new Color(0.25f, 0.25f, 0.25f, 1);
	static final Color MAROON = new Color(0.2f, 0.1f, 0.15f, 1);
	static final Color STEEL_NIGHT = new Color(0.1f, 0.13f, 0.2f, 1);
	static final Color PINE = new Color(0.1f, 0.175f, 0.13f, 1);
	static final Color AMBER = new Color(1, 0.9f, 0.3f, 1);
	static final Color CREAM = new Color(1, 1, 0.9f, 1);
	/**
	 * SAND_FADE through MINT_FADE keep partial alpha between 0.5 and 0.8, unlike the opaque colors
	 * above them and AQUA_WHITE below.
	 */
	static final Color SAND_FADE = new Color(1, 0.9f, 0.6f, 0.7f);
	static final Color ORANGE_FADE = new Color(1, 0.6f, 0.3f, 0.5f);
	static final Color ICE_FADE = new Color(0.9f, 0.95f, 1, 0.8f);
	static final Color SKY_FADE = new Color(0.8f, 0.9f, 1, 0.75f);
	static final Color MINT_FADE = new Color(0.9f, 1, 0.95f, 0.75f);
	static final Color AQUA_WHITE = new Color(0.8f, 1, .9f, 1);

	float offsetX, offsetY;
	/**
	 * Both fade values start at 0, and nothing in this class advances fadeElapsed toward
	 * fadeDuration.
	 */
	float fadeDuration, fadeElapsed;
	
	/**
	 * Unlike the other float fields, which take Java's default of 0, these three start at -1;
	 * frame starts at 0.
	 */
	float lastX = -1, lastY = -1, lastTime = - 1;
	int frame = 0;
	
	float width, height, positionX, positionY, radius;
	
	String title;
	
	/**
	 * All sprites start null; none is assigned in this class.
	 */
	Sprite 
	panelSprite,
	buttonSprite,
	buttonPressedSprite, 
	iconSprite,
	cloudSprite,  shipSprite, bulletSprite, explosionSprite, hudSprite, skySprite, groundSprite, crosshairSprite;
	
	/**
	 * level, count and index default to 0 and speed to 0f; no code here sets them.
	 */
	int level, count, index;
	float speed;
}
