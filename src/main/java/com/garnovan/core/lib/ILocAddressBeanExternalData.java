/*
 * Lets external data attached to an address supply its nickname.
 */
package com.garnovan.core.lib;

public interface ILocAddressBeanExternalData {
  public String getServerPOIName();
}
