package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;

import host.AppDriver;

/**
 * Deep links: a link the browser hands to the proxy activity is checked there and forwarded to the main
 * activity, which shows what the link names once the user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the one before any login first: the app's "logged in" flag lives as long as its process
public class DeepLinksTest {

	@Test
	public void voucherLinkOpensTheVoucherDialogOnTheHomeScreen() {
		AppDriver app = AppDriver.startLoggedIn();
		Intent forwarded = app.openLink("http://cab-service.example/v/SPRING25");
		assertNotNull(forwarded);

		app.waitFor(R.id.textViewVoucherCode, AppDriver.WAIT);
		TextView code = app.view(R.id.textViewVoucherCode);
		assertNotNull(app.screenText(), code);
		assertEquals("SPRING25", code.getText().toString());
	}

	@Test
	public void beforeLoginALinkWaitsForTheLogin() {
		AppDriver app = AppDriver.start();
		assertNotNull(app.openLink("http://www.ride-link.example/v/EARLY10"));
		assertNull("shown before the login", app.view(R.id.textViewVoucherCode));

		app.login(AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		app.waitFor(R.id.textViewVoucherCode, AppDriver.WAIT);
		TextView code = app.view(R.id.textViewVoucherCode);
		assertNotNull(app.screenText(), code);
		assertEquals("EARLY10", code.getText().toString());
	}

	@Test
	public void foreignOrMalformedLinkIsNotForwardedButAnUnknownLinkSentToTheAppGetsItsDialog() {
		AppDriver app = AppDriver.startLoggedIn();
		assertThrows("a foreign host resolves to no activity of the app", AssertionError.class, () -> app.openLink("http://other-site.example/v/SPRING25"));
		assertNotNull("the payment page's return link", app.openLink("epayts://authok"));
		assertNull("a voucher link without a code", app.openLink("http://cab-service.example/v/"));
		assertNull(app.screenText(), app.view(R.id.textViewVoucherCode));

		// the main activity is exported: another app may hand it a link of any kind
		Intent direct = new Intent(RuntimeEnvironment.getApplication(), TaxiCustomerActivityMain.class);
		direct.putExtra("_system_requestCode", "80606");
		direct.putExtra("data_url", "http://other-site.example/page");
		app.newIntent(direct);
		app.waitForText("http://other-site.example/page");
		String screen = app.screenText();
		assertTrue(screen, screen.contains("http://other-site.example/page"));
		assertNull(screen, app.view(R.id.textViewVoucherCode));
	}

	@Test
	public void venueLinkOpenedBeforeTheLoginEndsOnTheVenuesOrder() {
		// the link starts the app: a new process, whose "logged in" flag starts false
		AppStateHelper.setHomeScreenOpened(false);
		AppDriver app = AppDriver.start();
		assertNotNull(app.openLink("http://cab-service.example/r/live/HOTEL1"));

		app.login(AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		// the look-up waits a second on its thread first
		app.waitUntil(() -> app.view(R.id.txtNewOrderTo) != null && app.<TextView>view(R.id.txtNewOrderTo).getText().toString().equals("Grand Hotel"), AppDriver.WAIT);
		// the order screen, from the device's address to the venue (1.3 km away) the stand-in's venue table names
		TextView to = app.view(R.id.txtNewOrderTo);
		assertNotNull(app.screenText(), to);
		assertEquals("Grand Hotel", to.getText().toString());
	}

	@Test
	public void trackingLinkShowsTheDriverItNames() {
		AppDriver app = AppDriver.startLoggedIn();
		assertNotNull(app.openLink("http://ride-link.example/t/DRV-1002"));
		app.waitFor(R.id.textViewVoucherCode, AppDriver.WAIT);
		TextView name = app.view(R.id.textViewVoucherCode);
		assertNotNull(app.screenText(), name);
		assertEquals("Maria Ivanova", name.getText().toString());
	}
}
