/*
 * Downloads a driver's voice message and reports the outcome on the UI thread. The constructor
 * marks the message as downloading and pushes it to the model. runTask fetches the bytes; on
 * success a UI runnable completes the message, and if anything threw first, the finally block
 * marks it as failed instead. Both paths update the model, force a notification, play the
 * new-message sound and vibrate, and since no finish callback is given, the model update is the
 * only output.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.utils.PlaySound;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;

import java.io.IOException;

class Task_load_driver_message extends Task_abstract_base<Object>
{

	protected ICommunicator communicator;

	protected IConfigProvider configProvider;

	private CommonVoiceMessage mes;

	public Task_load_driver_message(SingletonsHolder singletonsHolder, CommonVoiceMessage mes)
	{
		// The two-argument constructor passes no finish callback, so the result null is returned
		// to no listener.
		super(singletonsHolder, 0);

		this.communicator = singletonsHolder.communicator;
		this.configProvider = singletonsHolder.configProvider;
		this.mes = mes;
		// This state change and model update run on the thread that constructs the task, before
		// runTask starts.
		this.mes.onDownloadInProgress();
		model.updateVoiceMessage(this.mes);
	}

	@Override
	protected Object runTask() throws Exception
	{

		// hasError starts true, so any throw, including the injected debug fault, sends control to
		// the error branch; it becomes false only after the success runnable has returned.
		boolean hasError = true;
		try {
			//
			// DEBUG - inject delays and faults
			//
			if (DevConstants.downloadVoiceMessagesDelays) {
				// The debug delay is 2000 ms plus U.randomInt(3000), applied only when
				// downloadVoiceMessagesDelays is on.
				int random = U.randomInt(3000) + 2000;
				U.sleep(random);
			}
			if (DevConstants.downloadVoiceMessagesErrors) {
				int random = U.randomInt(4);
				// The debug fault is thrown only when U.randomInt(4) returns 0.
				if (random == 0)
					throw new AppNetworkException(new IOException());
			}

			//
			// 1) perform actual load
			//
			final byte[] data = proxy.loadDriverMessage(mes.getMessageId());

			//
			// 2) perform UI update
			//
			U.postToUIThreadAndWait(new RunnableX()
			{
				@Override
				public void runx()
				{
					mes.onDownloadCompleted(data);
					model.updateVoiceMessage(mes);
					U.forceNotify();
					PlaySound.playSoundByKey("NEW_DRIVER_VOICE_MESSAGE");
					PlaySound.vibrate();
				}
			});
			// If the success runnable itself throws, this line is skipped and the error branch
			// runs as well.
			hasError = false;
		}
		finally {
			//
			// 3) post error state to main thread
			//
			if (hasError) {
				// The finally block reports the error but does not catch it, so the original
				// exception still leaves runTask after the UI update.
				U.postToUIThreadAndWait(new RunnableX()
				{
					@Override
					public void runx()
					{
						mes.onDownloadError();
						model.updateVoiceMessage(mes);
						U.forceNotify();
						PlaySound.playSoundByKey("NEW_DRIVER_VOICE_MESSAGE");
						PlaySound.vibrate();
					}
				});
			}
		}

		return null;
	}
}
