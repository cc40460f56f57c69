/*
 * Holds one already-known address result, built fully resolved at construction with no lookup.
 * Constructors chain: the four-argument one passes null city and country to the six-argument one.
 * The seven-argument one passes null external data, then sets the POI flag and source. Results
 * sort through compareTo: non-general POIs come first, then results are ordered by the public
 * distanceToDeviceLocation field, which callers must fill in before sorting. The debug and
 * toString helpers only format stored fields.
 */
package com.garnovan.core.lib;

public class LocAddressBeanFixed implements LocAddressBean, Comparable<LocAddressBeanFixed> {
  private int resolveType;
  private long createTime;
  private long resolveEndTime;
  
  private double longitude;
  private double latitude;
  private String locationName;

  private String shortResolvedHumanAddress;
  private String humanAddress;

  private String cityName;
  private String countryName;
  
  /**
   * Every constructor ends in the six-argument one, which overwrites this default with
   * RESOLVE_STATUS_DONE.
   */
  private int resolveStatus = RESOLVE_STATUS_NOT_STARTED;
  private int locAddressSource;

  private int numberOfResults;
  private int numberOfResults2;

  private Object externalData;
  
  private String addressNickName;
  
  private String debugInfo;

  private boolean isDuplicate;
  
  private boolean isNonGeneralPoi;
  
  private boolean areCoordinatesValid;
  
  /**
   * No constructor sets this, so it stays 0 until a caller assigns it; compareTo relies on it.
   */
  public float distanceToDeviceLocation;

  /**
   * Both the short and full address get the same text, so getProcessedResolvedAddress returns
   * ahumanAddress unchanged.
   */
  public LocAddressBeanFixed(double alatitude, double alongitude, String ahumanAddress, ILocAddressBeanExternalData xdata, String acountryName, String acityName) {
    super();
    this.latitude = alatitude;
    this.longitude = alongitude;
    this.humanAddress = ahumanAddress;
    this.shortResolvedHumanAddress = ahumanAddress;
    this.countryName = acountryName;
    this.cityName = acityName;
    this.externalData = xdata;
    // With no external data, the nickname is an empty string rather than null.
    this.addressNickName = xdata != null ? xdata.getServerPOIName() : "";
    this.areCoordinatesValid = true;
    this.resolveType = RESOLVE_TYPE_SAVED;

    // Both timestamps come from the clock within the same call, so the recorded resolve time is
    // essentially zero.
    this.createTime = System.currentTimeMillis();
    this.resolveType = RESOLVE_TYPE_LOC_TO_ADDRESS;
    // A fixed bean always stands for exactly one result, matching getAllResults and
    // getRestrictionMaxResults.
    this.numberOfResults = 1;
    this.numberOfResults2 = 1;
    this.resolveStatus = RESOLVE_STATUS_DONE;
    this.resolveEndTime = System.currentTimeMillis();
  }
  
  public LocAddressBeanFixed(double alatitude, double alongitude, String ahumanAddress, boolean aisNonGeneralPoi, int alocAddressSource, String acountryName, String acityName) {
    // With null external data, addressNickName ends up empty; city and country are passed through
    // as given.
    this(alatitude, alongitude, ahumanAddress, (ILocAddressBeanExternalData) null, acountryName, acityName);

    // These are set after delegation, replacing the false/0 defaults the chained constructor left.
    this.isNonGeneralPoi = aisNonGeneralPoi;
    this.locAddressSource = alocAddressSource;
  }
  
  public LocAddressBeanFixed(double alatitude, double alongitude, String ahumanAddress, ILocAddressBeanExternalData xdata) {
    this(alatitude, alongitude, ahumanAddress, xdata, null, null);
  }
  
  public Object getExternalData() {
    return this.externalData;
  }

  public void setExternalData(Object o) {
    this.externalData = o;
  }

  public int getResolveType() {
    return resolveType;
  }

