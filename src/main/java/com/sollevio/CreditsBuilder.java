package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.x.a.b_2;
import com.badlogic.gdx.x.a.e_2;
import com.badlogic.gdx.x.a.f_2;
import com.badlogic.gdx.x.a.j.g;
import com.badlogic.gdx.x.a.k.c_2;

public class CreditsBuilder {

    /**
     * Builds a block of title and author, url, licence line and licence url. Null text, a ccLevel
     * other than 0, 3 or 4, or a zero width throws; ccLevel 0 leaves out both licence labels.
     */
    static e_2 buildAttribution(String title, String author, String url, double ccLevel, String website, float width) {
        if (title == null || author == null || url == null || !(ccLevel == 3.0 || ccLevel == 4.0 || ccLevel == 0.0)
                || width == 0) {
            throw new RuntimeException("could not form cc-by");
        }
        final e_2 container = new e_2();
        final g ccTitle = new g(title + " by " + author, AocGame.greyLabel);
        ccTitle.g(width);
        ccTitle.c(true);
        ccTitle.j(1.33f);
        ccTitle.b(4);
        ccTitle.c(ccTitle.d());
		container.b(ccTitle);
		// The prefix is dropped only from the shown text; the full url is what gets opened.
		final g ccurl = new g(url.replace("https://", ""), AocGame.whiteLabel);
        ccurl.j(1.33f);
        ccurl.g(Math.min(ccurl.c(), width));
        ccurl.c(true);
        ccurl.b(4);
        ccurl.c(ccurl.d());
		container.b(ccurl);
		ccurl.b(new c_2() {
			boolean buttonDown = false;
			boolean inActor = false;
			final g link = ccurl;
			Vector2 previousTouch = new Vector2();
			final com.badlogic.gdx.t.b_2 restColor = new com.badlogic.gdx.t.b_2(link.l().a, link.l().b, link.l().c, link.l().d);
			final com.badlogic.gdx.t.b_2 selectColor = new com.badlogic.gdx.t.b_2(0.0f, 1.0f, 1.0f, 1.0f);

			@Override
			public boolean a(f_2 event, float x, float y, int pointer, int button) {
                buttonDown = true;
                inActor = true;
                this.previousTouch = new Vector2(x, y);
				link.a(selectColor);
				return true;
			}

			@Override
			public void b(f_2 event, float x, float y, int pointer, b_2 fromActor) {
                inActor = false;
                if (buttonDown)
                    link.a(restColor);
				super.b(event, x, y, pointer, fromActor);
			}

			@Override
			public void a(f_2 event, float x, float y, int pointer, b_2 fromActor) {
                inActor = true;
                if (buttonDown)
                    link.a(selectColor);
				super.a(event, x, y, pointer, fromActor);
			}

			@Override
			public void b(f_2 event, float x, float y, int pointer, int button) {
                link.a(restColor);
				previousTouch = new Vector2();
				if (inActor) {
					try {
						// Any exception while opening the link is swallowed.
						Gdx.net.a(url);
                    } catch (Exception ignored) {
                    }
				}
			}

			@Override
            public void a(f_2 event, float x, float y, int pointer) {
                // a drag of more than 10 units cancels the click
                Vector2 swipeMotion = new Vector2(x, y).a();
				swipeMotion.c(previousTouch);
				if (swipeMotion.b() > 10.0f) {
					buttonDown = false;
					inActor = false;
				}
				super.a(event, x, y, pointer);
			}
		});
        // Stays "??" for ccLevel 0; that label is then built but never added.
        String licenseUrl = "??";
        final g ccLicense = new g("Licensed under CC BY " + (ccLevel == 3.0 ? "3.0" : ccLevel == 4.0 ? "4.0" : "??"), AocGame.greyLabel);
        ccLicense.g(width);
        ccLicense.c(true);
        ccLicense.j(1.33f);
        ccLicense.b(4);
        ccLicense.c(ccTitle.d());
        if (ccLevel > 0.0)
			container.b(ccLicense);
		
        if (ccLevel == 3.0)
            licenseUrl = "https://creativecommons.org/licenses/by/3.0/legalcode";
		else if (ccLevel == 4.0)
            licenseUrl = "https://creativecommons.org/licenses/by/4.0/legalcode";
		
        final g ccLicenseUrl = new g(licenseUrl.replace("https://", ""), AocGame.whiteLabel);
        ccLicenseUrl.j(1.33f);
        float labelWidth = ccLicenseUrl.c();
        ccLicenseUrl.c(true);
        ccLicenseUrl.g(Math.min(labelWidth, width));
        ccLicenseUrl.b(4);
        ccLicenseUrl.c(ccLicenseUrl.d());
        if (ccLevel > 0.0)
			container.b(ccLicenseUrl);
		
        // The inner class needs an effectively final value, and licenseUrl is reassigned above.
        String siteUrl = licenseUrl;
        ccLicenseUrl.b(new c_2() {
			boolean buttonDown = false;
			boolean inActor = false;
			Vector2 previousTouch = new Vector2();
			final g link = ccLicenseUrl;
			final com.badlogic.gdx.t.b_2 restColor = new com.badlogic.gdx.t.b_2(link.l().a, link.l().b, link.l().c, link.l().d);
			final com.badlogic.gdx.t.b_2 selectColor = new com.badlogic.gdx.t.b_2(0.0f, 1.0f, 1.0f, 1.0f);

			@Override
			public boolean a(f_2 event, float x, float y, int pointer, int button) {
                buttonDown = true;
                inActor = true;
                link.a(selectColor);
                this.previousTouch = new Vector2(x, y);
				return true;
			}

			@Override
			public void b(f_2 event, float x, float y, int pointer, b_2 fromActor) {
                inActor = false;
                if (buttonDown)
                    link.a(restColor);
				super.b(event, x, y, pointer, fromActor);
			}

			@Override
			public void a(f_2 event, float x, float y, int pointer, b_2 fromActor) {
                inActor = true;
                if (buttonDown)
                    link.a(selectColor);
				super.a(event, x, y, pointer, fromActor);
			}

			@Override
			public void b(f_2 event, float x, float y, int pointer, int button) {
                link.a(restColor);
				previousTouch = new Vector2();
				if (inActor) {
					try {
						Gdx.net.a(siteUrl);
                    } catch (Exception ignored) {
                    }
				}
			}

			@Override
            public void a(f_2 event, float x, float y, int pointer) {
                // a drag of more than 10 units cancels the click
                Vector2 swipeMotion = new Vector2(x, y).a();
				swipeMotion.c(previousTouch);
				if (swipeMotion.b() > 10.0f) {
					buttonDown = false;
					inActor = false;
				}
				super.a(event, x, y, pointer);
			}
		});
        // Labels are stacked from the bottom up: each y is the label below plus its height, and
        // the container height is the top of the title.
        if (ccLevel > 0.0)
			ccLicenseUrl.b((width - ccLicenseUrl.x()) / 2.0f, 0.0f);
		
        ccLicense.b(0.0f, ccLevel > 0.0 ? ccLicenseUrl.z() + ccLicenseUrl.n() : 0.0f);
        ccurl.b((width - ccurl.x()) / 2.0f, ccLevel > 0.0 ? (ccLicense.z() + ccLicense.n()) : (ccLicenseUrl.z() + ccLicenseUrl.n()));
        ccTitle.b(0.0f, ccurl.z() + ccurl.n());
		container.c(ccTitle.z() + ccTitle.n());
		container.g(width);
		return container;
	}
    public static void openUrl(String url) {
    }

}
