package com.garnovan.taxi.android.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.spx.SPXSoundListener;
import com.garnovan.easytaxi.spx.SPXSoundRecorder;

import java.io.ByteArrayOutputStream;

/**
 * Records a voice message from the microphone with AudioRecord on its own thread: 8 kHz, mono,
 * 16 bit. The platform has no Speex encoder, so the recording is kept as a WAV file image, which
 * the app's player (MediaPlayer) plays back.
 *
 * The listener is called from the recorder thread: onStart when recording begins, onProgress after
 * each chunk (milliseconds recorded, maximum length), onEnd once the recording is complete (after
 * stop(), or by itself at the maximum length). The buffer is ready when onEnd is called.
 */
public class SPXSoundRecorderAndroid implements SPXSoundRecorder {

	private static final int SAMPLE_RATE = 8000;
	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
	private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	private static final int BYTES_PER_SAMPLE = 2;
	private static final int WAV_HEADER_SIZE = 44;

	private final int maxSeconds;

	private volatile SPXSoundListener listener;
	private volatile boolean stopRequested;
	private volatile Thread recordThread;

	private volatile byte[] recordedBuffer = new byte[0];
	private volatile int recordedBufferLength = 0;

	public SPXSoundRecorderAndroid(int maxSeconds) {
		this.maxSeconds = maxSeconds;
	}

	@Override
	public void setListener(SPXSoundListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a new recording; the previous one is dropped. Ignored while a recording runs.
	 */
	@Override
	public synchronized void start() {
		if (recordThread != null && recordThread.isAlive()) {
			L.warn("SPXSoundRecorderAndroid.start - already recording");
			return;
		}
		stopRequested = false;
		recordedBuffer = new byte[0];
		recordedBufferLength = 0;

		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		}, "SPXSoundRecorderAndroid");
		recordThread.start();
	}

	/**
	 * Ends the recording; onEnd follows from the recorder thread.
	 */
	@Override
	public void stop() {
		stopRequested = true;
	}

	@Override
	public byte[] getRecordedBuffer() {
		return recordedBuffer;
	}

	@Override
	public int getRecordedBufferLength() {
		return recordedBufferLength;
	}

	private void record() {
		final int maxPcmBytes = maxSeconds * SAMPLE_RATE * BYTES_PER_SAMPLE;
		final int endMs = maxSeconds * 1000;
		ByteArrayOutputStream pcm = new ByteArrayOutputStream(maxPcmBytes);
		AudioRecord audioRecord = null;
		try {
			int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
			int bufferSize = Math.max(minBufferSize, SAMPLE_RATE * BYTES_PER_SAMPLE / 5); // at least 200 ms
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IllegalStateException("AudioRecord not initialized [state: " + audioRecord.getState() + "]");
			}
			audioRecord.startRecording();

			SPXSoundListener l = listener;
			if (l != null) l.onStart();

			byte[] chunk = new byte[bufferSize];
			while (!stopRequested && pcm.size() < maxPcmBytes) {
				int n = audioRecord.read(chunk, 0, Math.min(chunk.length, maxPcmBytes - pcm.size()));
				if (n < 0) {
					throw new IllegalStateException("AudioRecord.read returned " + n);
				}
				pcm.write(chunk, 0, n);

				l = listener;
				if (l != null) l.onProgress(pcm.size() * 1000 / (SAMPLE_RATE * BYTES_PER_SAMPLE), endMs);
			}
		} catch (Throwable x) {
			L.warn("x in SPXSoundRecorderAndroid.record", x);
		} finally {
			if (audioRecord != null) {
				try {
					if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
						audioRecord.stop();
					}
				} catch (Throwable x) {
					L.warn("x in SPXSoundRecorderAndroid - stop", x);
				}
				audioRecord.release();
			}
		}

		byte[] pcmBytes = pcm.toByteArray();
		if (pcmBytes.length > 0) {
			byte[] wav = toWav(pcmBytes);
			recordedBuffer = wav;
			recordedBufferLength = wav.length;
		}

		SPXSoundListener l = listener;
		if (l != null) l.onEnd();
	}

	/**
	 * A RIFF/WAVE image: the 44 byte header, then the PCM samples (little endian).
	 */
	private static byte[] toWav(byte[] pcm) {
		int byteRate = SAMPLE_RATE * BYTES_PER_SAMPLE;
		byte[] out = new byte[WAV_HEADER_SIZE + pcm.length];
		int p = 0;
		p = putAscii(out, p, "RIFF");
		p = putIntLE(out, p, 36 + pcm.length);
		p = putAscii(out, p, "WAVE");
		p = putAscii(out, p, "fmt ");
		p = putIntLE(out, p, 16);                          // fmt chunk size
		p = putShortLE(out, p, 1);                         // PCM
		p = putShortLE(out, p, 1);                         // mono
		p = putIntLE(out, p, SAMPLE_RATE);
		p = putIntLE(out, p, byteRate);
		p = putShortLE(out, p, BYTES_PER_SAMPLE);          // block align
		p = putShortLE(out, p, 8 * BYTES_PER_SAMPLE);      // bits per sample
		p = putAscii(out, p, "data");
		p = putIntLE(out, p, pcm.length);
		System.arraycopy(pcm, 0, out, p, pcm.length);
		return out;
	}

	private static int putAscii(byte[] b, int p, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[p++] = (byte) s.charAt(i);
		}
		return p;
	}

	private static int putIntLE(byte[] b, int p, int v) {
		b[p++] = (byte) v;
		b[p++] = (byte) (v >> 8);
		b[p++] = (byte) (v >> 16);
		b[p++] = (byte) (v >> 24);
		return p;
	}

	private static int putShortLE(byte[] b, int p, int v) {
		b[p++] = (byte) v;
		b[p++] = (byte) (v >> 8);
		return p;
	}
}