  public boolean isResolveLocToAddress() {
    return resolveType == RESOLVE_TYPE_LOC_TO_ADDRESS;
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
    return isNonGeneralPoi;
  }

  public boolean isDuplicate() {
    return this.isDuplicate;
  }
  
  public void setIsDuplicate(boolean aisDuplicate) {
    this.isDuplicate = aisDuplicate;
  }
  
  public boolean areCoordinatesValid() {
    return areCoordinatesValid;
  }

  /**
   * A constant, since this bean never holds more than one result.
   */
  public int getRestrictionMaxResults() {
    return 1;
  }

  public String getProcessedResolvedAddress() {
    return shortResolvedHumanAddress;
  }

  public String getCityName() {
    return cityName;
  }

  public String getCountryName() {
    return countryName;
  }

  public int getResolveStatus() {
    return resolveStatus;
  }

  public int getNumberOfResults() {
    return numberOfResults;
  }

  public int getNumberOfResults2() {
    return numberOfResults2;
  }

  public void setDebugInfo(String adebugInfo) {
    this.debugInfo = adebugInfo;
  }

  public String getDebugInfo() {
    return debugInfo;
  }
  
  public int getLocAddressSource() {
    return locAddressSource;
  }
  
  public String getDebugString() {
    // Example output with no city/country: "[la] [1/1] [52.1 / 21.0] [Main St 1] [null / null]
    // [Main St 1]", because null fields print as "null".
    final String resultPrefix = (("[" + (this.resolveType == LocAddressBean.RESOLVE_TYPE_LOC_TO_ADDRESS ? "la" : "al") + "]"));
    final String s = resultPrefix 
        + " [" + numberOfResults + "/" + numberOfResults2 + "]" 
        + " [" + latitude + " / " + longitude + "]" 
        + " [" + shortResolvedHumanAddress + "]"
        + " [" + cityName + " / " + countryName + "]"
        + " [" + humanAddress + "]" 
        ;
    return s;
  }
  
  /**
   * Same fields as getDebugString, without the resolve-type prefix.
   */
  public String getDebugStringNoDashes() {
    final String s = ("[" + numberOfResults + "/" + numberOfResults2 + "] [" + latitude + " / " + longitude + "] [" + shortResolvedHumanAddress + "] [" + cityName + " / " + countryName + "] [" + humanAddress
        + "]");
    return s;
  }
  
  public String toString() {
    String st;
    // Every constructor leaves resolveType at RESOLVE_TYPE_LOC_TO_ADDRESS and nothing here changes
    // it, so the coordinate branch is the one taken.
    if (resolveType == LocAddressBean.RESOLVE_TYPE_LOC_TO_ADDRESS) {
      st = "[for: " + latitude + " / " + longitude + "]";
    } else {
      st = "[for: " + locationName + "]";
    }

    return "LocAddressBeanFixed " + st + " [resolveStatus: " + resolveStatus + "]";    
  }

  @Override
  public LocAddressBean[] getAllResults() {
    // A new one-element array is built on each call.
    return new LocAddressBean[] {this};
  }

  @Override
  public int compareTo(LocAddressBeanFixed other) {
    int ret;

    // The POI flag decides before distance does, whatever the distances are.
    if (isNonGeneralPoi != other.isNonGeneralPoi) {
      if (isNonGeneralPoi) {
        // always first
        ret = -1;
      } else {
        ret = 1;
      }
    } else {
      // nearer to the device location comes first
      final float dd = distanceToDeviceLocation - other.distanceToDeviceLocation;
      // Only the sign of the difference is used. For example, 120.5 vs 300 gives -179.5, so the
      // result is -1. If either distance is NaN, both tests fail and the result is 0.
      if (dd < 0) {
        ret = -1;
      } else if (dd > 0) {
        ret = 1;
      } else {
        ret = 0;
      }
    }
    return ret;
  }
  
}
