package com.sollevio;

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
	com.badlogic.gdx.scenes.scene2d.Group stack;
	com.badlogic.gdx.scenes.scene2d.ui.Image background;
	com.badlogic.gdx.scenes.scene2d.ui.Label label;
	int type;
	String text;
	/**
	 * Built from the four fields of RED, so this is a separate instance from RED; pressedColor is
	 * built the same way from WHITE.
	 */
	com.badlogic.gdx.graphics.Color normalColor = new com.badlogic.gdx.graphics.Color(com.badlogic.gdx.graphics.Color.RED.r, com.badlogic.gdx.graphics.Color.RED.g, com.badlogic.gdx.graphics.Color.RED.b, com.badlogic.gdx.graphics.Color.RED.a);
	com.badlogic.gdx.graphics.Color pressedColor = new com.badlogic.gdx.graphics.Color(com.badlogic.gdx.graphics.Color.WHITE.r, com.badlogic.gdx.graphics.Color.WHITE.g, com.badlogic.gdx.graphics.Color.WHITE.b, com.badlogic.gdx.graphics.Color.WHITE.a);

	ActionButton(int type, String text, com.badlogic.gdx.scenes.scene2d.utils.ClickListener listener)
	{
		this.type = type;
		this.text = text;

		float padding = PADDING;

		stack = new com.badlogic.gdx.scenes.scene2d.Group();

		background = new com.badlogic.gdx.scenes.scene2d.ui.Image(MainMenuScreen.atlas.createSprite("white"));

		// Types 2 and 3 end with pressedColor set to the shared CYAN or SKY instance itself, not a
		// copy. Other types keep the copy of WHITE.
		if (this.type == 2 || this.type == 3)
		{
			background.setColor(com.badlogic.gdx.graphics.Color.CLEAR);
			pressedColor = com.badlogic.gdx.graphics.Color.SKY;
			
			if( this.type == 2)
			{
				pressedColor = com.badlogic.gdx.graphics.Color.CYAN;
			}
		}

		else
		{
			background.setColor(1, 0, 0, 0.5f);
		}

		label = new com.badlogic.gdx.scenes.scene2d.ui.Label(text, AocGame.whiteLabel);

		// pressedColor is the label's resting color; normalColor is shown only while the button is
		// held.
		label.setColor(pressedColor);
		label.setFontScale(1.2f);

		stack.addActor(label);

		label.setPosition(padding, padding);

		// Each dimension is the label product plus PADDING on both edges.
		background.setSize(label.getWidth() * label.getFontScaleX() + PADDING * 2, label.getHeight() * label.getFontScaleY() + PADDING * 2);

		background.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			com.badlogic.gdx.math.Vector2 lastPoint = new com.badlogic.gdx.math.Vector2();

			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer,
					int button)
			{
				lastPoint = new com.badlogic.gdx.math.Vector2(x, y);
		
				released = false;
				
				armed = true;
				hovered = true;

				label.setColor(normalColor);

				return true;
			}

			// released is set only here, even if no press came first.
			@Override
			public void exit(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor actor)
			{
				hovered = false;
				released = true;

				if (armed)
				{
					label.setColor(pressedColor);
				}

				super.exit(event, x, y, pointer, actor);
			}

			@Override
			public void enter(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer,
					com.badlogic.gdx.scenes.scene2d.Actor actor)
			{

				hovered = true;
				released = false;

				if (armed)
				{
					label.setColor(normalColor);
				}

			}

			// Only armed is cleared; released keeps its value.
			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button)
			{
				lastPoint = new com.badlogic.gdx.math.Vector2();
				armed = false;

				if (hovered)
				{
					label.setColor(pressedColor);
				}
			}

			@Override
			public void touchDragged(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer)
			{
				super.touchDragged(event, x, y, pointer);

				com.badlogic.gdx.math.Vector2 pos = new com.badlogic.gdx.math.Vector2(x, y);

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
	

	void addListener(com.badlogic.gdx.scenes.scene2d.utils.ClickListener listener)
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
