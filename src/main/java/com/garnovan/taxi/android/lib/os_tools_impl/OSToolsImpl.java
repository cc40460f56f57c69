/*
 * Reads the "mobile_data" system setting into a debug string, and returns a fixed version value.
 * OSToolsHelper creates this class by reflection through its public no-argument constructor, so
 * that constructor has to stay.
 */
package com.garnovan.taxi.android.lib.os_tools_impl;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.lib.os_tools.IOSTools;

public class OSToolsImpl implements IOSTools {

    /** @noinspection UnusedDeclaration*/
    public OSToolsImpl() {
    }

    @Override
    public String getVersion() {
        return "42";
    }

    /**
     * Builds a debug text with the "mobile_data" setting as read from
     * Settings.Secure and, on newer systems, Settings.Global.
     */
    @Override
    public String isMobileNetworkDebugInfo1() {
        String res = "";
        boolean ___bb;
        int nn;

        try {
            res += "Settings.Secure";
            // The default of 99 is returned when the key is absent, so the flag is true only for a
            // stored 1. Example text: "Settings.Secure - nn: 1, res: true".
            nn = android.provider.Settings.Secure.getInt (
                    OmgApplication.getApplication().getContentResolver(),
                    "mobile_data", 99);
            res += " - nn: " + nn;
            ___bb = (nn == 1);
            res += ", res: " + ___bb;
        } catch (Throwable x) {
            L.warn("    ** x in isMobileNetworkDebugInfo1", x);
        }

        // Settings.Global only exists from API level 17, so older systems get a fixed note instead
        // of a call.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            try {
                res += ", Settings.Global";
                nn = android.provider.Settings.Global.getInt (
                        OmgApplication.getApplication().getContentResolver(),
                        "mobile_data", 99);
                res += " - nn: " + nn;
                ___bb = (nn == 1);
                res += ", res: " + ___bb;
            } catch (Throwable x) {
                L.warn("    ** x in isMobileNetworkDebugInfo1", x);
            }
        } else {
            res += ", Settings.Global - N/A (old os)";
        }


        return res;
    }
}
