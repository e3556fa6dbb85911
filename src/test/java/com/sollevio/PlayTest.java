/*
 * Plays levels by calling GameScreen's own methods on the GL thread and checks the rules the play
 * rests on. Tests reach a level through the harness (day, bombingRun, or the NEW WAR training),
 * set LevelState counters to force or hold back spawns, add guns with addGun, and advance time
 * with step(DT). Seeding MathUtils.random makes the random parts repeat from run to run. Scenes
 * are told apart by missionId. The last test turns a level into a flat float array so that a
 * resumed level can be compared with the one that was left.
 */
package com.sollevio;

import static com.sollevio.GameHarness.*;
import static com.sollevio.GameScreen.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ScreenUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Play driven through GameScreen's own methods, and the rules it rests on. */
public class PlayTest {
	/**
	 * One frame at 60 fps; every step uses it, so frame counts convert to seconds (60 frames = 1
	 * s).
	 */
	static final float DT = 1 / 60f;

	@BeforeClass
	public static void up() throws Exception { boot(); }

	@After
	public void noCrash() { if (error != null) throw new AssertionError(error); }

	/** The running scene reaches its end on its next update. */
	static void endScene(MissionScene m) {
		// The scene's clock and each step's elapsed time are pushed to their ends, so the next
		// updateScene, or the next frame, closes the scene.
		m.elapsedTime = 1e4f;
		for (StoryEvent e : m.steps) e.elapsed = e.duration;
	}

	/** A bombing run from the menu, past the card (106) that opens it. */
	static GameScreen bombingRun() {
		tap(await("BOMBING RUN"));
		GameScreen g = level();
		waitUntil("opener", () -> g.scene != null);
		assertEquals(106, (int) call(() -> g.scene.missionId));
		// Nothing moves under the card.
		waitFrames(30);
		assertEquals(0f, call(() -> g.level.totalTimeElapsed), 0f);
		run(() -> endScene(g.scene));
		// The scene clears on a frame; three more frames check that no other scene takes its place
		// at once.
		waitUntil("106 over", () -> g.scene == null);
		waitFrames(3);
		assertNull(call(() -> g.scene));
		return g;
	}

	/** A bombing run: targets destroyed, then a loss fills the warning bar. */
	static GameScreen bombingRun(int kills) {
		GameScreen g = bombingRun();
		run(() -> {
			for (int i = 0; i < kills; i++) {
				g.addGun(10, 45, g.level.distance + g.W, g.groundY);
				g.destroyTarget(g.guns.peek(), CAUSE_BOMBS);
			}
			// One plane loss short of full: adding WARNING_PLANE_LOST on the loss brings it to
			// exactly WARNING_FULL, which ends the run with scene 107 on this step.
			g.level.gotThroughPenalty = WARNING_FULL - WARNING_PLANE_LOST;
			g.losePlayer(false);
			g.step(DT);
		});
		assertEquals(107, (int) call(() -> g.scene.missionId));
		return g;
	}

