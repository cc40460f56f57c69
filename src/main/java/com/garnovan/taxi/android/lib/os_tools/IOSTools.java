/*
 * Platform queries: a version string and mobile-data debug text.
 */
package com.garnovan.taxi.android.lib.os_tools;

public interface IOSTools {

	String getVersion();

	String isMobileNetworkDebugInfo1();
}
