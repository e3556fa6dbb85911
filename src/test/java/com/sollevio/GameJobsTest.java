/*
 * Exercises the menu-side jobs of the game: consent, continuing a war, settings, the store,
 * credits links, the medal case and the developer corner. Each test taps through the real screens
 * via GameHarness and then checks both what is shown and what survived. start(false, false) stands
 * in for a relaunch, so a value still present after it was persisted. Values are read either from
 * AocGame's static fields or straight from the preferences file the backend writes.
 */
package com.sollevio;

import static com.sollevio.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The start's jobs, each driven through the real screens' own listeners on the LWJGL3 backend. */
public class GameJobsTest {
	/**
	 * boot returns immediately if another test class in this JVM has already opened the window.
	 */
	@BeforeClass
	public static void up() throws Exception { boot(); }

	/**
	 * A throwable inside render is only stored, not raised, so each test checks for one
	 * afterwards.
	 */
	@After
	public void noCrash() { if (error != null) throw new AssertionError(error); }

	@Test
	public void startsToMainMenuAfterConsentThenDirectly() {
		start(true, false);
		Label accept = await("ACCEPT & CONTINUE");
		// While consent is pending the main menu is not shown underneath it.
		assertNull(call(() -> find("NEW WAR")));
		tap(accept);
		await("NEW WAR");
		// A restart without clearing: the consent stored by the tap skips the consent screen.
		start(false, false);
		await("NEW WAR");
		assertNull(call(() -> find("ACCEPT & CONTINUE")));
	}

	@Test
	public void continueWarShowsBriefing() {
		start(true, true);
		// A fresh CampaignState is saved to disk on the GL thread, so the next start offers
		// CONTINUE WAR.
		run(() -> { AocGame.campaignState = new CampaignState(); AocGame.saveCampaignState(); });
		start(false, false);
		tap(await("CONTINUE WAR"));
		await("RET 238/.*");
		assertTrue(call(() -> game.getScreen() instanceof BriefingScreen));
	}

	@Test
	public void settingsTogglesAreSaved() {
		menu();
		tap(await("SETTINGS"));
		tap(await("SOUND IS ON"));
		await("SOUND IS OFF");
		start(false, false);
		assertFalse(AocGame.soundOn);
		// Read from the file itself rather than the game's Preferences object, so the toggle is
		// known to have reached disk.
		assertFalse(new Lwjgl3Preferences(Gdx.files.local("prefs/Game Preferences")).getBoolean("soundOn", true));
	}

	@Test
	public void storeAnswersUnpaid() {
		menu();
		// The buttons show once the store has answered the product's price, below the pitch.
		tap(storeButton("BUY ENHANCED EDITION"));
		await("You have canceled.*");
		tap(await("OK"));
		tap(storeButton("RESTORE AN EXISTING PURCHASE"));
		await("No existing in-app purchases.*");
		assertFalse(AocGame.ownsEnhanced);
		start(false, false);
		tap(await("NEW WAR"));
		// After the unpaid purchase and the failed restore, the HOPELESS choice stays untouchable
		// even across a restart.
		assertFalse(await("HOPELESS").isTouchable());
		assertFalse(AocGame.ownsEnhanced);
	}

	@Test
	public void creditsLinksReachPlatform() {
		menu();
		tap(await("CREDITS"));
		Label link = await("[a-z.-]+\\.example(/.*)?");
		assertEquals(List.of("https://" + link.getText()), openedBy(link));
	}

