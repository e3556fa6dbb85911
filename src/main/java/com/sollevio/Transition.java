package com.sollevio;

class Transition {
	int index = 0;
	float timeElapsed = 0;
	float duration = 0;
	com.badlogic.gdx.scenes.scene2d.Group overlay = new com.badlogic.gdx.scenes.scene2d.Group();	
	
	static {
		String[] names = {"none", "black", "training_scene","training_scene","training_scene_end"};
	}
	
	/**
	 * Only the index comes from the caller; timing starts at zero.
	 */
	Transition(int _index){
		index = _index;
	}
	
}
