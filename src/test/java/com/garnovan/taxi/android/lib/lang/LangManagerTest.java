package com.garnovan.taxi.android.lib.lang;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

/**
 * The app's language switch: the chosen language applies at once to the texts of the application
 * and of a screen already on display, is published for the server requests and is kept in the
 * preferences; a stored language the app does not offer falls back to the default one.
 */
@RunWith(RobolectricTestRunner.class)
public class LangManagerTest {

	@Test
	public void switchChangesTheTextsOfTheLiveScreenAndIsKept() {
		LangManager lm = TaxiCustomerApplication00.getSingletonsHolder().langManager;
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("en", lm.getLangIsoCode());
		assertEquals("Cancel", screen.getString(android.R.string.cancel));

		lm.setLangIsoCode("de");

		assertEquals("Abbrechen", screen.getString(android.R.string.cancel));
		assertEquals("Abbrechen", RuntimeEnvironment.getApplication().getString(android.R.string.cancel));
		assertEquals("de", DevConstants.env_app_lang);
		assertEquals("de", TaxiCustomerApplication00.getSingletonsHolder().preferences.getAppLanguage());
	}

	@Test
	public void storedLanguageNotOfferedFallsBackToTheDefault() {
		TaxiCustomerApplication00.getSingletonsHolder().preferences.setAppLanguage("xx");
		LangManager lm = new LangManager(RuntimeEnvironment.getApplication(), TaxiCustomerApplication00.getSingletonsHolder().preferences);
		assertEquals("en", lm.getLangIsoCode());
		assertEquals(new Locale("en"), RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
	}
}
