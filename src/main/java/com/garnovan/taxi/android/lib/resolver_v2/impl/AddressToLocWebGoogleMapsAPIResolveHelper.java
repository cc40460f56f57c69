package com.garnovan.taxi.android.lib.resolver_v2.impl;

/**
 * Composition of direct and with proxy versions, like LocToAddressWebGoogleMapsAPIResolveHelper
 * for the reverse direction. The direct helper reads the geocoding key itself.
 */
public class AddressToLocWebGoogleMapsAPIResolveHelper implements IResolveHelper {

	private AddressToLocWebGoogleMapsAPIResolveHelperProxy helperDirect = new AddressToLocWebGoogleMapsAPIResolveHelperProxy(0);
	private AddressToLocWebGoogleMapsAPIResolveHelperProxy helperProxy = new AddressToLocWebGoogleMapsAPIResolveHelperProxy(1);

	AddressToLocWebGoogleMapsAPIResolveHelper() {
	}

	@Override
	public void resolveLab(LocAddressBeanImpl lab) {
		LocAddressBeanImpl ownlab = new LocAddressBeanImpl(lab.lar, lab.searchSuffix);
		this.helperDirect.resolveLab(ownlab);

		// The proxy is the last attempt. It is used only when the request allows it and the status
		// is still negative.
		if (lab.lar.useProxyIfNeeded && ownlab.getResolveStatus() < 0) {

			ownlab = new LocAddressBeanImpl(lab.lar, lab.searchSuffix);
			this.helperProxy.resolveLab(ownlab);
		}

		lab.copyResolvedInfo(ownlab);

		// The list is shared with ownlab, not copied; mergeAllAddresses later reads it from lab.
		lab.allResultsTempList = ownlab.allResultsTempList;
	}

}
