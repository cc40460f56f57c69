/*
 * Records a voice reply to the dispatched driver while the user holds the progress wheel, encodes
 * it, uploads it and shows the outgoing state. showView fixes the order id and driver id for the
 * session. A press starts the recorder, a release stops it 400 ms later, and the recorder's end
 * callback builds the SPX pack, adds the message to the model and starts the upload.
 * syncRecordingStatus turns isRecording and the last outgoing message into the status text, the
 * wheel background and the retry button. isSystemStop separates a stop caused by teardown from a
 * user release, so that only a release produces a message.
 */
package com.garnovan.taxi.android.customer.ux1.voice;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.spx.SPXSoundListener;
import com.garnovan.easytaxi.spx.SPXSoundRecorder;
import com.garnovan.easytaxi.spx.VoiceMessageHelper;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractBaseFragment;
import com.garnovan.taxi.android.customer.ux1.utils.PlaySound;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage.VoiceMessageState;
import com.garnovan.taxi.android.voice.SPXSoundRecorderAndroid;
import com.todddavies.components.progressbar.ProgressWheel;

import java.util.Arrays;
import java.util.List;

public class VoiceRecordSubfragment extends AbstractBaseFragment {

	private Context activityContext;
	private Model model;
	private ITasksHelper tasksHelper;
	private CommonVoiceMessagesAdapter adapter;
	
	private TextView textViewRecordingStatus;
	private ProgressWheel progressWheelRecording;
	private ImageButton buttonClose;
	private ImageButton buttonRetry;
	
	/**
	 * Created with the fragment and reused for every recording; its listener is set in createView.
	 */
	private SPXSoundRecorder recorder = new SPXSoundRecorderAndroid(15);
			
	private int curOrderId;
	private String curDriverPersonalID;
	private CommonVoiceMessage lastOutgoingMessage;
	/**
	 * The message whose upload is pending; set by startMessageUpload and cleared by either
	 * callback.
	 */
	private CommonVoiceMessage curUploadMessage;
	
	/**
	 * isRecording is set when a press starts recording and cleared when the recorder reports its
	 * end. isSystemStop is set by teardown and cleared when the recorder reports a start.
	 */
	private boolean isRecording;
	private boolean isSystemStop;
	
	public VoiceRecordSubfragment(SingletonsHolder theSingletonsHolder) {
		super(theSingletonsHolder, R.layout.driver_voice_record);

		activityContext = singletonsHolder.activityContext;
		model = singletonsHolder.model;
		tasksHelper = singletonsHolder.tasksHelper;
		
	}

	@Override
	public void createView() {
		super.createView();

		adapter = model.getVoiceMessagesAdapter();
		
		textViewRecordingStatus = (TextView) view.findViewById(R.id.textViewRecordingStatus);
		progressWheelRecording = (ProgressWheel) view.findViewById(R.id.progressWheelRecording);
		buttonClose = (ImageButton) view.findViewById(R.id.buttonClose);
		buttonRetry = (ImageButton) view.findViewById(R.id.buttonRetry);
		
		// Integer division of a full 360-degree turn by the resource value: a value of 20 gives a
		// step of 18. A value of 0 would throw.
		int soundMessageStep = 360 / ctx.getResources().getInteger(R.integer.sound_message_second_max);
		progressWheelRecording.setSpinSpeed(soundMessageStep);
		
		buttonClose.setOnClickListener(clickListener);
		buttonRetry.setOnClickListener(clickListener);
		
		progressWheelRecording.setOnTouchListener(touchListener);
		
		recorder.setListener(recordListener);
		
	}
	
