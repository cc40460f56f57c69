/*
 * Carries the inputs for one address resolution as final public fields: either coordinates to turn
 * into an address, or a location name to search for. The coordinate constructors mark coordinates
 * valid, leave locationName null and searchByNameMode at -1, and store no device location. The
 * name constructor sets latitude and longitude to -1, marks them invalid, turns on the proxy flag
 * and keeps the given device LocSourceBean. areCoordinatesValid tells the two kinds apart, and
 * toString uses it for that.
 */
package com.garnovan.core.lib;

import android.content.Context;

import com.garnovan.core.lib.api.net.ICommunicator;

public class ResolveLocAddressRequest {
  public final double latitude;
  public final double longitude;
  public final boolean areCoordinatesValid;
  public final String locationName;
  public final int searchByNameMode;
  public final ResolveLocAddressParams textParams;
  public final Context context;
  public final ICommunicator communicator;
  public final boolean useProxyIfNeeded;
  public final LocSourceBean deviceLsb;
  
  /**
   * Allowed values for searchByNameMode in name requests; coordinate requests carry -1 instead.
   */
  public static final int SEARCH_BY_NAME_MODE_SINGLE_RESULT = 20200;
  public static final int SEARCH_BY_NAME_MODE_ORDER_START_POINT = 20201;
  public static final int SEARCH_BY_NAME_MODE_ORDER_END_POINT = 20202;
  public static final int SEARCH_BY_NAME_MODE_FAVORITE = 20203;

  public ResolveLocAddressRequest(double alatitude, double alongitude, ResolveLocAddressParams atextParams, Context acontext, ICommunicator acommunicator, double[] amaxServicedArea) {
    // The proxy flag defaults to false for plain coordinate requests.
    this(alatitude, alongitude, atextParams, acontext, acommunicator, amaxServicedArea, false);
  }
  
  public ResolveLocAddressRequest(double alatitude, double alongitude, ResolveLocAddressParams atextParams, Context acontext, ICommunicator acommunicator, double[] amaxServicedArea, boolean auseProxyIfNeeded) {
    this.latitude = alatitude;
    this.longitude = alongitude;
    this.areCoordinatesValid = true;
    this.locationName = null;
    this.searchByNameMode = -1;
    this.textParams = atextParams;
    this.context = acontext;
    this.communicator = acommunicator;
    this.useProxyIfNeeded = auseProxyIfNeeded;
    this.deviceLsb = null;
  }

  // resolves a location by its name instead of coordinates
  public ResolveLocAddressRequest(String alocationName, int asearchByNameMode, ResolveLocAddressParams atextParams, Context acontext, ICommunicator acommunicator, double[] amaxServicedArea, LocSourceBean adeviceLsb) {
    // The -1 values are not real coordinates; check areCoordinatesValid before reading latitude or
    // longitude.
    this.latitude = -1;
    this.longitude = -1;
    this.areCoordinatesValid = false;
    this.locationName = alocationName;
    this.searchByNameMode = asearchByNameMode;
    this.textParams = atextParams;
    this.context = acontext;
    this.communicator = acommunicator;
    // Name searches always allow the proxy; there is no parameter to turn it off.
    this.useProxyIfNeeded = true;
    this.deviceLsb = adeviceLsb;
  }
  
  public LocSourceBean getDeviceLsb() {
    return this.deviceLsb;
  }

  public boolean areCoordinatesValid() {
    return areCoordinatesValid;
  }

  public String toString() {
    String st;
    if (this.areCoordinatesValid) {
      st = "[for: " + latitude + " / " + longitude + "]";
    } else {
      st = "[for: " + locationName + "]";
    }

    return "ResolveLocAddressRequest " + st;
  }
}
