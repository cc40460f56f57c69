package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/**
 * My profile (TabsMyProfileScreen): the picture upload of AboutMeScreen (the proxy activity, the system's
 * picture chooser, Task_upload_user_profile_image) and the password change of ChangePasswordScreen
 * (Task_change_password), with the refusals the screen makes itself; the language choice of ChangeLanguageScreen;
 * the phone number change (RegisterMobilePhoneNumberScreen, ConfirmMobilePhoneNumberScreen) back to the profile.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // they share the stand-in's account: the password changes last
public class MyProfileTest {

	private static AppDriver openProfile() {
		AppDriver app = AppDriver.startLoggedIn();
		app.openMenuItem(R.string.menu_ux4_item__options, R.string.menu_ux4_item__my_profile);
		return app;
	}

	@Test
	public void b_pickedPictureIsUploaded() throws Exception {
		AppDriver app = openProfile();
		// a picture on the device, as the gallery hands it
		File pic = new File(app.activity.getCacheDir(), "me.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", pic);

		app.click(R.id.buttonChangePicture);
		app.runStartedActivityForResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));

		app.waitUntil(() -> AppDriver.standin("account?email=" + AppDriver.DEMO_EMAIL).contains("\"imageURL\":\"/img/customer/"), AppDriver.WAIT);
		String account = AppDriver.standin("account?email=" + AppDriver.DEMO_EMAIL);
		assertTrue(account + "\n" + app.warnLog(), account.contains("\"imageURL\":\"/img/customer/") && !account.contains("\"imageBytes\":0"));
		// the screen shows the uploaded picture
		app.waitUntil(() -> app.<ImageView>view(R.id.imageViewProfilePicture).getDrawable() instanceof android.graphics.drawable.BitmapDrawable, AppDriver.WAIT);
		ImageView shown = app.view(R.id.imageViewProfilePicture);
		assertTrue(shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
	}

	@Test
	public void c_changedPhoneNumberIsVerifiedAndShown() {
		AppDriver app = openProfile();
		app.click(R.id.buttonUpdatePhoneNumber);
		// another country than the default one, from the country code list (CountryCodeSpinnerAdapter)
		android.widget.Spinner countries = app.view(R.id.spinnerCountryCodeSelector);
		for (int i = 0; i < countries.getCount(); i++) {
			android.widget.TextView row = countries.getAdapter().getView(i, null, countries).findViewById(R.id.listItemTextView1);
			if (row.getText().toString().endsWith("(+44)")) {
				countries.setSelection(i);
				break;
			}
		}
		app.settle(500);
		app.type(R.id.editTextPhoneNumber, "888765432");
		app.click(R.id.buttonSubmit);
		app.waitFor(R.id.editTextConfirmationCode, AppDriver.WAIT);   // the code screen shows once the server sent the code
		String sms = AppDriver.standin("phone/code?email=" + AppDriver.DEMO_EMAIL).replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
		app.type(R.id.editTextConfirmationCode, sms);
		app.click(R.id.buttonSubmit);
		// back on My profile, which shows the verified number
		app.waitUntil(() -> app.screenText().startsWith(app.activity.getString(R.string.screen_tabs_settings__title_allcaps)) && app.screenText().contains("(+44)888765432"), AppDriver.WAIT);
		String screen = app.screenText();
		assertTrue(screen, screen.startsWith(app.activity.getString(R.string.screen_tabs_settings__title_allcaps)) && screen.contains("(+44)888765432"));
		String account = AppDriver.standin("account?email=" + AppDriver.DEMO_EMAIL);
		assertTrue(account, account.contains("\"countryCode\":\"+44\",\"phoneNumber\":\"888765432\"") && account.contains("\"phoneVerified\":true"));
	}

	@Test
	public void d_passwordChangeIsStoredAndRefusalsAreTheScreens() {
		AppDriver app = openProfile();
		app.openTab(R.string.screen_tabs_settings_change_pass__subtitle_allcaps);

		// a wrong current password is refused on the device and that field cleared
		changePassword(app, "wrong", "newpw1", "newpw1");
		assertEquals(app.activity.getString(R.string.screen_change_password__error_wrong_password), ShadowToast.getTextOfLatestToast());
		assertEquals("", app.<android.widget.EditText>view(R.id.edtMenuMyProfileChangePasswordOld).getText().toString());
		// an empty new password
		changePassword(app, AppDriver.DEMO_PASSWORD, "  ", "  ");
		assertEquals(app.activity.getString(R.string.screen_change_password__error_new_password_short), ShadowToast.getTextOfLatestToast());
		// new passwords that differ
		changePassword(app, AppDriver.DEMO_PASSWORD, "newpw1", "newpw2");
		assertEquals(app.activity.getString(R.string.screen_change_password__error_new_password), ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.standin("account?email=" + AppDriver.DEMO_EMAIL + "&password=" + AppDriver.DEMO_PASSWORD).contains("\"passwordMatches\":true"));

		changePassword(app, AppDriver.DEMO_PASSWORD, "newpw1", "newpw1");
		app.waitUntil(() -> app.activity.getString(R.string.screen_change_password__succesfull).equals(ShadowToast.getTextOfLatestToast()), AppDriver.WAIT);
		assertEquals(app.activity.getString(R.string.screen_change_password__succesfull), ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.standin("account?email=" + AppDriver.DEMO_EMAIL + "&password=newpw1").contains("\"passwordMatches\":true"));
	}

	@Test
	public void a_pickedLanguageAppliesAtOnceAndIsPutBackUnlessConfirmed() {
		AppDriver app = openProfile();
		app.openTab(R.string.screen_tabs_settings_change_lang__subtitle_allcaps);
		assertTrue(!app.view(R.id.panelButtonBottomAction).isEnabled());   // nothing to confirm yet

		app.click(R.id.textViewOldLangSelector);
		android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.widget.ListView langs = popup.getContentView().findViewById(R.id.listMain);
		langs.performItemClick(langs.getChildAt(1), 1, 1);   // the second language
		app.settle(500);
		assertEquals("bg", java.util.Locale.getDefault().getLanguage());
		assertEquals("Български", app.<android.widget.TextView>view(R.id.textViewOldLangSelector).getText().toString());
		assertTrue(app.view(R.id.panelButtonBottomAction).isEnabled());

		// CONFIRM asks (OK would restart the app in the new language); cancel, then leave the screen
		app.click(R.id.panelButtonBottomAction);
		app.backKey();
		app.backKey();
		assertEquals("en", java.util.Locale.getDefault().getLanguage());
	}

	private static void changePassword(AppDriver app, String old, String new1, String new2) {
		app.type(R.id.edtMenuMyProfileChangePasswordOld, old);
		app.type(R.id.edtMenuMyProfileChangePasswordNew, new1);
		app.type(R.id.edtMenuMyProfileChangePasswordNewConfirm, new2);
		app.click(R.id.panelButtonBottomAction);
	}
}