	@Override
	public void showView() {
		super.showView();
		
		// Restores the outgoing message the adapter remembers, so a failed upload still offers
		// retry.
		lastOutgoingMessage = adapter.getLastOutgoingMessage();
		
		syncRecordingStatus();
		
		// Reset first, so that when either check below fails the driver id stays null and touches
		// on the wheel start no recording.
		curOrderId = -1;
		curDriverPersonalID = null;
		
		if( model.getLocalOrderServerInfo().getOrderId() < 0 ) {
			L.warn("(model.getLocalOrderServerInfo().getOrderId() < 0) in VoiceRecordSubfragment.showView");
		} else if( model.getLocalOrderServerInfo().getDispatchedDriverInfo().getDriverPersonalID().length() == 0 ) {
			L.warn("(model.getLocalOrderServerInfo().getDispatchedDriverInfo().getDriverPersonalID().length() == 0) in VoiceRecordSubfragment.showView");
		} else {
			curOrderId = model.getLocalOrderServerInfo().getOrderId();
			curDriverPersonalID = model.getLocalOrderServerInfo().getDispatchedDriverInfo().getDriverPersonalID();
		}
		
		
	}
	
	@Override
	public void teardown() {
		super.teardown();
		// Set before stopping, so the recorder's end callback returns without building or
		// uploading a message.
		isSystemStop = true;
		stopPlaying();
		stopRecording();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {implonClick(v); }
		};
	private void implonClick(View v) {
		if( v == buttonClose ) {
			model.setVoiceMessagesPanelDisplayed(false);
			U.forceNotify();
		} else if( v == buttonRetry ) {
			// Retry is visible only in UPLOAD_ERROR, which can come only from a non-null
			// lastOutgoingMessage, so startMessageUpload has a message to resend.
			startMessageUpload();
		}
		
	}
	
