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
	com.badlogic.gdx.x.a.e_2 stack;
	com.badlogic.gdx.x.a.j.d_2 background;
	com.badlogic.gdx.x.a.j.g label;
	int type;
	String text;
	/**
	 * Built from the four fields of E, so this is a separate instance from E; pressedColor is
	 * built the same way from e.
	 */
	com.badlogic.gdx.t.b_2 normalColor = new com.badlogic.gdx.t.b_2(com.badlogic.gdx.t.b_2.E.a, com.badlogic.gdx.t.b_2.E.b, com.badlogic.gdx.t.b_2.E.c, com.badlogic.gdx.t.b_2.E.d);
	com.badlogic.gdx.t.b_2 pressedColor = new com.badlogic.gdx.t.b_2(com.badlogic.gdx.t.b_2.e.a, com.badlogic.gdx.t.b_2.e.b, com.badlogic.gdx.t.b_2.e.c, com.badlogic.gdx.t.b_2.e.d);

	ActionButton(int type, String text, com.badlogic.gdx.x.a.k.c_2 listener)
	{
		this.type = type;
		this.text = text;

		float padding = PADDING;

		stack = new com.badlogic.gdx.x.a.e_2();

		background = new com.badlogic.gdx.x.a.j.d_2(MainMenuScreen.atlas.a("white"));

		// Types 2 and 3 end with pressedColor set to the shared q or p instance itself, not a
		// copy. Other types keep the copy of e.
		if (this.type == 2 || this.type == 3)
		{
			background.a(com.badlogic.gdx.t.b_2.k);
			pressedColor = com.badlogic.gdx.t.b_2.p;
			
			if( this.type == 2)
			{
				pressedColor = com.badlogic.gdx.t.b_2.q;
			}
		}

		else
		{
			background.c(1, 0, 0, 0.5f);
		}

		label = new com.badlogic.gdx.x.a.j.g(text, AocGame.whiteLabel);

		// pressedColor is the label's resting color; normalColor is shown only while the button is
		// held.
		label.a(pressedColor);
		label.j(1.2f);

		stack.b(label);

		label.b(padding, padding);

		// Each dimension is the label product plus PADDING on both edges.
		background.c(label.x() * label.I() + PADDING * 2, label.n() * label.J() + PADDING * 2);

		background.b(new com.badlogic.gdx.x.a.k.c_2()
		{
			com.badlogic.gdx.math.p lastPoint = new com.badlogic.gdx.math.p();

			@Override
			public boolean a(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer,
					int button)
			{
				lastPoint = new com.badlogic.gdx.math.p(x, y);
		
				released = false;
				
				armed = true;
				hovered = true;

				label.a(normalColor);

				return true;
			}

			// released is set only here, even if no press came first.
			@Override
			public void b(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer, com.badlogic.gdx.x.a.b_2 actor)
			{
				hovered = false;
				released = true;

				if (armed)
				{
					label.a(pressedColor);
				}

				super.b(event, x, y, pointer, actor);
			}

			@Override
			public void a(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer,
					com.badlogic.gdx.x.a.b_2 actor)
			{

				hovered = true;
				released = false;

				if (armed)
				{
					label.a(normalColor);
				}

			}

			// Only armed is cleared; released keeps its value.
			@Override
			public void b(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer, int button)
			{
				lastPoint = new com.badlogic.gdx.math.p();
				armed = false;

				if (hovered)
				{
					label.a(pressedColor);
				}
			}

			@Override
			public void a(com.badlogic.gdx.x.a.f_2 event, float x, float y, int pointer)
			{
				super.a(event, x, y, pointer);

				com.badlogic.gdx.math.p pos = new com.badlogic.gdx.math.p(x, y);

				pos.a().c(lastPoint);
			}
		});

		// A null listener is skipped. A given one is added after the built-in listener.
		if( listener != null)
		{
			addListener(listener);
		}

		stack.b(background);
		stack.c(background.x(), background.n());
	}
	

	void addListener(com.badlogic.gdx.x.a.k.c_2 listener)
	{
		background.b(listener);
	}

	
	float getX()
	{
		return stack.x();
	}
	

	float getY()
	{
		return stack.n();
	}
	

	void setPosition(float x, float y)
	{
		stack.b(x, y);
	}
}
