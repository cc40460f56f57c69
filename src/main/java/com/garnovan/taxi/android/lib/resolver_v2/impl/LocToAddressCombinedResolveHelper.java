/*
 * Runs two helpers in sequence, the platform Geocoder and then the web helper, each on a fresh
 * bean built from the master bean's request. It then picks one outcome and merges all results into
 * the master. The first helper reporting status 12 with at least one result wins, with the first
 * helper's bean as fallback. copyResolvedInfo takes the winner's fields, and mergeAllAddresses
 * collects every successful helper's entries. Any throwable turns into status -44, and the finally
 * block writes the final status onto the master bean on every path.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocToAddressCombinedResolveHelper implements IResolveHelper {

	private List<IResolveHelper> helpers = new ArrayList<IResolveHelper>();

	public LocToAddressCombinedResolveHelper() {
		helpers.add(new LocToAddressAndroidServiceResolveHelper());
		helpers.add(new LocToAddressWebGoogleMapsAPIResolveHelper());
	}

	@Override
	public void resolveLab(LocAddressBeanImpl lab) {
		int resolveStatus = -43;
		try {
			// May sleep or throw before any helper runs, depending on development flags.
			injectDelaysOrErrors();

			if (DevConstants.debugGeoRequests) {
				L.log("    [resolve req] lab: " + lab.getLatitude() + " x " + lab.getLongitude());
			}

			int count = this.helpers.size();

			List<LocAddressBeanImpl> helperlabs = new ArrayList<LocAddressBeanImpl>();

			for (int i = 0; i < count; i++) {
				IResolveHelper helper = helpers.get(i);

				// Helper beans get no search suffix; the web helper builds its own beans and
				// passes the suffix on from there.
				LocAddressBeanImpl helperlab = new LocAddressBeanImpl(lab.lar);
				helperlabs.add(helperlab);

				// Helpers run one after another on the calling thread, so their times add up.
				helper.resolveLab(helperlab);

				if (DevConstants.debugGeoRequests) {
					L.log("    [resolve req] done[" + i + "] => " + helperlab + " / " + helperlab.getDebugString());
				}
				if (DevConstants.debugGeoResults) {
					L.log("[" + helperlab.getResolveStatus() + "] helperlab.getDebugStringNoDashes(): " + helperlab.getDebugStringNoDashes());
				}
			}

			String debugInfo = "N/A";

			LocAddressBeanImpl oklab = null;

			// first successful helper with results wins, otherwise the first helper
			for (int i = 0; i < count; i++) {
				LocAddressBeanImpl helperlab = helperlabs.get(i);
				if (helperlab.getResolveStatus() == 12 && helperlab.getNumberOfResults() > 0) {
					oklab = helperlab;
					break;
				}
			}

			// With no usable result, the master takes the first helper's status even if a later
			// helper failed differently.
			if (oklab == null) {
				oklab = helperlabs.get(0);
			}

			resolveStatus = oklab.getResolveStatus();

			// Copy must come before merge, because the merge overwrites numberOfResults2 with the
			// sum.
			lab.copyResolvedInfo(oklab);
			lab.mergeAllAddresses(helperlabs);

			lab.setDebugInfo("[" + debugInfo + "]");

		} catch (Throwable x) {
			resolveStatus = -44;

			// Injected failures are recognised by their message and logged briefly only while
			// injection is enabled; anything else is logged with its stack trace.
			if (x.getMessage() != null && x.getMessage().indexOf("dummydummy") != -1) {
				if (DevConstants.addGeoOperationsErrors) {
					L.warn("dummydummy in LocToAddressCombinedResolveHelper.resolveLocToAddress");
				}
			} else {
				L.warn("Throwable in LocToAddressCombinedResolveHelper.resolveLocToAddress", x);
			}
		} finally {
			lab.setResolveStatus(resolveStatus);
		}
	}

	private void injectDelaysOrErrors() throws Exception {
		if (DevConstants.addGeoOperationsDelays) {
			// Sleeps 3000 ms plus UC.randomInt(1500).
			int timeToSleep = UC.randomInt(1500) + 3000;
			UC.sleep(timeToSleep);
		}

		if (DevConstants.addGeoOperationsErrors) {
			int random = UC.randomInt(2);
			// Throws whenever UC.randomInt(2) returns 0, and the message marks it as injected for
			// the catch block.
			if (random == 0) {
				throw new IOException("dummydummy");
			}
		}
	}

}
