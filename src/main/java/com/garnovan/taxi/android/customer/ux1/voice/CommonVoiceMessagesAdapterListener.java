package com.garnovan.taxi.android.customer.ux1.voice;

/**
 * Told when a voice message from the driver is added to the messages adapter.
 */
public interface CommonVoiceMessagesAdapterListener {

	public void onNewIncomingMessage(CommonVoiceMessage mes);
}
