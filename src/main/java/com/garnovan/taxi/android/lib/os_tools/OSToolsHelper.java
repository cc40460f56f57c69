/*
 * Loads the IOSTools implementation class by name and falls back to DummyOSTools, which answers
 * "N/A", if loading or instantiation fails. Each call builds a new instance and also stores it in
 * a static field of NetworkMonitorHelper.
 */
package com.garnovan.taxi.android.lib.os_tools;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.utils.NetworkMonitorHelper;

public class OSToolsHelper {

	public static IOSTools getIOSTools() {
		// The assignment expression both stores the instance and returns it.
		return NetworkMonitorHelper.hack_static_osTools =
				getIOSToolsImpl();
	}


	private static IOSTools getIOSToolsImpl() {
		try {
			// loaded by name, falls back to the dummy if the implementation is missing
			return (IOSTools) Class.forName("com.garnovan.taxi.android.lib.os_tools_impl.OSToolsImpl").newInstance();
		} catch (Throwable x) {
			// Throwable also covers class-loading errors and a failed cast, so the caller always
			// gets a usable object.
			L.warn("     ** x in getIOSTools", x);
		}

		return new DummyOSTools();
	}

	public static class DummyOSTools implements IOSTools {

		@Override
		public String getVersion() {
			return "N/A";
		}

		@Override
		public String isMobileNetworkDebugInfo1() {
			return "N/A";
		}
	}
}
