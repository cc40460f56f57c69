/*
 * Holds settings as public mutable fields with no logic of its own; booleans start false and array
 * fields null until something assigns them.
 */
package com.garnovan.taxi.android.customer.ux1.model;

public class ExServerConfig {

	public boolean 	config_disableNewLocSettingsAPI;
	public boolean 	config_openExternalBrowserOnHttpRedirect;
	
	// ***
	// ** server-based control of logging behavior **
	// ***
	public boolean  log_config_forceActivityLifecycleLog;
	public boolean  log_config_logScreenEvent;
	public boolean  log_config_logScreenExit;
	public boolean  log_config_log_combined_doProcessRequest;
	public boolean  log_config_getNetworkStatus;
	public boolean	log_config_dumpFileSystemInfo;
	public boolean  log_config_dumpDiskCacheStats;
	public boolean  log_config_dumpMemoryCacheStats;	
	public boolean  log_config_debugEvictedErrors;
	public boolean  log_config_dumpTileDownloadsStats;	
	public boolean  log_config_dumpCommunicatonStats;
	public boolean 	log_config_disableHttpsOnTaxistarsServer;
	
	
	// ***
	// ** some NEW functionality disabling switches **
	// ***
	public boolean  config_use_old_s2dm_login;
	public boolean  config_use_old_load_profile;
	
	
	public boolean	config_log__disable_geo_loc_stats;
	public boolean	config_log__disable_track_order_loc;
	public boolean	config_log__disable_newapi_debug_buttons_wake_lock;
	public boolean	config_log__disable_newapi_debug_monitor;
	
	
	public String[] googleGeocodingKeys;
	
	
	public boolean 	needUpgrade;
	
	/**
	 * Each element has the fields of ExModuleConfig; the array stays null when nothing sets it.
	 */
	public ExModuleConfig[] ex_modules;
	
}
