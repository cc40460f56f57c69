package com.garnovan.taxi.android.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garnovan.core.lib.api.IPreferences;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

/**
 * IPreferences over the application's default SharedPreferences. Needs only a Context, so it can
 * be built before the injector exists. Missing strings read as "", never null.
 *
 * Accounts: the normal slot is the account the app logs in with; the alt slot holds the other
 * account (personal or corporate) to switch to; the backup slot keeps a copy of the normal slot.
 * The login server is shared by all slots.
 */
public abstract class AbstractPreferences implements IPreferences {

	private static final String CUSTOMER_USERNAME = "customer_username";
	private static final String CUSTOMER_PASSWORD = "customer_password";
	private static final String CUSTOMER_LOGIN_TYPE = "customer_login_type";
	private static final String CUSTOMER_LOGIN_SERVER = "customer_login_server";

	private static final String ALT_USERNAME = "customer_alt_username";
	private static final String ALT_PASSWORD = "customer_alt_password";
	private static final String ALT_LOGIN_TYPE = "customer_alt_login_type";

	private static final String BACKUP_USERNAME = "customer_backup_username";
	private static final String BACKUP_PASSWORD = "customer_backup_password";
	private static final String BACKUP_LOGIN_TYPE = "customer_backup_login_type";

	private static final String APP_LANGUAGE = "app_language";

	private final SharedPreferences pref;

