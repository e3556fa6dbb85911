package com.sollevio;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * A story event
 */
class StoryEvent {
	float startX = 0; //start position of the story event
	float startY = 0;
	float speed = 0; //not used
	int speakerIndex;
	int layer;
	int eventType = 0;
	int sequenceStep = 0;
	String text = "";
	String imageName = "";
	Vector2 position = null;
	Group container = new Group();
	float timeLeft = 0;
	float totalTime = 0;
	Array<Integer> extraIndices = new Array<Integer>();
	
	/**
	 * One flag per event type, in the order of eventTypeNames. An eventType outside 0 to 7 has no
	 * entry.
	 */
	static final int[] typeFlags;

	static {
		// names of the event types, indexed by eventType
		String[] eventTypeNames = {"empty","text bubble","end scene","title card","background change","end level","subtitle", "change background sequence"};
		// Flag is 1 only for title card, background change and subtitle.
		typeFlags = new int[]{0,0,0,1,1,0,1,0};
	}

	/**
	 * Defaults to no extra indices and layer 0.
	 */
	StoryEvent(int _eventType, float _startX, float _startY, int _speakerIndex, String _text, String _imageName, Vector2 _pos){
		this(_eventType,_startX,_startY,_speakerIndex,_text,_imageName,_pos, new int[0],0);
	}
	
	StoryEvent(int _eventType, float _startX, float _startY, int _speakerIndex, String _text, String _imageName, Vector2 _pos, int[] _extraIndices){
		this(_eventType,_startX,_startY,_speakerIndex,_text,_imageName,_pos,_extraIndices,0);
	}
	
	StoryEvent(int _eventType, float _startX, float _startY, int _speakerIndex, String _text, String _imageName, Vector2 _pos, int[] _extraIndices, int _layer){
		eventType = _eventType;
		startX = _startX;
		startY = _startY;
		layer = _layer;
		speakerIndex = _speakerIndex;
		text = _text;
		imageName = _imageName;
		position = _pos;

		// A null or empty array leaves extraIndices empty. Values are copied, so later writes to
		// the array do not reach this event.
		if(_extraIndices!=null&&_extraIndices.length>0){
			for(int i = 0; i < _extraIndices.length; i++){
				extraIndices.add(_extraIndices[i]);
			}
		}
		
	}
}
