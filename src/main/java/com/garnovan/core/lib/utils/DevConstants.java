/*
 * Holds process-wide settings as public static fields and has no methods. The fields fall into
 * build constants, environment strings filled in at run time, switches named for logging,
 * simulated faults and delays, and scratch state shared between screens and background work. Any
 * class reads or writes these fields directly, so the field itself is the only coordination.
 * Volatile fields make each single write visible to other threads; plain fields give no such
 * guarantee. The logging facade L reads device_bot_prefix on every call, and most boolean switches
 * start false.
 */
package com.garnovan.core.lib.utils;

import com.garnovan.core.lib.api.IEnvInfoLogger;

public class DevConstants {
	/**
	 * These three are static final compile-time constants, so javac copies their values into every
	 * class that reads them and may drop code guarded by a false one. A change takes effect only
	 * after those readers are recompiled.
	 */
	public static final boolean	enableLocSourceMultiStartMode = true;
	public static final boolean	tempFixBadAs2QRCodes = false;
	public static final boolean	temp_disable_geocode_warnings = false;

	/**
	 * The build number is held twice, as text and as an int, both 81 here. Both are inlined into
	 * readers like the flags above, so edit them together and rebuild every reader.
	 */
	public static final String 	env_app_build = "81";
	public static final int 		env_app_build_int = 81;
	public static final String 	env_app_code = "9001";
	public static final String 	env_lib_ux1_build = "N/A";
	public static final String 	env_protocol_version = "7";
	/**
	 * These two strings are volatile, so a value set on one thread becomes visible to readers on
	 * other threads. The plain strings after them carry no such guarantee, so they need to be set
	 * before other threads read them.
	 */
	public static volatile String 	env_app_package_name = "N/A";
	public static volatile String	env_server_name = "N/A";
	public static String 	env_app_distributor_promo_code = "N/A";
	public static String 	env_branding_code = "N/A";
	public static String	env_app_version = "N/A";
	public static String	env_app_version_code = "N/A";
	public static String 	env_app_lang = "N/A";
	public static String	env_capabilities = "";
	public static String 	env_def_geosearch_country_name = "Bulgaria";
	/**
	 * Starts null, while the strings above start with placeholder text or empty, so readers need a
	 * null check until it is assigned.
	 */
	public static String	env_def_fixed_geosearch_lang = null;
	public static String 	env_original_device_lang = "";
	public static boolean	env_is_ux3 = false;
	public static boolean	env_is_ux4 = false;

	public static String configServerName = "api.provider.example";

	public static String devUserName = "dev.user@mail.example";
	public static String devPassword = "<DEV_PASSWORD>";
	public static String devSwitchToPersonalUserName = "dev.user@mail.example";
	public static String devSwitchToPersonalPassword = "<DEV_PASSWORD>";

	public static String devSwitchToCorpUserName = "employee@corp.example";
	public static String devSwitchToCorpPassword = "<CORP_PASSWORD>";

	/**
	 * Each write to these volatile flags is seen by other threads. Reading both flags is still two
	 * separate reads, so the values may come from different updates.
	 */
	public static volatile boolean isCorporateAccount = false;
	public static volatile boolean isAccountFromSameDistributor = false;

	public static boolean isMasterCardPromo = false;

	public static boolean use_loc_stats_dev_stamp = false;

	/**
	 * Not final, so unlike the constants at the top these can be flipped at run time. Without
	 * volatile, a change made on one thread is not guaranteed to be seen on another.
	 */
	public static boolean enableFileLogger = false;	
	public static boolean enableWarnLogger = true;
	
	public static boolean tempDebug_ReplaceLoginServer = false;

	public static boolean enableLogonServerSelector = false;	
	public static boolean showDebugInfoInSearchByAddressList = false;
	public static boolean showMapAreaRedPanels = false;
	public static boolean damageTaxiPosition = false;

	public static boolean fileLoggerLogAlsoToConsole = false;

	public static boolean showNewInroScreens = false;
	
	public static boolean hideEpaymentStatusIcon = false;
	
	public static boolean inject_OVER_QUERY_LIMIT = false;

	public static boolean useHardcodedDNSResolving = false;
	public static boolean useVisualConfigFromBetaServer = false;
	public static boolean areDevOptionsEnabled = false;
	public static boolean autoFillLogonInfo = false;
	public static boolean autoFillRegisterInfo = false;
	
	public static boolean forceDriverEpaymentCapabilities = false;
	
	public static boolean enableViewServer = false;

	public static boolean dumpNmeaRawIncomingLines = false;
	public static boolean dumpNmeaCoordsStatusLog = false;
	
	public static boolean dumpLocSourceNewLocLog = false;	
	public static boolean dumpLocSourceDetailsLog = false;

	public static boolean debugExModules = false;	
	public static boolean debugGeoRequests = false;	
	public static boolean debugGeoResults = false;	
	public static boolean debugGeoResultsDetails = false;
	
	public static boolean dumpMemoryLogOnPause = false;
	