	public AbstractPreferences(Context ctx) {
		pref = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	// -------------------- typed values

	@Override
	public void putString(String key, String value) {
		SharedPreferences.Editor e = pref.edit();
		if (value == null) {
			e.remove(key);
		} else {
			e.putString(key, value);
		}
		StaticPreferences.commitAndVerifyResponse(e);
	}

	@Override
	public String getString(String key, String defValue) {
		return pref.getString(key, defValue);
	}

	@Override
	public void putInt(String key, int value) {
		StaticPreferences.commitAndVerifyResponse(pref.edit().putInt(key, value));
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return pref.getInt(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return pref.getLong(key, defaultValue);
	}

	@Override
	public void putLong(String key, long value) {
		StaticPreferences.commitAndVerifyResponse(pref.edit().putLong(key, value));
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return pref.getFloat(key, defaultValue);
	}

	@Override
	public void putFloat(String key, float value) {
		StaticPreferences.commitAndVerifyResponse(pref.edit().putFloat(key, value));
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return pref.getBoolean(key, defaultValue);
	}

	@Override
	public void putBoolean(String key, boolean value) {
		StaticPreferences.commitAndVerifyResponse(pref.edit().putBoolean(key, value));
	}

	// -------------------- customer account

	@Override
	public String getCustomerUsername() {
		return getString(CUSTOMER_USERNAME, "");
	}

	@Override
	public String getCustomerPassword() {
		return getString(CUSTOMER_PASSWORD, "");
	}

	@Override
	public String getCustomerLoginType() {
		return getString(CUSTOMER_LOGIN_TYPE, "");
	}

	@Override
	public String getCustomerLoginServer() {
		return getString(CUSTOMER_LOGIN_SERVER, "");
	}

	@Override
	public void updateCustomerLoginServer(String loginServerUrl) {
		putString(CUSTOMER_LOGIN_SERVER, loginServerUrl);
	}

	/**
	 * null clears the alt password (logout).
	 */
	@Override
	public void setCustomerAltPassword(String altPassword) {
		putString(ALT_PASSWORD, altPassword);
	}

	/**
	 * null clears the password (logout); the username stays.
	 */
	@Override
	public void setCustomerPassword(String newPassword) {
		putString(CUSTOMER_PASSWORD, newPassword);
	}

	@Override
	public void setCustomerUsernameAndPassword(String username, String password, String loginType, String loginServerUrl) {
		SharedPreferences.Editor e = pref.edit();
		putOrRemove(e, CUSTOMER_USERNAME, username);
		putOrRemove(e, CUSTOMER_PASSWORD, password);
		putOrRemove(e, CUSTOMER_LOGIN_TYPE, loginType);
		putOrRemove(e, CUSTOMER_LOGIN_SERVER, loginServerUrl);
		StaticPreferences.commitAndVerifyResponse(e);
	}

	@Override
	public String getAppLanguage() {
		return getString(APP_LANGUAGE, "");
	}

	@Override
	public void setAppLanguage(String languageCoode) {
		putString(APP_LANGUAGE, languageCoode);
	}

	// -------------------- alt account

	/**
	 * Swaps the normal and the alt slot, so calling it twice returns to the first account.
	 */
	@Override
	public void switchToAltAccount() {
		String user = getCustomerUsername();
		String pass = getCustomerPassword();
		String type = getCustomerLoginType();

		SharedPreferences.Editor e = pref.edit();
		putOrRemove(e, CUSTOMER_USERNAME, getString(ALT_USERNAME, ""));
		putOrRemove(e, CUSTOMER_PASSWORD, getString(ALT_PASSWORD, ""));
		putOrRemove(e, CUSTOMER_LOGIN_TYPE, getString(ALT_LOGIN_TYPE, ""));
		putOrRemove(e, ALT_USERNAME, user);
		putOrRemove(e, ALT_PASSWORD, pass);
		putOrRemove(e, ALT_LOGIN_TYPE, type);
		StaticPreferences.commitAndVerifyResponse(e);
	}

	/**
	 * Puts the backed-up (corporate) account into the alt slot.
	 */
	@Override
	public void restoreCorpAccountToAltSlot() {
		SharedPreferences.Editor e = pref.edit();
		putOrRemove(e, ALT_USERNAME, getString(BACKUP_USERNAME, ""));
		putOrRemove(e, ALT_PASSWORD, getString(BACKUP_PASSWORD, ""));
		putOrRemove(e, ALT_LOGIN_TYPE, getString(BACKUP_LOGIN_TYPE, ""));
		StaticPreferences.commitAndVerifyResponse(e);
	}

	/**
	 * Copies the normal slot into the backup slot.
	 */
	@Override
	public void backupAccount() {
		SharedPreferences.Editor e = pref.edit();
		putOrRemove(e, BACKUP_USERNAME, getCustomerUsername());
		putOrRemove(e, BACKUP_PASSWORD, getCustomerPassword());
		putOrRemove(e, BACKUP_LOGIN_TYPE, getCustomerLoginType());
		StaticPreferences.commitAndVerifyResponse(e);
	}

	/**
	 * True when the alt slot holds a username and a password.
	 */
	@Override
	public boolean hasAltAccount() {
		return getString(ALT_USERNAME, "").length() > 0 && getString(ALT_PASSWORD, "").length() > 0;
	}

	/**
	 * Puts the backed-up (corporate) account into the normal slot.
	 */
	@Override
	public void restoreCorpAccountToNormalSlot() {
		SharedPreferences.Editor e = pref.edit();
		putOrRemove(e, CUSTOMER_USERNAME, getString(BACKUP_USERNAME, ""));
		putOrRemove(e, CUSTOMER_PASSWORD, getString(BACKUP_PASSWORD, ""));
		putOrRemove(e, CUSTOMER_LOGIN_TYPE, getString(BACKUP_LOGIN_TYPE, ""));
		StaticPreferences.commitAndVerifyResponse(e);
	}

	@Override
	public void saveAltUsernameAndPassword(String username, String password, String loginType) {
		SharedPreferences.Editor e = pref.edit();
		putOrRemove(e, ALT_USERNAME, username);
		putOrRemove(e, ALT_PASSWORD, password);
		putOrRemove(e, ALT_LOGIN_TYPE, loginType);
		StaticPreferences.commitAndVerifyResponse(e);
	}

	private static void putOrRemove(SharedPreferences.Editor e, String key, String value) {
		if (value == null || value.length() == 0) {
			e.remove(key);
		} else {
			e.putString(key, value);
		}
	}
}
