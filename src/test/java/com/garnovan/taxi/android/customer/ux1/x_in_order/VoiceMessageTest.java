package com.garnovan.taxi.android.customer.ux1.x_in_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import host.AppDriver;

/** Voice messages between the customer and the driver during the order. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {

	@Test
	public void theAnswerReachesTheDriverAsSpeexAndTheDriversMessageIsPlayedAndAcknowledged() {
		AppDriver app = OrderFlow.startWithOrder();
		int id = OrderFlow.activeOrderId();
		OrderFlow.step(app, "driver");
		app.click(R.id.btnBack2);
		String driverId = OrderFlow.order(id).getAsJsonObject("driverInfo").get("driverPersonalID").getAsString();

		// the driver speaks, in a form that is not Speex: the app loads the message and offers it, but cannot play it
		OrderFlow.standin("POST", "/standin/order/voice?orderId=" + id, new byte[] {82, 73, 70, 70, 1, 2, 3, 4});
		app.waitForText("Tap to listen");
		assertTrue(app.screenText(), app.screenText().contains("Tap to listen"));
		app.click(R.id.buttonPlay);
		app.settle(3000);   // time for an acknowledgement, which must not come
		assertFalse(OrderFlow.order(id).getAsJsonArray("voices").get(0).getAsJsonObject().get("acknowledged").getAsBoolean());

		// the customer holds the record button, speaks and lets go: the recording goes to the driver
		View record = app.view(R.id.progressWheelRecording);
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		app.settle(1000);
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		app.waitForText("Sent");   // the recording is encoded on the recorder's thread first
		assertTrue(app.screenText(), app.screenText().contains("Sent"));
		JsonArray voices = OrderFlow.order(id).getAsJsonArray("voices");
		assertEquals(voices.toString(), 2, voices.size());
		JsonObject sent = voices.get(1).getAsJsonObject();
		assertEquals(AppDriver.DEMO_EMAIL, sent.get("from").getAsString());
		assertEquals(driverId, sent.get("to").getAsString());

		// the driver's answer is the customer's recording played back: the app decodes it as Speex, plays it and acknowledges it
		int answerId = OrderFlow.standin("POST", "/standin/order/voice?orderId=" + id, new byte[0]).get("msgID").getAsInt();
		app.waitUntil(() -> {   // the app offers the answer once it has loaded it
			CommonVoiceMessage m = TaxiCustomerApplication00.getSingletonsHolder().model.getVoiceMessagesAdapter().getLastIncomingMessage();
			return m != null && m.getMessageId() == answerId && m.getState() == CommonVoiceMessage.VoiceMessageState.AUDIO_READY;
		}, AppDriver.WAIT);
		app.click(R.id.buttonPlay);
		app.waitUntil(() -> OrderFlow.order(id).getAsJsonArray("voices").get(2).getAsJsonObject().get("acknowledged").getAsBoolean(), AppDriver.WAIT);
		JsonObject answer = OrderFlow.order(id).getAsJsonArray("voices").get(2).getAsJsonObject();
		assertEquals(sent.get("bytes"), answer.get("bytes"));
		assertTrue("acknowledged after playing: " + answer, answer.get("acknowledged").getAsBoolean());
	}
}
