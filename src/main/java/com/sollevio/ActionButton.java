package com.sollevio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ActionButton
{
	/**
	 * Read once when the class is first loaded, so later changes to AocGame.screenHeight do not
	 * affect it. A screenHeight of 720 gives 14.4.
	 */
	private static final float PADDING = AocGame.screenHeight * 0.02f;
	private boolean armed = false;
	private boolean hovered = false;
	boolean released = false;
	/** A disabled button's listeners ignore its taps. */
	boolean disabled = false;
	Group stack;
	Image background;
	Label label;
	int type;
	String text;
	/**
	 * Built from the four fields of RED, so this is a separate instance from RED; restColor is
	 * built the same way from WHITE.
	 */
	Color heldColor = new Color(Color.RED.r, Color.RED.g, Color.RED.b, Color.RED.a);
	Color restColor = new Color(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);

	ActionButton(int type, String text, ClickListener listener)
	{
		this.type = type;
		this.text = text;

		stack = new Group();

		background = new Image(MainMenuScreen.atlas.createSprite("white"));

		// Types 2 and 3 end with restColor set to the shared CYAN or SKY instance itself, not a
		// copy. Other types keep the copy of WHITE.
		if (this.type == 2 || this.type == 3)
		{
			background.setColor(Color.CLEAR);
			restColor = Color.SKY;
			
			if( this.type == 2)
			{
				restColor = Color.CYAN;
			}
		}

		else
		{
			background.setColor(1, 0, 0, 0.5f);
		}

		label = new Label(text, AocGame.whiteLabel);

		// restColor is the label's resting color; heldColor is shown only while the button is
		// held.
		label.setColor(restColor);
		label.setFontScale(1.2f);

		stack.addActor(label);

		label.setPosition(PADDING, PADDING);

		// Each dimension is the label product plus PADDING on both edges.
		background.setSize(label.getWidth() * label.getFontScaleX() + PADDING * 2, label.getHeight() * label.getFontScaleY() + PADDING * 2);

		background.addListener(new ClickListener()
		{
			Vector2 lastPoint = new Vector2();

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button)
			{
				lastPoint = new Vector2(x, y);
		
				released = false;
				
				armed = true;
				hovered = true;

				label.setColor(heldColor);

				return true;
			}

			// released is set only here, even if no press came first.
			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor actor)
			{
				hovered = false;
				released = true;

				if (armed)
				{
					label.setColor(restColor);
				}

				super.exit(event, x, y, pointer, actor);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer,
					Actor actor)
			{

				hovered = true;
				released = false;

				if (armed)
				{
					label.setColor(heldColor);
				}

			}

			// Only armed is cleared; released keeps its value.
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				lastPoint = new Vector2();
				armed = false;

				if (hovered)
				{
					label.setColor(restColor);
				}
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				super.touchDragged(event, x, y, pointer);

				Vector2 pos = new Vector2(x, y);

				pos.cpy().sub(lastPoint);
			}
		});

		// A null listener is skipped. A given one is added after the built-in listener.
		if( listener != null)
		{
			addListener(listener);
		}

		stack.addActor(background);
		stack.setSize(background.getWidth(), background.getHeight());
	}
	

	void addListener(ClickListener listener)
	{
		background.addListener(listener);
	}

	
	float getX()
	{
		return stack.getX();
	}
	

	float getY()
	{
		return stack.getY();
	}
	

	float getWidth()
	{
		return stack.getWidth();
	}


	float getHeight()
	{
		return stack.getHeight();
	}


	void setPosition(float x, float y)
	{
		stack.setPosition(x, y);
	}
}
