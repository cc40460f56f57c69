/*
 * Checks the Payments › Statistics screen against the server's data. Three trips are seeded: 12.50
 * and 7.50 in the current month and 24.00 last month. A cash top-up of 500 is then added, and the
 * balance is read back from the account endpoint. The screen's header, balance and monthly totals
 * are compared for the current month first. Then "Last month" is chosen and the totals are
 * compared again, so each period only counts its own trips.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.google.gson.JsonParser;

import host.AppDriver;

/**
 * Balance and statistics (menu: Payments, Statistics): the account's balance and the completed trips of the
 * chosen month as the stand-in holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsBalanceTest {

	/**
	 * Casts straight to TextView and assumes the view is present. Every id read here is on screen
	 * once the month header has appeared.
	 */
	static String text(AppDriver app, int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	@Test
	public void balanceAndTripsOfTheMonth() {
		AppDriver app = AppDriver.startLoggedIn();
		// Amounts are passed in minor units, so 1250 is shown later as 12.50. The two trips given
		// 0 as the last argument are the ones counted for the current month.
		HistoryTest.addTrip("Rakovski St 1", "Airport Rd 2", "DRV-1001", 1250, 0);
		HistoryTest.addTrip("Vitosha Blvd 10", "Zoo", "DRV-1002", 750, 0);
		HistoryTest.addTrip("Oborishte St 5", "Central Station", "DRV-1003", 2400, HistoryTest.lastMonth());
		AppDriver.standin("transaction/add?email=" + AppDriver.DEMO_EMAIL + "&amount=500&type=TOPUP_CASH");
		// The balance comes back in the same minor units as the top-up amount, 500, which the
		// screen shows as "5.00".
		long balance = JsonParser.parseString(AppDriver.standin("account?email=" + AppDriver.DEMO_EMAIL)).getAsJsonObject().get("balance").getAsLong();

		app.openMenuItem(R.string.menu_ux4_item__payments, R.string.menu_ux4_item__balance_statistics);
		LocalDate now = LocalDate.now();
		// The header is the English full month name, a space and the year. Waiting for it means
		// the statistics have loaded before any totals are read.
		app.waitForText(now.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + now.getYear());
		assertEquals(app.screenText(), now.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + now.getYear(), text(app, R.id.textViewPanelHeader1));
		assertEquals(500, balance);
		assertEquals("5.00", text(app, R.id.textViewBalanceCircle));
		assertEquals("BGN", text(app, R.id.textViewBalanceCircle2));
		// The current month holds two trips: 1250 + 750 = 2000, shown as "20.00 BGN", and 2000 / 2
		// = 1000, shown as "10.00 BGN" on average.
		assertEquals("2", text(app, R.id.textViewTotalCount));
		assertEquals("20.00 BGN", text(app, R.id.textViewTotalCost));
		assertEquals("10.00 BGN", text(app, R.id.textViewAverageCost));

		HistoryTest.choosePeriod(app, "Last month");
		// Changing the period reloads the totals asynchronously, so without this wait the stale
		// count "2" would be read.
		app.waitUntil(() -> text(app, R.id.textViewTotalCount).equals("1"), AppDriver.WAIT);
		assertEquals("1", text(app, R.id.textViewTotalCount));
		// Last month has one trip of 2400, so its total and its average are both "24.00 BGN".
		assertEquals("24.00 BGN", text(app, R.id.textViewTotalCost));
		assertEquals("24.00 BGN", text(app, R.id.textViewAverageCost));
		assertTrue(app.screenText(), app.screenText().contains(AppDriver.DEMO_EMAIL));
	}
}
