package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.garnovan.taxi.android.customer.ux1.R;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.Marker;

import host.AppDriver;

/**
 * The home screen's map at the device's location, with the address under the pin resolved through the
 * device's geocoder (the web geocoders the code goes on to are unreachable here).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenMapTest {

	@Test
	public void pinShowsTheAddressWhereTheDeviceIs() {
		AppDriver.placeAddress(42.6505, 23.3790, "Cherni Vrah Blvd", "47", "Sofia");
		AppDriver app = AppDriver.start();
		AppDriver.moveDevice(42.6506, 23.3791);
		app.login(AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);

		app.waitForText("Cherni Vrah Blvd 47");
		TextView pin = app.view(R.id.textViewPointZ);
		assertEquals(app.screenText(), "Cherni Vrah Blvd 47", pin.getText().toString());
		// a resolved pick-up enables the search and templates buttons
		assertTrue(app.view(R.id.buttonXXNewActionBarCommand).isEnabled());
		assertTrue(app.view(R.id.buttonNewBack).isEnabled());

		// where the geocoder knows no address (and the web geocoders are out of reach) the pin says so,
		// and the order goes on with the point's coordinates as its pick-up
		AppDriver.moveDevice(42.7300, 23.2500);
		app.settle(3000);
		app.click(R.id.buttonCenterOnMap);
		app.waitForText(app.activity.getString(R.string.screen_ux3_balloon_no_text_address__order_start_point));
		assertEquals(app.activity.getString(R.string.screen_ux3_balloon_no_text_address__order_start_point),
				((TextView) app.view(R.id.textViewPointZ)).getText().toString());
		app.click(R.id.panelNewMapCenterAnimMarker);
		String from = ((TextView) app.view(R.id.txtNewOrderFrom)).getText().toString();
		assertTrue(from, from.matches("42[.,]73\\d*, 23[.,]25\\d*"));
	}

	/** A saved favourite shows on the home map, as a known-address marker at its point. */
	@Test
	public void savedFavouriteIsMarkedOnTheHomeMap() {
		AppDriver app = AppDriver.startLoggedIn();
		app.openMenuItem(R.string.menu_ux4_item__trips, R.string.menu_ux4_item__favourite_addresses_templates_tabs);
		app.click(R.id.panelButtonBottomAction);
		app.click(R.id.panelNewMapCenterAnimMarker);   // the map's point: where the device is
		app.type(R.id.edtPOITypeName, "Home");
		app.click(R.id.btnAction);
		app.backKey();
		app.waitUntil(() -> !knownAddressMarkers(app).isEmpty(), AppDriver.WAIT);   // the map's next refresh draws the overlays
		List<Marker> markers = ReflectionHelpers.getField(app.activity.findViewById(R.id.mapview), "markers");
		assertEquals(markers.toString(), Arrays.asList("Marker[ /  @ Lat: 42.6977, Lng: 23.3219]"), knownAddressMarkers(app));
	}

	/** The home map's known-address markers. */
	private static List<String> knownAddressMarkers(AppDriver app) {
		List<String> known = new ArrayList<>();
		List<Marker> markers = ReflectionHelpers.getField(app.activity.findViewById(R.id.mapview), "markers");
		for (Marker m : markers) {
			Icon icon = ReflectionHelpers.getField(m, "icon");
			if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.zz_icon_known_address) {
				known.add(m.toString());
			}
		}
		return known;
	}
}
