package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/**
 * The side menu of a corporate account (MenuUtils' filters): no promotions, no cards or card transactions, and
 * no entry to switch to a corporate account (the ux3 menu offers no account switch at all); its help pages are
 * the corporate ones, About has no terms. (Corporate accounts log in only in the "OMG" distribution.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, as the start command's: the open menu shows every group below the title bar
public class CorporateMenuTest {

	@Test
	public void corporateAccountGetsTheCorporateMenu() {
		AppDriver app = AppDriver.start();
		com.garnovan.core.lib.utils.DevConstants.env_app_distributor_promo_code = "OMG";   // the distribution that lets corporate accounts in
		app.login("corp@example.com", "corp123");
		app.click(R.id.btnAction2);   // the greeting's OK opens the statistics
		app.waitForText("BALANCE AND STATISTICS");
		app.backKey();

		app.openMenu();
		assertTrue(app.screenText(), app.screenText().endsWith("| Payments | Trips | Settings | Help | Exit"));
		app.tapMenuEntry(app.activity.getString(R.string.menu_ux4_item__payments));
		assertTrue(app.screenText(), app.screenText().endsWith("| Payments | " + app.activity.getString(R.string.menu_ux4_item__balance_statistics) + " | Trips | Settings | Help | Exit"));
		app.tapMenuEntry(app.activity.getString(R.string.menu_ux4_item__payments));

		String[] corporateQuestions = app.activity.getResources().getStringArray(R.array.array_faq_corporate__questions);
		app.openMenuItem(R.string.menu_ux4_item__help, R.string.menu_ux4_item__help_faq);
		assertTrue(app.screenText(), app.screenText().contains(corporateQuestions[0]));
		app.backKey();

		// About without the terms tab
		app.openMenuItem(R.string.menu_ux4_item__options, R.string.menu_ux1_item__about_app);
		assertTrue(app.screenText(), app.screenText().startsWith("ABOUT | ")
				&& !app.screenText().contains(app.activity.getString(R.string.screen_tabs_about_app_terms__subtitle_allcaps)));
	}
}
