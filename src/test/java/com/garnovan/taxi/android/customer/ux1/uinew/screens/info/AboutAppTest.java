package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/**
 * Settings, About (TabsAboutAppScreen): the INFO tab (AboutAppScreen) with the version, the support contacts and
 * their buttons; the TERMS tab (TermsAndConditionsScreen with the text Task_load_terms_and_conditions loads).
 * Help, Questions and answers (FaqScreen): one answer open at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

	@Test
	public void aboutShowsInfoCallsSupportAndShowsTerms() {
		AppDriver app = AppDriver.startLoggedIn();
		app.openMenuItem(R.string.menu_ux4_item__options, R.string.menu_ux1_item__about_app);
		app.waitForText(app.activity.getString(R.string.screen_about_app__version_label));
		String info = app.screenText();
		assertTrue(info, info.contains(app.activity.getString(R.string.screen_about_app__version_label)));
		assertTrue(info, info.contains(app.activity.getString(R.string.support_email)));

		// the call button dials the support number
		app.click(R.id.btnMenuMyProfileHelpPhone);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + app.activity.getString(R.string.call_center_number), call.getDataString());

		app.openTab(R.string.screen_tabs_about_app_terms__subtitle_allcaps);
		android.widget.TextView terms = app.view(R.id.textViewTermsAndConditions);
		assertTrue(terms.getText().toString(), terms.getText().toString().startsWith("Terms and conditions"));
	}

	@Test
	public void faqOpensOneAnswerAtATime() {
		AppDriver app = AppDriver.startLoggedIn();
		app.openMenuItem(R.string.menu_ux4_item__help, R.string.menu_ux4_item__help_faq);
		String[] q = app.activity.getResources().getStringArray(R.array.array_faq_normal__questions);
		String[] a = app.activity.getResources().getStringArray(R.array.array_faq_normal__answers);
		assertTrue(app.screenText(), !app.screenText().contains(a[0]));

		app.clickListItem(R.id.listMain, q[0]);
		assertTrue(app.screenText(), app.screenText().contains(a[0]));
		// another question: its answer opens, the first closes
		app.clickListItem(R.id.listMain, q[2]);
		assertTrue(app.screenText(), app.screenText().contains(a[2]) && !app.screenText().contains(a[0]));
		// the same question again closes it
		app.clickListItem(R.id.listMain, q[2]);
		assertTrue(app.screenText(), !app.screenText().contains(a[2]));
	}
}
