/*
 * Holds one voice message and its lifecycle state. An incoming message, known by its id, moves
 * from download to ready audio and then between ready and playing. An outgoing message, built from
 * an encoded audio pack and an order id, moves through the upload states. Callers drive each
 * change through the on..., setAs... and setState methods, and these methods accept any change
 * from any state.
 */
package com.garnovan.taxi.android.customer.ux1.voice;

public class CommonVoiceMessage {
	
	/**
	 * No method here except setState assigns IDLE or RECORDING; the record screen uses them as
	 * display states when it has no outgoing message.
	 */
	public enum VoiceMessageState { 
		DOWNLOAD_IN_PROGRESS, 
		DOWNLOAD_ERROR, 
		
		AUDIO_READY, 
		PLAYING, 
		
		UPLOAD_IN_PROGRESS, 
		UPLOAD_ERROR,
		UPLOAD_OK,
		
		IDLE,
		RECORDING
		}
	public enum VoiceMessageType {  
		FROM_DRIVER_TO_CLIENT, 
		FROM_CLIENT_TO_DRIVER
		}
	
	private VoiceMessageState state;
	private VoiceMessageType type;
	
	/**
	 * Set only by the incoming constructor; stays 0 for outgoing messages.
	 */
	private int messageId;
	
	
	/**
	 * Audio bytes given to onDownloadCompleted; null until then and never set for outgoing
	 * messages.
	 */
	private byte[] audioData;
	
	
	/**
	 * orderId and spxAudioPack are set only by the outgoing constructor; an incoming message keeps
	 * 0 and null.
	 */
	private int orderId;
	private byte[] spxAudioPack;
	
	/**
	 * Playback progress as passed to updatePlayPositions; setAsPlaying resets them to 0 of 100.
	 */
	private int playCurrentPos;
	private int playEndPos;
	
	public CommonVoiceMessage(int amessageId, String asenderId) { 
		this.messageId = amessageId;
		this.type = VoiceMessageType.FROM_DRIVER_TO_CLIENT;
		this.state = VoiceMessageState.DOWNLOAD_IN_PROGRESS; 
	}
	public CommonVoiceMessage(int aorderId, byte[] aspxAudioPack) {
		this.orderId = aorderId;
		this.spxAudioPack = aspxAudioPack;
		this.type = VoiceMessageType.FROM_CLIENT_TO_DRIVER;
		this.state = VoiceMessageState.UPLOAD_IN_PROGRESS; 
	}
	public boolean isDriverToClient() { return type == VoiceMessageType.FROM_DRIVER_TO_CLIENT; }  
	public int getMessageId() { return messageId; }
	public byte[] getAudioData() { return audioData; }
	
	public int getOrderId() { return orderId; }
	public byte[] getSPXAudioPack() { return spxAudioPack; }  
	
	public void setState(VoiceMessageState astate) { state = astate; }
	
	public void onDownloadInProgress() { state = VoiceMessageState.DOWNLOAD_IN_PROGRESS; }
	/**
	 * Stores the audio and marks the message ready, which is the state the play screen checks
	 * before it will start playback.
	 */
	public void onDownloadCompleted(byte[] aaudioData) { 
		state = VoiceMessageState.AUDIO_READY;
		audioData = aaudioData;
	}
	public void onDownloadError() { state = VoiceMessageState.DOWNLOAD_ERROR; }
	
	public void onUploadInProgress() { state = VoiceMessageState.UPLOAD_IN_PROGRESS; }
	public void onUploadCompleted() { state = VoiceMessageState.UPLOAD_OK; }
	public void onUploadError() { state = VoiceMessageState.UPLOAD_ERROR; }
	
	
	public VoiceMessageState getState() { return state; }
	
	public void setAsPlaying() { 
		state = VoiceMessageState.PLAYING;
		updatePlayPositions(0, 100);
	}

	public boolean isDownloadError() { return state == VoiceMessageState.DOWNLOAD_ERROR; }
	public boolean isUploadError() { return state == VoiceMessageState.UPLOAD_ERROR; }
	public boolean isPlaying() { return state == VoiceMessageState.PLAYING; }
	/**
	 * Returns to AUDIO_READY rather than IDLE, so the same message can be played again.
	 */
	public void onPlayCompleted() { state = VoiceMessageState.AUDIO_READY; }
	
	public void updatePlayPositions(int aplayCurrentPos, int aplayEndPos) {
		this.playCurrentPos = aplayCurrentPos;
		this.playEndPos = aplayEndPos;
	}
	public int getPlayCurrentPos() { return playCurrentPos; }
	public int getPlayEndPos() { return playEndPos; }
	@Override
	public String toString() {
		// Outgoing messages print no id because messageId is never set for them.
		return type == VoiceMessageType.FROM_DRIVER_TO_CLIENT
				? "CommonVoiceMessage(in) [id: " + messageId + ", state: " + state.name() + "]"
				: "CommonVoiceMessage(out) [state: " + state.name() + "]";
	}
	
}
