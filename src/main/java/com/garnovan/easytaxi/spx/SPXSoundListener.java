package com.garnovan.easytaxi.spx;

/**
 * Progress of a voice recording or playback.
 */
public interface SPXSoundListener {

	void onStart();

	void onProgress(int currentPosMS, int endPosMS);

	void onEnd();
}
