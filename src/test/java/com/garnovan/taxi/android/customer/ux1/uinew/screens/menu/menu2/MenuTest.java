package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.ViewActions;

import host.AppDriver;

/**
 * The side menu of the home screen (MenuFragment, MenuExpandableListAdapter, MenuPageDefinition_ux3 filtered by
 * MenuUtils, in MySlidingMenu): each entry opens the screen its action names; the exit entries ask first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, as the start command's: the open menu shows every group below the title bar
public class MenuTest {

	private AppDriver app;

	/** Opens the entry, expects the screen with this title, goes back with the back key. */
	private void opens(String title, int group, int entry) {
		app.openMenuItem(group, entry);
		// some screens open once their data is loaded
		app.waitUntil(() -> app.screenText().equals(title) || app.screenText().startsWith(title + " | "), AppDriver.WAIT);
		String screen = app.screenText();
		assertTrue(app.activity.getString(entry) + " opened: " + screen, screen.equals(title) || screen.startsWith(title + " | "));
		app.backKey();
	}

	@Test
	public void eachEntryOpensItsScreen() {
		app = AppDriver.startLoggedIn();
		app.openMenu();
		// a personal account's menu: the groups that keep entries after the filters; no QR scan in ux3,
		// no server pushed entries without pushed texts
		assertTrue(app.screenText(), app.screenText().endsWith("Promotions | Payments | Trips | Settings | Help | Exit"));
		app.backKey();

		opens("PROMO CODE", R.string.menu_ux1_item__promotions, R.string.menu_ux4_item__payments_register_any_promo_code);
		opens("MY CARDS", R.string.menu_ux4_item__payments, R.string.menu_ux4_item__payment_instruments);
		opens("TRANSACTIONS", R.string.menu_ux4_item__payments, R.string.menu_ux4_item__x_payments_transactions);
		opens("BALANCE AND STATISTICS", R.string.menu_ux4_item__payments, R.string.menu_ux4_item__balance_statistics);
		opens("TRIP HISTORY", R.string.menu_ux4_item__trips, R.string.menu_ux4_item__x_trips_history);
		opens("FAVOURITES", R.string.menu_ux4_item__trips, R.string.menu_ux4_item__favourite_addresses_templates_tabs);
		opens("FAVOURITE DRIVERS", R.string.menu_ux4_item__trips, R.string.menu_ux4_item__favourite_drivers);
		opens("MY PROFILE", R.string.menu_ux4_item__options, R.string.menu_ux4_item__my_profile);
		opens("ABOUT", R.string.menu_ux4_item__options, R.string.menu_ux1_item__about_app);
		opens("CONTACT SUPPORT", R.string.menu_ux4_item__help, R.string.menu_ux4_item__help_support_ticket);
		opens("QUESTIONS AND ANSWERS", R.string.menu_ux4_item__help, R.string.menu_ux4_item__help_faq);
		opens("HOW IT WORKS", R.string.menu_ux4_item__help, R.string.menu_ux4_item__help_how_to);

		// the exit entries ask; back cancels and the app stays where it was
		app.openMenuItem(R.string.menu_ux4_item__exit, R.string.menu_ux4_item__shutdown);
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.dialog_confirm_app_exit__message)));
		app.backKey();
		assertFalse(app.screenText(), app.screenText().contains(app.activity.getString(R.string.dialog_confirm_app_exit__message)));
		assertFalse(app.activity.isFinishing());
	}

	/** The developer options action (an entry MenuUtils keeps in developer builds) opens its screen; its BACK leaves it. */
	@Test
	public void developerOptionsActionOpensItsScreen() {
		app = AppDriver.startLoggedIn();
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		TaxiCustomerApplication00.getSingletonsHolder().viewActionExecutor.executeAction(ViewActions.SHOW_DEV_OPTIONS);
		app.settle(2000);   // the screen's opening animation
		assertNotNull(app.screenText(), app.view(R.id.checkShowResolveDebugInfo));
		assertNotNull(app.screenText(), app.view(R.id.butonSave));
		app.click(R.id.buttonBack);
		assertNull(app.screenText(), app.view(R.id.butonSave));
	}
}
