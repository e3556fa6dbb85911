/*
 * Starts one libGDX application on a daemon thread and lets tests run code on its GL thread by
 * posting runnables and blocking on a latch. The adapter passed to the backend renders whatever
 * AocGame sits in the static game field. It stops for good once a throwable is stored in error,
 * and it skips GameScreen frames while holdLevel is set. boot must run first, since call relies on
 * Gdx.app existing. start then replaces the game, and await, find and tap locate labels on the
 * current screen's Stage and feed input through Gdx.input's processor as a user would.
 */
package com.sollevio;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import store.UnpaidPurchaseManager;

/**
 * Runs the real game in one LWJGL3 window per JVM (under Xvfb where there is no display) and drives
 * it from the test thread: work goes to the GL thread, taps go through the screen's own input.
 */
final class GameHarness {
	/**
	 * Read every frame on the GL thread and replaced by start from inside a posted runnable;
	 * volatile so the test thread sees the current game too.
	 */
	static volatile AocGame game;
	/** What the game threw on the GL thread; the game stops rendering until the next start. */
	static volatile Throwable error;
	/**
	 * Set once under the class lock; non-null means the window thread is already running, so a
	 * later boot returns at once, even from another test class in the same JVM.
	 */
	private static Thread thread;
	/** While set, a level screen is built but not rendered, so what it rebuilt is read before its first frame. */
	static volatile boolean holdLevel;

