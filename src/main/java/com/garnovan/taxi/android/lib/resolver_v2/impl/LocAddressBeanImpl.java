/*
 * Holds one location-resolve request and its outcome. It is built from a ResolveLocAddressRequest
 * and keeps the coordinates when the request marks them valid, otherwise the location name, which
 * fixes the lookup direction (resolveType 1 or 2). Resolve helpers fill it through
 * setResolvedAddressInfo, setResolvedLocInfo, setNumberOfResults and setResolveStatus; the first,
 * second and last of these stamp resolveEndTime. A master bean then takes one chosen helper bean's
 * outcome through copyResolvedInfo. It also gathers every successful helper's per-result list
 * through mergeAllAddresses, which sorts the entries and flags near-identical ones as duplicates.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocAddressBeanFixed;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.ResolveLocAddressRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocAddressBeanImpl implements LocAddressBean {

	/**
	 * The request is shared as-is with every helper bean built from this one, so they all read the
	 * same coordinates, name, language, context and flags.
	 */
	public final ResolveLocAddressRequest lar;
	/**
	 * The web helper passes this value on to the private beans it builds for each attempt.
	 */
	public final String searchSuffix;
	public final LocSourceBean deviceLsb;

	// 1 - location to address, 2 - address to location
	private int resolveType;

	private double latitude;
	private double longitude;
	private String locationName;
	private boolean areCoordinatesValid;

	private String shortResolvedHumanAddress;
	private String humanAddress;

	/**
	 * Default cap on results; the platform Geocoder helper passes it as the maximum number of
	 * addresses to return.
	 */
	private int restrictionMaxResults = 30;
	/**
	 * Stays 0 until a helper reports; 12 is the success value tested by copyResolvedInfo and
	 * mergeAllAddresses.
	 */
	private int resolveStatus = 0;

	private long createTime;
	/**
	 * Stays 0 until a setter runs and is overwritten by each stamping setter, so it reflects the
	 * last update rather than the first.
	 */
	private long resolveEndTime;

	private Object externalData;

	private LocAddressBean[] allResults;
	/**
	 * Per-result entries of one helper bean, read directly by a master bean's mergeAllAddresses;
	 * the web helper swaps in the list of its own inner bean.
	 */
	List<LocAddressBean> allResultsTempList = new ArrayList<LocAddressBean>();

	private String addressNickName;

	private int locAddressSource;

	public LocAddressBeanImpl(ResolveLocAddressRequest lar) {
		this(lar, null);
	}

	public LocAddressBeanImpl(ResolveLocAddressRequest lar, String searchSuffix) {
		this.lar = lar;
		this.searchSuffix = searchSuffix; //may be null

		this.deviceLsb = this.lar.getDeviceLsb();

		// Valid coordinates always win, so at construction a bean holds only one of the two
		// inputs.
		if (this.lar.areCoordinatesValid) {
			this.latitude = this.lar.latitude;
			this.longitude = this.lar.longitude;
			areCoordinatesValid = true;

			resolveType = 1;
		} else {
			this.locationName = this.lar.locationName;

			resolveType = 2;
		}

		this.createTime = System.currentTimeMillis();
	}

	public Object getExternalData() {
		return externalData;
	}

	public void setExternalData(Object externalData) {
		this.externalData = externalData;
	}

	public int getResolveType() {
		return resolveType;
	}

	public boolean isResolveLocToAddress() {
		return resolveType == 1;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getResolveEndTime() {
		return resolveEndTime;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getAddressNickName() {
		return addressNickName;
	}

	public boolean isNonGeneralPoi() {
		return true;
	}

	public boolean isDuplicate() {
		return false;
	}

	public boolean areCoordinatesValid() {
		return areCoordinatesValid;
	}

	public int getRestrictionMaxResults() {
		return restrictionMaxResults;
	}

	public void setRestrictionMaxResults(int restrictionMaxResults) {
		this.restrictionMaxResults = restrictionMaxResults;
	}

	public String getProcessedResolvedAddress() {
		return shortResolvedHumanAddress;
	}

	private String countryName;
	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public String getCountryName() {
		return countryName;
	}

	/**
	 * Stamps the end time even when only the status changes, so a failure also records when it
	 * happened.
	 */
	public void setResolveStatus(int resolveStatus) {
		this.resolveStatus = resolveStatus;
		this.resolveEndTime = System.currentTimeMillis();
	}

	public int getResolveStatus() {
		return resolveStatus;
	}

	private int numberOfResults;
	private int numberOfResults2;

	/**
	 * On a master bean, numberOfResults2 is later overwritten by mergeAllAddresses with the sum
	 * over all helpers.
	 */
	public void setNumberOfResults(int numberOfResults, int numberOfResults2) {
		this.numberOfResults = numberOfResults;
		this.numberOfResults2 = numberOfResults2;
	}

	public int getNumberOfResults() {
		return numberOfResults;
	}

	public int getNumberOfResults2() {
		return numberOfResults2;
	}

	public void setResolvedAddressInfo(String shortResolvedHumanAddress, String humanAddress, String ncountryName, String cityName) {
		this.shortResolvedHumanAddress = shortResolvedHumanAddress;
		this.humanAddress = humanAddress;
		this.countryName = ncountryName;
		this.cityName = cityName;
		this.resolveEndTime = System.currentTimeMillis();
	}

	public void setResolvedLocInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.areCoordinatesValid = true;
		this.resolveEndTime = System.currentTimeMillis();
	}

	private String debugInfo;

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

	public String getDebugInfo() {
		return debugInfo;
	}

	/**
	 * The status is copied in every case, but fields only on success, so a failed helper leaves
	 * this bean's address and coordinates untouched. For address-to-location beans the found
	 * coordinates are copied as well, which also sets areCoordinatesValid.
	 */
	public void copyResolvedInfo(LocAddressBeanImpl helperlab) {
		// 12 - resolved successfully
		if (helperlab.resolveStatus == 12) {
			if (this.resolveType == 1) {
				this.setResolvedAddressInfo(helperlab.shortResolvedHumanAddress, helperlab.humanAddress, helperlab.countryName, helperlab.cityName);
			} else {
				this.setResolvedAddressInfo(helperlab.shortResolvedHumanAddress, helperlab.humanAddress, helperlab.countryName, helperlab.cityName);
				this.setResolvedLocInfo(helperlab.latitude, helperlab.longitude);
			}
			this.setNumberOfResults(helperlab.numberOfResults, helperlab.numberOfResults2);
		}
		this.setResolveStatus(helperlab.resolveStatus);
	}

	/**
	 * Merge addresses from helper-labs into current master lab and set flags and sort.
	 */
	public void mergeAllAddresses(List<LocAddressBeanImpl> helperlabs) {
		List<LocAddressBean> data = new ArrayList<LocAddressBean>();

		// Adds every helper's second count, whatever its status.
		int sumResults2 = 0;
		for (int i = 0; i < helperlabs.size(); i++) {
			LocAddressBeanImpl helperlab = helperlabs.get(i);
			sumResults2 += helperlab.numberOfResults2;
			// Only helpers with status 12 contribute entries.
			if (helperlab.resolveStatus == 12) {
				for (int jj = 0; jj < helperlab.allResultsTempList.size(); jj ++) {
					data.add(helperlab.allResultsTempList.get(jj));
				}
			}
		}

		allResults = data.toArray(new LocAddressBean[0]);
		// Sorting relies on the entries' natural ordering, so every entry must be Comparable.
		Arrays.sort(allResults);

		// Each entry, from last to first, is compared against earlier entries from nearest to
		// farthest. Every entry must be a LocAddressBeanFixed. The flag is rewritten on each
		// comparison and the scan stops at the first match, so it ends true if any earlier entry
		// matches and false otherwise. Example with sorted [A, B, C], where C has A's address at 5
		// m: C against B sets false, C against A sets true and breaks.
		for (int i = allResults.length - 1; i >= 1; i--) {
			LocAddressBean cur = allResults[i];

			for (int j = i - 1; j >= 0; j--) {
				LocAddressBean prev = allResults[j];
				float distance = CommonResolveUtil.distanceBetween(cur.getLatitude(), cur.getLongitude(), prev.getLatitude(), prev.getLongitude());
				String curadr = cur.getProcessedResolvedAddress();
				String prevadr = prev.getProcessedResolvedAddress();
				// same address closer than 10 meters counts as duplicate
				boolean isduplicate = (distance < 10f && curadr.equals(prevadr));
				((LocAddressBeanFixed) cur).setIsDuplicate(isduplicate);
				if (isduplicate) {
					break;
				}
			}
		}

		// The first entry has no predecessor, so the loop never sets its flag; it is cleared here.
		if (allResults.length > 0) {
			((LocAddressBeanFixed) allResults[0]).setIsDuplicate(false);
		}

		// Replaces the count copied from the chosen helper with the total across all helpers.
		this.numberOfResults2 = sumResults2;
	}

	public String getDebugString() {
		// "la" marks location-to-address beans, "al" the other direction.
		String st = "[" + (this.resolveType == 1 ? "la" : "al") + "]"
				+ " [" + this.numberOfResults + "/" + this.numberOfResults2 + "]"
				+ " [" + this.latitude + " / " + this.longitude + "]"
				+ " [" + this.shortResolvedHumanAddress + "]"
				+ " [" + this.cityName + " / " + this.countryName + "]"
				+ " [" + this.humanAddress + "]";
		return st;
	}

	public String getDebugStringNoDashes() {
		String st = "[" + this.numberOfResults + "/" + this.numberOfResults2 + "]"
				+ " [" + this.latitude + " / " + this.longitude + "]"
				+ " [" + this.shortResolvedHumanAddress + "]"
				+ " [" + this.cityName + " / " + this.countryName + "]"
				+ " [" + this.humanAddress + "]";
		return st;
	}

	public String toString() {
		// Shows whichever input the bean was built from.
		String tra = 
				this.resolveType == 1
				? "[for: " + this.latitude + " / " + this.longitude + "]"
				: "[for: " + this.locationName + "]";

		return "LocAddressBeanImpl " + tra + " [resolveStatus: " + this.resolveStatus + "]";
	}

	public LocAddressBean[] getAllResults() {
		return allResults;
	}

	public void setAllResults(LocAddressBean[] data) {
		allResults = data;
	}
	
	public int getLocAddressSource() {
		return locAddressSource;
	}
}
