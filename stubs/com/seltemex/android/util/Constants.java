// Stand-in for the Seltemex payment SDK's com.seltemex.android.util.Constants (the SDK is not public).
package com.seltemex.android.util;

public final class Constants {

    /**
     * How the payment page treats the user token: AUTO lets the page create one when the user has none.
     */
    public enum UserToken {
        AUTO
    }

    private Constants() {
    }
}
