/*
 * Drives an order to its end and checks the end-of-trip screen: the cash price, the rating bar's
 * stars, the rating stored on the server's order record, and the screen the app moves to after the
 * rating is sent. Each test starts with an order, sends the order steps, then calls rate, which
 * needs the rating dialog already on screen. The price in a step is shown divided by 100 with two
 * decimals: price=1250 appears as 12.50.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RatingBar;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.x_in_order.OrderFlow;

import host.AppDriver;

/** After the trip: the price to pay, the rating the customer gives, and the screen that follows. */
@RunWith(RobolectricTestRunner.class)
public class TripEndedTest {

	/** Touches the rating bar at the given share of its width, as a finger would; returns the rating it took. */
	public static float rate(AppDriver app, float share) {
		// The dialog shows only once the completed step has reached the app, so the bar is waited
		// for before it is read.
		app.waitFor(R.id.ratingDialogRatingBar, AppDriver.WAIT);
		RatingBar bar = app.view(R.id.ratingDialogRatingBar);
		// Both events share one down time t, and the up event is stamped 50 ms later, so the bar
		// sees a short tap.
		long t = SystemClock.uptimeMillis();
		// x counts from the left edge: with share 0.95 on a bar 500 px wide, x is 475, inside the
		// last star; y is the bar's vertical middle.
		float x = bar.getWidth() * share, y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Gives the app time to react to the new rating, such as changing the label under the
		// stars, before the value is read.
		app.settle(500);
		return bar.getRating();
	}

	@Test
	public void theRatingReachesTheServerAndTheAppGoesHome() {
		AppDriver app = OrderFlow.startWithOrder();
		int id = OrderFlow.activeOrderId();
		OrderFlow.step(app, "trip");
		OrderFlow.step(app, "completed&price=1250");
		app.waitUntil(() -> app.screenText().contains("Cash payment") && app.screenText().contains("12.50"), AppDriver.WAIT);
		String s = app.screenText();
		assertTrue(s, s.contains("Cash payment"));
		assertTrue(s, s.contains("12.50"));
		RatingBar bar = app.view(R.id.ratingDialogRatingBar);
		// The stars' drawable must fit in the bar's measured height, or the tops of the stars are
		// clipped.
		assertTrue("stars cut off", bar.getProgressDrawable().getIntrinsicHeight() <= bar.getHeight());

		float rating = rate(app, 0.95f);
		assertEquals(5f, rating, 0.01);
		assertTrue(app.screenText(), app.screenText().contains("Excellent"));
		app.click(R.id.buttonDialogAction);
		// The rating goes to the server only after the action button, and asynchronously, so the
		// order record is polled until it has the field.
		app.waitUntil(() -> OrderFlow.order(id).has("rating"), AppDriver.WAIT);
		assertEquals(5.0, OrderFlow.order(id).get("rating").getAsDouble(), 0.01);
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		assertTrue(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker) != null);
	}

	@Test
	public void aLowRatingLeadsToTheComplaintScreen() {
		AppDriver app = OrderFlow.startWithOrder();
		int id = OrderFlow.activeOrderId();
		OrderFlow.step(app, "completed");
		// The test takes any rating above 0 and below 3, since the exact star the touch lands on
		// depends on the bar's padding and step size.
		float rating = rate(app, 0.3f);
		assertTrue("rating " + rating, rating > 0 && rating < 3);
		app.click(R.id.buttonDialogAction);
		app.waitUntil(() -> OrderFlow.order(id).has("rating"), AppDriver.WAIT);
		// The server keeps the value the bar showed, compared within 0.01.
		assertEquals(rating, OrderFlow.order(id).get("rating").getAsDouble(), 0.01);
		app.waitForText("You gave this trip a low rating.");
		String s = app.screenText();
		assertTrue(s, s.contains("You gave this trip a low rating."));
		app.click(R.id.buttonDialogAction);   // contact support
		app.waitFor(R.id.listMain, AppDriver.WAIT);
		assertTrue(app.screenText(), app.view(R.id.listMain) != null);   // the support ticket screen, with the rated trip
	}
}
