/*
 * Builds a scene2d Group that credits one work under a Creative Commons attribution, for a
 * caller-given width. It stacks a wrapped "title by author" label, a clickable source link and,
 * for CC levels 3 and 4, a license line with a clickable legal-code link. Every label is created
 * first and positioned afterwards, from the bottom up, so each one's height is already known. Each
 * link label has its own ClickListener: it tints the label cyan while pressed and opens the URL
 * only if the press is released inside the label.
 */
package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class CreditsBuilder {

    static Group buildAttribution(String title, String author, String url, double ccLevel, String website, float width) {
        // Precondition: nulls, a CC level other than 0, 3 or 4, or a zero width all throw; level 0
        // means the two license lines are left out.
        if (title == null || author == null || url == null || !(ccLevel == 3.0 || ccLevel == 4.0 || ccLevel == 0.0)
                || width == 0) {
            throw new RuntimeException("could not form cc-by");
        }
        final Group container = new Group();
        final Label ccTitle = new Label(title + " by " + author, AocGame.greyLabel);
        ccTitle.setWidth(width);
        ccTitle.setWrap(true);
        ccTitle.setFontScale(1.33f);
        ccTitle.setAlignment(Align.bottom);
        // Height is read from the preferred height only after width and wrap are set, so it covers
        // every wrapped line.
        ccTitle.setHeight(ccTitle.getPrefHeight());
		container.addActor(ccTitle);
		// The scheme is stripped only from the displayed text; the listener opens the full url.
		final Label ccurl = new Label(url.replace("https://", ""), AocGame.whiteLabel);
        ccurl.setFontScale(1.33f);
        // The link is narrowed to its text width, capped at the container width, so it can be
        // centred later; for example, a width of 400 and a preferred width of 250 give x = 75.
        ccurl.setWidth(Math.min(ccurl.getPrefWidth(), width));
        ccurl.setWrap(true);
        ccurl.setAlignment(Align.bottom);
        ccurl.setHeight(ccurl.getPrefHeight());
		container.addActor(ccurl);
		// buttonDown and inActor track one press: touchDown sets both, exit and enter update
		// inActor, and a long drag clears both.
		ccurl.addListener(new ClickListener() {
			boolean buttonDown = false;
			boolean inActor = false;
			final Label link = ccurl;
			Vector2 previousTouch = new Vector2();
			// The rest colour is copied into a new Color when the listener is built, so it holds
			// the label's colour before any tinting.
			final Color restColor = new Color(link.getColor().r, link.getColor().g, link.getColor().b, link.getColor().a);
			final Color selectColor = new Color(0.0f, 1.0f, 1.0f, 1.0f);

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonDown = true;
                inActor = true;
                // The press point is kept so touchDragged can measure how far the pointer has
                // moved since touchDown.
                this.previousTouch = new Vector2(x, y);
				link.setColor(selectColor);
				return true;
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                inActor = false;
                // Leaving the label during a press drops the tint, and enter restores it, so the
                // colour shows whether a release would open the link.
                if (buttonDown)
                    link.setColor(restColor);
				super.exit(event, x, y, pointer, fromActor);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                inActor = true;
                if (buttonDown)
                    link.setColor(selectColor);
				super.enter(event, x, y, pointer, fromActor);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                link.setColor(restColor);
				previousTouch = new Vector2();
				// The URL opens only if the pointer is still inside the label; any exception from
				// openURI is swallowed, so a failed launch does not propagate.
				if (inActor) {
					try {
						Gdx.net.openURI(url);
                    } catch (Exception ignored) {
                    }
				}
			}

			@Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // a drag of more than 10 units cancels the click
                Vector2 swipeMotion = new Vector2(x, y).cpy();
				swipeMotion.sub(previousTouch);
				// Example: a press at (5,5) dragged to (13,12) has moved about 10.63 units, so the
				// click is cancelled.
				if (swipeMotion.len() > 10.0f) {
					buttonDown = false;
					inActor = false;
				}
				super.touchDragged(event, x, y, pointer);
			}
		});
        String licenseUrl = "??";
        final Label ccLicense = new Label("Licensed under CC BY " + (ccLevel == 3.0 ? "3.0" : ccLevel == 4.0 ? "4.0" : "??"), AocGame.greyLabel);
        ccLicense.setWidth(width);
        ccLicense.setWrap(true);
        ccLicense.setFontScale(1.33f);
        ccLicense.setAlignment(Align.bottom);
        ccLicense.setHeight(ccLicense.getPrefHeight());
        // The license label is always built but is added only for levels 3 and 4.
        if (ccLevel > 0.0)
			container.addActor(ccLicense);
		
        if (ccLevel == 3.0)
            licenseUrl = "https://creativecommons.org/licenses/by/3.0/legalcode";
		else if (ccLevel == 4.0)
            licenseUrl = "https://creativecommons.org/licenses/by/4.0/legalcode";
		
        final Label ccLicenseUrl = new Label(licenseUrl.replace("https://", ""), AocGame.whiteLabel);
        ccLicenseUrl.setFontScale(1.33f);
        // The preferred width is read before wrapping is enabled, so it is the single-line text
        // width.
        float labelWidth = ccLicenseUrl.getPrefWidth();
        ccLicenseUrl.setWrap(true);
        ccLicenseUrl.setWidth(Math.min(labelWidth, width));
        ccLicenseUrl.setAlignment(Align.bottom);
        ccLicenseUrl.setHeight(ccLicenseUrl.getPrefHeight());
        if (ccLevel > 0.0)
			container.addActor(ccLicenseUrl);
		
        // licenseUrl is reassigned above, so it is not effectively final; this final copy is what
        // the anonymous listener can capture.
        String siteUrl = licenseUrl;
        ccLicenseUrl.addListener(new ClickListener() {
			boolean buttonDown = false;
			boolean inActor = false;
			Vector2 previousTouch = new Vector2();
			final Label link = ccLicenseUrl;
			final Color restColor = new Color(link.getColor().r, link.getColor().g, link.getColor().b, link.getColor().a);
			final Color selectColor = new Color(0.0f, 1.0f, 1.0f, 1.0f);

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonDown = true;
                inActor = true;
                link.setColor(selectColor);
                this.previousTouch = new Vector2(x, y);
				return true;
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                inActor = false;
                if (buttonDown)
                    link.setColor(restColor);
				super.exit(event, x, y, pointer, fromActor);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                inActor = true;
                if (buttonDown)
                    link.setColor(selectColor);
				super.enter(event, x, y, pointer, fromActor);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                link.setColor(restColor);
				previousTouch = new Vector2();
				if (inActor) {
					try {
						Gdx.net.openURI(siteUrl);
                    } catch (Exception ignored) {
                    }
				}
			}

			@Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // a drag of more than 10 units cancels the click
                Vector2 swipeMotion = new Vector2(x, y).cpy();
				swipeMotion.sub(previousTouch);
				if (swipeMotion.len() > 10.0f) {
					buttonDown = false;
					inActor = false;
				}
				super.touchDragged(event, x, y, pointer);
			}
		});
        // The license link is centred at y = 0 and is the base the other labels are stacked on.
        if (ccLevel > 0.0)
			ccLicenseUrl.setPosition((width - ccLicenseUrl.getWidth()) / 2.0f, 0.0f);
		
        // With 20-unit labels the stack runs: license link 0–20, license text 20–40, source link
        // 40–60, title 60–80; at level 0 the source link drops to y = 0.
        ccLicense.setPosition(0.0f, ccLevel > 0.0 ? ccLicenseUrl.getY() + ccLicenseUrl.getHeight() : 0.0f);
        ccurl.setPosition((width - ccurl.getWidth()) / 2.0f, ccLevel > 0.0 ? (ccLicense.getY() + ccLicense.getHeight()) : 0.0f);
        ccTitle.setPosition(0.0f, ccurl.getY() + ccurl.getHeight());
		// Container height is the top of the title, 80 in the example above.
		container.setHeight(ccTitle.getY() + ccTitle.getHeight());
		container.setWidth(width);
		return container;
	}
    public static void openUrl(String url) {
    }

}
