/*
 * Uploads a voice message and keeps its state in the model in step. The constructor marks the
 * upload as in progress and pushes it to the model straight away. runTask uploads, then on the UI
 * thread marks the message completed or failed, updates the model and notifies. Two DevConstants
 * flags can add an artificial delay or a random simulated network failure before the real call.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;

import java.io.IOException;

class Task_upload_voice_message extends Task_abstract_base<Object> {

	private CommonVoiceMessage voiceMessage;
	
	public Task_upload_voice_message(SingletonsHolder singletonsHolder, CommonVoiceMessage voiceMessage, IFinishTaskCallback<Object> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
		
		this.voiceMessage = voiceMessage;
		// Done at construction, so the model shows the upload as in progress even before the task
		// runs.
		voiceMessage.onUploadInProgress();
		
		model.updateVoiceMessage(voiceMessage);
	}
	
	@Override
	protected Object runTask() throws Exception {
		
		// Starts as true so that any exception, including the simulated one, sets the error state
		// in finally.
		boolean hasError = true;
		
		try {
			if (DevConstants.downloadVoiceMessagesDelays) {
				// Delay is 2000 ms plus U.randomInt(3000), applied on the task thread before the
				// upload.
				int delay = 2000 + U.randomInt(3000); 
				U.sleep(delay);
			}
			
			if (DevConstants.downloadVoiceMessagesErrors) {
				// Throws when U.randomInt(4) returns 0, raising the same exception type as a real
				// network failure.
				int errorTryer = U.randomInt(4);
				if (errorTryer == 0) {
					throw new AppNetworkException(new IOException());
				}
			}

			//real part
			proxy.uploadVoceMessage(voiceMessage.getOrderId(), voiceMessage.getSPXAudioPack());
			
			U.postToUIThreadAndWait(new RunnableX() {
				@Override
				public void runx() {
					voiceMessage.onUploadCompleted();
					//is in ux thread - no post required
					model.updateVoiceMessage(voiceMessage);
					U.forceNotify();
				}
			});
			
			hasError = false;
		}
		
		finally {
			// After the error state is set, the original exception still propagates to the base
			// task.
			if (hasError) {
				U.postToUIThreadAndWait(new RunnableX() {
					@Override
					public void runx() {
						voiceMessage.onUploadError();
						//is in ux thread - no post required
						model.updateVoiceMessage(voiceMessage);
						U.forceNotify();
					}
				});
			}
		}
		
		return null;
	}

}
