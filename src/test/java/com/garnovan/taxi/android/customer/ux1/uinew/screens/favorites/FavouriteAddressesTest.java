package com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garnovan.taxi.android.customer.ux1.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.AppDriver;

/**
 * Favourite addresses (menu: Trips, Favourites): the list after creating an address at the map's point,
 * renaming it and deleting it; the stand-in stores what the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteAddressesTest {

	static JsonArray storedPois() {
		JsonObject f = JsonParser.parseString(AppDriver.standin("favourites?email=" + AppDriver.DEMO_EMAIL)).getAsJsonObject();
		return f.getAsJsonArray("pois");
	}

	static void openFavourites(AppDriver app) {
		app.openMenuItem(R.string.menu_ux4_item__trips, R.string.menu_ux4_item__favourite_addresses_templates_tabs);
		assertNotNull(app.screenText(), app.view(android.R.id.tabhost));
	}

	/** On the address list: add new, take the map's point, name it. */
	static void createAddress(AppDriver app, String name) {
		app.click(R.id.panelButtonBottomAction);
		app.waitForPinAddress();
		app.click(R.id.panelNewMapCenterAnimMarker);
		app.type(R.id.edtPOITypeName, name);
		app.click(R.id.btnAction);
	}

	@Test
	public void addressIsCreatedRenamedAndDeleted() {
		AppDriver app = AppDriver.startLoggedIn();
		openFavourites(app);
		assertTrue(app.screenText(), app.texts().contains("You have no favourite addresses yet."));

		createAddress(app, "Home");
		app.waitUntil(() -> app.texts().contains("Home"), AppDriver.WAIT);   // the list shows it once the server answered (its toast comes first)
		assertEquals("Address saved", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screenText(), app.texts().contains("Home"));
		JsonArray pois = storedPois();
		assertEquals(pois.toString(), 1, pois.size());
		assertEquals("Home", pois.get(0).getAsJsonObject().get("name").getAsString());
		int id = pois.get(0).getAsJsonObject().get("poiID").getAsInt();

		// a tap on the row edits it: the same point, the name dialog filled with the old name
		app.clickListItem(R.id.listMain, "Home");
		app.waitForPinAddress();
		app.click(R.id.panelNewMapCenterAnimMarker);
		app.type(R.id.edtPOITypeName, "Work");
		app.click(R.id.btnAction);
		app.waitUntil(() -> app.texts().contains("Work"), AppDriver.WAIT);
		assertEquals("Address updated", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screenText(), app.texts().contains("Work"));
		assertFalse(app.screenText(), app.texts().contains("Home"));
		pois = storedPois();
		assertEquals(pois.toString(), 1, pois.size());
		assertEquals(id, pois.get(0).getAsJsonObject().get("poiID").getAsInt());
		assertEquals("Work", pois.get(0).getAsJsonObject().get("name").getAsString());

		// the row's popup: delete, confirm
		app.clickInListRow(R.id.listMain, "Work", R.id.panelPopupButton);
		app.clickPopupListItem(R.id.listMain, "Delete");
		assertTrue(app.screenText(), app.texts().contains("Delete this address?"));
		app.click(R.id.buttonDialogAction);
		app.waitUntil(() -> app.texts().contains("You have no favourite addresses yet."), AppDriver.WAIT);
		assertEquals("Address deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screenText(), app.texts().contains("You have no favourite addresses yet."));
		assertEquals(0, storedPois().size());
	}

	/** A blank name is not taken: the name dialog stays and nothing is sent; cancelling leaves the list as it was. */
	@Test
	public void blankNameIsNotSaved() {
		AppDriver app = AppDriver.startLoggedIn();
		openFavourites(app);
		app.click(R.id.panelButtonBottomAction);
		app.waitForPinAddress();
		app.click(R.id.panelNewMapCenterAnimMarker);
		app.type(R.id.edtPOITypeName, "   ");
		app.click(R.id.btnAction);
		assertNotNull(app.screenText(), app.view(R.id.edtPOITypeName));
		assertEquals(0, storedPois().size());
		app.click(R.id.btnBack);
		app.backKey();
		assertTrue(app.screenText(), app.texts().contains("You have no favourite addresses yet."));
		assertEquals(0, storedPois().size());
	}
}
