package com.garnovan.taxi.android.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.spx.SPXSoundListener;
import com.garnovan.easytaxi.spx.SPXSoundRecorder;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Records a voice message from the microphone with AudioRecord on its own thread: 8 kHz, mono,
 * 16 bit. The recording is encoded with JSpeex (narrowband, one frame a packet) into an Ogg Speex
 * (.spx) file image, which the app's player (CommonVoicePlayer) decodes.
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
	private static final int SPEEX_MODE = 0;       // narrowband, 8 kHz
	private static final int SPEEX_QUALITY = 8;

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
			try {
				byte[] spx = toSpx(pcmBytes);
				recordedBuffer = spx;
				recordedBufferLength = spx.length;
			} catch (Throwable x) {
				L.warn("x in SPXSoundRecorderAndroid - encode", x);
			}
		}

		SPXSoundListener l = listener;
		if (l != null) l.onEnd();
	}

	/**
	 * An Ogg Speex file image of the PCM samples (little endian): OggSpeexWriter writes only to a
	 * file, so it goes through a temporary one. A last part shorter than a frame is dropped.
	 */
	private static byte[] toSpx(byte[] pcm) throws IOException {
		SpeexEncoder encoder = new SpeexEncoder();
		encoder.init(SPEEX_MODE, SPEEX_QUALITY, SAMPLE_RATE, 1);
		int frameBytes = BYTES_PER_SAMPLE * encoder.getFrameSize();

		File file = File.createTempFile("voice_message", ".spx");
		try {
			OggSpeexWriter writer = new OggSpeexWriter(SPEEX_MODE, SAMPLE_RATE, 1, 1, false);
			writer.open(file);
			writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);
			byte[] packet = new byte[frameBytes];
			for (int p = 0; p + frameBytes <= pcm.length; p += frameBytes) {
				encoder.processData(pcm, p, frameBytes);
				writer.writePacket(packet, 0, encoder.getProcessedData(packet, 0));
			}
			writer.close();

			byte[] spx = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(spx);
			} finally {
				in.close();
			}
			return spx;
		} finally {
			file.delete();
		}
	}
}
