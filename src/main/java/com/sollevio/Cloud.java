/*
 * Holds one cloud's placement, motion and sprite choice. The constructor stores position, speed
 * and depth, then maps the type to a sprite name and a width and height. It leaves the sprite
 * field unset for other code to fill. Type 0 is replaced before that mapping runs, so it always
 * ends up as one of types 1 to 5.
 */
package com.sollevio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;

class Cloud
{
	static final Color LIGHT_SKY = new Color(0.9f, 0.9f, 0.9f, 1);
	static final Color NIGHT_SKY = new Color(0.14f, 0.14f, 0.17f, 1);
	static final Color DARK_RED = new Color(0.3f, 0.1f, 0.1f, 1);
	static final Color PALE_YELLOW = new Color(1, 1, 0.8f, 1);
	static final Color DUSK_BLUE = new Color(0.2f, 0.2f, 0.3f, 1);
	static final Color GREEN_SLATE = new Color(0.3f, 0.5f, 0.4f, 1);

	Sprite sprite;
	String spriteName;
	float x, y, width, height;
	/**
	 * direction stays 1 unless a type-0 cloud draws -1; scale starts at 1 and is not changed here.
	 */
	float speed, direction = 1, depth, scale = 1;
	int type;

	/**
	 * Only types 1 to 5 set spriteName and size; any other type leaves spriteName null and width
	 * and height 0.
	 */
	Cloud(float x, float y, int type, float speed, float depth)
	{
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.depth = depth;
		this.type = type;

		// type 0 picks a random cloud and a random direction
		if (this.type == 0)
		{
			// MathUtils.random(int, int) includes both ends, so any of 1 to 5 can come out, and
			// the if-chain below then sees the drawn type.
			this.type = MathUtils.random(1, 5);

			// Math.random() is below 0.5 about half the time, giving each direction even odds.
			if (Math.random() < 0.5)
			{
				direction = -1;
			}
		}

		if (this.type == 1)
		{
			spriteName = "cloud1";
			width = 0.954f;
			height = 0.622f;
		}

		if (this.type == 2)
		{
			spriteName = "cloud2";
			width = 0.854f;
			height = 0.334f;
		}

		if (this.type == 3)
		{
			spriteName = "cloud3";
			width = 1.18f;
			height = 0.522f;
		}

		if (this.type == 4)
		{
			spriteName = "cloud4";
			width = 0.946f;
			height = 0.334f;
		}

		if (this.type == 5)
		{
			spriteName = "cloud5";
			width = 0.794f;
			height = 0.532f;
		}
	}
}
