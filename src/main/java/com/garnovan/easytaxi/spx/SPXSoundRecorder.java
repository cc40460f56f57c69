package com.garnovan.easytaxi.spx;

/**
 * Records a voice message as Speex data. After stop(), the first getRecordedBufferLength() bytes
 * of getRecordedBuffer() are the recording.
 */
public interface SPXSoundRecorder {

	void setListener(SPXSoundListener listener);

	void start();

	void stop();

	byte[] getRecordedBuffer();

	int getRecordedBufferLength();
}
