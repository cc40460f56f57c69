/*
 * Shows the state of the latest incoming voice message and lets the user play or stop it with one
 * button. showView takes that message from the shared adapter, and refresh re-reads its state.
 * syncPlayingStatus maps the state to the status text, the button icon and whether the button and
 * separator are visible. Playback goes through the shared CommonVoicePlayer singleton, which is
 * stopped on teardown and when a newer incoming message is handed in.
 */
package com.garnovan.taxi.android.customer.ux1.voice;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractBaseFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.core.VoiceMessagesSystemNotificationHelper;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage.VoiceMessageState;

public class VoicePlaySubfragment extends AbstractBaseFragment {

	private Context activityContext;
	private Model model;
	private ITasksHelper tasksHelper;
	private CommonVoiceMessagesAdapter adapter;
	
	private View viewSeparatorPlay;
	private ImageButton buttonPlay;
	private TextView textViewPlayingStatus;
	
	
	/**
	 * The message the button acts on; while it is null the button and separator are hidden.
	 */
	private CommonVoiceMessage lastIncomingMessage;
	
	public VoicePlaySubfragment(SingletonsHolder theSingletonsHolder) {
		super(theSingletonsHolder, R.layout.driver_voice_play);

		activityContext = singletonsHolder.activityContext;
		model = singletonsHolder.model;
		tasksHelper = singletonsHolder.tasksHelper;
		
	}

	@Override
	public void createView() {
		super.createView();

		// The adapter is assigned here, so showView, which reads from it, must run after
		// createView.
		adapter = model.getVoiceMessagesAdapter();
		
		textViewPlayingStatus = (TextView) view.findViewById(R.id.textViewPlayingStatus);
		buttonPlay = (ImageButton) view.findViewById(R.id.buttonPlay);
		viewSeparatorPlay = view.findViewById(R.id.viewSeparatorPlay);

		
		buttonPlay.setOnClickListener(clickListener);
		
		
	}
	
	@Override
	public void showView() {
		super.showView();
		
		// Picks up any incoming message that arrived while the screen was hidden.
		lastIncomingMessage = adapter.getLastIncomingMessage();
		
		syncPlayingStatus();

	}
	
	@Override
	public void teardown() {
		super.teardown();
		// Stops any audio so it does not keep playing after the screen is gone.
		CommonVoicePlayer.getInstance().stop();
	}

	

	@Override
	public void refresh() {
		super.refresh();
		syncPlayingStatus();
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {implonClick(v); }
		};
	private void implonClick(View v) {
		if( v == buttonPlay ) 
			onButtonPlay();
		
	}	
	
	private void onButtonPlay() { 
		// The notification is cleared on every press, even when the message cannot be played.
		VoiceMessagesSystemNotificationHelper.clearVoiceMessageNotification();
		
		// Only a ready or playing message reacts, so a press does nothing while the message is
		// downloading or after its download failed. The button toggles: a press while playing
		// stops playback, and otherwise a play wrapper starts the audio.
		if( lastIncomingMessage != null 
				&& (lastIncomingMessage.getState() == VoiceMessageState.AUDIO_READY 
						|| lastIncomingMessage.getState() == VoiceMessageState.PLAYING) ) {
			
			if( lastIncomingMessage.getState() == VoiceMessageState.PLAYING ) {
				CommonVoicePlayer.getInstance().stop();
				syncPlayingStatus();
			} else {
				VoiceMessagePlayWrapper helper = new VoiceMessagePlayWrapper(lastIncomingMessage, tasksHelper);
				helper.play();
				syncPlayingStatus();
			}
		}
		
	}
	

	/**
	 * Switches to the newer message and stops any playback, which may belong to the older one. The
	 * screen is not resynced here.
	 */
	public void implonNewIncomingMessage(CommonVoiceMessage mes) {
		lastIncomingMessage = mes;
		CommonVoicePlayer.getInstance().stop();
	}
	
	private void syncPlayingStatus() {
		
		// With no message, the UPLOAD_ERROR placeholder matches no case below, so the text is
		// empty and the icon inactive. The last step hides the button anyway.
		VoiceMessageState state = VoiceMessageState.UPLOAD_ERROR;
		if( lastIncomingMessage != null ) state = lastIncomingMessage.getState();
		
		// -1 means no status text.
		int statusTextId = -1;
		switch( state ) {
			case DOWNLOAD_IN_PROGRESS: statusTextId = R.string.voice_message_incoming_status_downloading; break;
			case DOWNLOAD_ERROR: statusTextId = R.string.voice_message_incoming_status_download_error; break;
			case AUDIO_READY: statusTextId = R.string.voice_message_incoming_status_ready_to_play; break;
			case PLAYING: statusTextId = R.string.voice_message_incoming_status_playing; break;
		}
		
		if( statusTextId != -1 ) {
			String text = activityContext.getResources().getString(statusTextId);
			textViewPlayingStatus.setText(text);
		} else {
			textViewPlayingStatus.setText("");
		}
		
		if( state == VoiceMessageState.AUDIO_READY ) {
			buttonPlay.setImageResource(R.drawable.icon_voice_play_active);
		} else if( state == VoiceMessageState.PLAYING ) {
			buttonPlay.setImageResource(R.drawable.icon_voice_stop);
		} else {
			buttonPlay.setImageResource(R.drawable.icon_voice_play_inactive);
		}

		if( lastIncomingMessage != null ) {
			viewSeparatorPlay.setVisibility(View.VISIBLE);
			buttonPlay.setVisibility(View.VISIBLE);
		} else {
			viewSeparatorPlay.setVisibility(View.GONE);
			buttonPlay.setVisibility(View.GONE);
		}
		
	}
	
	
}
