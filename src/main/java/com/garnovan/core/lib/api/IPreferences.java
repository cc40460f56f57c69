/*
 * Key-value storage for app settings plus the stored customer login. Each typed getter takes a
 * default for the caller to fall back on. The account methods manage the current credentials and
 * an alternate slot.
 */
package com.garnovan.core.lib.api;

public interface IPreferences {
	
	void putString(String key, String value);
	String getString(String key, String defValue);
	void putInt(String key, int value);
	int getInt(String key, int defaultValue);
	long getLong(String key, long defaultValue);
	void putLong(String key, long value);
	float getFloat(String key, float defaultValue);
	void putFloat(String key, float value);
	boolean getBoolean(String key, boolean defaultValue);
	void putBoolean(String key, boolean value);
	
	String getCustomerUsername();
	String getCustomerPassword();
	String getCustomerLoginType();
	String getCustomerLoginServer();
	
	void updateCustomerLoginServer(String loginServerUrl);

	void setCustomerAltPassword(String altPassword);
	void setCustomerPassword(String newPassword);
	/**
	 * Sets username, password, login type and login server in one call, unlike the single-field
	 * setters above.
	 */
	void setCustomerUsernameAndPassword(String username, String password,
			String loginType, String loginServerUrl);
	String getAppLanguage();
	void setAppLanguage(String languageCoode);

	/**
	 * These methods move credentials between the normal and alternate slots; hasAltAccount reports
	 * whether the alternate slot is in use.
	 */
	void switchToAltAccount();
	void restoreCorpAccountToAltSlot();
	void backupAccount();
	boolean hasAltAccount();
	void restoreCorpAccountToNormalSlot();
	void saveAltUsernameAndPassword(String username, String password,
			String loginType);

}
