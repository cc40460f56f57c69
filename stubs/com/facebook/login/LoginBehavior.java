// Stand-in for the Facebook Android SDK's com.facebook.login.LoginBehavior (the SDK is an AAR, not a served jar).
package com.facebook.login;

public enum LoginBehavior {
    SSO_WITH_FALLBACK,
    SUPPRESS_SSO
}
