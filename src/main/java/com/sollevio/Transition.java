/*
 * Holds a transition's index, current and target alpha and an overlay group; the constructor sets
 * only the index.
 */
package com.sollevio;

import com.badlogic.gdx.scenes.scene2d.Group;

class Transition {
	int index = 0;
	float alpha = 0;
	float targetAlpha = 0;
	Group overlay = new Group();	
	
	static {
		String[] names = {"none", "black", "training_scene","training_scene","training_scene_end"};
	}
	
	Transition(int _index){
		index = _index;
	}
	
}
