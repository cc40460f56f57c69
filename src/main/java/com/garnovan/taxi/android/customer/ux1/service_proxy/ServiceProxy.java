/*
 * Builds request URLs for the taxi customer backend and turns the responses into local model
 * objects, using the request helpers inherited from ServiceProxyMain. The visual-settings loaders
 * first regenerate two shared URL fields, then read them to fetch or parse the server config. The
 * coverage lookup picks a single-request endpoint or a global-then-area sequence by server name,
 * and always returns a non-null result. The order fetch recovers once from response code 591 by
 * clearing all orders, which has its own bounded retry. Most request URLs end with the same query
 * tail built from DevConstants values, each passed through urlEncode.
 */
package com.garnovan.taxi.android.customer.ux1.service_proxy;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppRuntimeException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.api_impl.net.JsonDataPostProcessor;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.services.mappmodel.SingleValueBean;
import com.garnovan.easytaxi.services.mappmodel.client.AreaServiceMBean;
import com.garnovan.easytaxi.services.mappmodel.client.GlobalServiceMBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderResponseBean;
import com.garnovan.easytaxi.services.mappmodel.client.TaxiServiceMBean;
import com.garnovan.taxi.android.customer.ux1.model.ExServerConfig;
import com.garnovan.taxi.android.customer.ux1.model.LocalAreaServiceInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalProcessInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalServerConfig;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceCoverageInfo;
import com.garnovan.taxi.android.customer.ux1.model.ServerConfig;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.customer.core_impl.service_proxy.ServiceProxyMain;

/**
 * Adds app-specific endpoints to the inherited helpers (processRequest, processXRequestAbsoluteURL
 * and its proxy-retry variant, urlEncode); its only state is the two visual-settings URLs.
 */
public class ServiceProxy extends ServiceProxyMain {
	/**
	 * Full query URL of the visual settings config, rewritten by generateVisualServiceSettingsUrls
	 * and read right after that call by the remote config loader; volatile so a write on one
	 * thread is visible to readers on another.
	 */
	private volatile String visualSettingsConfigFileUrl;
	/**
	 * Base folder URL for visual images; it is handed to each LocalServerConfig built here.
	 */
	private volatile String visualSettingsImagesBaseUrl;


	@Override
	protected String getDeviceId() {
		return U.getAndroidDeviceId();
	}


	/**
	 * Recomputes both URLs from the current DevConstants on every call, so a changed server name
	 * or language takes effect on the next config load; synchronized so two callers cannot
	 * interleave the pair of writes.
	 */
	public synchronized void generateVisualServiceSettingsUrls() {
		String baseURL = U.getResourcesBaseUrl() + "/mapps/srv/";
		String imagesSuffix = "droid/";
		String scriptSuffix = "srv_cfg2";

		// In beta mode the resources base URL is replaced by a beta host, and one of two folders
		// is chosen by whether the server name contains the first API host name.
		if( DevConstants.useVisualConfigFromBetaServer ) {
			if( DevConstants.env_server_name.indexOf("api.ride.example") != -1 ) {
				baseURL = "http://beta.devhost.example/rides/ex_visual_resources3_as1_v2/";
			}
			else {
				baseURL = "http://beta.devhost.example/rides/ex_visual_resources3_as2_v2/";
			}
		}

		String serviceBaseURL = baseURL + scriptSuffix;
		String imagesBaseURL = baseURL + imagesSuffix;
		// Example: with base B the config URL becomes B +
		// "srv_cfg2?capabilities=...&server_name=...", and images resolve under B + "droid/";
		// every value is URL-encoded so spaces or ampersands in a setting cannot split the query.
		String serviceURL = serviceBaseURL +
				"?capabilities=" + urlEncode(DevConstants.env_capabilities) +
				"&app_distributor_promo_code=" + urlEncode(DevConstants.env_app_distributor_promo_code) +
				"&branding_code=" + urlEncode(DevConstants.env_branding_code) +
				"&protocol_version=" + urlEncode("7") +
				"&app_version=" + urlEncode(DevConstants.env_app_version) +
				"&app_build=" + urlEncode("81") +
				"&app_lang=" + urlEncode(DevConstants.env_app_lang) +
				"&server_name=" + urlEncode(DevConstants.env_server_name);

		visualSettingsConfigFileUrl = serviceURL;
		visualSettingsImagesBaseUrl = imagesBaseURL;
	}


	/**
	 * Parses config text the caller already holds instead of fetching it; URLs are regenerated
	 * first because the result needs the current image base URL.
	 */
	public LocalServerConfig proxiLoadServerConfig(String content) {
		generateVisualServiceSettingsUrls();

		JsonDataPostProcessor<ServerConfig> procesor = new JsonDataPostProcessor<ServerConfig>(ServerConfig.class, true);
		procesor.dataPostProcess(content);
		// The parsed object is read from the processor's result field, which dataPostProcess fills
		// as a side effect, so the two calls must stay in this order.
		ServerConfig serverConfig = procesor.result;
		serverConfig.validate();
		LocalServerConfig realres = new LocalServerConfig(serverConfig, visualSettingsImagesBaseUrl);
		return realres;
	}