	@Test
	public void campaignDayEndsInDebriefingWithItsTallies() {
		GameScreen g = day();
		int kills = call(() -> {
			// A fixed seed keeps the blast, the spawns and the resulting tallies the same on every
			// run.
			MathUtils.random.setSeed(1);
			LevelState l = g.level;
			// Only the target bombed here comes; the blast may take a neighbour with it.
			l.targetFrequencyCounter = 1e9f;
			g.step(DT);
			AirTargetState s = g.playerState;
			// The bomb leaves on the aircraft's course; a target comes under it as it falls.
			assertTrue(g.fire(WEAPON_BOMBS));
			Bomb b = g.bombs.peek();
			assertEquals(s.currentSpeed, b.velocityX, 1e-3f);
			assertEquals(0f, b.velocityY, 1e-3f);
			while (b.posY > g.groundY + g.H * 0.05f) g.step(DT);
			// The gun goes where the bomb will be about 0.1 s later horizontally, so the bomb
			// lands on it.
			g.addGun(10, 45, b.posX + b.velocityX * 0.1f, g.groundY);
			AntiAircraftGun t = g.guns.peek();
			while (!g.bombs.isEmpty()) g.step(DT);
			assertTrue(t.dead);
			int dead = 0;
			for (AntiAircraftGun u : g.guns) if (u.dead) dead++;
			// With the counter at 0, one fighter spawns on the next step; downing it gives the
			// single air target the debriefing reports.
			l.airTargetFrequency = 60f;
			l.airTargetFrequencyCounter = 0f;
			g.step(DT);
			g.downFighter(g.fighters.first(), true);
			// Shot down as the day's time runs out.
			g.damagePlayer(s.condition, CAUSE_FLAK);
			l.levelDuration = l.totalTimeElapsed;
			g.step(DT);
			return dead;
		});
		LevelState l = AocGame.levelState;
		assertTrue(l.finished && call(() -> game.getScreen() instanceof BriefingScreen));
		assertEquals(1, AocGame.totalLevelsCompleted);
		assertEquals(kills, l.targetsDestroyed);
		assertEquals(kills, l.targetsDestroyedByBombs);
		assertEquals(85, l.damageDealt);
		assertEquals(1, l.deathTally + l.bailOutTally);
		assertEquals(1, l.airCrewTally);
		Label ok = await("OK");
		await("OLD KINGDOM CONDEMNED.*");
		tap(ok);
		// Their resolve lost is round((kills + 1) / 2), the bombed kills plus the fighter: 1 kill
		// gives round(1.0) = 1, and 2 kills give round(1.5) = 2.
		await("(?s).*ground targets: \t\t" + l.totalTargets + "\n.*destroyed: " + kills + " \\( \\d+% \\).*air targets: \t\t1\n.*"
				+ "destroyed: 1 \\( 100% \\).*Aircraft lost: 1 \\( 25% \\).*Their resolve lost: " + Math.round((kills + 1) / 2f) + " .*Our resolve lost: 7 .*");
		// OK is tapped up to 6 times, 60 frames apart, until the finished day is recorded in
		// pastDays.
		for (int i = 0; i < 6 && call(() -> AocGame.campaignState.pastDays.size) == 0; i++) {
			tap(ok);
			waitFrames(60);
		}
		// The day card shows DAY over the screen beside the day panel's own DAY, then the next briefing.
		waitUntil("day card", () -> all("DAY").size == 2 && find("2") != null);
		waitUntil("day 2 briefing", () -> all("DAY").size == 1 && find("RET 238/.*") != null);
		// ... and the fade lifts off it: the frame is not left black.
		waitUntil("briefing shown", () -> {
			// Draws one frame on the GL thread and reads it back as RGBA bytes. Any non-zero
			// colour byte means the frame is not black; every fourth byte, i % 4 == 3, is alpha
			// and is skipped.
			game.getScreen().render(0f);
			byte[] px = ScreenUtils.getFrameBufferPixels(false);
			for (int i = 0; i < px.length; i++) if (px[i] != 0 && i % 4 != 3) return true;
			return false;
		});
		assertEquals(1, (int) call(() -> AocGame.campaignState.pastDays.size));
		// The level state is no longer the finished one; a new day is ready.
		assertFalse(AocGame.levelState.finished);
	}

	@Test
	public void bombingRunEndsWithItsScoreAndStoresOnlyABeatenHighScore() {
		menu();
		// The stored high score starts at 25, so 3 kills at 25 each (75) beat it, and 2 kills (50)
		// then do not beat 75.
		run(() -> AocGame.setSurvivalHighScore(25));
		GameScreen g = bombingRun(3);
		await("(?s).*3 x 25.*Score: 75\n\nYou've beaten your previous high score of 25");
		run(() -> endScene(g.scene));
		await("BOMBING RUN");
		// Only the opening card and the end scene played during the run.
		assertEquals("[106, 107]", g.level.playedSceneTypes.toString());
		assertEquals(75, AocGame.verifiedSurvivalHighScore());
		GameScreen h = bombingRun(2);
		await("(?s).*Score: 50");
		run(() -> endScene(h.scene));
		await("BOMBING RUN");
		start(false, false);
		// After a restart the stored score is still 75; the lower 50 was not written over it.
		assertEquals(75, AocGame.verifiedSurvivalHighScore());
	}

