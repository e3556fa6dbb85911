/*
 * Plain holder of four float lists for key times, values and in and out tangents, plus a start
 * time and duration.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

class KeyframeTrack {
    Array<Float> keyTimes = new Array<>();
    Array<Float> keyValues = new Array<>();

    Array<Float> inTangents = new Array<>();
    Array<Float> outTangents = new Array<>();

    float startTime;
    float duration;
}
