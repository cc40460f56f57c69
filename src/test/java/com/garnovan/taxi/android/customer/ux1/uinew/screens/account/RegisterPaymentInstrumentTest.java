package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.VerifyInfoHolder;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;

import host.AppDriver;

/**
 * Registering a payment instrument (endpoints 27, 28): the vendors, the intro, the registration page the app opens
 * in the browser and the return from it; the Seltemex SDK page, whose stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPaymentInstrumentTest {

	@Test
	public void cardRegisteredOnTheOpenedPageShowsInTheList() throws Exception {
		AppDriver app = AppDriver.startLoggedIn();
		PaymentInstrumentsTest.openInstruments(app);
		app.waitForText("You have no cards yet.");
		assertTrue(app.screenText(), app.screenText().contains("You have no cards yet."));

		app.click(R.id.panelButtonBottomAction); // add card
		app.waitForText("Debit or credit card | ePay.bg micro account");
		assertTrue(app.screenText(), app.screenText().contains("Debit or credit card | ePay.bg micro account"));
		pickVendor(app, 0);
		app.click(R.id.panelButtonBottomAltAction); // continue

		app.waitUntil(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null, AppDriver.WAIT);
		ShadowActivity.IntentForResult browser = shadowOf(app.activity).getNextStartedActivityForResult();
		assertEquals(80303, browser.requestCode);
		Intent view = browser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// the card page of the vendor the user picked: instance 1, card registration (utype 2)
		assertTrue(view.getDataString(), view.getDataString().contains("/standin/pin/register?key=") && view.getDataString().endsWith("&lang=en&utype=2"));
		assertEquals("epayts://authok", PaymentStandIn.submitCardPage(view.getDataString(), "4111111111111111", "12/30"));
		shadowOf(app.activity).receiveResult(browser.intent, Activity.RESULT_CANCELED, null); // the user comes back

		assertEquals(1, PaymentStandIn.pins(AppDriver.DEMO_EMAIL).size());
		app.waitUntil(() -> AppDriver.runLog().contains("[acc_card_add__2_done]"), AppDriver.WAIT);
		assertTrue(AppDriver.runLog(), AppDriver.runLog().contains("[acc_card_add__2_done]"));
		// back on the list, which shows the reloaded instruments
		app.waitUntil(() -> app.screenText().startsWith("MY CARDS | VISA **** 1111 | 12/30 | ADD CARD"), AppDriver.WAIT);
		assertTrue(app.screenText(), app.screenText().startsWith("MY CARDS | VISA **** 1111 | 12/30 | ADD CARD"));

		// the referral steps (a verified number, a registered card, a verified card) count the card twice once the
		// app reloads the account, as it does when a promotion is opened
		app.backKey();
		app.openMenuItem(R.string.menu_ux1_item__promotions, R.string.menu_ux4_item__payments_register_any_promo_code);
		app.waitUntil(() -> "[.ce]".equals(ProtectedScreensHelper.getVerificationStatus(TaxiCustomerApplication00.getSingletonsHolder())), AppDriver.WAIT);
		assertEquals("[.ce]", ProtectedScreensHelper.getVerificationStatus(TaxiCustomerApplication00.getSingletonsHolder()));
		assertEquals(2, VerifyInfoHolder.createShareReferralCodeHolder(TaxiCustomerApplication00.getSingletonsHolder().model.getLoggedUserInfo()).getNumberOfDoneVerifications());
	}

	@Test
	public void cancelledPageAndUnpaidSdkPageAddNoCardAndStayOnTheVendors() throws Exception {
		DevConstants.enable_vendor_safecarge = true; // the build that offers the Seltemex card page
		AppDriver app = AppDriver.startLoggedIn();
		int before = PaymentStandIn.pins(AppDriver.DEMO_EMAIL).size();
		PaymentInstrumentsTest.openInstruments(app);
		app.click(R.id.panelButtonBottomAction);
		app.waitForText("Debit or credit card | ePay.bg micro account");
		assertTrue(app.screenText(), app.screenText().contains("Debit or credit card | ePay.bg micro account | "
				+ app.activity.getString(R.string.payment_instrument_vendor_type__seltemex_card)));

		// the card page: the user cancels there and comes back
		pickVendor(app, 0);
		app.click(R.id.panelButtonBottomAltAction);
		app.waitUntil(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null, AppDriver.WAIT);
		ShadowActivity.IntentForResult browser = shadowOf(app.activity).getNextStartedActivityForResult();
		shadowOf(app.activity).receiveResult(browser.intent, Activity.RESULT_CANCELED, null);
		app.waitUntil(() -> AppDriver.runLog().contains("[acc_card_add__3_no_change]"), AppDriver.WAIT);
		assertTrue(AppDriver.runLog().contains("[acc_card_add__3_no_change]"));
		app.waitForText("Debit or credit card | ePay.bg micro account");
		assertTrue(app.screenText(), app.screenText().contains("Debit or credit card | ePay.bg micro account"));

		// the Seltemex page: the SDK reports the payment as not completed, the user goes back
		pickVendor(app, 2);
		app.click(R.id.panelButtonBottomAltAction);
		app.waitUntil(() -> app.screenText().startsWith(app.activity.getString(R.string.screen_safe_charge_demo__title_allcaps)), AppDriver.WAIT);
		assertTrue(app.screenText(), app.screenText().startsWith(app.activity.getString(R.string.screen_safe_charge_demo__title_allcaps)));
		app.waitUntil(() -> AppDriver.runLog().contains("IPPResultCallback.onResult - result: PPResult{status=FAIL"), AppDriver.WAIT);
		assertTrue(AppDriver.runLog().contains("IPPResultCallback.onResult - result: PPResult{status=FAIL"));
		app.click(R.id.buttonNewBack);
		app.waitUntil(() -> count(AppDriver.runLog(), "[acc_card_add__3_no_change]") == 2, AppDriver.WAIT);
		assertEquals(AppDriver.runLog(), 2, count(AppDriver.runLog(), "[acc_card_add__3_no_change]"));
		app.waitForText("Debit or credit card | ePay.bg micro account");
		assertTrue(app.screenText(), app.screenText().contains("Debit or credit card | ePay.bg micro account"));
		assertEquals(before, PaymentStandIn.pins(AppDriver.DEMO_EMAIL).size());
	}

	private static void pickVendor(AppDriver app, int pos) {
		ListView vendors = app.view(R.id.listMain);
		vendors.performItemClick(vendors.getChildAt(pos), pos, pos);
		app.settle(1500);
	}

	private static int count(String s, String part) {
		int n = 0;
		for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}
}
