/*
 * Wraps a direct and a forced-proxy web resolver and tries them in turn on private beans, then
 * copies the last attempt into the caller's bean. Without an installed key, a direct status of -22
 * triggers one retry after a key from DevConstants is installed. With a key, any negative status
 * drops the key and retries without one. If the result is still negative and the request allows
 * it, the proxy resolver runs.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;

/**
 * Composition of direct and with proxy versions for generic NO_KEY workaround.
 */
public class LocToAddressWebGoogleMapsAPIResolveHelper implements IResolveHelper {

	/**
	 * Both instances live as long as this helper, so a key installed into helperDirect carries
	 * over to later requests until reset or expiry.
	 */
	private LocToAddressWebGoogleMapsAPIResolveHelperProxy helperDirect = new LocToAddressWebGoogleMapsAPIResolveHelperProxy(0);
	private LocToAddressWebGoogleMapsAPIResolveHelperProxy helperProxy = new LocToAddressWebGoogleMapsAPIResolveHelperProxy(1);

	LocToAddressWebGoogleMapsAPIResolveHelper() {
	}

	@Override
	public void resolveLab(LocAddressBeanImpl lab) {
		StatsHelper.incTotalRequests();

		// Each attempt gets a fresh bean so a failed attempt's fields cannot leak into the next.
		LocAddressBeanImpl ownlab = new LocAddressBeanImpl(lab.lar, lab.searchSuffix);
		this.helperDirect.resolveLab(ownlab);

		if (this.helperDirect.getGoogleGeocodingKey() == null) {
			if (ownlab.getResolveStatus() == -22) {
				// retry once with a geocoding key
				if (DevConstants.allGoogleGeocodingKeys != null) {
					// When a key list is configured, a random key replaces the shared
					// DevConstants.googleGeocodingKey.
					DevConstants.googleGeocodingKey = UC.randomElement(DevConstants.allGoogleGeocodingKeys);
				}
				if (DevConstants.googleGeocodingKey != null) {
					boolean workaroundWorked = false;
					String reason = "N/A";
					try {
						this.helperDirect.installGoogleGeocodingKey(DevConstants.googleGeocodingKey);

						ownlab = new LocAddressBeanImpl(lab.lar, lab.searchSuffix);
						this.helperDirect.resolveLab(ownlab);

						if (ownlab.getResolveStatus() == 12) {
							workaroundWorked = true;
						} else {
							reason = "getResolveStatus: " + ownlab.getResolveStatus();
							//further still will be checked for proxy
						}
					} finally {
						if (workaroundWorked) {
							L.warn("[geo_ltoa_workaround] workaround worked");
						} else {
							L.warn("[geo_ltoa_workaround] workaround problem [" + reason + "]");
						}
					}
				}
			}
		} else {
			if (ownlab.getResolveStatus() < 0) {
				this.helperDirect.resetGoogleGeocodingKey();

				ownlab = new LocAddressBeanImpl(lab.lar, lab.searchSuffix);
				this.helperDirect.resolveLab(ownlab);				
			}
		}

		if (lab.lar.useProxyIfNeeded && ownlab.getResolveStatus() < 0) {

			ownlab = new LocAddressBeanImpl(lab.lar, lab.searchSuffix);
			this.helperProxy.resolveLab(ownlab);
		}

		lab.copyResolvedInfo(ownlab);

		// Hands over the result list so a master bean's mergeAllAddresses can collect these
		// entries.
		lab.allResultsTempList = ownlab.allResultsTempList;
	}

}
