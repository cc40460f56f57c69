// Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult (the SDK is an AAR, not a served jar).
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * Unlike the SDK class, this one has no getters for the token or permission sets, so callers can
 * only print it.
 */
public class LoginResult {

    private final AccessToken accessToken;
    private final Set<String> recentlyGrantedPermissions;
    private final Set<String> recentlyDeniedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions, Set<String> recentlyDeniedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
        this.recentlyDeniedPermissions = recentlyDeniedPermissions;
    }

    @Override
    public String toString() {
        return "LoginResult{accessToken=" + accessToken + ", granted=" + recentlyGrantedPermissions
                + ", denied=" + recentlyDeniedPermissions + "}";
    }
}
