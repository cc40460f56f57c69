package com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites;

import static org.junit.Assert.assertEquals;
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
 * Order templates (routes) on the favourites screen's second tab: created, changed and deleted from their
 * list, and an order started from one on the home screen. Each test makes its own addresses (the stand-in
 * keeps its state for the whole class).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

	static JsonArray stored(String what) {
		JsonObject f = JsonParser.parseString(AppDriver.standin("favourites?email=" + AppDriver.DEMO_EMAIL)).getAsJsonObject();
		return f.getAsJsonArray(what);
	}

	static int poiId(String name) {
		for (int i = 0; i < stored("pois").size(); i++) {
			JsonObject p = stored("pois").get(i).getAsJsonObject();
			if (name.equals(p.get("name").getAsString())) {
				return p.get("poiID").getAsInt();
			}
		}
		throw new AssertionError("no stored address " + name + ": " + stored("pois"));
	}

	/** Starts logged in on the favourites screen with two new addresses: a at the device, b at Vitosha Blvd 10. */
	static AppDriver startWithTwoAddresses(String a, String b) {
		AppDriver.placeAddress(42.6950, 23.3300, "Vitosha Blvd", "10", "Sofia");
		AppDriver app = AppDriver.startLoggedIn();
		FavouriteAddressesTest.openFavourites(app);
		app.click(R.id.panelButtonBottomAction);
		app.waitForPinAddress();
		app.click(R.id.panelNewMapCenterAnimMarker);
		nameAddress(app, a);
		app.click(R.id.panelButtonBottomAction);
		app.pickPointBySearch("Vitosha Blvd 10");
		nameAddress(app, b);
		return app;
	}

	/** The name dialog for a picked point; an address saved before by another test lies there: save anyway. */
	static void nameAddress(AppDriver app, String name) {
		if (app.view(R.id.edtPOITypeName) == null) {
			app.click(R.id.btnAction);
		}
		app.type(R.id.edtPOITypeName, name);
		app.click(R.id.btnAction);
		app.waitUntil(() -> app.texts().contains(name), AppDriver.WAIT);   // back on the list, once the server stored it
	}

	static void routesTab(AppDriver app) {
		app.openTab(R.string.screen_tabs_favourites_templates__subtitle_allcaps);
	}

	/** On the route screen: the start (or end) panel, the search's favourites, the address with this name, the pin. */
	static void pickFavourite(AppDriver app, int panelId, String name) {
		app.click(panelId);
		app.waitForPinAddress();
		app.click(R.id.buttonXXNewActionBarCommand);
		app.clickListItem(R.id.expandableListViewTmp, name);
		app.click(R.id.panelNewMapCenterAnimMarker);
	}

	static void createRoute(AppDriver app, String from, String to) {
		app.click(R.id.panelButtonBottomAction);
		pickFavourite(app, R.id.panelSelectStartPoint, from);
		pickFavourite(app, R.id.panelSelectEndPoint, to);
		app.click(R.id.panelButtonBottomAction);
	}

	@Test
	public void routeIsCreatedChangedAndDeleted() {
		AppDriver app = startWithTwoAddresses("Home", "Office");
		int home = poiId("Home"), office = poiId("Office");
		routesTab(app);
		assertTrue(app.screenText(), app.texts().contains("You have no saved routes yet."));

		createRoute(app, "Home", "Office");
		app.waitForText("| Home | 0 m |");   // the list shows it once the server answered (its toast comes first)
		assertEquals("Route saved", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screenText(), app.screenText().matches(".*\\| Home \\| [^|]+ \\| 42.6977, 23.3219 \\| Office \\|.*"));
		// each end's distance from the device: Home is where the device is, Office about 730 m away
		assertTrue(app.screenText(), app.screenText().matches(".*\\| Home \\| 0 m \\| .*\\| 7\\d\\d m \\|.*"));
		JsonArray t = stored("templates");
		assertEquals(t.toString(), 1, t.size());
		assertEquals(home, t.get(0).getAsJsonObject().get("startPoiID").getAsInt());
		assertEquals(office, t.get(0).getAsJsonObject().get("endPoiID").getAsInt());

		// a tap on the row opens it for change: the other way round
		app.clickListItem(R.id.listMain, "Home");
		assertTrue(app.screenText(), app.texts().contains("EDIT ROUTE"));
		pickFavourite(app, R.id.panelSelectStartPoint, "Office");
		pickFavourite(app, R.id.panelSelectEndPoint, "Home");
		app.click(R.id.panelButtonBottomAction);
		app.waitUntil(() -> app.screenText().matches(".*\\| Office \\| [^|]+ \\| Vitosha Blvd 10 \\| Home \\|.*"), AppDriver.WAIT);
		assertEquals("Route updated", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screenText(), app.screenText().matches(".*\\| Office \\| [^|]+ \\| Vitosha Blvd 10 \\| Home \\|.*"));
		t = stored("templates");
		assertEquals(t.toString(), 1, t.size());
		assertEquals(office, t.get(0).getAsJsonObject().get("startPoiID").getAsInt());
		assertEquals(home, t.get(0).getAsJsonObject().get("endPoiID").getAsInt());

		app.clickInListRow(R.id.listMain, "Office", R.id.panelPopupButton);
		app.clickPopupListItem(R.id.listMain, "Delete");
		assertTrue(app.screenText(), app.texts().contains("Delete this route?"));
		app.click(R.id.buttonDialogAction);
		app.waitUntil(() -> app.texts().contains("You have no saved routes yet."), AppDriver.WAIT);
		assertEquals("Route deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screenText(), app.texts().contains("You have no saved routes yet."));
		assertEquals(0, stored("templates").size());
	}

	@Test
	public void orderIsFilledFromRoute() {
		AppDriver app = startWithTwoAddresses("Gym", "Park");
		routesTab(app);
		createRoute(app, "Gym", "Park");
		app.waitUntil(() -> "Route saved".equals(ShadowToast.getTextOfLatestToast()), AppDriver.WAIT);
		app.backKey();
		// home screen: the routes button, the route
		app.click(R.id.buttonNewBack);
		app.clickListItem(R.id.expandableListViewTmp, "Park");
		String screen = app.screenText();
		assertNotNull(screen, app.view(R.id.panelSelectEndPoint));
		assertTrue(screen, screen.contains("42.6977, 23.3219"));
		assertTrue(screen, screen.contains("Vitosha Blvd 10"));
	}

	/** The route screen's checks: both points, different points, no second route with the same points. */
	@Test
	public void routeChecksKeepBadRoutesFromTheServer() {
		AppDriver app = startWithTwoAddresses("Shop", "School");
		routesTab(app);
		int before = stored("templates").size();
		app.click(R.id.panelButtonBottomAction);
		app.click(R.id.panelButtonBottomAction);
		assertEquals("Please choose both addresses of the route", ShadowToast.getTextOfLatestToast());
		pickFavourite(app, R.id.panelSelectStartPoint, "Shop");
		pickFavourite(app, R.id.panelSelectEndPoint, "Shop");
		app.click(R.id.panelButtonBottomAction);
		assertEquals("The start and the end of the route must be different", ShadowToast.getTextOfLatestToast());
		assertEquals(before, stored("templates").size());
		pickFavourite(app, R.id.panelSelectEndPoint, "School");
		app.click(R.id.panelButtonBottomAction);
		app.waitUntil(() -> "Route saved".equals(ShadowToast.getTextOfLatestToast()), AppDriver.WAIT);
		assertEquals(before + 1, stored("templates").size());

		createRoute(app, "Shop", "School");
		assertEquals("You already have this route", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, stored("templates").size());
		app.backKey();

		// an address a route goes through: deleting it takes the route with it, here and on the server
		app.openTab(R.string.screen_tabs_favourites_addresses__subtitle_allcaps);
		app.clickInListRow(R.id.listMain, "School", R.id.panelPopupButton);
		app.clickPopupListItem(R.id.listMain, "Delete");
		assertTrue(app.screenText(), app.texts().contains("This address is used in saved routes. Deleting it also deletes those routes. Delete it?"));
		app.click(R.id.buttonDialogAction);
		app.waitUntil(() -> "Address deleted".equals(ShadowToast.getTextOfLatestToast()), AppDriver.WAIT);
		routesTab(app);
		assertTrue(app.screenText(), !app.screenText().contains("School"));
		assertEquals(before, stored("templates").size());
	}
}
