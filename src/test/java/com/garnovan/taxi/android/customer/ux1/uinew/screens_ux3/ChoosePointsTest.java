/*
 * Each test places named addresses at coordinates and then starts logged in at the home screen.
 * Tapping the pin opens ordering from the current pick-up, or, when the config forbids
 * single-point orders, goes straight to choosing a destination. Destinations are picked through
 * the search overlay, and the pick-up comes from dragging the map. Assertions wait on the order
 * screen's From and To labels and its enabled order button. The private text helper returns "" for
 * a missing view, so the wait conditions can poll before a view exists.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;

import host.AppDriver;

/** Choosing the order's pick-up (the pin) and destination (the search overlay), from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePointsTest {

	@Test
	public void destinationFoundBySearchGoesOnTheOrder() {
		// The device position gets this address, which is why the order screen's From label reads
		// "Vitosha Blvd 1".
		AppDriver.placeAddress(AppDriver.DEVICE_LAT, AppDriver.DEVICE_LON, "Vitosha Blvd", "1", "Sofia");
		AppDriver.placeAddress(42.6600, 23.3800, "Tsarigradsko Shose", "115", "Sofia");
		AppDriver app = AppDriver.startLoggedIn();

		app.click(R.id.panelNewMapCenterAnimMarker);
		// the order screen asks the stand-in for the free cars around the pick-up
		app.waitUntil(() -> text(app, R.id.txtNewOrderTaxiCountArea).matches("\\d+"), AppDriver.WAIT);
		String cars = ((TextView) app.view(R.id.txtNewOrderTaxiCountArea)).getText().toString();
		// The car count is only checked to be all digits, because its value depends on the
		// server's answer.
		assertTrue("[" + cars + "] " + app.screenText(), cars.matches("\\d+"));
		app.click(R.id.panelSelectEndPoint);
		// a search nothing matches is answered with the app's message and no results
		app.click(R.id.buttonXXNewActionBarCommand);
		// No placed address matches this query, so the search returns nothing.
		app.typeAndEnter(R.id.editTextOverlaySearchAddress, "Nowhere Street");
		app.waitForText(app.activity.getString(R.string.dialog_resolving_address_no_data));
		assertTrue(app.screenText(), app.texts().contains(app.activity.getString(R.string.dialog_resolving_address_no_data)));
		// The two back presses leave the search overlay and the end-point chooser opened above, so
		// the order screen is shown again before the real search.
		app.backKey();
		app.backKey();

		app.pickPointBySearch("Tsarigradsko");
		// Labels are the street, a space and the number: "Tsarigradsko Shose" and "115" give
		// "Tsarigradsko Shose 115". The order button only enables once both points are set.
		app.waitUntil(() -> text(app, R.id.txtNewOrderFrom).equals("Vitosha Blvd 1") && text(app, R.id.txtNewOrderTo).equals("Tsarigradsko Shose 115")
				&& app.view(R.id.panelButtonBottomAction).isEnabled(), AppDriver.WAIT);
		assertEquals("Vitosha Blvd 1", ((TextView) app.view(R.id.txtNewOrderFrom)).getText().toString());
		assertEquals("Tsarigradsko Shose 115", ((TextView) app.view(R.id.txtNewOrderTo)).getText().toString());
		assertTrue(app.view(R.id.panelButtonBottomAction).isEnabled());
	}

	@Test
	public void withoutSinglePointOrdersThePinAsksWhereTo() {
		// The flag is switched after start, so it takes effect on the next pin tap rather than at
		// launch.
		AppDriver.placeAddress(AppDriver.DEVICE_LAT, AppDriver.DEVICE_LON, "Vitosha Blvd", "1", "Sofia");
		AppDriver.placeAddress(42.6600, 23.3800, "Tsarigradsko Shose", "115", "Sofia");
		AppDriver app = AppDriver.startLoggedIn();
		// a build whose config does not allow orders without a destination
		UIConfigData.config_ux3_allow_single_point_orders = false;

		// With single-point orders off, the pin leads straight to the destination chooser, whose
		// title is checked next.
		app.click(R.id.panelNewMapCenterAnimMarker);
		assertEquals(app.screenText(), app.activity.getString(R.string.screen_ux3_common__select_order_end_point__title_allcaps),
				((TextView) app.view(R.id.textViewXXNewTitle)).getText().toString());
		// No order button exists until a destination is chosen.
		assertTrue(app.screenText(), app.view(R.id.panelButtonBottomAction) == null);

		app.pickPointBySearch("Tsarigradsko");
		// Only the destination is awaited here, because the pick-up is not what this test checks.
		app.waitUntil(() -> text(app, R.id.txtNewOrderTo).equals("Tsarigradsko Shose 115") && app.view(R.id.panelButtonBottomAction).isEnabled(), AppDriver.WAIT);
		assertEquals("Tsarigradsko Shose 115", ((TextView) app.view(R.id.txtNewOrderTo)).getText().toString());
		assertTrue(app.view(R.id.panelButtonBottomAction).isEnabled());
	}

	@Test
	public void pickupChosenByMovingTheMap() {
		AppDriver.placeAddress(AppDriver.DEVICE_LAT, AppDriver.DEVICE_LON, "Vitosha Blvd", "1", "Sofia");
		AppDriver.placeAddress(42.6920, 23.3270, "Graf Ignatiev St", "12", "Sofia");
		AppDriver app = AppDriver.startLoggedIn();
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);

		// Moving the map centre onto the second placed address makes the app resolve it into the
		// centre label.
		app.dragMapTo(42.6920, 23.3270);
		app.waitUntil(() -> text(app, R.id.textViewPointZ).equals("Graf Ignatiev St 12"), AppDriver.WAIT);
		assertEquals(app.screenText(), "Graf Ignatiev St 12", ((TextView) app.view(R.id.textViewPointZ)).getText().toString());
		// Tapping the pin then carries the resolved centre address onto the order as its pick-up.
		app.click(R.id.panelNewMapCenterAnimMarker);
		app.waitUntil(() -> text(app, R.id.txtNewOrderFrom).equals("Graf Ignatiev St 12"), AppDriver.WAIT);
		assertEquals("Graf Ignatiev St 12", ((TextView) app.view(R.id.txtNewOrderFrom)).getText().toString());
	}

	/** The destination search lists the server's suggestions for the pick-up (the stand-in's: the account's past destinations); one is picked. */
	@Test
	public void destinationSearchListsTheServersSuggestions() {
		AppDriver.placeAddress(AppDriver.DEVICE_LAT, AppDriver.DEVICE_LON, "Vitosha Blvd", "1", "Sofia");
		AppDriver app = AppDriver.startLoggedIn();
		// The %20 in the query decodes to a space, so the seeded past destination reads "Airport
		// Road 5".
		AppDriver.standin("trip/add?email=" + AppDriver.DEMO_EMAIL + "&fromLat=42.6977&fromLon=23.3219&toLat=42.6880&toLon=23.3190&to=Airport%20Road%205");

		app.click(R.id.panelNewMapCenterAnimMarker);
		app.click(R.id.panelSelectEndPoint);
		app.click(R.id.buttonXXNewActionBarCommand);
		app.waitForText("Airport Road 5");
		String s = app.screenText();
		// Server suggestions are listed with the app's suggestion prefix followed by " | ".
		assertTrue(s, s.contains(app.activity.getString(R.string.common_ux4__address_list__list_prefix_server_suggestion) + " | "));
		assertTrue(s, s.contains("Airport Road 5"));
		app.clickListItem(R.id.expandableListViewTmp, "Airport Road 5");
		// After a suggestion is picked, tapping the pin confirms it, and only then does the To
		// label update.
		app.click(R.id.panelNewMapCenterAnimMarker);
		app.waitUntil(() -> text(app, R.id.txtNewOrderTo).equals("Airport Road 5"), AppDriver.WAIT);
		assertEquals("Airport Road 5", ((TextView) app.view(R.id.txtNewOrderTo)).getText().toString());
	}

	/** The text of the visible text view with this id ("" while none shows). */
	private static String text(AppDriver app, int id) {
		// The helper returns "" while the view is missing, so waitUntil keeps polling instead of
		// failing on null.
		TextView v = app.view(id);
		return v == null ? "" : v.getText().toString();
	}
}
