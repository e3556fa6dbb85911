/*
 * Plays a timed cutscene built from StoryEvent steps. The constructor chooses one hard-coded step
 * list by mission id and creates one Transition panel for each panelIndex those steps use. build()
 * then creates the scene2d actors for every panel and step. update() adds the frame delta to
 * elapsedTime, starts and finishes steps, moves the step, panel and scene alphas, and writes them
 * onto contentGroup, dialogGroup and overlayGroup. Steps and the skip label set the shared flags
 * done, failed and ready, and active steps set GameScreen.player.timeScale. clear() drops what
 * build() made, so build() must run again before the scene is shown.
 */
package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Plays a timed story sequence for one mission id. Each StoryEvent starts when elapsedTime reaches
 * its startTime, an absolute time in seconds, and finishes once its own elapsed counter reaches its
 * duration. An id with no matching block gets no steps and
 * no panels, so currentPanel stays null and update() logs on every frame.
 */
class MissionScene {
	/**
	 * Chooses which step list the constructor builds. build() also uses it to check whether this
	 * scene was seen before, and scene 107 uses it to get the score text.
	 */
	int missionId = 0;
	/**
	 * Seconds since the scene began, summed from frame deltas in update(). Tapping the arrow of a
	 * type 1 or type 6 step jumps it forward to the end of that step.
	 */
	float elapsedTime = 0;
	/**
	 * Set by any type 5 step, both when it activates and when it finishes. Also set by a type 2
	 * step that activates while mode is 2.
	 */
	boolean failed = false;
	boolean scripted = false;
	
	/**
	 * Mode 1 starts the scene fully opaque, and any other mode fades it in from 0. update() forces
	 * ready in modes 0 and 2. An end step fades the scene out unless mode is 2.
	 */
	int mode = 0;
	int counter = 0;
	/**
	 * Set when a type 2 or 5 step finishes, when skip finishes every step in a list that holds
	 * such a step, or by the arrow of a type 6 step carrying extra index 3.
	 */
	boolean done = false;
	/**
	 * The constructor sets it for many scenes. update() sets it on every frame in modes 0 and 2,
	 * and activateStep() sets it when a type 2 or 5 step activates.
	 */
	boolean ready = false;
	/**
	 * When true, build() creates no skip label, so activateStep() has none to move to the top.
	 */
	boolean skipDisabled = false;
	boolean enabled = true;
	
	/**
	 * One alpha shared by the three groups. update() moves it toward targetAlpha at 0.66 per
	 * second and stops exactly at the target.
	 */
	float fadeAlpha = 0;
	/**
	 * Starts at 1 in every mode. It drops to 0 when a type 2 or 5 step activates outside mode 2,
	 * which fades the whole scene out.
	 */
	float targetAlpha = 0;
	
	/**
	 * The constructor fills this list in order, and update() visits the steps in that same order
	 * on every frame.
	 */
	Array<StoryEvent> steps = new Array<StoryEvent>();
	/**
	 * Holds one Transition per distinct panelIndex found in steps, including index 0.
	 */
	Array<Transition> panels = new Array<Transition>();
	/**
	 * The Transition most recently made current by showPanel(). It stays null until a step with a
	 * nonzero panelIndex activates.
	 */
	Transition currentPanel = null;
	/**
	 * Created by build() only for a scene that was seen before and whose skip is not disabled.
	 */
	Label skipLabel;
	
	String title = "";
	TextureAtlas atlas = null;
	/**
	 * Holds the current panel's overlay. For panels other than 5 it also holds the film grain
	 * image, drawn above the overlay.
	 */
	Group dialogGroup = new Group();
	/**
	 * Keeps the previous panel's overlay behind the new one while the new one fades in. update()
	 * empties it once the current panel reaches alpha 1.
	 */
	Group contentGroup = new Group();
	
	/**
	 * Holds the containers of active steps that have a panel, and the skip label.
	 */
	Group overlayGroup = new Group();
	Image filmGrain;
	/**
	 * Written only by steps carrying extra index 1, as 0.5 - alpha while the step fades in. It
	 * is 0.5 at alpha 0 and falls to -0.5 at alpha 1.
	 */
	float offset = -1;
	
	/**
	 * The title and score labels of the scene 107 results card, found in activateStep(). Both stay
	 * null in every other scene.
	 */
	private Label scoreTitle;
	private Label scoreLabel;
	/**
	 * The target count and score used by the last score text write. activateStep() seeds
	 * shownScore with the verified survival high score.
	 */
	private int shownTargets = 0;
	private int shownScore = 0;
	
	/**
	 * Delegates with variant 0, which gives scene 109 its longer dialogue.
	 */
	MissionScene(int id) {
		this(id, 0);
	}
	/**
	 * Each block below checks for one mission id, and the ids differ, so at most one block adds
	 * steps. Start times are absolute seconds. Most blocks chain them by hand so that each line
	 * starts where the previous one ends.
	 */
	MissionScene(int id, int variant) {
		missionId = id;
		
		
		String captain = "Cpt Eliam";
		String lieutenant = "2nd Lt Libeck";
		
		filmGrain = new Image();
		
		
		// Two one-second type 4 steps run from 0 to 1 s and from 1 to 2 s. The lines then chain
		// 2+6=8, 8+8=16, 16+5=21, 21+7=28 and 28+4=32, where the end step starts. ready is not set
		// here, but update() sets it anyway because mode is 0.
		if(missionId == 122) {
			mode = 0;
			
			
			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 6f, 5, captain, "Very well, lieutenant. You have qualified for combat operations.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 8f, 8f, 5, captain, "Now if you would be so kind to fly us back to base, there's something the squadron commander would like to discuss with you.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 16f, 5f, 5, lieutenant, "Uh... am I in trouble, sir?", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 21f, 7f, 5, captain, "We're all in trouble, lieutenant. Just get us to the base.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 28f, 4f, 5, lieutenant, "Yes, sir.", new Vector2(0, 130), new int[] { 5 }));

