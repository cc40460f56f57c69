/*
 * Typed static get and put helpers over the application's SharedPreferences, plus key names used
 * across the app. Each put opens a new editor, writes one value and commits synchronously through
 * commitAndVerifyResponse. That method logs failures rather than throwing, so callers cannot tell
 * whether a write stuck. Absent keys read as an empty string, as 0 or as the given default. The
 * install token is created on first request and stored for later calls.
 */
package com.garnovan.taxi.android.lib.preferences;

import android.content.SharedPreferences;

import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.taxi.android.OmgApplication;

public class StaticPreferences {

	private static final String APP_LANGUAGE = "APP_LANGUAGE";
	private static final String APP_INSTALL_TOKEN = "APP_INSTALL_TOKEN";

	public static final String ORDERED_GOOGLE_ACCOUNTS = "ORDERED_GOOGLE_ACCOUNTS";
	public static final String GOOGLE_ACCOUNT_MAP_PREFIX = "GOOGLE_ACCOUNT_MAP_PREFIX_";


	public static final String LOGON_SERVER = "LOGON_SERVER";

	public static final String LAST_PUSH_TEXT_ID = "LAST_PUSH_TEXT_ID";

	public static final String DISABLE_WARNINGS_STAMP = "DISABLE_WARNINGS_STAMP";

	public static final String LAST_EXIT_REASON = "LAST_EXIT_REASON";

	public static final String LAST_INSTALLED_BUILD = "LAST_INSTALLED_BUILD";

	public static final String UX4_SHORTCUT_DEF_PREFIX = "UX4_SHORTCUT_DEF_PREFIX_";

	public static final String FILL_ORDER_ON_STARTUP__STAMP = "FILL_ORDER_ON_STARTUP__STAMP_x";
	public static final String FILL_ORDER_ON_STARTUP__INFO = "FILL_ORDER_ON_STARTUP__INFO_x";

	public static final String LAST_DIALOG_GOOGLE_PLAY_RATE_US__TIMESTAMP = "LAST_DIALOG_GOOGLE_PLAY_RATE_US__TIMESTAMP";
	public static final String LAST_DIALOG_GOOGLE_PLAY_RATE_US__ORDER_ID = "LAST_DIALOG_GOOGLE_PLAY_RATE_US__ORDER_ID";

	public static final String GOOGLE_PLAY_OPENED_FROM_APP = "GOOGLE_PLAY_OPENED_FROM_APP";


	/**
	 * Absent keys come back as an empty string rather than null.
	 */
	public static final String getString(String name) {
		return getString(name, "");
	}

	public static final String getString(String name, String defaultValue) {
		SharedPreferences pref = OmgApplication.getPref();
		return pref.getString(name, defaultValue);
	}

	public static final void putString(String name, String value) {
		SharedPreferences pref = OmgApplication.getPref();
		SharedPreferences.Editor prefsEditor = pref.edit();
		prefsEditor.putString(name, value);

		// commit writes to disk before returning, so puts block the calling thread.
		commitAndVerifyResponse(prefsEditor);
	}

	public static final boolean getBoolean(String name, boolean defaultValue) {
		SharedPreferences pref = OmgApplication.getPref();
		return pref.getBoolean(name, defaultValue);
	}

	public static final void putBoolean(String name, boolean value) {
		SharedPreferences pref = OmgApplication.getPref();
		SharedPreferences.Editor prefsEditor = pref.edit();
		prefsEditor.putBoolean(name, value);

		commitAndVerifyResponse(prefsEditor);
	}

	/**
	 * An absent key reads as 0, which cannot be told apart from a stored 0; getLong behaves the
	 * same way.
	 */
	public static final int getInteger(String name) {
		SharedPreferences pref = OmgApplication.getPref();
		return pref.getInt(name, 0);
	}

	public static final void putInteger(String name, int value) {
		SharedPreferences pref = OmgApplication.getPref();
		SharedPreferences.Editor prefsEditor = pref.edit();
		prefsEditor.putInt(name, value);

		commitAndVerifyResponse(prefsEditor);
	}

	public static final long getLong(String name) {
		SharedPreferences pref = OmgApplication.getPref();
		return pref.getLong(name, 0);
	}

	public static final void putLong(String name, long value) {
		SharedPreferences pref = OmgApplication.getPref();
		SharedPreferences.Editor prefsEditor = pref.edit();
		prefsEditor.putLong(name, value);

		commitAndVerifyResponse(prefsEditor);
	}

	public static final String getAppLanguage() {
		return getString(APP_LANGUAGE);
	}

	public static final void setAppLanguage(String language) {
		putString(APP_LANGUAGE, language);
	}

	public static final String getAppInstallToken() {

		String res = getString(APP_INSTALL_TOKEN);

		// An empty stored value counts as missing and is replaced.
		if ((res != null) && res.length() > 0) {
			return res;
		}

		// one time init
		res = UC.getRandomToken(10);
		putString(APP_INSTALL_TOKEN, res);

		return res;
	}

    /**
     * Commits the editor and logs a failed or throwing commit instead of
     * passing the error on.
     */
    public static void commitAndVerifyResponse(SharedPreferences.Editor prefsEditor) {
        try {
            boolean commitRes = prefsEditor.commit();
            if (!commitRes) {
                // A fresh Throwable is created only to record the caller's stack trace in the log.
                L.warn("  ** [prefsEditor.commit] returns false", new Throwable());
            }
        } catch (ArrayIndexOutOfBoundsException x) {
            L.warn("  ** [prefsEditor.commit] got ArrayIndexOutOfBoundsException", x);
        } catch (Throwable x) {
            L.warn("  ** [prefsEditor.commit] got Throwable", x);
        }
    }

}
