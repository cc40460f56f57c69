/*
 * Logs in with a corporate account after setting the distributor promo code, and expects the
 * greeting dialog. Its OK button then opens the statistics screen with the month and day limits.
 * The test also loads the corporate limits directly through the tasks helper and checks the
 * returned bean. Without that promo code the same login ends in the not-allowed dialog. A personal
 * account that asks for the limits gets a 403 error instead of a summary. Each test starts its own
 * AppDriver.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.client.AccountLimitsUsageBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalCorpLimitsSummary;

import host.AppDriver;

/**
 * A corporate employee (the stand-in's corp@example.com): greeted by DialogHelloCorporateUser at the end of
 * the start-up, whose OK opens the statistics with the corporate limits; Task_load_corporate_limits (endpoint 12).
 */
@RunWith(RobolectricTestRunner.class)
public class HelloCorporateUserTest {

	static final String CORP_EMAIL = "corp@example.com";
	static final String CORP_PASSWORD = "corp123";

	@Test
	public void corporateUserIsGreetedAndSeesTheLimits() throws Exception {
		AppDriver app = AppDriver.start();
		// Set after start but before login, so that the login already sees this value.
		DevConstants.env_app_distributor_promo_code = "OMG"; // the distribution that lets corporate accounts in
		app.login(CORP_EMAIL, CORP_PASSWORD);
		// Waits for part of the greeting first. The full assertion then expects the greeting
		// followed by the OK button text, joined by " | " as screenText joins the texts.
		app.waitForText("You are logged in with the corporate account " + CORP_EMAIL + ".");
		assertTrue(app.screenText(), app.screenText().contains("Welcome to " + app.activity.getString(R.string.app_name)
				+ "! You are logged in with the corporate account " + CORP_EMAIL + ". | OK"));

		app.click(R.id.btnAction2);
		app.waitForText(CORP_EMAIL + " | This month | ");
		// the statistics with the limits the stand-in gives an employee with no trips: nothing used this month or today
		assertTrue(app.screenText(), app.screenText().startsWith("BALANCE AND STATISTICS | "));
		assertTrue(app.screenText(), app.screenText().contains(CORP_EMAIL + " | This month | 6000.00 BGN left of 6000.00 BGN | Today | 200.00 BGN left of 200.00 BGN"));

		// The result array holds {isError, error, summary}, so false in slot 0 means the summary
		// in slot 2 is present.
		Object[] got = loadCorporateLimits(app);
		assertEquals(false, got[0]);
		AccountLimitsUsageBean limits = ((LocalCorpLimitsSummary) got[2]).data.getLimits();
		assertEquals(CORP_EMAIL, limits.getAccountEmail());
		assertEquals(Long.valueOf(600000), limits.getMonthlyDebitTurnoverLimit().getSoftLimit());
		// A used value of 0 agrees with the screen, which shows the whole month's limit still
		// left.
		assertEquals(Long.valueOf(0), limits.getMonthlyDebitTurnoverLimit().getUsedLimit());
	}

	@Test
	public void corporateAccountRefusedInThisDistribution() {
		AppDriver app = AppDriver.start();
		app.login(CORP_EMAIL, CORP_PASSWORD);
		app.waitForText(app.activity.getString(R.string.dialog_error_corp_account_not_allowed));
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.dialog_error_corp_account_not_allowed)));
	}

	@Test
	public void corporateLimitsRefusedToAPersonalAccount() throws Exception {
		AppDriver app = AppDriver.startLoggedIn();
		// Waits for the map centre marker so that start-up has finished before the limits task
		// runs.
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		Object[] got = loadCorporateLimits(app);
		assertEquals(true, got[0]);
		// The error in slot 1 carries the HTTP code the server answered with.
		assertEquals(403, ((AppServiceRequestFailed) got[1]).getResponseCode());
	}

	/** Runs the app's Task_load_corporate_limits through its tasks helper: {isError, error, summary}. */
	private static Object[] loadCorporateLimits(AppDriver app) {
		// A final array lets the anonymous callback hand back its three values. Slot 0 stays null
		// until the callback runs.
		final Object[] got = new Object[3];
		TaxiCustomerApplication00.getSingletonsHolder().tasksHelper.load_corporate_limits(new IFinishTaskCallbackX<LocalCorpLimitsSummary>() {
			@Override
			public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalCorpLimitsSummary value) {
				got[0] = isError;
				got[1] = x;
				got[2] = value;
			}
		});
		// isError is boxed into slot 0, so the slot becomes non-null on completion even when its
		// value is false.
		app.waitUntil(() -> got[0] != null, AppDriver.WAIT);
		return got;
	}
}