	public LocalServerConfig proxiGetVisualServiceSettings() {
		generateVisualServiceSettingsUrls();

		// The full URL built above is passed as is, unlike the relative paths that the other
		// requests give to processRequest.
		ServerConfig serverConfig =  processXRequestAbsoluteURL(visualSettingsConfigFileUrl, RequestMethod.GET, ServerConfig.class);
		serverConfig.validate();
		LocalServerConfig realres = new LocalServerConfig(serverConfig, visualSettingsImagesBaseUrl);
		return realres;
	}


	public void verifyConnectivityToServer() {
		String serviceURL = "pub/profile/check_connection";

		// Uses a relative path, so it goes to whatever server the base proxy targets; a failed
		// check reaches the caller as the exception from processRequest.
		SingleValueBean bean = processRequest(serviceURL, RequestMethod.GET, null, SingleValueBean.class, null, true);
	}


	/**
	 * Fetches the extra-module config from a fixed external host, with the shared query tail plus
	 * a fixed app code and the install token from preferences; it is the only request here sent
	 * through the proxy-retry helper.
	 */
	public ExServerConfig proxiGetExModuleConfig() {
		String appInstallToken = StaticPreferences.getAppInstallToken();

		String serviceURL = "http://w4.appsvc.example/gxmc/" +
				"?capabilities=" + urlEncode(DevConstants.env_capabilities) +
				"&app_distributor_promo_code=" + urlEncode(DevConstants.env_app_distributor_promo_code) +
				"&branding_code=" + urlEncode(DevConstants.env_branding_code) +
				"&protocol_version=" + urlEncode("7") +
				"&app_version=" + urlEncode(DevConstants.env_app_version) +
				"&app_build=" + urlEncode("81") +
				"&app_lang=" + urlEncode(DevConstants.env_app_lang) +
				"&server_name=" + urlEncode(DevConstants.env_server_name) +
				"&app_code=" + urlEncode("9001") +
				"&appInstallToken=" + urlEncode(appInstallToken);

		return processXRequestAbsoluteURL_retry_via_proxy(serviceURL, RequestMethod.GET, ExServerConfig.class);
	}


	public LocalServiceCoverageInfo downloadCoverageInfo(double latitude, double longitude) {
		boolean useNewServiceDiscoveryAPI;
		// Only the exact server name "api2.ride.example" selects the single-request info endpoint;
		// every other name uses the global-then-area sequence.
		if( DevConstants.env_server_name.equals("api2.ride.example") ) {
			//downloadCoverageInfoImpl_new
			useNewServiceDiscoveryAPI = true;
		}
		else {
			//downloadCoverageInfoImpl_old
			useNewServiceDiscoveryAPI = false;
		}

		LocalServiceCoverageInfo coverageInfo;
		if( useNewServiceDiscoveryAPI ) {
			coverageInfo = downloadCoverageInfoImpl_new(latitude, longitude);
		}
		else {
			coverageInfo = downloadCoverageInfoImpl_old(latitude, longitude);
		}

		// A null from either path becomes an empty LocalServiceCoverageInfo, so callers get no
		// null, though exceptions thrown by the requests still propagate.
		if( coverageInfo == null ) {
			coverageInfo = new LocalServiceCoverageInfo();
		}

		return coverageInfo;
	}


	/**
	 * One request returns, for each process, its global service and its area services together;
	 * the result is null for a null or empty array, or when any entry is unusable.
	 */
	private LocalServiceCoverageInfo downloadCoverageInfoImpl_new(double latitude, double longitude) {
		LocalServiceCoverageInfo info = null;

		TaxiServiceMBean[] combinedInfos = proxiCombineProcessServicesBean(latitude, longitude);
		if(combinedInfos != null && combinedInfos.length != 0) {
			LocalProcessInfo[] lprocesses = new LocalProcessInfo[combinedInfos.length];
			for(int i = 0; i<combinedInfos.length; i++) {
				TaxiServiceMBean taxiServiceInfo = combinedInfos[i];
				// Any bad entry aborts the whole lookup with null instead of a partial result:
				// with three entries where the second has no area list, the method returns null,
				// and the caller turns that into empty coverage.
				if(taxiServiceInfo == null || taxiServiceInfo.getGlobalService() == null) {
					L.warn("  ** (info == null || info.getGlobalService() == null) for [" + latitude + " / " + longitude + "] [" + (taxiServiceInfo == null ? null : taxiServiceInfo.getGlobalService()) + "]");
					return info;
				}

				if(taxiServiceInfo.getAreaServiceList() == null || taxiServiceInfo.getAreaServiceList().size() == 0) {
					L.warn("  ** (getAreaServiceList() == null || getAreaServiceList().size == 0) for [" + latitude + " / " + longitude + "] [" + taxiServiceInfo.getAreaServiceList() + "]");
					return info;
				}

				lprocesses[i] = new LocalProcessInfo(taxiServiceInfo.getGlobalService());
				LocalAreaServiceInfo[] lservices = LocalAreaServiceInfo.extract(taxiServiceInfo.getAreaServiceList());
				lprocesses[i].setLocalServices(lservices);

			}// end for
			info = new LocalServiceCoverageInfo(latitude, longitude, lprocesses);
		}
		return info;
	}