			steps.add(new StoryEvent(2, 32f, 0f, 0, null, null, null));
		}
		// The failure feedback scenes from here on share one layout: fade steps at 0 and 1 s,
		// lines from 2 s, and an end step of duration 1.6151515 at the end of the last line. Here
		// the line runs from 2 to 6 s, so the end step starts at 6.
		if(missionId == 111) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 4f, 5, captain, "Are you trying to kill us, lieutenant? Pay attention to your altitude!", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 6f, 1.6151515f, 0, null, null, null));
		}
		if(missionId == 110) {
			mode = 0;
			scripted = true;
			ready = true;

			// A single three-second type 4 step replaces the pair the other blocks use. The line
			// therefore starts at 3 s and the end step at 3+4=7.
			steps.add(new StoryEvent(4, 0, 3, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 3f, 4f, 5, captain, "You are not authorized to leave the training range, lieutenant!", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 7f, 1.6151515f, 0, null, null, null));
		}
		if(missionId == 115) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 7f, 5, captain, "You will need to be more accurate, lieutenant. Remember, dive toward the target to make aiming easier.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 9f, 1.6151515f, 0, null, null, null));
		}
		
		if(missionId == 121) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 7f, 5, captain, "You're spraying and praying, lieutenant. You need to lay down accurate fire and hit two targets.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 9f, 1.6151515f, 0, null, null, null));
		}
		if(missionId == 119) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 6f, 5, captain, "Poor accuracy, lieutenant. Try again.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 8f, 1.6151515f, 0, null, null, null));
		}
		if(missionId == 117) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 7f, 5, captain, "Poor use of rockets, lieutenant. And this is with me showing you where they'll hit.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 9f, 7f, 5, captain, "Make sure to hit the body of the target, not the ground in front of it.", new Vector2(-330, 130), new int[] { 5 }));
			// 14f + 2f gives 16, which is the end of the line before it (9+7). The end step then
			// starts at 16+4=20.
			steps.add(new StoryEvent(1, 14f + 2f, 4f, 5, lieutenant, "Yes, sir. I will try again.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 14f + 2f + 4f, 1.6151515f, 0, null, null, null));
		}
		if(missionId == 113) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 9f, 5, captain, "Very poor accuracy, lieutenant. And this is with me showing you where the bombs will hit.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 11f, 5f, 5, lieutenant, "No excuse, sir. I will try again.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 16f, 1.6151515f, 0, null, null, null));
		}
		
		// Scene 109 is the only scene whose timing depends on variant. With the defaults, the
		// lines run from 2 to 11 s and from 11 to 16 s, and the end step starts at 16. With
		// variant 1, the shorter lines run from 2 to 6 s and from 6 to 9 s.
		if(missionId == 109) {
			mode = 0;
			scripted = true;
			ready = true;
			
			String subDialog = "Yes sir, sorry. I'll try again.";
			String mainDialog = "That was too close, lieutenant ground school. If it'd been a real shell, we'd be leaking all kinds of fluids from all kinds of places.";
			int mainDuration = 9;
			int subDuration = 5;
			// Only variant 1 changes anything. Any other value keeps the long texts and the 9 s
			// and 5 s durations.
			if(variant == 1) {
				subDialog = "I can do it, sir.";
				mainDialog = "Avoid the shells, lieutenant!";
				mainDuration = 4;
				subDuration = 3;
			}
			
			
			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, mainDuration, 5, captain, mainDialog, new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 2f + mainDuration, subDuration, 5, lieutenant, subDialog, new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 2f + mainDuration + subDuration, 1.6151515f, 0, null, null, null));
		}
		
		if(missionId == 114) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 9f, 5, captain, "Now for a true test of skill, you will have to estimate the trajectory of the bombs yourself.", new Vector2(-330, 130), new int[] { 5 }));
			// Only the message text changes with AocGame.hopelessDifficulty; the step timing stays the
			// same.
			steps.add(new StoryEvent(1, 11f, 9f, 5, captain, "To qualify, you will need to hit at least TWO targets with your " + (AocGame.hopelessDifficulty ? "2" : "4") + " bombs. Get ready.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 20f, 1.6151515f, 0, null, null, null));
		}
		
		if(missionId == 118) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 8f, 5, captain, "This time you'll be responsible for aiming. Hit TWO targets to qualify.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 10f, 1.6151515f, 0, null, null, null));
		}
		if(missionId == 120) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 9f, 5, captain, "As a triumphant conclusion of your performance, you are to employ your cannons against the final set of targets.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 11f, 9f, 5, captain, "I assume you know how cannons work. Observe tracer rounds to zero in on the targets. You need to hit TWO with your available ammo.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 20f, 1.6151515f, 0, null, null, null));
		}
		if(missionId == 116) {
			mode = 0;
			scripted = true;
			ready = true;

			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			// The lines chain 2+9=11, 11+12=23 and 23+10=33, where the end step begins. The rocket
			// count in the last line follows hopelessDifficulty.
			steps.add(new StoryEvent(1, 2f, 9f, 5, captain, "Now you'll try your hand at air-to-ground rockets. Not much explosive power, but you carry more of them.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 11f, 12f, 5, captain, "Remember, these are unguided weapons and don't have the explosive power of bombs or the abundance of cannon shells with the convenience of tracer fire.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 23f, 10f, 5, captain, "As before, I'll be showing you where the rockets will hit.  To qualify, you need to hit THREE targets with your " + (AocGame.hopelessDifficulty ? "4" : "8") + " rockets.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, 33f, 1.6151515f, 0, null, null, null));
		}
		
		if(missionId == 112) {
			mode = 0;
			scripted = true;
			ready = true;
			
			steps.add(new StoryEvent(4, 0, 1f, 5, null, null, null));
			steps.add(new StoryEvent(4, 1, 1f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 2f, 9f, 5, captain, "I have now unlocked bomb release controls. Let's see if you can hit anything. I assume you were taught dive bombing procedures in ground school.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 11f, 6f, 5, lieutenant, "Yes, sir. Dive straight toward the target, release bombs and pull up.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 17f, 8f, 5, captain, "I can see why you were at the top of your class, lieutenant. And can you tell me why do we dive toward the target?", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 25f, 11f, 5, lieutenant, "Why, to improve accuracy, sir. It's pretty hard to hit small targets from higher altitudes and diving also simplifies the bomb's trajectory.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 36f, 9f, 5, captain, "Exactly what it says in the textbook. Now let's see if you can put that into practice. The targets are coming up.", new Vector2(-330, 130), new int[] { 5 }));
			// hopelessDifficulty changes both the number of hits required and the number of bombs
			// named in this line, but not its timing.
			steps.add(new StoryEvent(1, 45f, 9f, 5, captain, "For this first run, I will show you where the bombs will hit. You need to hit at least " + (AocGame.hopelessDifficulty ? "TWO" : "THREE") + " targets with your " + (AocGame.hopelessDifficulty ? "2" : "4") + " bombs. Get ready.", new Vector2(-330, 130), new int[] { 5 }));
			// The type 7 step starts together with the end step at 54 s. Its sequence type, the
			// training range, selects which background sequence becomes current in activateStep().
			// Both activate in the same update(), in list order.
			steps.add(new StoryEvent(7, 54f, 0f, 5, null, null, null, new int[] { }, BackgroundSequence.TYPE_TRAINING_RANGE));
			steps.add(new StoryEvent(2, 54f, 1.6151515f, 0, null, null, null));
		}
		
		// Start times here come from getTimelineEnd(), so each step begins at the latest end among
		// the steps added before it. Traced: the opening step ends at 4, the fade step runs from 4
		// to 6, and the lines run 6–11, 11–20, 20–26, 26–35 and 35–41. The end step starts at 41.
		if(missionId == 129) {
			mode = 1;
			ready = true;
			
			String crewCaptain = "Cpt Xavier";
			String crewLt = "2nd Lt Everts";
			captain = crewLt;
			lieutenant = crewCaptain;
			
			steps.add(new StoryEvent(0, 0, 4f, 5, null, null, null));
			
			steps.add(new StoryEvent(4, getTimelineEnd(), 2f, 5, null, null, null, new int[] { 5 }));
			
			
			steps.add(new StoryEvent(1, getTimelineEnd(), 5f, 5, crewCaptain, "That thing still blinking and beeping?", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 9f, 5, crewLt, "The radar is operational, sir. I'm getting possible contacts farther ahead, but the resolution is not so good.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 6f, 5, crewCaptain, "What's the point of radar if I can see them myself?", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 9f, 5, crewLt, "Uh, it's been proven effective in trials, sir. Faster target acquisition, especially in low light conditions.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 6f, 5, crewCaptain, "I guess we're about to see if it holds up in a real fight.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, getTimelineEnd(), 1.6151515f, 0, null, null, null));
		}
		
		// Traced with getTimelineEnd(): the fade step runs from 4 to 6, the lines end at 11, 17,
		// 23, 31, 39 and 47, and the end step starts at 47.
		if(missionId == 128) {
			mode = 1;
			ready = true;
			
			String crewCaptain = "1st Lt Pokhoroi";
			String crewLt = "1st Lt Reiner";
			captain = crewCaptain;
			lieutenant = crewLt;

			steps.add(new StoryEvent(0, 0, 4f, 5, null, null, null));
			
			steps.add(new StoryEvent(4, getTimelineEnd(), 2f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, getTimelineEnd(), 5f, 5, crewCaptain, "Did I ever tell you why I joined the Air Force?", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 6f, 5, crewLt, "Because you were too ugly for Public Affairs?", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 6f, 5, crewCaptain, "I wanted the Tank Corps but they told me I'm too tall.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 8f, 5, crewLt, "Tanks, huh? So that's why you were pushing so hard to get certified on this thing...", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 8f, 5, crewCaptain, "We're like a flying tank! Minus the armor of course, don't forget that!", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 8f, 5, crewLt, "Yeah, yeah. You deal with the jams, I'll deal with incoming. Speaking of...", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(2, getTimelineEnd(), 1.6151515f, 0, null, null, null));
		}
		// Traced the same way: the fade step runs from 4 to 6, the lines run 6–11, 11–19, 19–26
		// and 26–32, and the end step starts at 32.
		if(missionId == 127) {
			mode = 1;
			ready = true;

			String crewCaptain = "2nd Lt Cortius";
			String crewLt = "Cpt Filken";
			captain = crewCaptain;
			lieutenant = crewLt;

			steps.add(new StoryEvent(0, 0, 4f, 5, null, null, null));
			steps.add(new StoryEvent(4, getTimelineEnd(), 2f, 5, null, null, null, new int[] { 5 }));

			steps.add(new StoryEvent(1, getTimelineEnd(), 5f, 5, crewCaptain, "So this thing can fly after all!", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 8f, 5, crewLt, "As long as you make sure the systems are running. Everything ok so far?", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 7f, 5, crewCaptain, "Green across the board, though that my change when we catch a flak shell in one of the jets.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, getTimelineEnd(), 6f, 5, crewLt, "Your optimism is infectious, did anyone ever tell you that?", new Vector2(0, 130), new int[] { 5 }));

			steps.add(new StoryEvent(2, getTimelineEnd(), 1.6151515f, 0, null, null, null));
		}
		
		// Here the start times are written out. The first line starts at 7 s, one second after the
		// fade step ends at 6. These lines use the reassigned captain and lieutenant variables.
		if(missionId == 126) {
			mode = 1;
			ready = true;

			String crewCaptain = "2nd Lt Inulli";
			String crewLt = "1st Lt Baorus";
			captain = crewCaptain;
			lieutenant = crewLt;

			steps.add(new StoryEvent(0, 0f, 4f, 5, null, null, null));
			steps.add(new StoryEvent(4, 4f, 2f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 7f, 5f, 5, lieutenant, "I hate flying at night. How are we supposed to see anything?", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 12f, 7f, 5, captain, "We got to hit them hard around the clock, can't give them a chance to get organized.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 19f, 5f, 5, lieutenant, "Yeah I guess, but I still can't see my targets.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 24f, 7f, 5, captain, "You'll see them when they start shooting at us.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 31f, 5f, 5, lieutenant, "Hmm... target muzzle flashes? That could work...", new Vector2(0, 130), new int[] { 5 }));
			
			steps.add(new StoryEvent(2, 36f, 1.6151515f, 0, null, null, null));
		}
		
		// The start times mix fixed and derived values. Before the branch the latest end is
		// 13+9=22. The hopeless branch therefore chains 22–31, 31–40 and 40–45, and the end step
		// starts at 45. The other two branches use fixed times ending at 43, which
		// getTimelineEnd() returns for the end step.
		if(missionId == 123) {
			mode = 1;
			ready = true;

			CampaignState cmp = AocGame.campaignState;
			
			String crewCaptain = "2nd Lt Tipnir";
			String crewLt = "1st Lt Hobart";
			captain = crewCaptain;
			lieutenant = crewLt;

			steps.add(new StoryEvent(0, 0f, 0f, 1, null, null, null));
			steps.add(new StoryEvent(3, 0f, 6f, 1, "1900Z\nCorentano AB outer marker", "Intrusion".toUpperCase(), null, new int[] { 5 }));
			
			// The fade step begins at 5.5 s, half a second before the six-second title card ends.
			// The two steps overlap for that half second.
			steps.add(new StoryEvent(4, 5.5f, 3f, 5, null, null, null, new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 8f, 5f, 5, crewLt, "There's the airbase, all lit up for us.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 13f, 9f, 5, crewCaptain, "Corentano... I remember the name, it's where their bombers were based... three years ago.", new Vector2(-330, 130), new int[] { 5 }));
			

			// hopelessMode is checked before escalatedMode, so when both are set the hopeless
			// lines are used.
			if(cmp.hopelessMode) {
				steps.add(new StoryEvent(1, getTimelineEnd(), 9f, 5, crewLt, "It didn't take them long to recover after the pasting we've given them. I guess we'll just have to hit them harder this time.", new Vector2(0, 130), new int[] { 5 }));
				steps.add(new StoryEvent(1, getTimelineEnd(), 9f, 5, crewCaptain, "That's very optimistic considering we're flying this old bucket. I'm feeling a bit exposed here.", new Vector2(-330, 130), new int[] { 5 }));
				steps.add(new StoryEvent(1, getTimelineEnd(), 5f, 5, crewLt, "We'll do what we can with what we have. Get ready, here we go!", new Vector2(0, 130), new int[] { 5 }));
			} else if(cmp.escalatedMode) {
				steps.add(new StoryEvent(1, 22f, 9f, 5, crewLt, "It didn't take them long to recover after the pasting we've given them. I guess we'll just have to hit them harder this time.", new Vector2(0, 130), new int[] { 5 }));
				steps.add(new StoryEvent(1, 31f, 7f, 5, crewCaptain, "Just make sure we're not the ones getting hit. If intel is right...", new Vector2(-330, 130), new int[] { 5 }));
				steps.add(new StoryEvent(1, 38f, 5f, 5, crewLt, "We'll find out soon enough. Get ready...", new Vector2(0, 130), new int[] { 5 }));
			} else {
				steps.add(new StoryEvent(1, 22f, 8f, 5, crewLt, "Not many of them left after the pasting we've given them. Not sure why have us attack here at all...", new Vector2(0, 130), new int[] { 5 }));
				steps.add(new StoryEvent(1, 30f, 8f, 5, crewCaptain, "To make a point, maybe? Revenge? Doesn't bother me either way, just don't get us all shot up.", new Vector2(-330, 130), new int[] { 5 }));
				steps.add(new StoryEvent(1, 38f, 5f, 5, crewLt, "Revenge will have to do, then. Here we go.", new Vector2(0, 130), new int[] { 5 }));
			}

			steps.add(new StoryEvent(2, getTimelineEnd(), 1.6151515f, 0, null, null, null));
		}
		
		// The title card sits on panel 1 and the lines on panel 5. The lines chain 8+8=16, and so
		// on through 55+7=62, where the end step starts.
		if(missionId == 101) {
			mode = 1;
			ready = true;
			

			steps.add(new StoryEvent(0, 0f, 0f, 1, null, null, null));
			steps.add(new StoryEvent(3, 0f, 6f, 1, "OKAF Air Force Proving Grounds, outskirts of Trientier", "Training day".toUpperCase(), null, new int[] { 5 }));
			
			steps.add(new StoryEvent(4, 5.5f, 3f, 5, null, null, null, new int[] { 5 }));
			steps.add(new StoryEvent(1, 8f, 8f, 5, captain, "Now that you've mastered taking off and landing, it's time to teach you how to stay alive.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 16f, 5f, 5, lieutenant, "It hasn't been a problem so far, sir.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 21f, 9f, 5, captain, "That can change sooner than you think, lieutenant. Now, pay attention.", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 30f, 9f, 5, captain, "There are air defense guns on the training range. Lucky for both of us, they are using training shells today. Nevertheless...", new Vector2(-330, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 39f, 9f, 5, captain, "... you will take evasive action and NOT get into any shell's blast radius. You do know the blast radius of a 90mm shell, lieutenant?", new Vector2(-330, 130), new int[] { 5 }));
			
			steps.add(new StoryEvent(1, 48f, 7f, 5, lieutenant, "Yes, sir. We covered it in ground school. I graduated at the top of my class.", new Vector2(0, 130), new int[] { 5 }));
			steps.add(new StoryEvent(1, 55f, 7f, 5, captain, "Impressive. Now get ready, the first guns are coming up.", new Vector2(-330, 130), new int[] { 5 }));
			

			steps.add(new StoryEvent(2, 62f, 1.6151515f, 0, null, null, null));
		}
		
		// Mode 1 without ready=true, so ready turns true only when the end step activates at 33.4
		// s. Extra indices 2 and 4 on the 34 s title raise it to 75% of screen height and add the
		// loot legend under it.
		if(missionId == 106) {
			mode = 1;
			
			steps.add(new StoryEvent(0, 0f, 0f, 1, null, null, null));
			// The note is empty when the verified high score is 0 or less. The method is called
			// once for the test and once more for the text.
			String bestScore = (AocGame.verifiedSurvivalHighScore() > 0) ? ("The best score so far was " + AocGame.verifiedSurvivalHighScore()) : "";
			steps.add(new StoryEvent(3, 0f, 34f, 1, bestScore, "BOMBING RUN", null, new int[] { 2, 4 }));
			// Each of the four notes lasts 8 s and starts 0.1 s after the previous one ends: 1–9,
			// 9.1–17.1, 17.2–25.2 and 25.3–33.3.
			steps.add(new StoryEvent(6, 1f, 8f, 1, "Losing your plane and missing targets raises the warning level", "", null, null));
			steps.add(new StoryEvent(6, 9.1f, 8f, 1, "Destroy targets to lower the warning level", "", null, null));
			steps.add(new StoryEvent(6, 17.2f, 8f, 1, "The run ends when the warning bar fills up", "", null, null));
			// Extra index 3 makes this note's arrow set done when it is tapped.
			steps.add(new StoryEvent(6, 25.3f, 8f, 1, "You can quit at any time and later continue from where you left off", "", null, new int[] { 3 }));
			// Unlike most end steps this one has panelIndex 1. activateStep() calls showPanel(1,
			// ...), which returns at once because panel 1 is already current, and then adds the
			// step's container to overlayGroup.
			steps.add(new StoryEvent(2, 33.4f, 1.6151515f, 1, null, null, null));
		} 
		// The scene ends with a type 5 step rather than type 2, so finishing it also sets failed.
		// The type 3 step at 10 s carries extra index 1 and so writes offset while it is active.
		if(missionId == 124) {
			mode = 0;
			
			
			steps.add(new StoryEvent(0, 0f, 0f, 1, null, null, null));
			steps.add(new StoryEvent(3, 0f, 12f, 1, "", "TRAINING COMPLETE", null, new int[] { 2 }));
			// The award line uses the name at index 1 of MedalPanels.medalNames.
			steps.add(new StoryEvent(6, 0f, 12f, 1, "You have been awarded the " + MedalPanels.medalNames[1], "", null, null));
			steps.add(new StoryEvent(3, 10f, 2f, 1, "", "", null, new int[] { 1 }));
			steps.add(new StoryEvent(5, 12f, 0f, 1, null, null, null));
			skipDisabled = true;
		}
		// trained starts from AocGame.playedTraining. It also becomes true when previous campaigns
		// exist and PreviousCampaigns.hasMedal(1) returns true.
		if(missionId == 125) {
			mode = 0;
			boolean trained = AocGame.playedTraining;
			
			int max = -1000;
			int previousSuccesses = 0;
			int previousRuns = 0;
			if(AocGame.previousCampaigns != null) {
				if(PreviousCampaigns.hasMedal(1)) {
					trained = true;
				}
				PreviousCampaigns pcmp = AocGame.previousCampaigns;
				if(pcmp != null && pcmp.previousCampaigns.size > 0) {
					// Every stored campaign counts as a run, and each one with ourResolve above
					// theirResolve counts as a success. max keeps the largest ourResolve minus
					// theirResolve.
					for(CampaignState cmp : pcmp.previousCampaigns) {
						if(cmp.ourResolve - cmp.theirResolve > max) {
							max = cmp.ourResolve - cmp.theirResolve;
						}
						if(cmp.ourResolve > cmp.theirResolve) {
							previousSuccesses++;
						}
						previousRuns++;
					}
				}
			}
			
			// The first matching case wins. One past success gives the first message, even when
			// untrained. With no success, any past run or training gives the second. Otherwise the
			// third is used. Example: two runs, none won and not trained gives the second message
			// plus the not-awarded line.
			String result;
			if(previousSuccesses > 0) {
				result = "You seem to know what you're doing";
			} else if(previousRuns > 0 || trained) {
				result = "Fine, your funeral";
			} else  {
				result = "You are going to get\n\nA N N I H I L A T E D";
			}
			
			if(!trained) {
				result += "\n\n\n\n" + MedalPanels.medalNames[1] + " not awarded";
			}
			
			steps.add(new StoryEvent(0, 0f, 0f, 1, null, null, null));
			steps.add(new StoryEvent(3, 0f, 12f, 1, "", "TRAINING SKIPPED", null, new int[] { 2 }));
			steps.add(new StoryEvent(6, 0f, 12f, 1, result, "", null, null));
			steps.add(new StoryEvent(3, 10f, 2f, 1, "", "", null, new int[] { 1 }));
			steps.add(new StoryEvent(5, 12f, 0f, 1, null, null, null));
			skipDisabled = true;
		}
		// activateStep() looks for this scene's type 3 title step to attach the score text. The
		// empty type 6 step covers 0 to 30 s and still gets an arrow from build(), so tapping it
		// jumps elapsedTime to 30. The type 5 end step at 30 then sets failed and done.
		if(missionId == 107) {
			mode = 0;
			steps.add(new StoryEvent(0, 0f, 0f, 1, null, null, null));
			steps.add(new StoryEvent(3, 0f, 28f, 1, "", "BOMBING RUN COMPLETE", null, new int[] { 2 }));
			steps.add(new StoryEvent(6, 0f, 30f, 1, "", "", null, null));
			steps.add(new StoryEvent(6, 30f, 2f, 1, "", "", null, new int[] { 1 }));
			steps.add(new StoryEvent(5, 30f, 0f, 1, null, null, null));
			
			skipDisabled = true;
		}
		// The title step uses the seven-argument constructor, so it is given no extra indices
		// here.
		if(missionId == 108) {
			mode = 0;
			steps.add(new StoryEvent(0, 0f, 0f, 1, null, null, null));
			steps.add(new StoryEvent(3, 0f, 10f, 1, "", "TRAINING ACCIDENT", null));
			steps.add(new StoryEvent(6, 0f, 10f, 1, "The instructor was genuinely useful to the Air Force, and a perfectly good bomber was lost.", "", null, null));
			steps.add(new StoryEvent(6, 10f, 2f, 1, "", "", null, new int[] { 1 }));
			steps.add(new StoryEvent(5, 10f, 0f, 1, null, null, null));
			
			skipDisabled = true;
		}
		
		
		// Dialogue boxes in this scene sit 50 below the screen centre, and the other speakers sit
		// further left at -260 and -230. Panel 3 is used throughout. The lines chain 8+4=12, and
		// so on up to 70+7=77, where the end step starts.
		if(missionId == 104) {
			mode = 1;
			steps.add(new StoryEvent(0, 0f, 0f, 1, null, null, null));
			steps.add(new StoryEvent(3, 0f, 6f, 1, "OKAF Air Force HQ, Trientier", "Guided Rocket Training".toUpperCase(), null));
			steps.add(new StoryEvent(4, 5.5f, 3f, 3, null, null, null));
			
			steps.add(new StoryEvent(1, 8f, 4f, 3, captain, "Alright, pay attention.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 12f, 7f, 3, captain, "As you probably noticed, we've received some new hardware.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 19f, 4f, 3, "Pvt. Finker", "Umm, what new hardware, sir?", new Vector2(-260, -50)));
			steps.add(new StoryEvent(1, 23f, 4f, 3, captain, "Quiet, Finker!", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 27f, 10f, 3, captain, "This thing behind me is a launcher for the very new and very experimental XA38 guided rocket system.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 37f, 7f, 3, captain, "It's one of the many launchers being deployed in and around the capital.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 44f, 5f, 3, "Sgt. Opkar", "How does it work, sir?", new Vector2(-230, -50)));
			steps.add(new StoryEvent(1, 49f, 8f, 3, captain, "It's controlled by radio guidance. We launch the rocket, steer it towards the target and trigger it.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 57f, 6f, 3, captain, "The battalion is being given some practice time with the system today.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 63f, 7f, 3, captain, "We need to hit four targets in a row to qualify for the XA38.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 70f, 7f, 3, captain, "The target drones are coming up. Get ready!", new Vector2(0, -50)));
			steps.add(new StoryEvent(2, 77f, 1.6151515f, 0, null, null, null));
		}
		
		// In mode 0 the scene fades in while the type 0 step on panel 4 covers the first 2 s. The
		// type 4 step at 22 s switches to panel 1, and the type 5 step at 24 s ends the scene,
		// setting failed and done.
		if(missionId == 105) {
			mode = 0;
			steps.add(new StoryEvent(0, 0f, 2f, 4, null, null, null));
			
			steps.add(new StoryEvent(1, 2f, 4f, 4, captain, "Alright, that'll have to do.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 6f, 8f, 4, captain, "I've just received word from HQ about possible incoming.", new Vector2(0, -50)));
			steps.add(new StoryEvent(1, 14f, 8f, 4, captain, "Ordnance will be here with another rocket shortly. Carry on.", new Vector2(0, -50)));
			
			steps.add(new StoryEvent(4, 22f, 2f, 1, null, null, null, new int[] { 1 }));
			steps.add(new StoryEvent(5, 24f, 0f, 1, null, null, null));
			skipDisabled = true;
		}
		
		// One Transition is created per distinct panelIndex, in order of first use.
		// contains(..., false) compares with equals(), so boxed Integers match by value, not by
		// identity.
		Array<Integer> registeredPanels = new Array<Integer>();
		for(int i = 0; i < steps.size; i++) {
			if(!registeredPanels.contains(steps.get(i).panelIndex, false)) {
				registeredPanels.add(steps.get(i).panelIndex);
				// End steps mostly use panel index 0, which gets a Transition here as well. For
				// scene 123 the order of creation is 1, 5, 0.
				panels.add(new Transition(steps.get(i).panelIndex));
			}
		}
		
		
		
		// Mode 1 scenes start fully opaque. Others start at alpha 0 and, at 0.66 per second, take
		// about 1.5 s to reach 1.
		if(mode == 1) {
			targetAlpha = 1f;
			fadeAlpha = 1f;
		} else {
			targetAlpha = 1f;
			fadeAlpha = 0;
		}
		
		// The alpha is applied here as well as in update(), so the groups carry the starting alpha
		// before the first update().
		contentGroup.setColor(1f, 1f, 1f, fadeAlpha);
		dialogGroup.setColor(1f, 1f, 1f, fadeAlpha);
		overlayGroup.setColor(1f, 1f, 1f, fadeAlpha);
	}
	
	/**
	 * Returns the latest end time (startTime + duration) among the steps added so far, or 0 when there
	 * are none. Zero-length steps count too. It is called during construction, so the result
	 * depends on which steps were added before the call.
	 */
	private float getTimelineEnd() {
		if(steps.size == 0)
			return 0;
		// Example for scene 127 after its fade step is added: the ends are 0+4=4 and 4+2=6, so the
		// first line starts at 6.
		float farthest = 0;
		for(int i = 0; i < steps.size; i++) {
			if(steps.get(i).startTime + steps.get(i).duration > farthest) {
				farthest = steps.get(i).startTime + steps.get(i).duration;
			}
		}
		return farthest;
	}
	
	/**
	 * Moves a step from state 0 to 1. update() calls it once elapsedTime reaches startTime.
	 */
	private void activateStep(StoryEvent step) {
		step.state = 1;
		
		if(step.eventType == 3) {
			// bombing run results: the second label below the title receives the score breakdown
			if(missionId == 107 && step.container.getChildren().size > 1) {
				// The casts rely on build() adding the title label first and the sub label second
				// to every type 3 container. Any further child, such as a legend, is not touched.
				Label first = (Label)step.container.getChildren().get(0);
				Label second = (Label)step.container.getChildren().get(1);
				if(first != null && second != null) {
					// Seeds the cached values so that update() rewrites the text only when
					// GameScreen.runTargetsDestroyed changes afterwards.
					shownTargets = GameScreen.runTargetsDestroyed;
					shownScore = AocGame.verifiedSurvivalHighScore();
					
					scoreTitle = first;
					scoreLabel = second;
					// The text is written once here, so the results show as soon as the card
					// activates, without waiting for the target count to change.
					updateScoreText();
				}
			}
		}
		
				
		// Steps whose type flag is 1 start invisible (alpha 0) and fade toward targetAlpha 1. All
		// others start fully visible.
		if(StoryEvent.typeFlags[step.eventType] == 1) {
			step.targetAlpha = 1f;
			step.alpha = 0f;
		} else {
			step.targetAlpha = 1f;
			step.alpha = 1f;
		}
		
		
		// Type 2 and 5 steps end the scene. Outside mode 2 the whole scene fades out at 0.66 per
		// second. Setting all three groups untouchable stops hits on their children, so the arrows
		// and the skip label stop responding.
		if(step.eventType == 2 || step.eventType == 5) {
			if(mode != 2)
				targetAlpha = 0f;
			
			if(mode == 2 || step.eventType == 5) {
				failed = true;
			}
			ready = true;
			
			contentGroup.setTouchable(Touchable.disabled);
			dialogGroup.setTouchable(Touchable.disabled);
			overlayGroup.setTouchable(Touchable.disabled);
			
		}
		
		// Every background sequence whose type equals step.sequenceType gets distanceAdjust set to the
		// current distance. The loop does not stop at the first match, so with several matches the
		// last one stays current.
		if(step.eventType == 7) {
			if(AocGame.levelState != null && AocGame.levelState.backgroundSequences != null && AocGame.levelState.backgroundSequences.size > 0) {
				for(int i = 0; i < AocGame.levelState.backgroundSequences.size; i++) {
					if(AocGame.levelState.backgroundSequences.get(i).type == step.sequenceType) {
						AocGame.levelState.currentBackgroundSequenceIndex = i;
						
						AocGame.levelState.backgroundSequences.get(AocGame.levelState.currentBackgroundSequenceIndex).distanceAdjust = AocGame.levelState.distance;
					}
				}
			}
		}
		
		// Steps with panelIndex 0 get no panel, and their container is never passed to
		// overlayGroup.
		if(step.panelIndex != 0) {
			// The container is added even when showPanel() returns early because the panel is
			// already current.
			showPanel(step.panelIndex, StoryEvent.typeFlags[step.eventType]);
			overlayGroup.addActor(step.container);
			// scene2d draws children in order, so moving skipLabel after the newly added container
			// keeps it drawn above every step container.
			if(skipLabel != null && !skipDisabled) {
				skipLabel.remove();
				overlayGroup.addActor(skipLabel);
			}
		}
	}
	/**
	 * Marks a step finished and removes its container from overlayGroup. It does not check the
	 * step's state, so skip can call it on steps that never activated. Those steps then never run
	 * activateStep() or show their panel, but a type 2 or 5 step still sets done here.
	 */
	private void finishStep(StoryEvent step) {
		step.state = 2;
		
		overlayGroup.removeActor(step.container);
				
		if(step.eventType == 2 || step.eventType == 5) {
			done = true;
			if(step.eventType == 5) {
				failed = true;
			}
		}
	}
	
	/**
	 * Advances the scene by one frame. Steps are visited in list order, so a step activated in
	 * this pass is also handled as active in the same pass. Gdx.graphics.getDeltaTime() returns
	 * the same frame delta each time it is read here.
	 */
	void update() {
		if(mode == 0) {
			ready = true;
		}
		if(mode == 2) {
			ready = true;
		}
		elapsedTime += Gdx.graphics.getDeltaTime();
		for(int i = 0; i < steps.size; i++) {
			StoryEvent step = steps.get(i);
			if(step.state != 2) {
				// After an arrow or an earlier frame has pushed elapsedTime forward, every step
				// whose start has passed activates in this same loop.
				if(step.state == 0 && step.startTime <= elapsedTime) {
					activateStep(step);
				}
				if(step.state == 1) {
					// Every active step writes timeScale, so when several are active the last one
					// in list order decides. Example: an active step with extra index 5 followed
					// by an active step with neither 5 nor 6 leaves timeScale at 1.
					if(GameScreen.player != null) {
						if(step.extraIndices.contains(Integer.valueOf(5), false)) {
							GameScreen.player.timeScale = 0.06666667f;
						} else if(step.extraIndices.contains(Integer.valueOf(6), false)) {
							GameScreen.player.timeScale = 0.13333334f;
						} else {
							GameScreen.player.timeScale = 1f;
						}
					}
					// Type 3 containers grow by 0.01 in scale per second around the origin build()
					// gave them. A six-second title therefore ends about 0.06 larger in scale.
					if(step.eventType == 3) {
						step.container.setScale(step.container.getScaleX() + Gdx.graphics.getDeltaTime() * 0.01f);
					}
					// start fading out shortly before the step ends
					if(StoryEvent.typeFlags[step.eventType] == 1 && step.elapsed >= step.duration - 0.75757575f) {
						step.targetAlpha = 0f;
					}
					// Checked before elapsed is advanced, so a zero-length step finishes on the
					// frame it activates. Any other step finishes on the first frame that starts
					// with elapsed at or past duration.
					if(step.elapsed >= step.duration) {
						finishStep(step);
					}
					step.elapsed += Gdx.graphics.getDeltaTime();
					// alpha moves toward targetAlpha at 1.32 per second and is clamped so it
					// never overshoots.
					if(step.targetAlpha != step.alpha) {
						if(step.alpha > step.targetAlpha) {
							step.alpha = Math.max(step.targetAlpha, step.alpha - Gdx.graphics.getDeltaTime() * 1.32f);
						} else {
							step.alpha = Math.min(step.targetAlpha, step.alpha + Gdx.graphics.getDeltaTime() * 1.32f);
						}
					}
					// The container's own alpha is combined with overlayGroup's fadeAlpha when
					// drawn, because scene2d passes the parent alpha down.
					step.container.setColor(1f, 1f, 1f, step.alpha);
					// Example: alpha 0.25 gives offset 0.5 - 0.25 = 0.25.
					if(step.extraIndices.contains(Integer.valueOf(1), false) && step.targetAlpha == 1f) {
						offset = 0.5f - step.alpha;
					}
				}
				currentPanel.overlay.setColor(1f, 1f, 1f, currentPanel.alpha);
				if(currentPanel.alpha == 1f && contentGroup.hasChildren()) {
					contentGroup.clearChildren();
				}
			}
		}
		
		// This is the scene-wide fade. It moves 0.66 per second and is clamped so it stops exactly
		// at targetAlpha.
		if(fadeAlpha != targetAlpha) {
			if(fadeAlpha > targetAlpha) {
				fadeAlpha = Math.max(targetAlpha, fadeAlpha - Gdx.graphics.getDeltaTime() * 0.66f);
			} else {
				fadeAlpha = Math.min(targetAlpha, fadeAlpha + Gdx.graphics.getDeltaTime() * 0.66f);
			}
		}
		
		// The panel's alpha moves toward its targetAlpha at the same 0.66 per second.
		if(currentPanel != null) {
			if(currentPanel.targetAlpha != currentPanel.alpha) {
				if(currentPanel.alpha > currentPanel.targetAlpha) {
					currentPanel.alpha = Math.max(currentPanel.targetAlpha, currentPanel.alpha - Gdx.graphics.getDeltaTime() * 0.66f);
				} else {
					currentPanel.alpha = Math.min(currentPanel.targetAlpha, currentPanel.alpha + Gdx.graphics.getDeltaTime() * 0.66f);
				}
			}
			currentPanel.overlay.setColor(1f, 1f, 1f, currentPanel.alpha);
			// Once the current panel is fully opaque, the previous panel's overlay that
			// showPanel() left in contentGroup is removed.
			if(currentPanel.alpha == 1f && contentGroup.hasChildren()) {
				contentGroup.clearChildren();
			}
		} else {
			Log.log("showingBackground is null!");
		}
		
		// The text is rewritten only when GameScreen.runTargetsDestroyed has changed since the last
		// write, and only after activateStep() found both labels.
		if(missionId == 107 && shownTargets != GameScreen.runTargetsDestroyed && scoreTitle != null && scoreLabel != null) {
			updateScoreText();
		}
		
		// The alpha is applied after every fade step in this frame, so the groups draw with this
		// frame's value.
		contentGroup.setColor(1f, 1f, 1f, fadeAlpha);
		dialogGroup.setColor(1f, 1f, 1f, fadeAlpha);
		overlayGroup.setColor(1f, 1f, 1f, fadeAlpha);
	}
	
	/**
	 * Makes the Transition for index current. It returns early when that panel is already current,
	 * so consecutive steps on one panel keep their fade state.
	 */
	private void showPanel(int index, int fadeStyle) {
		if(currentPanel != null && currentPanel.index == index)
			return;
		for(int i = 0; i < panels.size; i++) {
			if(panels.get(i).index == index) {
				panels.get(i).overlay.setVisible(true);
				
				
				
				// The previous overlay is moved, not copied, in the branches below. Clearing
				// contentGroup first drops any older overlay still kept there.
				contentGroup.clearChildren();
				
				
				// For panel 5, the previous overlay becomes a child of panel 5's overlay and fades
				// along with it. For any other panel, it moves into contentGroup and stays behind
				// the new overlay until update() clears it.
				if(index == 5) {
					if(dialogGroup.getChildren().size > 0) {
						Actor dynamicActor = dialogGroup.getChildren().first();
						dialogGroup.clearChildren();
						panels.get(i).overlay.clearChildren();
						panels.get(i).overlay.addActor(dynamicActor);
					}
					dialogGroup.addActor(panels.get(i).overlay);
				} else {
					if(dialogGroup.hasChildren()) {
						contentGroup.addActor(dialogGroup.getChildren().first());
					}
					dialogGroup.clearChildren();
					dialogGroup.addActor(panels.get(i).overlay);
				}
				
				
				
				
				// film grain
				if(AocGame.filmGrainOn && filmGrain != null && (index != 5)) {
					// The grain is added after the overlay, so it draws on top of it. Panel 5
					// never gets it.
					dialogGroup.addActor(filmGrain);
				}
								
				
				// With fade style 1, panel 5 starts opaque and fades to 0, taking the carried-over
				// overlay with it, while other panels fade in from 0. Any other style shows the
				// panel at full alpha at once, so update() clears contentGroup on its next pass.
				if(fadeStyle == 1) {
					if(index == 5) {
						panels.get(i).alpha = 1f;
						panels.get(i).targetAlpha = 0f;
					} else {
						panels.get(i).alpha = 0f;
						panels.get(i).targetAlpha = 1f;
					}
				} else {
					panels.get(i).alpha = 1f;
					panels.get(i).targetAlpha = 1f;
				}
				
				currentPanel = panels.get(i);
			}
		}
	}
	
	/**
	 * Creates the actors for every panel and step, and so must run before steps activate, because
	 * activateStep() adds the step containers that this method fills. Every sprite comes from
	 * GameScreen.atlas, and all sizes come from AocGame.screenWidth and screenHeight.
	 */
	void build() {
		contentGroup.clear();
		contentGroup.setSize(AocGame.screenWidth, AocGame.screenHeight);
		dialogGroup.clear();
		dialogGroup.setSize(AocGame.screenWidth, AocGame.screenHeight);
		
		
		filmGrain.setTouchable(Touchable.disabled);
			
		// Without GameScreen.filmGrain, the grain image is given no drawable here.
		if(GameScreen.filmGrain != null) {
			filmGrain.setDrawable(new TextureRegionDrawable(GameScreen.filmGrain));
		}
		filmGrain.setSize(AocGame.screenWidth, AocGame.screenWidth);
		
		for(int i = 0; i < panels.size; i++) {
			Transition trans = panels.get(i);
			trans.overlay.clear();
			
			// some sort of dark transparency layer
			if(trans.index == 1) {
				// Only panel 1 gets an actor here: a full-screen image of the atlas sprite
				// "white", tinted opaque black. The other overlays start empty.
				Image subOverlay = new Image();
				subOverlay.setDrawable(new TextureRegionDrawable(GameScreen.atlas.createSprite("white")));
				subOverlay.setColor(0.0F, 0.0F, 0.0F, 1.0F);
				
				subOverlay.setSize(AocGame.screenWidth, AocGame.screenHeight);
				trans.overlay.addActor(subOverlay);
			}
			
		}
		
		overlayGroup.clear();
		overlayGroup.setSize(AocGame.screenWidth, AocGame.screenHeight);
		
		for(int i = 0; i < steps.size; i++) {
			StoryEvent step = steps.get(i);
			
			// The container is cleared first, so calling build() again does not stack duplicate
			// actors in it.
			step.container.clear();
			
			// The title label holds step.message in the info style, is 70% of the screen wide and
			// is centred horizontally. On a 1280-wide screen it is 896 wide at x 192. It sits at
			// mid-height, or at 75% of the height with extra index 2.
			if(step.eventType == 3) {
				Label titleLabel = new Label(step.message, AocGame.infoLabel);
				titleLabel.setWrap(true);
				titleLabel.setWidth(AocGame.screenWidth * 0.7f);
				titleLabel.setAlignment(Align.bottom);
				titleLabel.setPosition((AocGame.screenWidth / 2.0F) - (titleLabel.getWidth() / 2.0F), (AocGame.screenHeight / 2.0F)
				- (titleLabel.getPrefHeight() / 2.0F));
				if(step.extraIndices.contains(Integer.valueOf(2), false)) {
					titleLabel.setPosition((AocGame.screenWidth / 2.0F) - (titleLabel.getWidth() / 2.0F), AocGame.screenHeight * 0.75F - (titleLabel.getPrefHeight() / 2.0F));
				}
				step.container.addActor(titleLabel);
				
				Label subLabel = new Label(step.text, AocGame.whiteLabel);
				subLabel.setWrap(true);

				subLabel.setFontScale(1.2f);
				subLabel.setWidth(AocGame.screenWidth * 0.7f);
				subLabel.setAlignment(Align.bottom);
				// The sub label sits above the title, 1.1 title heights up from the title's
				// bottom. With extra index 2 it goes below the title instead, one padding under
				// it.
				subLabel.setPosition((AocGame.screenWidth / 2.0F) - (titleLabel.getWidth() / 2.0F), (titleLabel.getY() + titleLabel.getPrefHeight() * 1.1f));
				if(step.extraIndices.contains(Integer.valueOf(2), false)) {
					subLabel.setPosition((AocGame.screenWidth / 2.0F) - (titleLabel.getWidth() / 2.0F), titleLabel.getY() - subLabel.getPrefHeight() - AocGame.padding);
				}
				step.container.addActor(subLabel);
				// Extra index 4 adds a legend of four loot icons, each above its label, laid out
				// left to right. Example with screenWidth 1280 and padding 10: each label is 160
				// wide, at x 0, 180, 360 and 540.
				if(step.extraIndices.contains(Integer.valueOf(4), false)) {
					Group legend = new Group();
					Label weaponLabel = new Label("weapon", AocGame.whiteLabel);
					weaponLabel.setAlignment(Align.bottom);
					weaponLabel.setWidth(AocGame.screenWidth / 8f);
					legend.addActor(weaponLabel);
					Image weapon = new Image();
					weapon.setDrawable(new TextureRegionDrawable(GameScreen.atlas.createSprite(LootDrop.TYPE_NAMES[1])));
					weapon.setColor(LootDrop.TYPE_COLORS[1]);
					weapon.setSize(LootDrop.size * 1f, LootDrop.size * 1f);
					weapon.setPosition(weaponLabel.getX() + weaponLabel.getWidth() / 2f - weapon.getWidth() / 2f, weaponLabel.getY() + weaponLabel.getPrefHeight());
					legend.addActor(weapon);
					
					Label upgradeLabel = new Label("upgrade", AocGame.whiteLabel);
					upgradeLabel.setAlignment(Align.bottom);
					upgradeLabel.setWidth(weaponLabel.getWidth());
					upgradeLabel.setPosition(weaponLabel.getX() + weaponLabel.getWidth() + AocGame.padding * 2f, weaponLabel.getY());
					legend.addActor(upgradeLabel);
					Image upgrade = new Image();
					upgrade.setDrawable(new TextureRegionDrawable(GameScreen.atlas.createSprite(LootDrop.TYPE_NAMES[2])));
					upgrade.setColor(LootDrop.TYPE_COLORS[2]);
					upgrade.setSize(LootDrop.size * 1f, LootDrop.size * 1f);
					upgrade.setPosition(upgradeLabel.getX() + upgradeLabel.getWidth() / 2f - upgrade.getWidth() / 2f, upgradeLabel.getY() + upgradeLabel.getPrefHeight());
					legend.addActor(upgrade);
					
					Label downgradeLabel = new Label("downgrade", AocGame.whiteLabel);
					downgradeLabel.setAlignment(Align.bottom);
					downgradeLabel.setWidth(weaponLabel.getWidth());
					downgradeLabel.setPosition(upgradeLabel.getX() + upgradeLabel.getWidth() + AocGame.padding * 2f, weaponLabel.getY());
					legend.addActor(downgradeLabel);
					Image downgrade = new Image();
					downgrade.setDrawable(new TextureRegionDrawable(GameScreen.atlas.createSprite(LootDrop.TYPE_NAMES[3])));
					downgrade.setColor(LootDrop.TYPE_COLORS[3]);
					downgrade.setSize(LootDrop.size * 1f, LootDrop.size * 1f);
					downgrade.setPosition(downgradeLabel.getX() + downgradeLabel.getWidth() / 2f - downgrade.getWidth() / 2f, downgradeLabel.getY() + downgradeLabel.getPrefHeight());
					legend.addActor(downgrade);
					
					
					Label otherLabel = new Label("could be anything", AocGame.whiteLabel);
					otherLabel.setAlignment(Align.bottom);
					otherLabel.setWidth(weaponLabel.getWidth());
					otherLabel.setPosition(downgradeLabel.getX() + downgradeLabel.getWidth() + AocGame.padding * 2f, weaponLabel.getY());
					legend.addActor(otherLabel);
					Image other = new Image();
					other.setDrawable(new TextureRegionDrawable(GameScreen.atlas.createSprite(LootDrop.TYPE_NAMES[4])));
					other.setColor(LootDrop.TYPE_COLORS[4]);
					other.setSize(LootDrop.size * 1f, LootDrop.size * 1f);
					other.setPosition(otherLabel.getX() + otherLabel.getWidth() / 2f - other.getWidth() / 2f, otherLabel.getY() + otherLabel.getPrefHeight());
					legend.addActor(other);
					
					
					
					// The legend's size spans from the first label's left edge to the last label's
					// right edge, 540+160=700 in that example, and from the label bottoms up to
					// the icon tops. It is centred under the sub label, two paddings below it.
					legend.setSize(otherLabel.getX() + otherLabel.getWidth() - weaponLabel.getX(), weapon.getY() + weapon.getHeight() - weaponLabel.getY());
					legend.setPosition(AocGame.screenWidth / 2.0F - legend.getWidth() / 2.0F, subLabel.getY() - legend.getHeight() - AocGame.padding * 2f);
					step.container.addActor(legend);
				}
				
				// update()'s slow scaling grows the container around this origin, so the text
				// stays in place. With extra index 2 the origin moves up to the 75% line where the
				// title sits.
				step.container.setSize(AocGame.screenWidth, AocGame.screenHeight);
				step.container.setOrigin(AocGame.screenWidth / 2.0f, AocGame.screenHeight / 2.0f);
				if(step.extraIndices.contains(Integer.valueOf(2), false)) {
					step.container.setOriginY(AocGame.screenHeight * 0.75F);
				}
			}
			
			
			
			// The note label holds step.text. It is placed at 0.3 of the screen height minus its
			// preferred height, so its top edge sits at 30% of the height, 216 on a 720-high
			// screen.
			if(step.eventType == 6) {
				
				Label titleLabel = new Label(step.text, AocGame.whiteLabel);
				titleLabel.setWrap(true);
				titleLabel.setFontScale(1.2f);
				titleLabel.setWidth(AocGame.screenWidth * 0.7f);
				titleLabel.setAlignment(Align.bottom);
				titleLabel.setPosition((AocGame.screenWidth / 2.0F) - (titleLabel.getWidth() / 2.0F), AocGame.screenHeight * 0.3f - titleLabel.getPrefHeight());
				step.container.addActor(titleLabel);
				step.container.setSize(AocGame.screenWidth, AocGame.screenHeight);
				
				// The arrow is a tap area in the bottom-right corner, 20% of the screen height
				// tall and 1.333333 times that wide: 144 by about 192 on a 720-high screen. It
				// shows at 0.33 alpha unless pressed with the pointer inside it.
				Image arrow = new Image();
				arrow.setDrawable(new TextureRegionDrawable(GameScreen.atlas.createSprite("arrow")));
				arrow.setHeight(AocGame.screenHeight * 0.2f);
				arrow.setWidth(arrow.getHeight() * 1.333333f);
				arrow.setColor(1f, 1f, 1f, 0.33f);
				arrow.setPosition(AocGame.screenWidth - arrow.getWidth(), 0);
				arrow.addListener(new ClickListener() {
					boolean pressed = false;
					boolean inside = false;
					// Returning true claims the touch, so scene2d sends the matching touchUp to
					// this listener.
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						pressed = true;
						inside = true;
						
						
						arrow.setColor(1f, 1f, 1f, 1f);
						return true;
					}

					// exit and enter keep inside up to date while the finger moves, so releasing
					// the touch outside the arrow does nothing.
					@Override
					public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
						if(pressed)
							arrow.setColor(1f, 1f, 1f, 0.33f);
						inside = false;
						super.exit(event, x, y, pointer, toActor);
					}
					@Override
					public void enter(InputEvent event, float x, float y, int pointer, Actor toActor) {
						if(pressed)
							arrow.setColor(1f, 1f, 1f, 1f);
						inside = true;
						super.enter(event, x, y, pointer, toActor);
					}
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

						
						pressed = false;

						arrow.setColor(1f, 1f, 1f, 0.33f);
						
						// skip to the end of this step
						if(inside) {
							// Start times are absolute, so any step whose startTime is at or before
							// the new elapsedTime activates on the next update(). In scene 106,
							// skipping the first note sets elapsedTime to 9, and the next note
							// starts 0.1 s later at 9.1.
							elapsedTime = step.startTime + step.duration;
							// Setting elapsed to duration makes update() finish the step on its
							// next visit.
							step.elapsed = step.duration;
							
							// In the step lists above, only the last note of scene 106 carries
							// extra index 3.
							if(step.extraIndices.contains(Integer.valueOf(3), false))
								done = true;
						}
						
					}
				});
				step.container.addActor(arrow);
			}
			
			// Dialogue box. Text wraps at half the screen height, and the background adds 2.5% of
			// screen height as padding on each side. The line label is placed at the screen centre
			// plus step.position, so (-330, 130) gives 330 left of and 130 above the centre, and the
			// speaker label sits on top of it.
			if(step.eventType == 1) {
				float wrapWidth = (AocGame.screenHeight * 0.5f);
				float padding = AocGame.screenHeight * 0.025f;
				
				Label lineLabel = new Label(step.message, AocGame.whiteLabel);
				lineLabel.setWrap(true);
				lineLabel.setWidth(wrapWidth);
				lineLabel.setAlignment(Align.bottomLeft);
				
				lineLabel.setPosition(AocGame.screenWidth / 2.0F + step.position.x,
				AocGame.screenHeight / 2.0F + step.position.y);
				step.container.addActor(lineLabel);
					Label speakerLabel = new Label(step.text, AocGame.greyLabel);
					speakerLabel.setWrap(true);
					speakerLabel.setWidth(wrapWidth);
					speakerLabel.setAlignment(Align.bottomLeft);
					speakerLabel.setPosition(lineLabel.getX(), lineLabel.getY() + lineLabel.getPrefHeight());
					step.container.addActor(speakerLabel);
					// On a 720-high screen the wrap width is 360 and the padding 18, so the box is
					// 396 wide and 36 taller than the two labels together.
					Image background = new Image();
					background.setDrawable(new TextureRegionDrawable(GameScreen.atlas.createSprite("white")));
					background.setSize(Math.max(lineLabel.getWidth(), speakerLabel.getWidth()) + 2f * padding, speakerLabel.getY() + speakerLabel.getPrefHeight() - lineLabel.getY() + 2f * padding);
					background.setColor(0.0F, 0.0F, 0.0F, 0.85F);

					
					
					background.setPosition(lineLabel.getX() - padding, lineLabel.getY() - padding);
					// The background is inserted at index 0 so it draws behind both labels.
					step.container.addActorAt(0, background);
					
					// This is the same bottom-right arrow that the note steps get.
					Image arrow = new Image();
					arrow.setDrawable(new TextureRegionDrawable(GameScreen.atlas.createSprite("arrow")));
					arrow.setHeight(AocGame.screenHeight * 0.2f);
					arrow.setWidth(arrow.getHeight() * 1.333333f);
					arrow.setColor(1f, 1f, 1f, 0.33f);
					arrow.setPosition(AocGame.screenWidth - arrow.getWidth(), 0);
					arrow.addListener(new ClickListener() {
						boolean pressed = false;
						boolean inside = false;
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							pressed = true;
							inside = true;
							
							
							arrow.setColor(1f, 1f, 1f, 1f);
							return true;
						}

						@Override
						public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
							if(pressed)
								arrow.setColor(1f, 1f, 1f, 0.33f);
							inside = false;
							super.exit(event, x, y, pointer, toActor);
						}
						@Override
						public void enter(InputEvent event, float x, float y, int pointer, Actor toActor) {
							if(pressed)
								arrow.setColor(1f, 1f, 1f, 1f);
							inside = true;
							super.enter(event, x, y, pointer, toActor);
						}
						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

							
							pressed = false;

							arrow.setColor(1f, 1f, 1f, 0.33f);
							
							// Unlike the type 6 arrow, this never sets done. The next line starts
							// on the following update() because its startTime equals this step's end.
							if(inside) {
								elapsedTime = step.startTime + step.duration;
								step.elapsed = step.duration;
							}
							
						}
					});
					step.container.addActor(arrow);
			}
			
		}
		
		// The id is wrapped in commas so that, for example, scene 10 does not match inside
		// ",110,". A scene not listed yet gets no skip label.
		if(AocGame.seenLevelScenes.contains("," + missionId + ",")
		 && !skipDisabled) {
			skipLabel = new Label("skip".toUpperCase(), AocGame.warningLabel);
			// The width is taken at the label's initial size and multiplied by the 0.66 font
			// scale.
			skipLabel.setFontScale(0.66f);
			skipLabel.setWidth(skipLabel.getWidth() * skipLabel.getFontScaleX());
			skipLabel.setAlignment(Align.bottom);
			skipLabel.setPosition(AocGame.padding, AocGame.padding);
			
			skipLabel.setColor(1f, 1f, 1f, 0.5F);
			skipLabel.addListener(new ClickListener() {
				boolean pressed = false;
				boolean inside = false;
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {					
					pressed = true;
					inside = true;
					
					skipLabel.setColor(1f, 1f, 1f, 1f);
					
					return true;
				}
				
				@Override
				public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
					
					if(pressed) {
						skipLabel.setColor(1f, 1f, 1f, 0.5f);
					}
					
					inside = false;
					super.exit(event, x, y, pointer, toActor);
				}
				
				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor toActor) {
					if(pressed)
						skipLabel.setColor(1f, 1f, 1f, 1f);
					inside = true;
					super.enter(event, x, y, pointer, toActor);
				}
				
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					pressed = false;
					
					skipLabel.setColor(1f, 1f, 1f, 0.5F);
					
					// Finishes every step, including ones not yet started. Any type 2 or 5 step
					// therefore sets done, and any type 5 step sets failed. timeScale is reset
					// because update() no longer visits the finished steps that were setting it.
					if(inside) {
						// The label is hidden, not removed, so it stays in overlayGroup.
						skipLabel.setVisible(false);
						for(int i = 0; i < steps.size; i++) {
							finishStep(steps.get(i));
						}
						if(GameScreen.player != null)
							GameScreen.player.timeScale = 1f;
					}
				}
			});
			// activateStep() moves the label back to the top each time it adds a step container,
			// so it stays drawn above them.
			overlayGroup.addActor(skipLabel);
		}
	}
	
	/**
	 * Empties every group, panel overlay and step container that build() fills. No step state,
	 * elapsedTime or flag is changed here, so build() can recreate the actors for the same
	 * timeline.
	 */
	void clear() {
		contentGroup.clear();
		dialogGroup.clear();
		for(int i = 0; i < panels.size; i++) {
			panels.get(i).overlay.clear();
		}
		overlayGroup.clear();
		
		for(int i = 0; i < steps.size; i++) {
			steps.get(i).container.clear();
		}
	}
	
	/**
	 * Used only for scene 107. Each destroyed target is shown as worth 25. The high-score line
	 * appears only when both shownScore and GameScreen.previousHighScore are below
	 * GameScreen.runScore.
	 */
	private void updateScoreText() {
		// Example: 12 targets gives the line ending "12 x 25". The product itself is not written.
		String text = "\n\n" + "Targets destroyed.......................... " + GameScreen.runTargetsDestroyed + " x 25\n\n";
		
		text += "\n\n" + "Score: " + GameScreen.runScore;
		
		
		
		// Example: with shownScore 200, previousHighScore 250 and runScore 300, the high-score
		// line is added. A later rewrite shows it again only if runScore has risen past 300,
		// because shownScore is set to 300 below.
		if(shownScore < GameScreen.runScore) {
			if(GameScreen.previousHighScore < GameScreen.runScore)
				text = text + "\n\n" + "You've beaten your previous high score of " + GameScreen.previousHighScore;
		}
		
		
		
		scoreLabel.setText(text);
		
		// The label is placed after its text is assigned, because the placement reads
		// scoreLabel.getPrefHeight().
		scoreLabel.setPosition((AocGame.screenWidth / 2.0f) - (scoreTitle.getWidth() / 2.0f), scoreTitle.getY() - scoreLabel.getPrefHeight() - AocGame.padding);
		
		
		// Recorded so that update() rewrites the text only when GameScreen.runTargetsDestroyed changes.
		shownTargets = GameScreen.runTargetsDestroyed;
		shownScore = GameScreen.runScore;
	}
	
}