	@Test
	public void newWarTrainsThenShowsIntroOnceThenBriefing() {
		menu();
		tap(await("NEW WAR"));
		tap(await("HARD"));
		GameScreen g = level();
		run(() -> {
			MathUtils.random.setSeed(3);
			float want = 0f, turn = 0f;
			// Ends once the screen has a next screen set; the 100000 bound stops a run that never
			// finishes training.
			for (int i = 0; i < 100000 && g.next == null; i++) {
				if (g.scene != null) {
					// A crash does not take the training's ending away.
					if (g.scene.missionId == 124 && g.playerState != null) {
						g.playerState.spriteY = g.groundY;
						g.step(DT);
						assertEquals(124, g.scene.missionId);
					}
					// The scene is ended and updated directly, without a step, so time does not
					// move while scenes play.
					endScene(g.scene);
					g.updateScene();
					continue;
				}
				// Level until a shell bursts too close (109), then the evasive action 101 asks for: 60
				// degrees up or down, turning every 1 to 3 s and back when 0.15 H off 0.6 H.
				AirTargetState p = g.playerState;
				float off = p.spriteY - 0.6f * g.H;
				if (g.trainingStep != TRAINING_GUNS || !g.level.playedSceneTypes.contains(109, false)) want = 0f;
				else if (Math.abs(off) > 0.15f * g.H) want = -Math.signum(off) * 60f;
				else if ((turn -= DT) < 0f) {
					want = want > 0f ? -60f : 60f;
					turn = MathUtils.random(1f, 3f);
				}
				// The climb or dive key is held toward the wanted angle, and neither is held once
				// the angle equals it.
				g.climbKey = p.currentAngle < want;
				g.diveKey = p.currentAngle > want;
				// Each target is hit as it comes, then the rest of the weapon spent.
				if (g.trainingStep >= 0 && g.trainingStep < TRAINING_PARTS.length) {
					// Column 0 of TRAINING_PARTS is the part's weapon and column 2 the hits it
					// needs. Each live gun is destroyed with cause 4 - w once fire(w) succeeds,
					// and after enough hits one more shot per frame spends the weapon.
					int w = TRAINING_PARTS[g.trainingStep][0];
					for (AntiAircraftGun t : g.guns) if (!t.dead && g.fire(w)) g.destroyTarget(t, 4 - w);
					if (g.trainingHits >= TRAINING_PARTS[g.trainingStep][2]) g.fire(w);
				}
				g.step(DT);
			}
		});
		// Hit flying level, the weaving pilot gets through the guns in a few tries.
		String played = g.level.playedSceneTypes.toString();
		// One 101 opening, then one or more 109s, one for each try at the guns, then 112 through
		// 124 in order.
		assertTrue(played, played.matches("\\[101(, 109)+, 112, 114, 116, 118, 120, 122, 124\\]"));
		// The intro draws nothing of itself once it has handed on: OpenGL reports no released texture, shader or buffer.
		Label skip = await("SKIP INTRO");
		// Clears any GL error flags already set, so the check after the handover sees only errors
		// raised since then.
		run(() -> { while (Gdx.gl.glGetError() != 0) ; });
		tap(skip);
		await("RET 238/.*");
		assertEquals(0, (int) call(() -> Gdx.gl.glGetError()));
		start(false, false);
		assertTrue(AocGame.playedTraining && AocGame.seenIntro);
		tap(await("NEW WAR"));
		tap(await("YES"));
		tap(await("HARD"));
		GameScreen h = level();
		// Escape is sent as a key release, as the screen's processor receives it, which leads to
		// scene 125.
		run(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.ESCAPE));
		waitUntil("125", () -> h.scene != null && h.scene.missionId == 125);
		run(() -> endScene(h.scene));
		waitUntil("left training", () -> !(game.getScreen() instanceof GameScreen));
		// With training played and the intro seen, leaving training goes straight to the briefing.
		assertTrue(call(() -> game.getScreen() instanceof BriefingScreen));
	}

	@Test
	public void aTargetCountsOnceInViewAndTheAircraftNeverTurnsBack() {
		GameScreen g = day();
		run(() -> {
			LevelState l = g.level;
			l.targetFrequencyCounter = 1e9f;
			int total = l.totalTargets;
			// Four units past the right edge, so the gun is not in view yet; the step after adding
			// it leaves totalTargets unchanged.
			g.addGun(10, 45, l.distance + g.W + g.U * 4f, g.groundY);
			AntiAircraftGun t = g.guns.peek();
			g.step(DT);
			assertEquals(total, l.totalTargets);
			g.climbKey = true;
			// Every step moves distance forward, even with the climb key held.
			while (!t.active) {
				float d = l.distance;
				g.step(DT);
				assertTrue(l.distance > d);
			}
			// The gun is counted exactly once, when it becomes active.
			assertEquals(total + 1, l.totalTargets);
			for (int i = 0; i < 120; i++) g.step(DT);
			// After 2 s of holding climb the angle sits at 80 and goes no higher.
			assertEquals(80f, g.playerState.currentAngle, 0f);
		});
	}

	@Test
	public void fightersAttackTheAircraftAndItsCannonDownsThem() {
		menu();
		GameScreen g = bombingRun();
		run(() -> {
			MathUtils.random.setSeed(6);
			LevelState l = g.level;
			// Chained assignment: the ground and searchlight spawners are both held back.
			l.targetFrequencyCounter = l.spotlightFrequencyCounter = 1e9f;
			// Only the fighter spawned here flies.
			g.fighters.clear();
			int before = l.totalAirTargets;
			l.airTargetFrequencyCounter = 0f;
			g.step(DT);
			assertEquals(before + 1, l.totalAirTargets);
			AirTargetState f = g.fighters.peek(), p = g.playerState;
			int full = p.condition;
			// Up to 600 frames, 10 s, for the fighter's cannon to damage the aircraft.
			for (int i = 0; i < 600 && l.airDamageByCannon == 0f; i++) g.step(DT);
			assertTrue(l.airDamageByCannon > 0f && p.condition < full);
			l.airTargetFrequencyCounter = 1e9f;
			// The fighter is put 0.3 H ahead of the aircraft at the same height, then the held
			// cannon gets up to 1 s to down it.
			f.spriteX = p.spriteX + g.H * 0.3f;
			f.spriteY = p.spriteY;
			l.currentWeapon = WEAPON_CANNON;
			g.fireKey = true;
			for (int i = 0; i < 60 && !f.isShotDown; i++) g.step(DT);
			assertTrue(f.isShotDown);
			assertEquals(1, l.airTargetsDestroyed);
		});
	}

	/** A target carrying the drop is destroyed under the aircraft, which flies through the drop; gives the HUD line. */
	static String flyThrough(GameScreen g, LootDrop d) {
		AirTargetState s = g.playerState;
		// The gun sits directly below the aircraft and carries the drop. The step lets it come
		// into play before destroyTarget releases the drop. The aircraft is then placed the drop's
		// size above the gun's top, posY plus its scaled height, so it meets the drop on the next
		// step.
		g.addGun(10, 45, s.spriteX, g.groundY);
		AntiAircraftGun t = g.guns.peek();
		g.gunStates.peek().pendingLoot = d;
		g.step(DT);
		g.destroyTarget(t, CAUSE_BOMBS);
		s.spriteY = t.posY + t.spriteSize[1] * g.U + LootDrop.size;
		g.step(DT);
		assertTrue(d.collected);
		// The HUD text is rebuilt so the returned line shows the change.
		g.updateHud();
		return g.hud.getText().toString();
	}

	@Test
	public void lootFlownThroughChangesTheAircraftAsItsTypeSays() {
		menu();
		GameScreen g = bombingRun();
		run(() -> {
			LevelState l = g.level;
			l.targetFrequencyCounter = l.spotlightFrequencyCounter = l.airTargetFrequencyCounter = 1e9f;
			AirTargetState s = g.playerState;
			int rounds = s.bombsTotal + s.rocketsTotal + s.cannonTotal;
			// Type 1 adds 4 rounds to one of the three weapons; the sum of all three totals rises
			// by exactly 4.
			assertTrue(flyThrough(g, new LootDrop(1, 0, 4)).matches(".* \\+4 (BOMBS|ROCKETS|CANNON) .*"));
			assertEquals(rounds + 4, s.bombsTotal + s.rocketsTotal + s.cannonTotal);
			int bombs = s.bombsTotal;
			// Type 2 adds bomb racks, 2 more bombs, and type 3 takes them away again.
			assertTrue(flyThrough(g, new LootDrop(2, 0, 4)).contains(" + ADDITIONAL BOMB RACKS "));
			assertEquals(bombs + 2, s.bombsTotal);
			assertTrue(flyThrough(g, new LootDrop(3, 0, 4)).contains(" - ADDITIONAL BOMB RACKS "));
			assertEquals(bombs, s.bombsTotal);
			// A downgrade it does not have changes nothing; one that takes bombs already dropped and
			// armour already shot through leaves no bombs and condition 1.
			assertTrue(flyThrough(g, new LootDrop(3, 0, 4)).contains("NO CHANGE"));
			// Two type 2 drops, the second with 5 as its second argument, give the two following
			// type 3 drops something to take.
			flyThrough(g, new LootDrop(2, 0, 4));
			flyThrough(g, new LootDrop(2, 5, 4));
			s.bombsDropped = s.bombsTotal;
			s.condition = 10;
			flyThrough(g, new LootDrop(3, 0, 4));
			assertTrue(flyThrough(g, new LootDrop(3, 5, 4)).matches(".* BOMBS 0 .* CONDITION 1 .*"));
			// Type 4 gives one of the other outcomes.
			assertTrue(flyThrough(g, new LootDrop(4, 0, 4)).matches(".* (\\+4 [A-Z]+|\\+ ADDITIONAL BOMB RACKS|NO CHANGE) .*"));
		});
	}

	@Test
	public void aSearchlightLocksOnTheAircraftInItsBeamOnlyWiderWithItsUpgrade() {
		GameScreen g = day();
		run(() -> {
			LevelState l = g.level;
			l.targetFrequencyCounter = l.airTargetFrequencyCounter = 1e9f;
			AntiAircraftGun[] lights = new AntiAircraftGun[2];
			FlakStates[] beams = new FlakStates[2];
			for (int i = 0; i < 2; i++) {
				// The second light spawns with upgrade 4 in groundTargetUpgrades.
				if (i == 1) l.groundTargetUpgrades.add(4);
				// A counter at 0 spawns a light on the next step.
				l.spotlightFrequencyCounter = 0f;
				g.step(DT);
				lights[i] = g.guns.peek();
				beams[i] = g.gunStates.peek();
			}
			AirTargetState p = g.playerState;
			// Both beams pass 40 px below the aircraft: only the brighter, wider one catches it.
			for (int i = 0; i < 2; i++) {
				// The angle from the top of each light to the aircraft, minus 40 / d radians,
				// about 40 px below it for small angles: at d = 400 that is 0.1 rad, about 5.7
				// degrees.
				float dx = p.spriteX - lights[i].posX, dy = p.spriteY - lights[i].posY - lights[i].spriteSize[1] * g.U;
				beams[i].lightAngle = (MathUtils.atan2(dy, dx) - 40f / (float) Math.sqrt(dx * dx + dy * dy)) * MathUtils.radiansToDegrees;
			}
			g.step(DT);
			assertFalse(beams[0].lockedOnToPlayer);
			assertTrue(beams[1].lockedOnToPlayer);
			// It follows the climbing aircraft.
			g.climbKey = true;
			for (int i = 0; i < 60; i++) g.step(DT);
			assertTrue(beams[1].lockedOnToPlayer && lights[1].locked);
		});
	}

	@Test
	public void aTargetTakesTheHitsItsConditionGives() {
		GameScreen g = day();
		run(() -> {
			g.level.targetFrequencyCounter = 1e9f;
			// Each row is a cause, the damage of one explosion, and the number of hits after which
			// the type 1 gun must be dead and not before: 3 cannon hits of 20, 1 rocket hit of 50,
			// 1 bomb hit of 85.
			for (int[] weapon : new int[][]{{CAUSE_CANNON, 20, 3}, {CAUSE_ROCKETS, 50, 1}, {CAUSE_BOMBS, 85, 1}}) {
				g.addGun(1, 45, g.level.distance + g.W / 2f, g.groundY);
				AntiAircraftGun t = g.guns.peek();
				for (int hit = 1; hit <= weapon[2]; hit++) {
					assertFalse(t.dead);
					// The explosion is centred on the gun, with blastRadius derived from its
					// damage.
					g.explosions.add(new Explosion(t.posX, t.posY, blastRadius(weapon[1]), weapon[1], Explosion.TYPE_GROUND, 0, false, 1f,
							false, weapon[0]));
					g.step(DT);
				}
				assertTrue(t.dead);
			}
		});
	}

	@Test
	public void aGunFiresOnlyInRangeAndReloadedAtWhereTheAircraftWillBe() {
		GameScreen g = day();
		// The frames in which the autocannon (shell class 3), the 90 mm gun (class 4) and the
		// missile battery (class 5) fired, and the oldest age its missile reached.
		IntArray[] fired = {new IntArray(), new IntArray(), new IntArray()};
		float[] missileAge = {0f};
		run(() -> {
			LevelState l = g.level;
			l.targetFrequencyCounter = l.spotlightFrequencyCounter = 1e9f;
			g.guns.clear();
			g.gunStates.clear();
			AirTargetState p = g.playerState;
			// A condition large enough that 240 frames of fire cannot finish the aircraft.
			p.condition = 100000;
			// High above the 37 mm autocannon's 200 px reach, then low over it; the 90 mm gun reaches far.
			p.spriteY = g.groundY + g.H * 0.5f;
			g.addGun(2, 45, p.spriteX + g.H * 1.05f, g.groundY);
			g.addGun(1, 45, p.spriteX + g.H * 1.1f, g.groundY);
			// The battery comes into view as spawned targets do.
			g.addGun(4, 45, l.distance + g.W + g.U * 4f, g.groundY);
			// lastShellID only grows, so a shell with a larger id was fired during the latest
			// step.
			int seen = l.lastShellID;
			for (int i = 0; i < 240; i++) {
				// At frame 120, 2 s in, the aircraft drops to 0.1 H above the ground.
				if (i == 120) p.spriteY = g.groundY + g.H * 0.1f;
				g.step(DT);
				for (ShellStates s : g.shells) {
					if (s.shellID > seen && s.faction == ENEMY) fired[s.type - 3].add(i);
					if (s.guided) missileAge[0] = Math.max(missileAge[0], s.age);
				}
				seen = l.lastShellID;
			}
			// A training shell bursts where it was aimed: on the aircraft flying level.
			g.guns.clear();
			g.gunStates.clear();
			g.shells.clear();
			p.spriteY = g.groundY + g.H * 0.5f;
			g.addGun(5, 45, p.spriteX + g.H * 1.1f, g.groundY);
			g.step(DT);
			ShellStates shell = g.shells.peek();
			while (g.shells.contains(shell, true)) g.step(DT);
			assertEquals(0f, Vector2.dst(shell.posX, shell.posY, p.spriteX, p.spriteY), shell.blastRadius / 4f);
			// A gun at the origin, an aircraft 10 to its left flying toward it at 3: a shell of speed 5 meets it 1.25 s on, at -6.25.
			AntiAircraftGun t = g.guns.peek();
			t.posX = t.posY = 0f;
			t.targetVelocityX = 3f;
			// The aircraft reaches -10 + 3 x 1.25 = -6.25 after 1.25 s, and the shell covers 5 x
			// 1.25 = 6.25 in the same time.
			Vector2 at = t.findInterceptPoint(new Vector2(-10f, 0f), 5f);
			assertEquals(-6.25f, at.x, 1e-3f);
			assertEquals(0f, at.y, 1e-3f);
		});
		// Out of reach it holds fire; in reach, loaded, a salvo of four 0.3 s apart.
		assertEquals(4, fired[0].size);
		assertTrue(fired[0].first() >= 120);
		// Each gap should be about 18 frames; the DT tolerance allows one frame either way.
		for (int i = 1; i < 4; i++) assertEquals(0.3f, (fired[0].get(i) - fired[0].get(i - 1)) * DT, DT);
		// One shell, then 1 s x 1.66 to reload.
		assertTrue(fired[1].size >= 2);
		// About 100 frames between the first two shells, within one frame.
		assertEquals(1.66f, (fired[1].get(1) - fired[1].get(0)) * DT, DT);
		// The battery's one missile flies on after its launch.
		assertEquals(1, fired[2].size);
		assertTrue(missileAge[0] > 0.5f);
	}

	@Test
	public void aLossCountsOnceWhateverFinishesTheAircraft() {
		menu();
		tap(await("BOMBING RUN"));
		GameScreen g = level();
		run(() -> {
			MathUtils.random.setSeed(2);
			LevelState l = g.level;
			AirTargetState s = g.playerState;
			assertEquals(0, g.smoke.size);
			// Losing the aircraft twice and then hitting it with 1000 damage must still count one
			// loss.
			g.losePlayer(false);
			g.losePlayer(false);
			g.damagePlayer(1000f, CAUSE_FLAK);
			while (!s.exploded) g.step(DT);
			// The wreck trailed smoke.
			assertTrue(g.smoke.size > 0);
			assertEquals(1, l.deathTally + l.bailOutTally);
			assertEquals(1, l.targetsShotDownDeath.size + l.targetsShotDownBailedOut.size);
			assertEquals(WARNING_PLANE_LOST, l.gotThroughPenalty);
			// A bombing run flies on with a new aircraft.
			while (g.playerState == null) g.step(DT);
			assertEquals(2, l.airCrewTally);
		});
	}

	/**
	 * Plays on with a target destroyed, guns, a searchlight, a fighter, shells, a falling bomb and
	 * smoke in view, then presses Escape; gives what the level held when it was left.
	 */
	static float[] playThenBack(GameScreen g) {
		float[] saved = call(() -> {
			MathUtils.random.setSeed(5);
			LevelState l = g.level;
			// Every spawner at 0 so all of them fire on the first step; airTargetFrequency 60
			// keeps more fighters coming.
			l.targetFrequencyCounter = l.spotlightFrequencyCounter = l.airTargetFrequencyCounter = 0f;
			l.airTargetFrequency = 60f;
			g.addGun(10, 45, l.distance + g.W / 2f, g.groundY);
			g.destroyTarget(g.guns.peek(), CAUSE_CANNON);
			for (int i = 0; i < 120; i++) g.step(DT);
			g.damagePlayer(30f, CAUSE_FLAK);
			// A bomb is dropped and flown until it is gone, which gives the smoke and explosion
			// the snapshot expects.
			g.fire(WEAPON_BOMBS);
			while (g.bombs.size > 0) g.step(DT);
			l.airTargetFrequencyCounter = 0f;
			// A new bomb and cannon fire, so a bomb and shells are in flight when Escape is
			// pressed.
			g.fire(WEAPON_BOMBS);
			g.fire(WEAPON_CANNON);
			g.step(DT);
			// Escape is handled in the same runnable as the snapshot, so no frame passes between
			// leaving and recording.
			Gdx.input.getInputProcessor().keyUp(Input.Keys.ESCAPE);
			return snapshot(g);
		});
		// The last six values are the counts of guns, shells, fighters, bombs, smoke and
		// explosions; each must be above zero so the resume check covers every kind.
		for (int i = saved.length - 6; i < saved.length; i++) assertTrue(saved[i] > 0f);
		waitUntil("menu", () -> game.getScreen() instanceof MainMenuScreen);
		return saved;
	}

	/** The level's tallies and time, the aircraft, and where each live object is and what it holds; last, how many of each. */
	static float[] snapshot(GameScreen g) {
		// The order is fixed and booleans are stored as 1 or 0, so two snapshots of the same state
		// compare element by element.
		FloatArray f = new FloatArray();
		LevelState l = g.level;
		AirTargetState p = g.playerState;
		f.addAll(l.distance, l.totalTimeElapsed, l.targetsDestroyed, l.deathTally + l.bailOutTally, l.airCrewTally);
		f.addAll(p.spriteY, p.currentAngle, p.condition, p.bombsDropped, p.cannonFired);
		for (int i = 0; i < g.guns.size; i++) {
			AntiAircraftGun t = g.guns.get(i);
			FlakStates s = g.gunStates.get(i);
			f.addAll(t.posX, t.posY, t.currentAngle, t.dead ? 1 : 0, s.condition, s.reloadCounter, s.lightAngle);
		}
		for (ShellStates s : g.shells) f.addAll(s.posX, s.posY, s.initialAngle, s.age);
		for (AirTargetState a : g.fighters) f.addAll(a.spriteX, a.spriteY, a.currentAngle, a.condition);
		for (Cloud c : g.clouds) f.addAll(c.x, c.y, c.speed);
		for (Bomb b : g.bombs) f.addAll(b.posX, b.posY, b.velocityX, b.velocityY);
		for (Particle s : g.smoke) f.addAll(s.x, s.y, s.timer);
		for (Explosion e : g.explosions) f.addAll(e.centerX, e.centerY, e.age);
		// The counts come last, so a missing or extra object still shows up as a difference even
		// where the per-object values happen to match.
		f.addAll(g.clouds.size, g.guns.size, g.shells.size, g.fighters.size, g.bombs.size, g.smoke.size, g.explosions.size);
		return f.toArray();
	}

	/** The level continued from the menu holds what it was left with, before its first frame; then play goes on. */
	static void resume(String button, float[] saved) {
		Label continued = await(button);
		// Holding the level stops its frames from rendering, so the snapshot reads exactly what it
		// was rebuilt with; finally always releases it so later tests render again.
		holdLevel = true;
		try {
			tap(continued);
			GameScreen g = level();
			// A tolerance of 0.5 per value.
			assertArrayEquals(saved, call(() -> snapshot(g)), 0.5f);
		} finally {
			holdLevel = false;
		}
		GameScreen g = level();
		// Play goes on once the clock passes the saved time, saved[1].
		waitUntil("play goes on", () -> g.level.totalTimeElapsed > saved[1]);
	}

	@Test
	public void backSavesAndContinueResumesWhatTheLevelHeld() {
		// The day is left first, then a bombing run is left after a restart, so both saves exist
		// side by side before either is continued.
		float[] day = playThenBack(day());
		start(false, false);
		float[] run = playThenBack(bombingRun());
		resume("CONTINUE WAR", day);
		// Escape leaves the resumed day, so the menu can offer the bombing run next.
		run(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.ESCAPE));
		resume("CONTINUE BOMBING RUN", run);
	}
}
