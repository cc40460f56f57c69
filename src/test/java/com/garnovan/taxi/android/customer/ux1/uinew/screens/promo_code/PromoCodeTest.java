package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/**
 * Promotions, enter a promo code (RegisterAnyPromoCodeScreen): the account must first verify a mobile number
 * (RegisterMobilePhoneNumberScreen, ConfirmMobilePhoneNumberScreen, Task_verify_mobile_phone_number), then a code
 * is registered (Task_register_promo_code). The tests share the stand-in's account, so they run in name order:
 * refusals before the number is verified, the job, refusals after.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PromoCodeTest {

	private static final String PHONE = "888123456";

	private static AppDriver openPromoCode() {
		AppDriver app = AppDriver.startLoggedIn();
		app.openMenuItem(R.string.menu_ux1_item__promotions, R.string.menu_ux4_item__payments_register_any_promo_code);
		return app;
	}

	private static String account() {
		return AppDriver.standin("account?email=" + AppDriver.DEMO_EMAIL);
	}

	private static String smsCode() {
		return AppDriver.standin("phone/code?email=" + AppDriver.DEMO_EMAIL).replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
	}

	private static void assertToast(AppDriver app, int id) {
		assertEquals(app.activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void a_phoneNumberAndConfirmationCodeRefusals() {
		AppDriver app = openPromoCode();
		app.click(R.id.panelButtonVerify);
		// the phone screen refuses on the device
		app.type(R.id.editTextPhoneNumber, " ");
		app.click(R.id.buttonSubmit);
		assertToast(app, R.string.screen_register_mobile_phone_number__phone_number_is_empty_toast);
		app.type(R.id.editTextPhoneNumber, "12");
		app.click(R.id.buttonSubmit);
		assertToast(app, R.string.screen_register_mobile_phone_number__phone_number_not_valid_toast);

		app.type(R.id.editTextPhoneNumber, PHONE);
		app.click(R.id.buttonSubmit);
		// the confirmation screen takes 6 characters
		app.type(R.id.editTextConfirmationCode, "");
		app.click(R.id.buttonSubmit);
		assertToast(app, R.string.screen_confirm_mobile_phone_number__confirmation_code_is_empty_toast);
		app.type(R.id.editTextConfirmationCode, "12345");
		app.click(R.id.buttonSubmit);
		assertToast(app, R.string.screen_confirm_mobile_phone_number__confirmation_code_not_valid_toast);
		// a code that is not the one sent: the server's answer (902) in the app's dialog
		String wrong = smsCode().equals("000000") ? "111111" : "000000";
		app.type(R.id.editTextConfirmationCode, wrong);
		app.click(R.id.buttonSubmit);
		app.waitForText(app.activity.getString(R.string.response_verify_mobile_number__error__902_verification_code_not_matching));
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.response_verify_mobile_number__error__902_verification_code_not_matching)));
		assertTrue(account(), account().contains("\"phoneVerified\":false"));
	}

	@Test
	public void b_verifiedNumberThenVoucherIsRegistered() {
		AppDriver app = openPromoCode();
		app.click(R.id.panelButtonVerify);
		app.type(R.id.editTextPhoneNumber, PHONE);
		app.click(R.id.buttonSubmit);
		app.waitFor(R.id.editTextConfirmationCode, AppDriver.WAIT);   // the code screen shows once the server sent the code
		app.type(R.id.editTextConfirmationCode, smsCode());
		app.click(R.id.buttonSubmit);
		// back on the promo code screen, now open for a code
		app.type(R.id.editTextPromoCode, "welcome");
		app.click(R.id.buttonRegisterPromoCode);
		app.waitForText(app.activity.getString(R.string.response_register_voucher_code__ok_title_allcaps));
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.response_register_voucher_code__ok_title_allcaps)));
		String account = account();
		assertTrue(account, account.contains("\"phoneVerified\":true") && account.contains("\"phoneNumber\":\"" + PHONE + "\""));
		assertTrue(account, account.contains("\"balance\":500"));
	}

	@Test
	public void c_promoCodeRefusals() {
		AppDriver app = openPromoCode();
		app.type(R.id.editTextPromoCode, " ");
		app.click(R.id.buttonRegisterPromoCode);
		assertToast(app, R.string.screen_promo_register_code__promo_code_is_empty_toast);

		app.type(R.id.editTextPromoCode, "nosuchcode");
		app.click(R.id.buttonRegisterPromoCode);
		app.waitForText(app.activity.getString(R.string.response_register_voucher_code__error_not_found));
		// the server's answers in the app's dialog: unknown code, a multi-use voucher used already by this account
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.response_register_voucher_code__error_not_found)));
		app.backKey();
		app.type(R.id.editTextPromoCode, "welcome");
		app.click(R.id.buttonRegisterPromoCode);
		app.waitForText(app.activity.getString(R.string.response_register_voucher_code__error_multi_issued_voucher_already_used));
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.response_register_voucher_code__error_multi_issued_voucher_already_used)));
		assertTrue(account(), account().contains("\"balance\":500"));
	}
}