	@Test
	public void finishedWarShowsItsMedalsInMedalCase() {
		GameScreen g = day();
		// The day flown to its end with enough targets destroyed to break their resolve.
		run(() -> {
			AocGame.campaignState.theirResolve = 2;
			for (int i = 0; i < 4; i++) {
				g.addGun(10, 45, g.level.distance + g.W / 2f, g.groundY);
				g.destroyTarget(g.guns.peek(), GameScreen.CAUSE_BOMBS);
			}
			// A duration equal to the time already flown makes the following step the day's last.
			g.level.levelDuration = g.level.totalTimeElapsed;
			g.step(1 / 60f);
		});
		Label ok = await("OK");
		// OK is tapped up to 8 times, 60 frames apart, until the campaign reports it is over; the
		// bound keeps a stuck screen from looping forever.
		for (int i = 0; i < 8 && !call(() -> AocGame.campaignState.gameOver); i++) {
			tap(ok);
			waitFrames(60);
		}
		tap(await("VICTORY!|WE HAVE WON!|MISSION ACCOMPLISHED!"));
		await("NEW WAR");
		tap(call(() -> ((MainMenuScreen) game.getScreen()).medalCaseButton));
		// Earned medals are drawn in full, the others faded; the case opens at its top and scrolls down.
		assertEquals(1f, await("Anacrea Campaign Medal").getColor().a, 0f);
		assertEquals(0.25f, await("Airman Badge").getColor().a, 0f);
		// A touch gives the case the scroll focus, then the wheel takes it to its end.
		tap(call(() -> ((MainMenuScreen) game.getScreen()).medalCasePane));
		run(() -> stage().scrolled(0, 100));
		assertEquals(1f, await("Exemplary Service Medal").getColor().a, 0f);
		assertEquals(0.25f, await("King's Medal of Freedom").getColor().a, 0f);
	}

	@Test
	public void developerCornerOpensAfter21TapsAndSavesToggle() {
		menu();
		tap(await("CREDITS"));
		// Quoted, because the version string may contain regex characters such as dots.
		Label version = await(Pattern.quote(AocGame.platform.getVersionString()));
		for (int i = 0; i < 21; i++) tap(version);
		// A hit test two paddings in from the top-right corner; stage y grows upward, so high y
		// values are near the top.
		Actor corner = call(() -> stage().hit(AocGame.screenWidth - AocGame.padding * 2, AocGame.screenHeight - AocGame.padding * 2, true));
		assertNotNull("developer corner shown", corner);
		tap(corner);
		tap(await("DRAW FPS: OFF"));
		await("DRAW FPS: ON");
		start(false, false);
		assertTrue(AocGame.slowDownProgress);
		assertTrue(AocGame.drawFps);
		assertTrue(new Lwjgl3Preferences(Gdx.files.local("prefs/Game Preferences")).getBoolean("fmetrics", false));
	}

	@Test
	public void consentPolicyOpensAndCustomChoicesAreSaved() {
		start(true, false);
		// The only address the tap hands to the platform is the privacy URL.
		assertEquals(List.of(AocGame.privacyUrl), openedBy(await("VIEW PRIVACY POLICY")));
		tap(await("CUSTOMIZE PRIVACY SETTINGS"));
		// Both choices differ from the fresh install's, which has neither.
		tap(await("ALLOW PERSONALIZED ADS"));
		tap(await("ENABLE ANALYTICS & CRASH REPORTING"));
		await("NEW WAR");
		start(false, false);
		await("NEW WAR");
		assertTrue(AocGame.personalizedAds);
		assertTrue(AocGame.analyticsAllowed);
		Lwjgl3Preferences saved = new Lwjgl3Preferences(Gdx.files.local("prefs/Game Preferences"));
		// The two consent choices as the backend stored them, under the keys the game uses.
		assertTrue(saved.getBoolean("PAinternal", false));
		assertTrue(saved.getBoolean("sig", false));
	}

	/** Opens the store page and scrolls it to its end, as a user does to reach its buttons. */
	private static Label storeButton(String name) {
		tap(await("ENHANCED EDITION"));
		await("Hi, developer here.*|This is a one-time.*");
		// A touch gives the page the scroll focus, then the wheel takes it to its end.
		tap(call(() -> ((MainMenuScreen) game.getScreen()).scrollPane));
		run(() -> stage().scrolled(0, 100));
		waitUntil("scrolled", () -> {
			ScrollPane pane = ((MainMenuScreen) game.getScreen()).scrollPane;
			return pane.getVisualScrollY() == pane.getScrollY();
		});
		return await(name);
	}

	/** Taps a and returns the addresses it asked the platform to open. */
	private static List<String> openedBy(Actor a) {
		List<String> opened = new ArrayList<>();
		Net net = Gdx.net;
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class},
				(p, m, args) -> m.getName().equals("openURI") ? opened.add((String) args[0]) : m.invoke(net, args));
		try {
			tap(a);
		} finally {
			Gdx.net = net;
		}
		return opened;
	}
}