	/**
	 * Two-stage lookup costing n + 1 requests for n processes: one global request, then one area
	 * request per process id, each filling the LocalProcessInfo made for that index.
	 */
	private LocalServiceCoverageInfo downloadCoverageInfoImpl_old(double latitude, double longitude) {
		GlobalServiceMBean[] processes = proxiGetGlobalProcesses(latitude, longitude);
		if(processes == null || processes.length == 0) {
			return null;
		}
		else {
			LocalProcessInfo[] lprocesses = new LocalProcessInfo[processes.length];
			for(int i = 0; i<lprocesses.length; i++) {
				lprocesses[i] = new LocalProcessInfo(processes[i]);
			}

			for(int i = 0; i<processes.length; i++) {
				int processId = processes[i].getServiceID();

				AreaServiceMBean[] services = proxiGetAreaServices(latitude, longitude, processId);
				// One process without area services discards the coverage already gathered for
				// earlier processes.
				if(services == null || services.length == 0) {
					L.warn("(services == null || services.length == 0) for ["+latitude+" / "+longitude+" / " + processId + "] [" + services + "]");
					return null;
				}

				LocalAreaServiceInfo[] lservices = LocalAreaServiceInfo.extract(services);
				lprocesses[i].setLocalServices(lservices);
			}

			return new LocalServiceCoverageInfo(latitude, longitude, lprocesses);
		}

	}

	private GlobalServiceMBean[] proxiGetGlobalProcesses(double latitude, double longitude) {
		// Development switch adding a delay of at least one second before the request, to exercise
		// callers' waiting and error handling.
		if(DevConstants.updateGlobalServicesDelays) {
			UC.sleep(1000 + UC.randomInt(2000));  // simulate server delay
		}
		if(DevConstants.updateGlobalServicesErrors) {
			if(UC.randomInt(5) == 0) {  // throw exception in 1/5 cases
				throw new RuntimeException("dummy error");
			}
		}

		// Coordinates are appended as plain double strings without encoding, before the shared
		// query tail.
		String serviceBaseURL = "customer/services/global" +
				"?longitude=" + longitude +
				"&latitude=" + latitude;

		String serviceURL = serviceBaseURL +
				"&capabilities=" + urlEncode(DevConstants.env_capabilities) +
				"&app_distributor_promo_code=" + urlEncode(DevConstants.env_app_distributor_promo_code) +
				"&branding_code=" + urlEncode(DevConstants.env_branding_code) +
				"&protocol_version=" + urlEncode("7") +
				"&app_version=" + urlEncode(DevConstants.env_app_version) +
				"&app_build=" + urlEncode("81") +
				"&app_lang=" + urlEncode(DevConstants.env_app_lang) +
				"&server_name=" + urlEncode(DevConstants.env_server_name);

		return processRequest(serviceURL, RequestMethod.GET, null, GlobalServiceMBean[].class, "proxiGetGlobalProcesses");
	}


	private AreaServiceMBean[] proxiGetAreaServices(double latitude, double longitude, int processID) {
		if(DevConstants.updateGlobalServicesDelays) {
			UC.sleep(1000 + UC.randomInt(2000));  // simulate server delay
		}
		if(DevConstants.updateGlobalServicesErrors) {
			if(UC.randomInt(3) == 0) {  // throw exception in 1/3 cases
				throw new RuntimeException("dummy error");
			}
		}

		// Same as the global request, but scoped to one process id from the global response.
		String serviceBaseURL = "customer/services/area" +
				"?longitude=" + longitude +
				"&latitude=" + latitude +
				"&processID=" + processID;

		String serviceURL = serviceBaseURL +
				"&capabilities=" + urlEncode(DevConstants.env_capabilities) +
				"&app_distributor_promo_code=" + urlEncode(DevConstants.env_app_distributor_promo_code) +
				"&branding_code=" + urlEncode(DevConstants.env_branding_code) +
				"&protocol_version=" + urlEncode("7") +
				"&app_version=" + urlEncode(DevConstants.env_app_version) +
				"&app_build=" + urlEncode("81") +
				"&app_lang=" + urlEncode(DevConstants.env_app_lang) +
				"&server_name=" + urlEncode(DevConstants.env_server_name);

		return processRequest(serviceURL, RequestMethod.GET, null, AreaServiceMBean[].class, "proxiGetAreaServices");
	}