	public static boolean showResolveDebugInfo = false;
	
	public static boolean logTransitionEnd = false;
	
	public static boolean addInitialDelay = false;
	public static boolean addS2DMEnterExitDelay = false;
	
	public static boolean simulatePaymentInfoErrors = false;
	public static boolean updateGlobalServicesDelays = false;
	public static boolean updateGlobalServicesErrors = false;
	public static boolean updateDriversStatsDelays = false;
	public static boolean updateDriversStatsErrors = false;	
	public static boolean downloadVoiceMessagesDelays = false;
	public static boolean downloadVoiceMessagesErrors = false;
	public static boolean addGeoOperationsDelays = false;
	public static boolean addGeoOperationsErrors = false;
	
	public static boolean loadMessagesProperties = false;
	public static boolean debugMapEditMode = false;
	public static boolean debugMapEditModeThrowables = false;
	public static boolean ignoreLocSourceAndroidApiGPS = false;
	public static boolean ignoreLocSourceAndroidApiNetwork = false;
	public static boolean ignoreLocSourceGooglePlay = false;
	public static boolean ignoreLocSourceLastKnownLocations = false;
	public static boolean ignoreLocSourceRealLocations = false;
	
	public static boolean disableNoConnectionDialogs = false;	
	public static boolean disableNewLangSelector = false;

	public static boolean showLocSourceDebugInfo = false;

	public static boolean showS2DMDebugInfo = false;
	
	public static boolean simulateNetworkErrors = false;
	public static boolean simulateNetworkDelays = false;
	
	public static boolean mapOption1 = false;
	
	public static boolean dumpS2DMTraffic = false;
	
	public static boolean dumpNetworkTraffic = false;
	public static boolean dumpNetworkTrafficDetails = false;	
	
	public static boolean dumpStartupStats = false;
	
	public static boolean ignoreNoServiceError = false;
	
	public static boolean ignoreAudioAndVibrateNotifications = false;
	
	public static boolean useDummyLocation = false;
	
	public static int dummyDiscoveryScenario = 0;
	
	/**
	 * The dummy coordinates equal the default start coordinates below. They are separate fields,
	 * so changing one pair leaves the other as it is.
	 */
	public static double dummyLocationLatitude = 42.6850337;
	public static double dummyLocationLongitude = 23.3189953;
	
	public static boolean disableExternalModules = false;

	public static double defStartLatitude = 42.6850337;
	public static double defStartLongitude = 23.3189953;
	
	public static boolean debugAddressSearchSufixes = false; 
	
	public static boolean debugReportTimeConvertion = false;
	
	public static boolean debugImageCache = false;
	
	public static boolean debugNetworkAvailability = false;
	
	
	/**
	 * Volatile, so a flag set from a background thread is seen by whichever thread checks it
	 * later.
	 */
	public static volatile boolean globalFlagDetectedNeedUpgrade = false;

	public static boolean tmpAddLocalWrapper = false;
	
	public static boolean useGoogleMapImpl = false;
	public static boolean useMapboxMoveInsteadOfAnimate = false;
	public static boolean useOnlyFirstService = false;
	public static boolean useOldUX4ManageTemplateScreen = true;
	
	public static boolean useExternalCacheDir = false;
	
	public static boolean hideMyAccountMenu = false;
	
	public static boolean doClearCacheOnStartup = false;
	
	public static boolean disableHomeScreenVideo = false;

	public static boolean ignoreStartupConfigErrors = false;	
	
	public static boolean doAnimateMenu = false;
	
	public static boolean tmpReplaceNullTransactionTypes = false;
	
	public static volatile boolean ignoreRecommendedUpgradeSuggestion = false;
	
	public static volatile String hack_appInitialStateId = null;  

	public static boolean selectFromStartEndPoints = false;
	
	public static boolean enableStartupIntro = false;
	
	
	public static volatile String googleGeocodingKey = null;
	public static volatile String[] allGoogleGeocodingKeys = null;

	
	public static boolean disable_confirm_order_second_phase = false;	
	
	
	/**
	 * Four margins, each 30, kept as separate mutable ints so one side can change without the
	 * others.
	 */
	public static int RESERVED_LEFT_DP = 30;
	public static int RESERVED_TOP_DP = 30;
	public static int RESERVED_RIGHT_DP = 30;
	public static int RESERVED_BOTTOM_DP = 30;
	
	/**
	 * Tile address template with the common {z}, {x} and {y} placeholders for zoom level, tile
	 * column and tile row. The fields below hold the zoom bounds 1 and 18 and the 256 tile size
	 * for the same template.
	 */
	public static String tileProviderURL = "http://tiles.provider.example:8008/{z}/{x}/{y}.png";
	public static String tileProviderMapVersion = "omg2";
	public static String tileProviderFileFormat = "png";
	public static int tileProviderMinZoomLevel = 1;
	public static int tileProviderMaxZoomLevel = 18;
	public static int tileProviderOriginalTileSize = 256;
	public static boolean tileProviderDontRescaleTileBasedOnScreenDensity = false;
		