	/**
	 * Returns only after the backend's create has run or the launch threw, and fails the test
	 * after 30 s. The purchase manager and edition type are set here, before any AocGame exists.
	 */
	static synchronized void boot() throws InterruptedException {
		if (thread != null) return;
		CountDownLatch up = new CountDownLatch(1);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1280, 800);
		config.setForegroundFPS(60);
		// Preferences go to local files under prefs/, which is where the tests read them back with
		// Lwjgl3Preferences.
		config.setPreferencesConfig("prefs/", Files.FileType.Local);
		AocGame.purchaseManager = new UnpaidPurchaseManager();
		AocGame.editionType = 1;
		thread = new Thread(() -> {
			try {
				// The Lwjgl3Application constructor runs the main loop and returns only when the
				// window closes, so this thread stays inside it for the whole run.
				new Lwjgl3Application(new ApplicationAdapter() {
					// create only releases boot; no game exists until start builds one on this
					// thread.
					public void create() { up.countDown(); }
					public void resize(int w, int h) { if (game != null) game.resize(w, h); }
					public void render() {
						// Frames are skipped while no game exists, after a failure, or while a
						// level is held, so a held screen keeps the exact state it was built with.
						if (game == null || error != null || holdLevel && game.getScreen() instanceof GameScreen) return;
						try { game.render(); } catch (Throwable t) { error = t; }
					}
				}, config);
			} catch (Throwable t) {
				// A launch failure also releases the latch, so boot can rethrow the cause instead
				// of waiting out the 30 s timeout.
				error = t;
				up.countDown();
			}
		}, "gdx");
		// Daemon, so the JVM can exit when the tests end even though the window is never closed.
		thread.setDaemon(true);
		thread.start();
		assertTrue("window opens", up.await(30, TimeUnit.SECONDS));
		if (error != null) throw new AssertionError(error);
	}

	/**
	 * Runs c on the GL thread through postRunnable and blocks for at most 20 s. out[0] carries the
	 * result and out[1] whatever c threw, which is rethrown here as an AssertionError. The latch's
	 * countDown before await also makes both slots visible to the test thread.
	 */
	@SuppressWarnings("unchecked")
	static <T> T call(Callable<T> c) {
		Object[] out = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try { out[0] = c.call(); } catch (Throwable t) { out[1] = t; }
			done.countDown();
		});
		try {
			assertTrue("GL thread answers", done.await(20, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (out[1] != null) throw new AssertionError((Throwable) out[1]);
		return (T) out[0];
	}

	static void run(Runnable r) { call(() -> { r.run(); return null; }); }

	/**
	 * Each run is posted only after the previous one has finished, so n calls span about n passes
	 * of the backend's loop, which is roughly n frames.
	 */
	static void waitFrames(int n) { for (int i = 0; i < n; i++) run(() -> {}); }

	/**
	 * The condition is evaluated on the GL thread, then polled every 5 frames for up to 20 s. A
	 * recorded game error fails at once, with the awaited thing named in the message.
	 */
	static void waitUntil(String what, BooleanSupplier c) {
		long end = System.currentTimeMillis() + 20000;
		while (!call(c::getAsBoolean)) {
			if (error != null) throw new AssertionError("game failed before " + what, error);
			assertTrue(what, System.currentTimeMillis() < end);
			waitFrames(5);
		}
	}

	/**
	 * A new AocGame, as a new process starts it. clear wipes the preferences and save files first;
	 * consent stores the privacy policy as accepted.
	 */
	static void start(boolean clear, boolean consent) {
		// All of it runs on the GL thread, including the new game's create, so it never overlaps a
		// frame. The static AocGame fields are reset so the new game reads them from disk as a
		// fresh process would, and clearing error lets rendering resume.
		run(() -> {
			Preferences p = Gdx.app.getPreferences("Game Preferences");
			if (clear) {
				p.clear();
				for (String f : new String[]{"currentCampaignState.json", "campaignLevelState.json", "survivalLevelState.json", "previousCampaigns.json"})
					Gdx.files.local(f).delete();
			}
			if (consent) p.putInteger("acceptedAOCPrivacyPolicy", 1);
			// Flushed before create runs, so the new game reads the cleared and consented values
			// from the file.
			p.flush();
			AocGame.campaignState = null;
			AocGame.levelState = null;
			AocGame.purchaseResult = 0;
			error = null;
			game = new AocGame(new DesktopLauncher());
			game.create();
		});
	}

	/** A first run with the privacy policy accepted, at the main menu. */
	static void menu() {
		start(true, true);
		await("NEW WAR");
	}

	static GameScreen level() {
		waitUntil("level", () -> game.getScreen() instanceof GameScreen);
		return call(() -> (GameScreen) game.getScreen());
	}

	/** A new campaign's first day, flown from its briefing as training leaves to it. */
	static GameScreen day() {
		menu();
		// Sets the screen directly instead of going through the menu; tapping the briefing's OK
		// then leads on to the level that level waits for.
		run(() -> game.setScreen(new BriefingScreen(game, true)));
		tap(await("OK"));
		return level();
	}

	/**
	 * Takes the processor itself, or the first one of a multiplexer, as the screen's Stage; any
	 * other arrangement fails the cast.
	 */
	static Stage stage() {
		InputProcessor p = Gdx.input.getInputProcessor();
		return (Stage) (p instanceof InputMultiplexer ? ((InputMultiplexer) p).getProcessors().first() : p);
	}

	/**
	 * The actor's centre, turned from its local coordinates into stage coordinates.
	 */
	static Vector2 centre(Actor a) { return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)); }

	/** Shown labels (the label and its groups visible, some of it on screen) whose text matches regex, in drawing order. */
	static Array<Label> all(String regex) {
		Array<Label> found = new Array<>();
		collect(stage().getRoot(), regex, found);
		return found;
	}

	/**
	 * Walks the tree depth first in child order, so later-drawn labels land later in found. An
	 * invisible actor skips its whole subtree. A label counts when its stage-space bounds overlap
	 * the stage, even partly, and (?s) lets . match across the newlines of multi-line text.
	 */
	private static void collect(Group g, String regex, Array<Label> found) {
		for (Actor a : g.getChildren()) {
			if (!a.isVisible()) continue;
			if (a instanceof Group) collect((Group) a, regex, found);
			Vector2 lo = a.localToStageCoordinates(new Vector2()), hi = a.localToStageCoordinates(new Vector2(a.getWidth(), a.getHeight()));
			if (a instanceof Label && ((Label) a).getText().toString().matches("(?s)" + regex)
					&& hi.x > 0 && hi.y > 0 && lo.x < a.getStage().getWidth() && lo.y < a.getStage().getHeight())
				found.add((Label) a);
		}
	}

	/** The shown label drawn last (on top) whose text matches regex, or null. */
	static Label find(String regex) {
		Array<Label> found = all(regex);
		// peek returns the last element, which is the label drawn on top.
		return found.isEmpty() ? null : found.peek();
	}

	/** Waits until a label matching regex is shown and returns it. */
	static Label await(String regex) {
		waitUntil(regex, () -> find(regex) != null);
		// The label is looked up again on the GL thread, because waitUntil only reports that one
		// exists.
		return call(() -> find(regex));
	}

	/** Moves the mouse onto the actor's centre, lets the stage see it enter, then presses and releases there. */
	static void tap(Actor a) {
		// Stage coordinates are converted to window coordinates with y down, because the input
		// processor takes raw screen positions.
		Vector2 p = call(() -> stage().stageToScreenCoordinates(centre(a)));
		int x = (int) p.x, y = (int) p.y;
		// Sent through Gdx.input's processor, so a multiplexer routes it as it would real input;
		// the two frames let the stage register the pointer entering before the press.
		run(() -> Gdx.input.getInputProcessor().mouseMoved(x, y));
		waitFrames(2);
		run(() -> {
			InputProcessor in = Gdx.input.getInputProcessor();
			// Pointer 0 and button 0, the left button, pressed and released at the same point in
			// one runnable, so no frame passes between them.
			in.touchDown(x, y, 0, 0);
			in.touchUp(x, y, 0, 0);
		});
	}
}
