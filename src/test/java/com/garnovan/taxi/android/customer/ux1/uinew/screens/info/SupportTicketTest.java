package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.x_in_order.OrderFlow;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.TripEndedTest;

import host.AppDriver;

/**
 * Help, Contact support (SubmitSupportTicketScreen): after a trip, the screen shows the last trip and opens the
 * support form for it (the trip's details in the form's address); CHOOSE TRIP (SelectTripForSupportTicketScreen)
 * lists the trips and brings the chosen one back.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketTest {

	@Test
	public void supportFormOpensForTheChosenTrip() {
		AppDriver app = OrderFlow.startWithOrder();
		int id = OrderFlow.activeOrderId();
		OrderFlow.step(app, "completed");
		TripEndedTest.rate(app, 0.3f);           // the trip's end: a low rating (OK takes a tap once the stars were touched)
		app.click(R.id.buttonDialogAction);
		app.click(R.id.buttonDialogBack2);       // no complaint
		app.settle(1000);

		app.openMenuItem(R.string.menu_ux4_item__help, R.string.menu_ux4_item__help_support_ticket);
		app.waitUntil(() -> shownWebView(app.root()) != null && String.valueOf(shadowOf(shownWebView(app.root())).getLastLoadedUrl()).contains("?ord=" + id + "%20"), AppDriver.WAIT);
		String url = shadowOf(shownWebView(app.root())).getLastLoadedUrl();
		assertTrue(url, url.contains("custRedirect.html?ord=" + id + "%20"));
		assertTrue(url, url.contains("&aAddr=Vitosha%20Blvd%201&bAddr=Tsarigradsko%20Shose%20115") && url.contains("&mail=demo%40example.com&bill=10.60%20BGN"));

		app.click(R.id.panelButtonBottomAction);
		String list = app.screenText();
		assertTrue(list, list.startsWith(app.activity.getString(R.string.screen_select_trip_for_support_ticket__title_allcaps)) && list.contains("Vitosha Blvd 1"));
		app.clickListItem(R.id.listMain, "Vitosha Blvd 1");
		String back = app.screenText();
		assertTrue(back, back.startsWith(app.activity.getString(R.string.screen_submit_support_ticket__title_allcaps)) && back.contains("Vitosha Blvd 1"));
		assertTrue(shadowOf(shownWebView(app.root())).getLastLoadedUrl().contains("ord=" + id + "%20"));
	}

	private static WebView shownWebView(View v) {
		if (v instanceof WebView && v.isShown()) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = shownWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}