	public static volatile boolean wasFacebookWebDialogDisplayed = false;
	public static volatile boolean wasFacebookEmptyEmailWorkaroundDone = false;
	
	public static volatile String hack_emailForAutofillForResetPassScreen = null;	
	public static volatile String hack_emailForAutofillForLoginScreen = null;
	
	/**
	 * Three separate logger instances, created when this class is first initialized and distinct
	 * from the console helper that L starts with. They are not final, so any of them can be
	 * replaced.
	 */
	public static LoggerHelper debugFacebookLogger = new MemoryLoggerHelper();
	public static LoggerHelper debugProxyActivityWorkflowLogger = new MemoryLoggerHelper();
	public static LoggerHelper debugOrderWorkflowLogger = new MemoryLoggerHelper();
	
	public static boolean debug_s2dm_dispatcher_traffic = false;
	
	/**
	 * Has no initializer, so it stays null until assigned, and every reader must check for null.
	 */
	public static IEnvInfoLogger envInfoLogger; 

	public static boolean show_temp_menu_to_simulate_referral_code = false;
	
	public static boolean enable_vendor_safecarge = false;
	
	public static volatile boolean hack_hideMastercardBanner = false;
	
	public static volatile int hack_hideRegisterCardButtonInMastercardInfo = 0;
	
	public static volatile String hack_mastercardPromoOpenedFrom = null;
	
	public static volatile boolean device_isBotSuspiciousScreenSize = false;
	public static volatile boolean device_isBot = false;
	/**
	 * When this is not null, L puts it and a space in front of every message; null leaves messages
	 * unchanged. Because it is volatile, a change shows up in log calls made on other threads.
	 */
	public static volatile String device_bot_prefix = null;
	

	public static volatile boolean hack_gotEvictedError = false;	

	public static volatile String hack_lastResponseFromNewDialog = null;	

	public static volatile boolean hack_isInsideOrderScreen = false;

	public static volatile boolean hack_inOrderScreenDisplayedOnce = false;
	
	/**
	 * Each of the three fields is volatile. If a writer stores the result before setting done, any
	 * reader that sees done as true also sees that result; storing them in the reverse order loses
	 * that guarantee.
	 */
	public static volatile boolean startup_order_background_load_in_progress = false; 
	public static volatile boolean startup_order_background_load_done = false; 
	public static volatile Object startup_order_background_load_result = null;
	
	public static volatile boolean tempDontReloadLocationIfRezultIsNotZero = false;
	
	public static volatile String hack_LastZoomRequest = null;
	
	public static volatile String last_external_link_code = null;
	
	public static volatile String hack_LastMemoryCachDump = null;


	/**
	 * Typed as Object, so readers cast it to whatever the loader stored. The in-progress flag
	 * beside it is a separate volatile and is never updated atomically together with it.
	 */
	public static volatile Object cached_exServerConfig = null;
	public static volatile boolean cached_exServerConfig_load_in_progress = false;
	
	public static volatile boolean hack_displayNoGPSORNetworkOverlay = false;
	
	public static volatile boolean log_config_getNetworkStatus = false;
	public static volatile boolean log_config_dumpTileDownloadsStats = false;
	public static volatile boolean log_config_dumpCommunicatonStats = false;
	public static volatile boolean log_config_dumpDiskCacheStats = false;
	public static volatile boolean log_config_dumpMemoryCacheStats = false;
	public static volatile boolean log_config_dumpFileSystemInfo = false;
	
	public static volatile boolean log_config_debugEvictedErrors = false;

	public static volatile boolean log_config_disableHttpsOnTaxistarsServer = false;

	/**
	 * Unlike the log_config flags above, these four start true.
	 */
	public static volatile boolean log_config_log_combined_doProcessRequest = true;
	public static volatile boolean log_config_forceActivityLifecycleLog = true;
	public static volatile boolean log_config_logScreenEvent = true;
	public static volatile boolean log_config_logScreenExit = true;

	public static volatile boolean config_disableNewLocSettingsAPI = false;
	public static volatile boolean config_log__disable_newapi_debug_monitor =  false;
	public static volatile boolean config_log__disable_newapi_debug_buttons_wake_lock = false;
	public static volatile boolean config_log__disable_geo_loc_stats = false;
	public static volatile boolean config_log__disable_track_order_loc = false;
	public static volatile boolean config_openExternalBrowserOnHttpRedirect = false;

	public static volatile boolean config_use_old_s2dm_login = false;
	public static volatile boolean config_use_old_load_profile = false;

	/**
	 * Has no initializer, so it starts at 0, and it is neither final nor volatile.
	 */
	public static long serverGMTTimeOffsetFromElapsedRealtime;
	
	public static volatile boolean simulate_error_mtel_surf = false;
	
	public static String googleAnalyticsDevTrackerId = "N/A";
	public static String googleAnalyticsProductionTrackerId = "N/A";
	
}
