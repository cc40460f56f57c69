package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.RatingBar;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.TripEndedTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.AppDriver;

/**
 * Trip history (menu: Trips, Trip history) over the trips the stand-in holds: the trips of the chosen
 * period, a trip's details and its rating; the same screen over the transactions (menu: Payments, Transactions).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/** Adds a completed trip to the demo account's history (the stand-in's own control); returns its order id. */
	static int addTrip(String from, String to, String driver, int priceCents, int daysAgo) {
		String r = AppDriver.standin("trip/add?email=" + AppDriver.DEMO_EMAIL + "&fromLat=42.6977&fromLon=23.3219&toLat=42.7050&toLon=23.3000"
				+ "&from=" + from.replace(" ", "%20") + "&to=" + to.replace(" ", "%20") + "&driver=" + driver + "&price=" + priceCents + "&daysAgo=" + daysAgo);
		return JsonParser.parseString(r).getAsJsonObject().get("orderId").getAsInt();
	}

	/** Days back to a day of the previous month. */
	static int lastMonth() {
		return LocalDate.now().getDayOfMonth() + 5;
	}

	/** The screen's texts with every row of its list laid out (the list shows only the rows that fit). */
	static String allRows(AppDriver app) {
		android.view.View list = app.view(R.id.listMain);
		list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return app.screenText();
	}

	/** On the from/to dialog: the user turns both date pickers to these days (the pickers count months from 0). */
	static void pickDates(AppDriver app, LocalDate from, LocalDate to) {
		((DatePicker) app.view(R.id.datePickerStart)).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
		((DatePicker) app.view(R.id.datePickerEnd)).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
	}

	static void choosePeriod(AppDriver app, String name) {
		app.click(R.id.buttonXXNewActionBarCommand);
		app.clickPopupListItem(R.id.listMain, name);
	}

	@Test
	public void tripsOfTheChosenPeriod() {
		AppDriver app = AppDriver.startLoggedIn();
		addTrip("Rakovski St 1", "Airport Rd 2", "DRV-1001", 1250, 0);
		addTrip("Oborishte St 5", "Central Station", "DRV-1002", 2400, lastMonth());
		app.openMenuItem(R.string.menu_ux4_item__trips, R.string.menu_ux4_item__x_trips_history);
		app.waitForText("TRIP HISTORY | Last 10");
		String s = allRows(app);
		assertTrue(s, s.startsWith("TRIP HISTORY | Last 10"));
		assertTrue(s, s.contains("Rakovski St 1") && s.contains("12.50 BGN"));
		assertTrue(s, s.contains("Oborishte St 5") && s.contains("24.00 BGN"));

		choosePeriod(app, "Last month");
		LocalDate prev = LocalDate.now().minusMonths(1);
		app.waitForText(prev.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + prev.getYear());
		s = allRows(app);
		assertTrue(s, s.contains(prev.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + prev.getYear()));
		assertTrue(s, s.contains("Oborishte St 5"));
		assertFalse(s, s.contains("Rakovski St 1"));

		choosePeriod(app, "This month");
		app.waitUntil(() -> allRows(app).contains("Rakovski St 1"), AppDriver.WAIT);
		s = allRows(app);
		assertTrue(s, s.contains("Rakovski St 1"));
		assertFalse(s, s.contains("Oborishte St 5"));

		// a period of one's own: from the first of last month to today
		choosePeriod(app, "Choose period");
		pickDates(app, prev.withDayOfMonth(1), LocalDate.now());
		app.click(R.id.btnAction);
		app.waitUntil(() -> allRows(app).contains("Oborishte St 5"), AppDriver.WAIT);
		s = allRows(app);
		assertTrue(s, s.contains("Rakovski St 1") && s.contains("Oborishte St 5"));

		// the driver's details, from the photo in a trip's row
		app.clickInListRow(R.id.listMain, "Rakovski St 1", R.id.panelDriverPhoto);
		app.waitForText("Ivan Petrov");
		s = app.screenText();
		assertTrue(s, s.contains("Ivan Petrov") && s.contains("City Cabs"));
	}

	/** A period longer than the server gives (94 days) is refused with the app's message; the list stays. */
	@Test
	public void periodOverThreeMonthsIsRefused() {
		AppDriver app = AppDriver.startLoggedIn();
		addTrip("Graf Ignatiev St 3", "Zoo", "DRV-1004", 900, 0);
		app.openMenuItem(R.string.menu_ux4_item__trips, R.string.menu_ux4_item__x_trips_history);
		choosePeriod(app, "Choose period");
		pickDates(app, LocalDate.now().minusDays(120), LocalDate.now());
		app.click(R.id.btnAction);
		String s = allRows(app);
		assertTrue(s, s.contains("Period too long") && s.contains("Please choose a period of at most three months."));
		assertTrue(s, s.contains("Last 10") && s.contains("Graf Ignatiev St 3"));
	}

	@Test
	public void tripDetailsAndRating() {
		AppDriver app = AppDriver.startLoggedIn();
		int id = addTrip("Shipka St 7", "Boyana Church", "DRV-1003", 1800, 1);
		app.openMenuItem(R.string.menu_ux4_item__trips, R.string.menu_ux4_item__x_trips_history);
		app.clickListItem(R.id.listMain, "Shipka St 7");
		String s = app.screenText();
		assertTrue(s, s.startsWith("TRIP DETAILS | " + id + " / "));
		assertTrue(s, s.contains("Shipka St 7 | Boyana Church"));
		assertTrue(s, s.contains("18.00 BGN"));
		assertTrue(s, s.contains("Georgi Dimitrov | # Gosho | Yellow Line | CA 3456 CD"));

		app.click(R.id.buttonRating);
		float rating = TripEndedTest.rate(app, 0.7f);   // OK takes a tap only once the stars were touched
		assertEquals(4f, rating, 0.01f);
		app.click(R.id.btnAction);
		app.waitUntil(() -> ((RatingBar) app.view(R.id.ratingBarDriver)).getRating() == 4f, AppDriver.WAIT);
		JsonObject order = JsonParser.parseString(AppDriver.standin("order?orderId=" + id)).getAsJsonObject();
		assertEquals(4.0, order.get("rating").getAsDouble(), 0.001);
		// the details show the trip as the server gives it after the rating
		assertEquals(4.0f, ((RatingBar) app.view(R.id.ratingBarDriver)).getRating(), 0.01f);
	}

	/** Payments, Transactions: the same screen over the account's non-trip transactions only. */
	@Test
	public void transactionsWithoutTrips() {
		AppDriver app = AppDriver.startLoggedIn();
		addTrip("Patriarh Evtimiy Blvd 2", "Borisova Gradina", "DRV-1006", 1500, 0);
		AppDriver.standin("transaction/add?email=" + AppDriver.DEMO_EMAIL + "&amount=700&type=TOPUP_CASH&description=Cash%20top-up");
		app.openMenuItem(R.string.menu_ux4_item__payments, R.string.menu_ux4_item__x_payments_transactions);
		app.waitForText("TRANSACTIONS | Last 10");
		String s = allRows(app);
		assertTrue(s, s.startsWith("TRANSACTIONS | Last 10 | Transaction | 7.00 BGN"));
		assertFalse(s, s.contains("Patriarh Evtimiy Blvd 2"));
	}
}
