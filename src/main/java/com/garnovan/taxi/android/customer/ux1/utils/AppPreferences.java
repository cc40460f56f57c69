/*
 * Gives each stored app setting a named getter and setter over StaticPreferences, so every key
 * string is defined once in this class. Most values sit under one fixed key. Per-account values
 * append an underscore and the login to the key, so each login keeps its own copy. The geocoding
 * key is the only value also mirrored into DevConstants: installGoogleGeocodingKeys picks one key
 * and saves it, and loadGoogleGeocodingKey later reads it back from storage.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

public class AppPreferences {
    public static String GOOGLE_GEOCODING_KEY = "GOOGLE_GEOCODING_KEY";

    /**
     * An empty stored string becomes null here. This reverses the null-to-empty mapping in
     * installGoogleGeocodingKeys, so "no key" always reaches DevConstants as null.
     */
    public static void loadGoogleGeocodingKey() {
        String key = StaticPreferences.getString(GOOGLE_GEOCODING_KEY);
        if (key != null) {
            if (key.length() == 0) {
                key = null;
            }
        }
        DevConstants.googleGeocodingKey = key;
    }

    /**
     * Keeps the whole list in DevConstants and makes one element, picked by UC.randomElement, the
     * active key. It then saves that pick so loadGoogleGeocodingKey can restore the same key after
     * a restart.
     */
    public static void installGoogleGeocodingKeys(String[] keys) {
        DevConstants.allGoogleGeocodingKeys = keys;
        DevConstants.googleGeocodingKey = UC.randomElement(DevConstants.allGoogleGeocodingKeys);
        String key = DevConstants.googleGeocodingKey;
        // A null pick is stored as an empty string; loadGoogleGeocodingKey turns it back into
        // null.
        if (key == null) {
            key = "";
        }
        StaticPreferences.putString(GOOGLE_GEOCODING_KEY, key);
    }

    private static final String SKIP_WELCOME_SCREEN = "SKIP_WELCOME_SCREEN";


    public static final void clearSkipWelcomeScreens() {
        StaticPreferences.putBoolean(SKIP_WELCOME_SCREEN, false);
    }

    public static final void setSkipWelcomeScreens() {
        StaticPreferences.putBoolean(SKIP_WELCOME_SCREEN, true);
    }

    /**
     * The default is false when nothing has been written, so the welcome screens show until
     * setSkipWelcomeScreens is called and again after clearSkipWelcomeScreens.
     */
    public static final boolean shouldSkipWelcomeScreens() {
        return StaticPreferences.getBoolean(SKIP_WELCOME_SCREEN, false);
    }

    /**
     * This is one global slot with no login in the key, so each new value replaces the previous
     * one whatever account is active.
     */
    private static final String TEMP_STARTUP_VOUCHER_CODE_FROM_WELCOME_SCREEN = "TEMP_STARTUP_VOUCHER_CODE_FROM_WELCOME_SCREEN";

    public static final void setTempStartupVoucherCodeFromWelcomeScreen(String value) {
        StaticPreferences.putString(TEMP_STARTUP_VOUCHER_CODE_FROM_WELCOME_SCREEN, value);
    }

    public static final String getTempStartupVoucherCodeFromWelcomeScreen() {
        return StaticPreferences.getString(TEMP_STARTUP_VOUCHER_CODE_FROM_WELCOME_SCREEN);
    }

    private static final String STARTUP_PROMO_CODES_OWNER = "STARTUP_PROMO_CODES_OWNER";

    public static final void setStartupPromoCodesOwner(String value) {
        StaticPreferences.putString(STARTUP_PROMO_CODES_OWNER, value);
    }

    public static final String getStartupPromoCodesOwner() {
        return StaticPreferences.getString(STARTUP_PROMO_CODES_OWNER);
    }

    private static final String STARTUP_REFERRAL_CODE_FOR_ACCOUNT = "STARTUP_REFERRAL_CODE_FOR_ACCOUNT";

    /**
     * Key example: login "user1" gives "STARTUP_REFERRAL_CODE_FOR_ACCOUNT_user1", so codes for
     * different logins never overwrite each other. A null login becomes the suffix "_null" through
     * string concatenation.
     */
    public static final void setStartupReferralCodeForAccount(String login, String value) {
        StaticPreferences.putString(STARTUP_REFERRAL_CODE_FOR_ACCOUNT + "_" + login, value);
    }

    public static final String getStartupReferralCodeForAccount(String login) {
        return StaticPreferences.getString(STARTUP_REFERRAL_CODE_FOR_ACCOUNT + "_" + login);
    }

    private static final String STARTUP_VOUCHER_CODE_FOR_ACCOUNT = "STARTUP_VOUCHER_CODE_FOR_ACCOUNT";

    /**
     * This uses the same login-suffixed key scheme as the referral code but a separate prefix, so
     * an account can hold a voucher and a referral code at once.
     */
    public static final void setStartupVoucherCodeForAccount(String login, String value) {
        StaticPreferences.putString(STARTUP_VOUCHER_CODE_FOR_ACCOUNT + "_" + login, value);
    }

    public static final String getStartupVoucherCodeForAccount(String login) {
        return StaticPreferences.getString(STARTUP_VOUCHER_CODE_FOR_ACCOUNT + "_" + login);
    }

    private static final String STARTUP_VOUCHER_CODE_FOR_ACCOUNT_BONUS = "STARTUP_VOUCHER_CODE_FOR_ACCOUNT_BONUS";

    /**
     * The bonus is stored as a long under its own login-suffixed key, separate from the voucher
     * code string.
     */
    public static final void setStartupVoucherCodeForAccountBonus(String login, long val) {
        StaticPreferences.putLong(STARTUP_VOUCHER_CODE_FOR_ACCOUNT_BONUS + "_" + login, val);
    }

    public static final long getStartupVoucherCodeForAccountBonus(String login) {
        return StaticPreferences.getLong(STARTUP_VOUCHER_CODE_FOR_ACCOUNT_BONUS + "_" + login);
    }

    /**
     * The stored key must stay exactly as written. Changing it would leave values already saved on
     * devices unreadable.
     */
    private static final String STRATUP_PROMO_CODE_PROCESSED_ON_HOME_SCREEN = "STRATUP_PROMO_CODE_PROCESSED_ON_HOME_SCREEN";

    /**
     * This is a single flag for all startup codes and is not split by login. It reads false until
     * it is set.
     */
    public static final void setAllStartupPromoCodesProcessedOnHomeScreen(boolean value) {
        StaticPreferences.putBoolean(STRATUP_PROMO_CODE_PROCESSED_ON_HOME_SCREEN, value);
    }

    public static final boolean isAllStartupPromoCodesProcessedOnHomeScreen() {
        return StaticPreferences.getBoolean(STRATUP_PROMO_CODE_PROCESSED_ON_HOME_SCREEN, false);
    }

    private static final String UPGRADE_RECEIVER_LAST_VERSION = "UPGRADE_RECEIVER_LAST_VERSION";

    public static final void setUpgradeReceiverLastVersion(String value) {
        StaticPreferences.putString(UPGRADE_RECEIVER_LAST_VERSION, value);
    }

    public static final String getUpgradeReceiverLastVersion() {
        return StaticPreferences.getString(UPGRADE_RECEIVER_LAST_VERSION);
    }

    private static final String UPGRADE_RECEIVER_HISTORY = "UPGRADE_RECEIVER_HISTORY";

    public static final void setUpgradeReceiverHistory(String value) {
        StaticPreferences.putString(UPGRADE_RECEIVER_HISTORY, value);
    }

    public static final String getUpgradeReceiverHistory() {
        return StaticPreferences.getString(UPGRADE_RECEIVER_HISTORY);
    }

    private static final String SAVED_REFERRAL_CODE = "SAVED_REFERRAL_CODE";

    /**
     * These use the same login-suffixed scheme as the startup codes but their own prefix, so saved
     * referral data and startup referral data never share a key.
     */
    public static final void setSavedReferralCode(String userLogin, String value) {
        StaticPreferences.putString(SAVED_REFERRAL_CODE + "_" + userLogin, value);
    }

    public static final String getSavedReferralCode(String userLogin) {
        return StaticPreferences.getString(SAVED_REFERRAL_CODE + "_" + userLogin);
    }

    private static final String SAVED_REFERRAL_BONUS = "SAVED_REFERRAL_BONUS";

    /**
     * A long value paired with the saved referral code for the same login.
     */
    public static final void setSavedReferralBonus(String userLogin, long value) {
        StaticPreferences.putLong(SAVED_REFERRAL_BONUS + "_" + userLogin, value);
    }

    public static final long getSavedReferralBonus(String userLogin) {
        return StaticPreferences.getLong(SAVED_REFERRAL_BONUS + "_" + userLogin);
    }

    private static final String SAVED_DEEP_LINK = "SAVED_DEEP_LINK";

    /**
     * There is one global slot, so saving a new deep link replaces any earlier one that was not
     * yet used.
     */
    public static final void saveDeepLinkForAfterRestart(String value) {
        StaticPreferences.putString(SAVED_DEEP_LINK, value);
    }

    public static final String getSavedDeepLinkForAfterRestart() {
        return StaticPreferences.getString(SAVED_DEEP_LINK);
    }

    private static final String POKEMON_MODE = "POKEMON_MODE";

    public static final void setPokemonMode(boolean value) {
        StaticPreferences.putBoolean(POKEMON_MODE, value);
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static final boolean isPokemonMode() {
        return StaticPreferences.getBoolean(POKEMON_MODE, false);
    }
}
