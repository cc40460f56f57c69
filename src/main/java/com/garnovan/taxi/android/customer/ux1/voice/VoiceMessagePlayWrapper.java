package com.garnovan.taxi.android.customer.ux1.voice;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.spx.SPXSoundListener;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;

/**
 * Plays one driver voice message: the message shows as playing with its position, returns to
 * ready-to-play when playback ends (the panel shows it on its next refresh), and the server is
 * told once that the message was heard.
 */
public class VoiceMessagePlayWrapper {

	private final CommonVoiceMessage message;
	private final ITasksHelper tasksHelper;
	private boolean acknowledged;

	public VoiceMessagePlayWrapper(CommonVoiceMessage message, ITasksHelper tasksHelper) {
		this.message = message;
		this.tasksHelper = tasksHelper;
	}

	public void play() {
		try {
			CommonVoicePlayer.getInstance().play(message.getAudioData(), playListener);
		} catch (Throwable x) {
			// the message stays ready to play
			L.warn("x in VoiceMessagePlayWrapper.play [" + message + "]", x);
		}
	}

	private SPXSoundListener playListener = new SPXSoundListener() {
		@Override
		public void onStart() {
			message.setAsPlaying();
		}

		@Override
		public void onProgress(int currentPosMS, int endPosMS) {
			message.updatePlayPositions(currentPosMS, endPosMS);
		}

		@Override
		public void onEnd() {
			message.onPlayCompleted();
			if (!acknowledged) {
				acknowledged = true;
				tasksHelper.acknowledgeDriverMessage(message.getMessageId());
			}
		}
	};
}
