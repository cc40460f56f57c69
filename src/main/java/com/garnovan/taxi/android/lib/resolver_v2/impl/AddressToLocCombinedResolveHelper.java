/*
 * Resolves an address to a location by trying every search suffix with every delegate helper and
 * keeping the best outcome. Each attempt gets its own bean built from the shared request and one
 * suffix, so the helpers never write to the caller's bean. The winner's data is copied into the
 * caller's bean and all results are merged in. A status is stored on the caller's bean in finally
 * on every path. Development flags can add random delays and failures before any lookup.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddressToLocCombinedResolveHelper implements IResolveHelper {
	
	/**
	 * Order matters: for each suffix the Android Geocoder helper runs before the web helper, so on
	 * the success-with-results check its bean is found first.
	 */
	private List<IResolveHelper> helpers = new ArrayList<IResolveHelper>();

	public AddressToLocCombinedResolveHelper() {
		helpers.add(new AddressToLocAndroidServiceResolveHelper());
		helpers.add(new AddressToLocWebGoogleMapsAPIResolveHelper());
	}

	public void resolveLab(LocAddressBeanImpl lab) {
	    int resolveStatus = -43;
	    try {
		  injectDelaysOrErrors();
	      if (DevConstants.debugGeoRequests) L.log("    [resolve req] lab: " + lab.getLocationName());
	      List<String> suffixes = prepareSuffixes(lab);
	      int count = helpers.size();
	      List<LocAddressBeanImpl> helperlabs = new ArrayList<LocAddressBeanImpl>();
	      // Beans are created suffix by suffix: with two suffixes and two helpers the order is
	      // suffix0/android, suffix0/web, suffix1/android, suffix1/web, four lookups in all.
	      for (int j = 0; j < suffixes.size(); j++) {
		      for (int i = 0; i < count; i++) {
			      LocAddressBeanImpl helperlab = new LocAddressBeanImpl(lab.lar, suffixes.get(j));
			      helperlabs.add(helperlab);
			      IResolveHelper helper = helpers.get(i);
			      helper.resolveLab(helperlab);
			      if (DevConstants.debugGeoRequests) L.log("    [resolve req] done[" + i + "][" + j + "] => " + helperlab + " / " + helperlab.getDebugString());
			      if (DevConstants.debugGeoResults) L.log("[" + helperlab.getResolveStatus() + "] helperlab.getDebugStringNoDashes(): " + helperlab.getDebugStringNoDashes());
		      }
	      }
	      // prefer the first successful result with addresses, then any successful one, then the first
	      LocAddressBeanImpl oklab = null;
	      LocAddressBeanImpl okFallbackLab = null;
	      // Beans of every suffix are candidates, checked in creation order; all results also
	      // reach lab through mergeAllAddresses.
	      for (int i = 0; i < helperlabs.size(); i++) {
	    	 LocAddressBeanImpl helperlab = helperlabs.get(i);
	         if (helperlab.getResolveStatus() == 12 &&
	        	helperlab.getNumberOfResults() > 0) {
		       oklab = helperlab;
		       break;
	         }else if (helperlab.getResolveStatus() == 12) {
			    // This keeps overwriting, so the fallback is the last successful bean without
			    // results, not the first.
			    okFallbackLab = helperlab;
	         }
	      }
	      if (oklab == null) oklab = okFallbackLab;
	      // Index 0 always exists because prepareSuffixes returns at least one suffix and two
	      // helpers are registered.
	      if (oklab == null) oklab = helperlabs.get(0);

	      // The chosen bean's status, 12 or a failure code, becomes the caller's status through
	      // finally.
	      resolveStatus = oklab.getResolveStatus();
	      lab.copyResolvedInfo(oklab);
	      lab.mergeAllAddresses(helperlabs);
	      String debugInfo = "N/A";
	      lab.setDebugInfo("[" + debugInfo + "]");
	    } catch (Throwable x) {
	      resolveStatus = -44;
	      // Injected failures carry the message checked here and are logged only when the error
	      // flag is on; the early return still lets finally store -44.
	      if (("" + x.getMessage()).indexOf("dummydummy") != -1) {
			  if (DevConstants.addGeoOperationsErrors) L.warn("dummydummy in AddressToLocCombinedHelper.resolveAddressToLoc");
			  return;
	      }
	      L.warn("Throwable in AddressToLocCombinedHelper.resolveAddressToLoc", x);
	    } finally {
	      lab.setResolveStatus(resolveStatus);
	    }
	  }

	  private List<String> prepareSuffixes(LocAddressBeanImpl lab) {
	    List<String> suffixes = new ArrayList<String>();
	    // With country "France" and city "Lyon", shortSuffix is " ,France" and longSuffix is "
	    // ,Lyon ,France"; an empty city leaves the two equal.
	    String shortSuffix = " ," + lab.lar.textParams.countryName;
	    String longSuffix = shortSuffix;
	    if (lab.lar.textParams.cityName.length() > 0) {
	      longSuffix = " ," + lab.lar.textParams.cityName +  shortSuffix;
	    }
	    // The long suffix is always tried first, so the list is never empty.
	    suffixes.add(longSuffix);
	    // The order end point mode also retries with the country alone, but only when a city was given.
	    if (lab.lar.searchByNameMode == ResolveLocAddressRequest.SEARCH_BY_NAME_MODE_ORDER_END_POINT) {
	      if (!shortSuffix.equals(longSuffix)) suffixes.add(shortSuffix);
	    }
	    if (DevConstants.debugAddressSearchSufixes) {
	      L.warn("** [resolve req] lab: [" + lab.getLocationName() + "], longSuffix [" + longSuffix + "], suffixes.size: " + suffixes.size() + ", searchByNameMode: " + lab.lar.searchByNameMode);
	    }
	    return suffixes;
	  }
	  
	  private void injectDelaysOrErrors() throws Exception {
		if (DevConstants.addGeoOperationsDelays) {
			// Sleeps 1000 ms plus UC.randomInt(1500) to mimic slow lookups.
			int timeToSleep = 1000 + UC.randomInt(1500);
			UC.sleep(timeToSleep);
		}
		if (DevConstants.addGeoOperationsErrors) {
			// Throws when UC.randomInt(2) returns 0; resolveLab catches it before any helper runs.
			int random = UC.randomInt(2);
		    if (random == 0) {
		    	throw new IOException("dummydummy");
		    }
		}
	  }
}
