/*
 * Holds one timed story event: its type, start time and duration in seconds, a panel index, text,
 * message, position and optional extra indices, plus run-time fields for elapsed time, state,
 * alpha and its own scene2d container. The two shorter constructors forward to the full one,
 * filling in empty extra indices and sequence type 0 as needed.
 */
package com.sollevio;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * A story event
 */
class StoryEvent {
	float startTime = 0; //start time of the story event, in seconds
	float duration = 0;
	float elapsed = 0; //seconds since the event activated
	int panelIndex;
	int sequenceType;
	int eventType = 0;
	int state = 0;
	String text = "";
	String message = "";
	Vector2 position = null;
	Group container = new Group();
	float alpha = 0;
	float targetAlpha = 0;
	Array<Integer> extraIndices = new Array<Integer>();
	
	static final int[] typeFlags;

	static {
		// names of the event types, indexed by eventType
		String[] eventTypeNames = {"empty","text bubble","end scene","title card","background change","end level","subtitle", "change background sequence"};
		// One flag per event type, eight in all to match the names above: types 3, 4 and 6 get 1,
		// the rest 0.
		typeFlags = new int[]{0,0,0,1,1,0,1,0};
	}

	/**
	 * Defaults to no extra indices and sequence type 0.
	 */
	StoryEvent(int _eventType, float _startTime, float _duration, int _panelIndex, String _text, String _message, Vector2 _pos){
		this(_eventType,_startTime,_duration,_panelIndex,_text,_message,_pos, new int[0],0);
	}
	
	StoryEvent(int _eventType, float _startTime, float _duration, int _panelIndex, String _text, String _message, Vector2 _pos, int[] _extraIndices){
		this(_eventType,_startTime,_duration,_panelIndex,_text,_message,_pos,_extraIndices,0);
	}
	
	StoryEvent(int _eventType, float _startTime, float _duration, int _panelIndex, String _text, String _message, Vector2 _pos, int[] _extraIndices, int _sequenceType){
		eventType = _eventType;
		startTime = _startTime;
		duration = _duration;
		sequenceType = _sequenceType;
		panelIndex = _panelIndex;
		text = _text;
		message = _message;
		position = _pos;

		// A null or empty array leaves extraIndices empty; otherwise the values are boxed into it
		// in order.
		if(_extraIndices!=null&&_extraIndices.length>0){
			for(int i = 0; i < _extraIndices.length; i++){
				extraIndices.add(_extraIndices[i]);
			}
		}
		
	}
}
