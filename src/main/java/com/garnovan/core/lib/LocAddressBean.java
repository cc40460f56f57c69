/*
 * Declares the read-only view of one location/address resolution result: coordinates, resolved
 * address text, city and country, resolve status and timing, result counts, and an attached
 * external-data object that callers may replace. Status codes split by sign: zero means not
 * started, positive values mark progress or completion, and negative values mark errors or
 * cancellation, grouped in bands of ten.
 */
package com.garnovan.core.lib;

public interface LocAddressBean {
  public static final int RESOLVE_STATUS_NOT_STARTED = 0;
  public static final int RESOLVE_STATUS_IN_PROGRESS = 11;
  public static final int RESOLVE_STATUS_DONE = 12;

  /**
   * Service and response errors use the -2x band, I/O errors -3x, and the unnamed catch-all errors
   * -4x.
   */
  public static final int RESOLVE_STATUS_ERROR_SERVICE_NOT_AVAILABLE = -21;
  public static final int RESOLVE_STATUS_ERROR_OVER_QUERY_LIMIT = -22;
  public static final int RESOLVE_STATUS_ERROR_UNABLE_TO_PARSE_RESPONSE = -23;
  public static final int RESOLVE_STATUS_ERROR_TIMED_OUT_WAITING_FOR_RESPONSE = -24; 

  public static final int RESOLVE_STATUS_ERROR_IO = -31;
  public static final int RESOLVE_STATUS_ERROR_IO_JSON = -32;
  public static final int RESOLVE_STATUS_ERROR_IO_SERVICE_EX = -33;

  public static final int RESOLVE_STATUS_ERROR_CHANNEL_TEMPORARY_DISABLED = -39;

  public static final int RESOLVE_STATUS_CANCELED = -101;

  public static final int RESOLVE_STATUS_ERROR_OTHER1 = -41;
  public static final int RESOLVE_STATUS_ERROR_OTHER2 = -42;
  public static final int RESOLVE_STATUS_ERROR_OTHER3 = -43;
  public static final int RESOLVE_STATUS_ERROR_OTHER4 = -44;

  /**
   * Values returned by getResolveType; the implementing class shown answers isResolveLocToAddress
   * from this value.
   */
  public static final int RESOLVE_TYPE_LOC_TO_ADDRESS = 1;
  public static final int RESOLVE_TYPE_ADDRESS_TO_LOC = 2;
  public static final int RESOLVE_TYPE_SAVED = 3;

  public int getResolveType();
  public boolean isResolveLocToAddress();
  public long getCreateTime();
  public long getResolveEndTime();
  public String getProcessedResolvedAddress();
  public String getCityName();
  public String getCountryName();
  public int getResolveStatus();
  public int getLocAddressSource();
  public String getDebugInfo();
  public String getDebugString();
  public String getDebugStringNoDashes();
  public int getNumberOfResults();
  public int getNumberOfResults2();
  /**
   * A single-result implementation may return an array holding only itself, as LocAddressBeanFixed
   * does.
   */
  public LocAddressBean[] getAllResults();
  public int getRestrictionMaxResults();

  public double getLongitude();
  public double getLatitude();
  public String getLocationName();
  public boolean isNonGeneralPoi();
  public boolean areCoordinatesValid();

  /**
   * Untyped, so callers must know what they stored before casting it back.
   */
  public Object getExternalData();
  public void setExternalData(Object o);

  public String getAddressNickName();

  public boolean isDuplicate();

}
