package com.garnovan.taxi.android.customer.ux1.voice;

import android.media.MediaPlayer;
import android.os.Handler;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.spx.SPXSoundListener;
import com.garnovan.taxi.android.OmgApplication;

import org.gagravarr.ogg.OggFile;
import org.gagravarr.speex.SpeexAudioData;
import org.gagravarr.speex.SpeexFile;
import org.gagravarr.speex.SpeexInfo;
import org.xiph.speex.SpeexDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays one voice message at a time. Starting a new one, or stop(), ends the one playing. The
 * listener hears onStart when playback starts, onProgress while it runs and onEnd when it is over
 * (finished or stopped). Use on the main thread.
 */
public class CommonVoicePlayer {

	private static final long PROGRESS_INTERVAL_MS = 200L;

	private static CommonVoicePlayer instance;

	private MediaPlayer player;
	private SPXSoundListener listener;
	private File audioFile;

	private CommonVoicePlayer() {
	}

	public static synchronized CommonVoicePlayer getInstance() {
		if (instance == null) {
			instance = new CommonVoicePlayer();
		}
		return instance;
	}

	/**
	 * Plays the audio bytes of a message, an Ogg Speex (.spx) file image: decoded with JSpeex to PCM,
	 * which MediaPlayer plays as a WAV file. Throws when the audio cannot be decoded or opened;
	 * nothing plays then and the listener is not called.
	 */
	public void play(byte[] audioData, SPXSoundListener alistener) throws IOException {
		stop();

		byte[] wav = spxToWav(audioData);
		File file = new File(OmgApplication.getContext().getCacheDir(), "voice_message_play.tmp");
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(wav);
		} finally {
			out.close();
		}

		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(file.getAbsolutePath());
			mp.prepare();
		} catch (IOException x) {
			mp.release();
			file.delete();
			throw x;
		}
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp == player) {
					stop();
				}
			}
		});

		player = mp;
		listener = alistener;
		audioFile = file;

		mp.start();
		listener.onStart();
		getHandler().postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
	}

	/**
	 * Ends the message playing, if any, and tells its listener.
	 */
	public void stop() {
		getHandler().removeCallbacks(progressRunnable);

		MediaPlayer mp = player;
		SPXSoundListener l = listener;
		player = null;
		listener = null;

		if (mp != null) {
			try {
				mp.stop();
			} catch (Throwable x) {
				L.warn("x in CommonVoicePlayer.stop", x);
			}
			mp.release();
		}
		if (audioFile != null) {
			audioFile.delete();
			audioFile = null;
		}
		if (l != null) {
			l.onEnd();
		}
	}

	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (player != null && listener != null) {
				listener.onProgress(player.getCurrentPosition(), player.getDuration());
				getHandler().postDelayed(this, PROGRESS_INTERVAL_MS);
			}
		}
	};

	/**
	 * The samples of an Ogg Speex file image as a WAV file image; a packet of several frames is
	 * decoded frame by frame.
	 */
	private static byte[] spxToWav(byte[] spx) throws IOException {
		SpeexFile in = new SpeexFile(new OggFile(new ByteArrayInputStream(spx)));
		SpeexInfo info = in.getInfo();
		SpeexDecoder decoder = new SpeexDecoder();
		decoder.init(info.getMode(), info.getSampleRate(), info.getNumChannels(), true);

		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		byte[] frames = new byte[2 * info.getNumChannels() * info.getFrameSize() * info.getFramesPerPacket()];
		SpeexAudioData packet;
		while ((packet = in.getNextAudioPacket()) != null) {
			decoder.processData(packet.getData(), 0, packet.getData().length);
			for (int i = 1; i < info.getFramesPerPacket(); i++) {
				decoder.processData(false);
			}
			pcm.write(frames, 0, decoder.getProcessedData(frames, 0));
		}
		return toWav(pcm.toByteArray(), info.getSampleRate(), info.getNumChannels());
	}

	/**
	 * A RIFF/WAVE image: the 44 byte header, then the 16 bit PCM samples (little endian).
	 */
	private static byte[] toWav(byte[] pcm, int sampleRate, int channels) {
		int blockAlign = 2 * channels;
		byte[] out = new byte[44 + pcm.length];
		int p = 0;
		p = putAscii(out, p, "RIFF");
		p = putIntLE(out, p, 36 + pcm.length);
		p = putAscii(out, p, "WAVE");
		p = putAscii(out, p, "fmt ");
		p = putIntLE(out, p, 16);                          // fmt chunk size
		p = putShortLE(out, p, 1);                         // PCM
		p = putShortLE(out, p, channels);
		p = putIntLE(out, p, sampleRate);
		p = putIntLE(out, p, sampleRate * blockAlign);     // byte rate
		p = putShortLE(out, p, blockAlign);
		p = putShortLE(out, p, 16);                        // bits per sample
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

	private static Handler getHandler() {
		return OmgApplication.getHandler();
	}
}
