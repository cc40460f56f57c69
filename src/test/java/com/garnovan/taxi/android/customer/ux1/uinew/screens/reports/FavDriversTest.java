/*
 * Drives the app through a past trip's details and the favourite drivers screen to change a
 * driver's list status, checking each change on screen and in the favourites record that
 * AppDriver.standin returns. Each test first adds a completed trip for one driver through
 * HistoryTest.addTrip, then opens that trip from the trip history by its start address. Every
 * status change passes a confirmation dialog, which confirm accepts. The first test follows one
 * driver from favourite to blocked and on to the driver's details; the second turns the dialog
 * down once before confirming.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garnovan.taxi.android.customer.ux1.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.AppDriver;

/**
 * Favourite and blocked drivers: a driver of a past trip added to the favourites from the trip's details,
 * then moved to the blocked drivers on the favourite drivers screen (menu: Trips, Favourite drivers), and
 * the driver's details.
 */
@RunWith(RobolectricTestRunner.class)
public class FavDriversTest {

	/**
	 * Parses the demo account's favourites JSON and returns its driverLists object, keyed by
	 * driver id with the list name as value, such as "DRV-1004" to "FAVOURITE" or "BLACKLIST"; a
	 * driver on neither list has no key, which the cancel test checks with has.
	 */
	static JsonObject driverLists() {
		return JsonParser.parseString(AppDriver.standin("favourites?email=" + AppDriver.DEMO_EMAIL)).getAsJsonObject().getAsJsonObject("driverLists");
	}

	/** The confirmation the status change asks for. */
	static void confirm(AppDriver app) {
		app.click(R.id.btnAction);
	}

	@Test
	public void driverIsMovedFromFavouritesToBlocked() {
		AppDriver app = AppDriver.startLoggedIn();
		// The trip two days back with driver DRV-1004 gives the history a row that the next line
		// opens by its start address.
		HistoryTest.addTrip("Tsar Osvoboditel Blvd 4", "Lozenets", "DRV-1004", 1100, 2);
		app.openMenuItem(R.string.menu_ux4_item__trips, R.string.menu_ux4_item__x_trips_history);
		app.clickListItem(R.id.listMain, "Tsar Osvoboditel Blvd 4");
		app.click(R.id.buttonBelovedAction);
		app.clickPopupListItem(R.id.listMain, "Add to favourites");
		assertTrue(app.screenText(), app.screenText().contains("Add driver | Elena Stoyanova | to | your favourite drivers"));
		confirm(app);
		app.waitUntil(() -> "Driver added to your favourites".equals(ShadowToast.getTextOfLatestToast()), AppDriver.WAIT);
		assertEquals("Driver added to your favourites", ShadowToast.getTextOfLatestToast());
		assertEquals("FAVOURITE", driverLists().get("DRV-1004").getAsString());
		app.backKey();
		app.backKey();

		app.openMenuItem(R.string.menu_ux4_item__trips, R.string.menu_ux4_item__favourite_drivers);
		app.waitUntil(() -> app.screenText().startsWith("FAVOURITE DRIVERS | Elena Stoyanova | Yellow Line"), AppDriver.WAIT);
		String s = app.screenText();
		assertTrue(s, s.startsWith("FAVOURITE DRIVERS | Elena Stoyanova | Yellow Line"));

		// The row's popup button opens this driver's action list; the block confirmation uses the
		// same "Add driver ... to" wording as the favourites one.
		app.clickInListRow(R.id.listViewFav, "Elena Stoyanova", R.id.panelPopupButton);
		app.clickPopupListItem(R.id.listMain, "Block driver");
		assertTrue(app.screenText(), app.screenText().contains("Add driver | Elena Stoyanova | to | your blocked drivers"));
		confirm(app);
		// Once the driver leaves the favourites list, that tab shows its empty text, so the test
		// waits for it before reading the stored status.
		app.waitUntil(() -> app.texts().contains("You have no favourite drivers yet."), AppDriver.WAIT);
		assertEquals("BLACKLIST", driverLists().get("DRV-1004").getAsString());
		assertTrue(app.screenText(), app.texts().contains("You have no favourite drivers yet."));
		((TabWidget) app.view(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		// Gives the second tab, the blocked drivers, time to show its list after the tab click.
		app.settle(1000);
		s = app.screenText();
		assertTrue(s, s.contains("Elena Stoyanova"));
		assertFalse(s, s.contains("You have not blocked any drivers."));

		// the driver's details, from the photo in the row
		app.clickInListRow(R.id.listViewUnfav, "Elena Stoyanova", R.id.panelDriverPhoto);
		s = app.screenText();
		assertTrue(s, s.contains("Elena Stoyanova") && s.contains("Elena") && s.contains("Yellow Line"));
		assertTrue(s, s.contains("Unblock driver"));
	}

	/** The confirmation turned down: nothing is sent, the driver stays off both lists. */
	@Test
	public void cancelledChangeIsNotSent() {
		AppDriver app = AppDriver.startLoggedIn();
		HistoryTest.addTrip("Slivnitsa Blvd 9", "Mladost", "DRV-1005", 1300, 1);
		app.openMenuItem(R.string.menu_ux4_item__trips, R.string.menu_ux4_item__x_trips_history);
		app.clickListItem(R.id.listMain, "Slivnitsa Blvd 9");
		app.click(R.id.buttonBelovedAction);
		app.clickPopupListItem(R.id.listMain, "Block driver");
		assertTrue(app.screenText(), app.screenText().contains("Add driver | Nikolay Kolev | to | your blocked drivers"));
		// btnBack turns the confirmation down; after the settle the favourites record must still
		// lack DRV-1005.
		app.click(R.id.btnBack);
		app.settle(1000);
		assertFalse(driverLists().toString(), driverLists().has("DRV-1005"));
		// The same steps again, this time confirmed, so the block is stored as BLACKLIST.
		app.click(R.id.buttonBelovedAction);
		app.clickPopupListItem(R.id.listMain, "Block driver");
		confirm(app);
		app.waitUntil(() -> "Driver blocked".equals(ShadowToast.getTextOfLatestToast()), AppDriver.WAIT);
		assertEquals("Driver blocked", ShadowToast.getTextOfLatestToast());
		assertEquals("BLACKLIST", driverLists().get("DRV-1005").getAsString());
	}
}