	SPXSoundListener recordListener = new SPXSoundListener() {
		@Override public void onStart() { onRecordingStarted();}
		// Progress reports are ignored; the wheel spins at the speed set in createView.
		@Override public void onProgress(int currentPosMS, int endPosMS) {}
		@Override public void onEnd() { onRecordingStopped();}
		};
	
		
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) { 
			boolean resultIsHandled = false;
			switch( event.getAction() ) {
				case MotionEvent.ACTION_DOWN: 
				resultIsHandled = true;
				// A press during an upload is consumed but ignored. With no driver id, only a
				// warning is logged.
				if( lastOutgoingMessage == null || lastOutgoingMessage.getState() != VoiceMessageState.UPLOAD_IN_PROGRESS ) {
					if( curDriverPersonalID == null )
						L.warn("(curDriverPersonalID == null) in onTouch / MotionEvent.ACTION_DOWN");
					else
						startRecording(); 
				}
				break;
				case MotionEvent.ACTION_UP:
					resultIsHandled = true;
					if( curDriverPersonalID != null ) {
						// Stopping is delayed 400 ms after release, so the recording runs that
						// long past the lift of the finger.
						U.postToUIThreadDelayed(new Runnable() { public void run() { stopRecording();  } }, 400L);
					}
					break;
			}
			
			// Returning true for DOWN is what makes Android deliver the later UP to this listener;
			// every other action is left unhandled.
			return resultIsHandled; 
		}
		};
	

	private void startRecording() { // main thread
		// Clearing the old message lets RECORDING show in syncRecordingStatus, since a message's
		// state would otherwise take precedence.
		lastOutgoingMessage = null;
		
		isRecording = true; 
		syncRecordingStatus();
		
		progressWheelRecording.spin();
		
		recorder.start();
	}
	
	private void syncRecordingStatus() {
		
		VoiceMessageState state = VoiceMessageState.IDLE;
		if( isRecording ) state = VoiceMessageState.RECORDING;
		// Precedence is message state, then recording, then idle. For example, after a failed
		// upload with isRecording false the state is UPLOAD_ERROR and retry shows.
		if( lastOutgoingMessage != null ) state = lastOutgoingMessage.getState();
		
		int statusTextId = -1;
		switch( state ) {
			case RECORDING: statusTextId = R.string.voice_message_outgoing_status_recording; break;
			case UPLOAD_IN_PROGRESS: statusTextId = R.string.voice_message_outgoing_status_uploading; break;
			case UPLOAD_ERROR: statusTextId = R.string.voice_message_outgoing_status_upload_error; break;
			case UPLOAD_OK: statusTextId = R.string.voice_message_outgoing_status_upload_ok; break;
		}
		
		if( statusTextId != -1 ) {
			String text = activityContext.getResources().getString(statusTextId);
			textViewRecordingStatus.setText(text);
		} else {
			textViewRecordingStatus.setText("");
		}
		
		// The wheel looks active in every state except an upload in progress, matching the touch
		// handler, which ignores presses during an upload.
		if( state != VoiceMessageState.UPLOAD_IN_PROGRESS ) {
			progressWheelRecording.setBackgroundResource(R.drawable.icon_voice_center_record_active);
		} else {
			progressWheelRecording.setBackgroundResource(R.drawable.icon_voice_center_record_inactive);
		}

		
		if( state == VoiceMessageState.UPLOAD_ERROR ) {
			buttonRetry.setVisibility(View.VISIBLE);
		} else {
			buttonRetry.setVisibility(View.GONE);
		}
	}
	
	private void stopPlaying() { 
		CommonVoicePlayer.getInstance().stop();
	}
	
	private void stopRecording() { // main thread
		recorder.stop();
		// The wheel reset is posted rather than run inline, so it runs after the current event has
		// been handled.
		U.postToUIThread(new Runnable() { public void run() { stopRecordingImpl();  } });
	}	

	private void stopRecordingImpl() { // main thread
		progressWheelRecording.stopSpinning();
		buttonClose.setEnabled(true);
	}
	
	private void onRecordingStarted() { // called from the SPX recorder listener
		PlaySound.vibrate();
		// Clears a teardown flag left over from earlier, so the end of this recording will be
		// kept.
		isSystemStop = false;
	}
	
	private void onRecordingStopped() { // called from the SPX recorder listener
		
		// Cleared even for a teardown stop, so a later sync shows no recording.
		isRecording = false; 
		
		if( isSystemStop ) return;
		
		try {
		
			// The pack is addressed to the single driver id captured in showView.
			List<String> toNames = Arrays.asList(new String[] {curDriverPersonalID});
			
			byte[] spxAudioPack = VoiceMessageHelper.buildSPXMessage(toNames, recorder.getRecordedBuffer(), recorder.getRecordedBufferLength());
			// The message is built on the listener's thread, while adding it to the model and
			// starting the upload are posted to the UI thread.
			final CommonVoiceMessage outgoingMessage = new CommonVoiceMessage(curOrderId, spxAudioPack);
			lastOutgoingMessage = outgoingMessage;
			U.postToUIThread(new Runnable() { public void run() { 
				model.addVoiceMessage(outgoingMessage);
				lastOutgoingMessage = outgoingMessage;
				startMessageUpload(); 
			} });
			
			
		} catch(Throwable x) {
			// On any failure no message is made; the posted sync removes the RECORDING text
			// because isRecording is already false.
			L.warn("x in buildSPXMessage", x);
			U.postToUIThread(new Runnable() { public void run() { syncRecordingStatus(); } });
			return;
		}
        
		// This second vibration marks a kept recording; failures and teardown stops skip it.
		PlaySound.vibrate();
		
	}
	
	private void startMessageUpload() {
		// Marks the message in progress before the task starts, so the screen shows uploading and
		// the wheel ignores presses until a callback arrives.
		curUploadMessage = lastOutgoingMessage;
		curUploadMessage.onUploadInProgress();
		syncRecordingStatus();
		tasksHelper.upload_voice_message(curUploadMessage, upload_voice_message_taskCallback);
	}
	
	IFinishTaskCallback<Object> upload_voice_message_taskCallback = new IFinishTaskCallback<Object>() {
		public void onError(Object taskId, Throwable x) { upload_voice_message_implonTaskCallbackError(taskId, x); }
		public void onComplete(Object taskId, Object value) { upload_voice_message_implonTaskCallbackComplete(taskId, value); }
		};
	private void upload_voice_message_implonTaskCallbackError(Object taskId, Throwable x) {
		// The message stays in UPLOAD_ERROR, which makes the retry button visible after the
		// resync.
		curUploadMessage.onUploadError();
		curUploadMessage = null;
		syncRecordingStatus();
	}
	private void upload_voice_message_implonTaskCallbackComplete(Object taskId, Object value) {
		// The message ends in UPLOAD_OK; the next press on the wheel clears it from this screen.
		curUploadMessage.onUploadCompleted();
		curUploadMessage = null;
		syncRecordingStatus();
	}
	
	
}