	/**
	 * Backs the single-request path; its array elements carry both the global service and its area
	 * service list.
	 */
	private TaxiServiceMBean[] proxiCombineProcessServicesBean(double latitude, double longitude) {
		String serviceBaseURL = "customer/services/info" +
				"?longitude=" + longitude +
				"&latitude=" + latitude;

		String serviceURL = serviceBaseURL +
				"&capabilities=" + urlEncode(DevConstants.env_capabilities) +
				"&app_distributor_promo_code=" + urlEncode(DevConstants.env_app_distributor_promo_code) +
				"&branding_code=" + urlEncode(DevConstants.env_branding_code) +
				"&protocol_version=" + urlEncode("7") +
				"&app_version=" + urlEncode(DevConstants.env_app_version) +
				"&app_build=" + urlEncode("81") +
				"&app_lang=" + urlEncode(DevConstants.env_app_lang) +
				"&server_name=" + urlEncode(DevConstants.env_server_name);

		return processRequest(serviceURL, RequestMethod.GET, null, TaxiServiceMBean[].class, "proxiCombineProcessServicesBean");
	}


	/**
	 * Fetches the current order, calling proxiGetOrder at most twice. Only an
	 * AppServiceRequestFailed with response code 591 on the first attempt is handled: all orders
	 * are cleared and the fetch repeats. Network errors, other codes, other exception types and
	 * any failure of the second attempt are rethrown; isInS2dm only adds order-event log entries.
	 */
	public OrderResponseBean proxiGetOrderWhileProcessingError591(boolean isInS2dm) {
		int counter = 0;
		while(true) {
			counter++;
			try {
				OrderResponseBean order = proxiGetOrder();
				return order;
			}
			catch(AppRuntimeException x) {
				if(counter > 1) {  // prevent loop: in Nth iteration exit without catching exceptions
					throw x;
				}
				else {
					if(x instanceof AppNetworkException) {
						throw x;  // exit without retrying
					}
					else if(x instanceof AppServiceRequestFailed) {
						if(((AppServiceRequestFailed)x).getResponseCode() == 591) { // detect 591 and fix corresponding Error
							L.warn("   ** [591] detected 591 in proxiGetOrderWhileProcessingError591 [" + counter + "]", x);
							if(isInS2dm) {
								U.logOrderEvent("  ** detected 591 in proxiGetOrderWhileProcessingError591 [" + counter + "] - x: " + x);
							}
							// Clearing never throws AppRuntimeException, so the loop reaches the
							// second attempt even when clearing failed.
							proxiClearAllOrdersRetryIgnoreErrors(isInS2dm);
							// do nothing - loop again
						}
						else {  // other error
							throw x;
						}
					}
					else {  // unknown error
						throw x;
					}
				}
			}
		}// end while
	}


	/**
	 * Calls proxiClearAllOrders up to three times: network exceptions are logged and retried, any
	 * other AppRuntimeException ends the loop at once, and after three network failures the method
	 * returns without throwing, so callers cannot tell success from failure.
	 */
	public void proxiClearAllOrdersRetryIgnoreErrors(boolean isInS2dm) {
		// try up to 3 times while NetworkException occurs
		for(int i=0; i<3; i++) {
			try {
				L.warn("   ** [591] call proxiCleanupOrderDbInfoOnError [" + i + "]");
				if(isInS2dm) {
					U.logOrderEvent("  ** call proxiCleanupOrderDbInfoOnError [" + i + "]");
				}
				proxiClearAllOrders();
				L.warn("   ** [591] call proxiCleanupOrderDbInfoOnError [" + i + "] - done");
				if(isInS2dm) {
					U.logOrderEvent("  ** call proxiCleanupOrderDbInfoOnError [" + i + "] - done");
				}
				break; // success  - no exceptions anymore
			}
			catch(AppNetworkException x) {
				L.warn("  ** AppNetworkException in proxiCleanupOrderDbInfoOnError [" + i + "]", x);
				if(isInS2dm) {
					U.logOrderEvent("  ** AppNetworkException in proxiCleanupOrderDbInfoOnError [" + i + "] - x: " + x);
				}
				// retry
			}
			catch(AppRuntimeException x) {
				L.warn("  ** x in proxiCleanupOrderDbInfoOnError [" + i + "]", x);
				if(isInS2dm) {
					U.logOrderEvent("  ** x in proxiCleanupOrderDbInfoOnError [" + i + "] - x: " + x);
				}
				break;
			}
		}
	}

}
