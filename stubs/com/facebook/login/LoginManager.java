// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager (the SDK is an AAR, not a served jar).
// Includes the three-argument logInWithReadPermissions overload of the fork the app was built with.
// There is no Facebook app or web dialog: the login answers on the main looper for the user the run
// configures (internal.ConfiguredUser), granting the permissions asked for, with an access token
// "EAAB." + base64url(email) + "." + serial that the current token then holds. With no user configured
// the login ends as cancelled (code ErrorConstants.CANCEL_FROM_ACTIVITY_RESULT_CANCELED for a
// FacebookCancelCodeCallback).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.ErrorConstants;
import com.facebook.FacebookCallback;
import com.facebook.FacebookCancelCodeCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.ConfiguredUser;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private LoginBehavior loginBehavior = LoginBehavior.SSO_WITH_FALLBACK;
    private int tokenSerial;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions, boolean forkFlag) {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        final Set<String> requested = new HashSet<String>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finishLogin(requested);
            }
        });
    }

    private void finishLogin(Set<String> requested) {
        FacebookCallback<LoginResult> cb = callback;
        ConfiguredUser user = ConfiguredUser.get();
        if (user == null) {
            if (cb instanceof FacebookCancelCodeCallback) {
                ((FacebookCancelCodeCallback<LoginResult>) cb).onCancelCode(ErrorConstants.CANCEL_FROM_ACTIVITY_RESULT_CANCELED);
            }
            if (cb != null) {
                cb.onCancel();
            }
            return;
        }
        String token = "EAAB." + Base64.encodeToString(user.email.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + "." + (++tokenSerial);
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), user.id,
                requested, Collections.<String>emptySet());
        AccessToken.setCurrentAccessToken(accessToken);
        if (cb != null) {
            cb.onSuccess(new LoginResult(accessToken, requested, Collections.<String>emptySet()));
        }
    }
}
