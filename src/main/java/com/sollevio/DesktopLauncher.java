/*
 * Starts the game in a 1280 by 800 desktop window and serves as its PlatformCallbacks. Links open
 * through Gdx.net, exit closes the application, and messages and events go to the log. Ad,
 * analytics and review requests only log a line, and sound, consent, pause, resume, back and ad
 * calls do nothing.
 */
package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import store.UnpaidPurchaseManager;

/**
 * The desktop start: opens a window on the game. As the game's platform it does what a desktop
 * without ads, analytics or a store review can do: it opens links and logs the rest.
 */
public class DesktopLauncher implements PlatformCallbacks {
	public static void main(String[] args) {
		// The static purchase manager and edition are set before AocGame is built, so they are in
		// place when the game starts.
		AocGame.purchaseManager = new UnpaidPurchaseManager();
		AocGame.editionType = 1; // the edition with a store, as on the Play Store
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Sollevio");
		config.setWindowedMode(1280, 800);
		new Lwjgl3Application(new AocGame(new DesktopLauncher()), config);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onMessage(int type, String message) {
		Log.log(message);
	}

	@Override
	public void onUrl(String url) {
		Gdx.net.openURI(url);
	}

	@Override
	public void setSoundEnabled(boolean enable) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onExit() {
		Gdx.app.exit();
	}

	@Override
	public String getVersionString() {
		return "1.0.0";
	}

	@Override
	public void initAds() {
		Log.log("no ads on the desktop");
	}

	@Override
	public void initAnalytics() {
		Log.log("no analytics on the desktop");
	}

	@Override
	public void updateInsets() {
		// A desktop window has no screen cutouts, so both side insets are 0.
		AocGame.leftInset = 0;
		AocGame.rightInset = 0;
	}

	@Override
	public void showAd(boolean force) {
	}

	@Override
	public void reloadAds() {
	}

	@Override
	public void logEvent(int type, String message) {
		Log.log("event " + type + " " + message);
	}

	@Override
	public void showMessage(String message) {
		Log.log(message);
	}

	@Override
	public void resetConsent() {
	}

	@Override
	public void requestReview() {
		Log.log("no store review on the desktop");
	}
}
