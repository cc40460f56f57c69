package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/**
 * What the server's config puts into the side menu (MenuUtils): a pushed text as the menu's first entry (its
 * dialog), a pushed promotion page under Promotions (ExternalPromoWebViewScreen); the product placement that
 * would turn on the Mastercard offer (MasterCardPromoInfoScreen) does not in ux3.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPromotionsTest {

	private static final String PROMO_URL = "http://127.0.0.1/EasyTaxiResources/promo/summer.html";

	@Test
	public void pushedTextsAndProductPlacementOpenFromTheMenu() {
		// the operator's config on the server, before the app starts
		BackendStandIn.start();
		AppDriver.standin("config/pushed_text?push_text_type=dialog_in_menu_pos_1&menu_name=News&text_title=NEWS"
				+ "&text_body=Rides%20are%2020%25%20off%20this%20week.&text_button_back=CLOSE");
		AppDriver.standin("config/pushed_text?push_text_type=webview_in_menu_promotion_pos_1&menu_name=Summer%20offer"
				+ "&text_title=SUMMER%20OFFER&url_button_action=" + PROMO_URL.replace(":", "%3A").replace("/", "%2F"));
		AppDriver.standin("config/product_placement?platform=android&show=true&app_distributor_code="
				+ RuntimeEnvironment.getApplication().getString(R.string.distributor_code));

		AppDriver app = AppDriver.startLoggedIn();
		app.openMenu();
		assertTrue(app.screenText(), app.screenText().contains("| News | Promotions |"));
		app.tapMenuEntry("News");   // the entry shows the pushed menu name
		assertTrue(app.screenText(), app.screenText().contains("NEWS") && app.screenText().contains("Rides are 20% off this week."));
		app.backKey();

		app.openMenu();
		app.tapMenuEntry("Promotions");
		app.tapMenuEntry("Summer offer");
		assertTrue(app.screenText(), app.screenText().startsWith("SUMMER OFFER"));
		assertTrue(shadowOf(shownWebView(app.root())).getLastLoadedUrl(), shadowOf(shownWebView(app.root())).getLastLoadedUrl().startsWith(PROMO_URL + "?app_build="));
		app.backKey();

		// the product placement turns the Mastercard offer on for ux4 builds only: this ux3 app does not offer it
		app.openMenu();
		assertTrue(app.screenText(), app.screenText().contains("| Summer offer | " + app.activity.getString(R.string.menu_ux4_item__payments_register_any_promo_code) + " | Payments"));
	}

	private static WebView shownWebView(View v) {
		if (v instanceof WebView && v.isShown()) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = shownWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}
