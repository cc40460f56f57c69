/*
 * Performs one reverse-geocoding request against the Google Maps Geocoding web endpoint, either
 * directly (mode 0) or in forced-proxy mode, which passes an extra true argument to
 * loadContentAsString. resolveImpl builds a latlng and language URL and, in direct mode only,
 * appends an installed key. It parses the loaded body as JSON and passes it to
 * CommonResolveUtil.fillInAddress with a source code that tells direct, keyed direct and proxy
 * apart. An installed key expires three minutes after installation, checked at the start of each
 * resolve. A per-thread flag records whether a keyed request was counted, so resolveLab can count
 * its outcome once the base resolve finishes.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import android.os.SystemClock;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import org.json.JSONObject;

class LocToAddressWebGoogleMapsAPIResolveHelperProxy extends AbstractResolveHelper {

	/**
	 * Volatile so an install or reset on one thread is seen by resolves on others.
	 */
	private volatile String googleGeocodingKey;
	private volatile long googleGeocodingKeyInstallRealtime;

	void installGoogleGeocodingKey(String key) {
		this.googleGeocodingKey = key;
		this.googleGeocodingKeyInstallRealtime = SystemClock.elapsedRealtime();
	}

	void resetGoogleGeocodingKey() {
		this.googleGeocodingKey = null;
		this.googleGeocodingKeyInstallRealtime = 0;
	}

	String getGoogleGeocodingKey() {
		return this.googleGeocodingKey;
	}

	// drops the installed key after 3 minutes
	void verifyGoogleGeocodingKeyExpired() {
		// elapsedRealtime is monotonic since boot. Example: a key installed at 1,000,000 ms is
		// dropped by the first resolve after 1,180,000 ms.
		if (this.googleGeocodingKey != null && SystemClock.elapsedRealtime() - this.googleGeocodingKeyInstallRealtime > 180000L) {
			L.warn("[geo_ltoa_workaround] reset key after " + (SystemClock.elapsedRealtime() - this.googleGeocodingKeyInstallRealtime) + " millis");
			this.googleGeocodingKey = null;
			this.googleGeocodingKeyInstallRealtime = 0;
		}
	}

	// 0 - direct, otherwise forced proxy
	private int proxyMode;

	LocToAddressWebGoogleMapsAPIResolveHelperProxy(int proxyMode) {
		this.proxyMode = proxyMode;
		if (this.proxyMode == 0) {
			this.errorChannel = "[geo_ltoa_web_d]";
		} else {
			this.errorChannel = "[geo_ltoa_web_p]";
		}

	}

	@Override
	protected void resolveImpl(LocAddressBeanImpl lab) throws Exception {
		this.verifyGoogleGeocodingKeyExpired();

		String searchLang = lab.lar.textParams.searchLang;
		if (DevConstants.env_def_fixed_geosearch_lang != null) {
			searchLang = DevConstants.env_def_fixed_geosearch_lang;
		}

		String gogleMapsURL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lab.getLatitude() + "," + lab.getLongitude() + "&language=" + searchLang;
		boolean isUsingGeocodingKey = false;
		int locAddressSource;
		String url;
		String content;
		if (this.proxyMode == 0) {
			locAddressSource = 90301;

			url = gogleMapsURL;

			// Only direct mode sends a key; proxy requests never do.
			isUsingGeocodingKey = (this.googleGeocodingKey != null);

			if (isUsingGeocodingKey) {
				locAddressSource = 90302;

				url += "&key=" + this.googleGeocodingKey;

				this.logStatsForKeyRequestStart(lab);
			}

			// The label combines the channel and the request's proxy flag.
			content = CommonResolveUtil.loadContentAsString("loadContentAsString_" + this.errorChannel + "_" + lab.lar.useProxyIfNeeded, lab.lar.communicator, url);

		} else {
			locAddressSource = 90309;

			url = gogleMapsURL;

			content = CommonResolveUtil.loadContentAsString("loadContentAsString_" + this.errorChannel + "_" + lab.lar.useProxyIfNeeded, lab.lar.communicator, url, true);
		}

		if (DevConstants.debugGeoResultsDetails) {
			// Logs the base URL, without any key.
			L.log(this.errorChannel + " url: " + gogleMapsURL);
			L.log(this.errorChannel + " content: \r\n" + content);
		}

		JSONObject rootObj = new JSONObject(content);

		// getString throws JSONException when the body has no "status", so such a response fails
		// through the exception path before fillInAddress runs.
		rootObj.getString("status");

		CommonResolveUtil.fillInAddress(isUsingGeocodingKey, lab, rootObj, false, url, "", locAddressSource);
	}

	@Override
	public void resolveLab(LocAddressBeanImpl lab) {
		// The thread-local persists across calls on the same thread, so it is cleared before each
		// resolve; that also keeps get() from returning null below.
		this.keyRequestStartLogged.set(Boolean.FALSE);
		super.resolveLab(lab);
		if (this.keyRequestStartLogged.get()) {
			this.logStatsForKeyRequestEnd(lab);
		}
	}

	private final ThreadLocal<Boolean> keyRequestStartLogged = new ThreadLocal<Boolean>();

	private void logStatsForKeyRequestStart(LocAddressBeanImpl lab) {
		this.keyRequestStartLogged.set(Boolean.TRUE);

		StatsHelper.incRequestsWithKeyTotal();
	}

	/**
	 * Each keyed request lands in exactly one bucket: success (12), status -22, or any other
	 * status.
	 */
	private void logStatsForKeyRequestEnd(LocAddressBeanImpl lab) {
		if (lab.getResolveStatus() == 12) {
			StatsHelper.incRequestsWithKeyOK();
		} else if (lab.getResolveStatus() == -22) {
			StatsHelper.incRequestsWithKeyOutOfQuotaError();
		} else {
			StatsHelper.incRequestsWithKeyOtherError();
		}
	}

}
