package com.sollevio;

/**
 * Holds shared color constants and plain fields with no behavior of their own. Each static final
 * is one instance shared by every user of Theme.
 */
class Theme
{
	/**
	 * Every constant passes four values between 0 and 1. Those named FADE, GLASS or SHADOW pass a
	 * fourth value below 1 (0.2 to 0.8); all the others pass 1.
	 */
	static final com.badlogic.gdx.graphics.Color WHITE = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
	static final com.badlogic.gdx.graphics.Color SLATE_GRAY = new com.badlogic.gdx.graphics.Color(0.5f, 0.5f, 0.55f, 1);
	static final com.badlogic.gdx.graphics.Color MUTED_RED = new com.badlogic.gdx.graphics.Color(0.7f, 0.4f, 0.4f, 1);
	static final com.badlogic.gdx.graphics.Color STEEL_BLUE = new com.badlogic.gdx.graphics.Color(0.5f, 0.5f, 0.7f, 1);
	static final com.badlogic.gdx.graphics.Color WARM_SAND = new com.badlogic.gdx.graphics.Color(0.7f, 0.6f, 0.5f, 1);
	static final com.badlogic.gdx.graphics.Color SAGE = new com.badlogic.gdx.graphics.Color(0.6f, 0.7f, 0.6f, 1);
	static final com.badlogic.gdx.graphics.Color SHADOW_DARK = new com.badlogic.gdx.graphics.Color(0.15f, 0.15f, 0.2f, 0.2f);
	static final com.badlogic.gdx.graphics.Color HIGHLIGHT_GLASS = new com.badlogic.gdx.graphics.Color(0.8f, 0.8f, 0.8f, 0.2f);
	static final com.badlogic.gdx.graphics.Color BLACK_FADE = new com.badlogic.gdx.graphics.Color(0, 0, 0, 0.2f);
	static final com.badlogic.gdx.graphics.Color RED_TINT_FADE = new com.badlogic.gdx.graphics.Color(0.15f, 0.1f, 0.1f, 0.2f);
	static final com.badlogic.gdx.graphics.Color BLUE_TINT_FADE = new com.badlogic.gdx.graphics.Color(0.1f, 0.1f, 0.15f, 0.2f);
	static final com.badlogic.gdx.graphics.Color GREEN_TINT_FADE = new com.badlogic.gdx.graphics.Color(0.1f, 0.15f, 0.1f, 0.2f);
	static final com.badlogic.gdx.graphics.Color BLUE_GRAY = new com.badlogic.gdx.graphics.Color(0.3f, 0.3f, 0.4f, 1);
	static final com.badlogic.gdx.graphics.Color DIM_GRAY = new com.badlogic.gdx.graphics.Color(0.3f, 0.3f, 0.3f, 1);
	static final com.badlogic.gdx.graphics.Color NAVY_DARK = new com.badlogic.gdx.graphics.Color(0.085f, 0.085f, 0.14f, 1);
	static final com.badlogic.gdx.graphics.Color BROWN = new com.badlogic.gdx.graphics.Color(0.275f, 0.13f, 0.1f, 1);
	static final com.badlogic.gdx.graphics.Color SLATE_BLUE = new com.badlogic.gdx.graphics.Color(0.175f, 0.2f, 0.325f, 1);
	static final com.badlogic.gdx.graphics.Color GREEN_GRAY = new com.badlogic.gdx.graphics.Color(0.225f, 0.3f, 0.245f, 1);
	static final com.badlogic.gdx.graphics.Color PURPLE_GRAY = new com.badlogic.gdx.graphics.Color(0.205f, 0.205f, 0.275f, 1);
	static final com.badlogic.gdx.graphics.Color CHARCOAL = new com.badlogic.gdx.graphics.Color(0.2f, 0.2f, 0.2f, 1);
	static final com.badlogic.gdx.graphics.Color NEAR_BLACK_BLUE = new com.badlogic.gdx.graphics.Color(0.06f, 0.06f, 0.09f, 1);
	static final com.badlogic.gdx.graphics.Color DARK_BROWN = new com.badlogic.gdx.graphics.Color(0.2f, 0.1f, 0.075f, 1);
	static final com.badlogic.gdx.graphics.Color DEEP_BLUE = new com.badlogic.gdx.graphics.Color(0.075f, 0.15f, 0.225f, 1);
	static final com.badlogic.gdx.graphics.Color DARK_TEAL = new com.badlogic.gdx.graphics.Color(0.15f, 0.2f, 0.175f, 1);
	static final com.badlogic.gdx.graphics.Color MIDNIGHT = new com.badlogic.gdx.graphics.Color(0.075f, 0.075f, 0.1f, 1);
	static final com.badlogic.gdx.graphics.Color BLACK_GRAY = new com.badlogic.gdx.graphics.Color(0.1f, 0.1f, 0.1f, 1);
	static final com.badlogic.gdx.graphics.Color INK = new com.badlogic.gdx.graphics.Color(0.03f, 0.03f, 0.04f, 1);
	static final com.badlogic.gdx.graphics.Color OXBLOOD = new com.badlogic.gdx.graphics.Color(0.1f, 0.05f, 0.05f, 1);
	static final com.badlogic.gdx.graphics.Color INDIGO = new com.badlogic.gdx.graphics.Color(0.05f, 0.075f, 0.125f, 1);
	static final com.badlogic.gdx.graphics.Color FOREST = new com.badlogic.gdx.graphics.Color(0.075f, 0.125f, 0.1f, 1);
	static final com.badlogic.gdx.graphics.Color GRAPHITE = new com.badlogic.gdx.graphics.Color(0.15f, 0.15f, 0.2f, 1);
	static final com.badlogic.gdx.graphics.Color MID_GRAY = new com.badlogic.gdx.graphics.Color(0.25f, 0.25f, 0.25f, 1);
	static final com.badlogic.gdx.graphics.Color MAROON = new com.badlogic.gdx.graphics.Color(0.2f, 0.1f, 0.15f, 1);
	static final com.badlogic.gdx.graphics.Color STEEL_NIGHT = new com.badlogic.gdx.graphics.Color(0.1f, 0.13f, 0.2f, 1);
	static final com.badlogic.gdx.graphics.Color PINE = new com.badlogic.gdx.graphics.Color(0.1f, 0.175f, 0.13f, 1);
	static final com.badlogic.gdx.graphics.Color AMBER = new com.badlogic.gdx.graphics.Color(1, 0.9f, 0.3f, 1);
	static final com.badlogic.gdx.graphics.Color CREAM = new com.badlogic.gdx.graphics.Color(1, 1, 0.9f, 1);
	static final com.badlogic.gdx.graphics.Color SAND_FADE = new com.badlogic.gdx.graphics.Color(1, 0.9f, 0.6f, 0.7f);
	static final com.badlogic.gdx.graphics.Color ORANGE_FADE = new com.badlogic.gdx.graphics.Color(1, 0.6f, 0.3f, 0.5f);
	static final com.badlogic.gdx.graphics.Color ICE_FADE = new com.badlogic.gdx.graphics.Color(0.9f, 0.95f, 1, 0.8f);
	static final com.badlogic.gdx.graphics.Color SKY_FADE = new com.badlogic.gdx.graphics.Color(0.8f, 0.9f, 1, 0.75f);
	static final com.badlogic.gdx.graphics.Color MINT_FADE = new com.badlogic.gdx.graphics.Color(0.9f, 1, 0.95f, 0.75f);
	static final com.badlogic.gdx.graphics.Color AQUA_WHITE = new com.badlogic.gdx.graphics.Color(0.8f, 1, .9f, 1);

	float offsetX, offsetY;
	float fadeDuration, fadeElapsed;
	
	/**
	 * These start at -1 rather than 0, so a stored -1 cannot be told apart from the starting
	 * value.
	 */
	float lastX = -1, lastY = -1, lastTime = - 1;
	/**
	 * Starts at 0; nothing in this class advances it.
	 */
	int frame = 0;
	
	float width, height, positionX, positionY, radius;
	
	String title;
	
	/**
	 * All regions start null; none is assigned in this class.
	 */
	com.badlogic.gdx.graphics.g2d.Sprite 
	panelRegion,
	buttonRegion,
	buttonPressedRegion, 
	iconRegion,
	cloudRegion,  shipRegion, bulletRegion, explosionRegion, hudRegion, skyRegion, groundRegion, crosshairRegion;
	
	int level, count, index;
	float speed;
}
