package com.garnovan.taxi.android.customer.ux1.voice;

import android.media.MediaPlayer;
import android.os.Handler;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.spx.SPXSoundListener;
import com.garnovan.taxi.android.OmgApplication;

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
	 * Plays the audio bytes of a message. Throws when the audio cannot be opened; nothing plays
	 * then and the listener is not called.
	 */
	public void play(byte[] audioData, SPXSoundListener alistener) throws IOException {
		stop();

		File file = new File(OmgApplication.getContext().getCacheDir(), "voice_message_play.tmp");
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(audioData);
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

	private static Handler getHandler() {
		return OmgApplication.getHandler();
	}
}
