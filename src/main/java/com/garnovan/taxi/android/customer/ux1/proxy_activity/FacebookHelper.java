/*
 * Runs a Facebook login for a proxy activity and reports back to that activity either an email
 * with its access-token string or a numeric cancel code. doFacebookLogin first initialises the SDK
 * and a callback manager, logs out, picks a login behavior and starts the login. The activity must
 * forward its results to onActivityResult, which feeds the callback manager and so reaches
 * facebookCallback. A success is checked for a token and the email permission, and then an
 * asynchronous Graph request fetches the email. An empty email triggers one more login in
 * SUPPRESS_SSO mode, unless the web-dialog flag is already set, in which case code 404 is
 * reported.
 */
package com.garnovan.taxi.android.customer.ux1.proxy_activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCancelCodeCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookHelper {

    private static final boolean DEBUG = false;

    private static void mlog(String st) { // m log
        DevConstants.debugFacebookLogger.log(st);
    }

    /**
     * Static, so it counts login attempts across every helper instance. It is only used in a trace
     * line.
     */
    private static int tmpcounter = 0;

    private TaxiCustomerActivityExternalProxyTmp parent;
    FacebookHelper(TaxiCustomerActivityExternalProxyTmp aparent) {
        parent = aparent;
    }

    private CallbackManager callbackManager;

    /**
     * Safe to call repeatedly. The SDK is initialised only if it is not yet initialised, and the
     * callback manager is created and registered with the shared LoginManager once per helper.
     * onActivityResult calls it too, so a result can be routed even by a helper that never started
     * a login.
     */
    private void init() {
        if (!FacebookSdk.isInitialized()) {
            mlog("[helper] init - call FacebookSdk.sdkInitialize");
            FacebookSdk.sdkInitialize(TaxiCustomerApplication00.getApplication(), Constants.activity_code_facebook_sdk_min, true);
        }
        if (callbackManager == null) {
            mlog("[helper] init - create callbackManager and configure loginManager");
            callbackManager = CallbackManager.Factory.create();
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.registerCallback(callbackManager, facebookCallback);
        }
    }

    /**
     * Holds the last code from onCancelCode and is reset to -1 at each login start. implfonCancel
     * and implfonError report it as it stands, so they pass -1 when the SDK never called
     * onCancelCode.
     */
    private int cancelCode;

    protected FacebookCancelCodeCallback<LoginResult> facebookCallback = new FacebookCancelCodeCallback<LoginResult>() {
        public void onCancelCode(int cancelCode) {
            implfonCancelCode(cancelCode);
        }
        public void onSuccess(LoginResult loginResult) {
            implfonSuccess(loginResult);
        }
        public void onCancel() {
            implfonCancel();
        }
        public void onError(FacebookException error) {
            implfonError(error);
        }
    };

    private void implfonCancelCode(int acancelCode) {
        mlog("[callback] implfonCancelCode: " + acancelCode);
        cancelCode = acancelCode;
    }

    private void implfonSuccess(LoginResult loginResult) {
        mlog("[callback] implfonSuccess [" + cancelCode + "]: " + loginResult);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        mlog("[callback] accessToken: " + accessToken);

        // A success without a current token is reported as cancel code 493 instead of being
        // treated as logged in.
        if (accessToken == null) {
            mlog("[callback] (accessToken == null) in implfonSuccess");
            L.warn(" ** (accessToken == null) in implfonSuccess");
            parent.on_facebook_login_cancel(493);

        } else {

            mlog("[callback] getPermissions: " + accessToken.getPermissions());
            mlog("[callback] getDeclinedPermissions: " + accessToken.getDeclinedPermissions());

            // the email permission is required
            if (!accessToken.getPermissions().contains("email")) {
                mlog("[callback] (!accessToken.getPermissions().contains('email'))");
                parent.on_facebook_login_cancel(301);
            } else {
                fetchUserInfo(accessToken);
            }
        }
    }

    private void implfonCancel() {
        mlog("[callback] implfonCancel [" + cancelCode + "]");
        parent.on_facebook_login_cancel(cancelCode);
    }

    private void implfonError(FacebookException error) {
        L.warn("implfonError [" + cancelCode + "]: " + error);
        mlog("[callback] implfonError [" + cancelCode + "]: " + error);
        parent.on_facebook_login_cancel(cancelCode);
    }

    String loginViaFaceBookMode;

    void doFacebookLogin(String aloginViaFaceBookMode) {
        doFacebookLogin(aloginViaFaceBookMode, false);
    }

    /**
     * Resetting wasFacebookWebDialogDisplayed to false on every attempt is what allows the
     * empty-email retry in fetchUserInfo_onCompleted. This helper never sets it to true itself.
     */
    void doFacebookLogin(String aloginViaFaceBookMode, boolean wasFacebookEmptyEmailWorkaroundDone) {
        loginViaFaceBookMode = aloginViaFaceBookMode;
        DevConstants.wasFacebookWebDialogDisplayed = false;
        DevConstants.wasFacebookEmptyEmailWorkaroundDone = wasFacebookEmptyEmailWorkaroundDone;
        init();
        tmpcounter++;
        mlog("[helper] doFacebookLogin - enter - SDK version: [" + FacebookSdk.getSdkVersion() + "] [tmpcounter: " + tmpcounter + "] [loginViaFaceBookMode: " + loginViaFaceBookMode + "]");

        mlog("[helper] getCurrentAccessToken1: " + AccessToken.getCurrentAccessToken());

        mlog("[helper] call loginManager.logOut");
        LoginManager loginManager = LoginManager.getInstance();
        // Logging out first means the later token and permission check come from this login, not
        // from an earlier session.
        loginManager.logOut();

        mlog("[helper] getCurrentAccessToken2: " + AccessToken.getCurrentAccessToken());

        cancelCode = -1; // default cancelCode if facebookCallback.onCancelCode is not called
        if ("SSO_WITH_FALLBACK".equals(loginViaFaceBookMode)) {
            mlog("[helper] setLoginBehavior: SSO_WITH_FALLBACK");
            loginManager.setLoginBehavior(LoginBehavior.SSO_WITH_FALLBACK);
        } else if ("SUPPRESS_SSO".equals(loginViaFaceBookMode)) {
            mlog("[helper] setLoginBehavior: SUPPRESS_SSO");
            loginManager.setLoginBehavior(LoginBehavior.SUPPRESS_SSO); // used by the empty email workaround
        } else {
            // Any other mode, including null, makes no setLoginBehavior call. The shared
            // LoginManager therefore keeps the behavior it last had, which may be SUPPRESS_SSO
            // from an earlier retry.
            mlog("[helper] setLoginBehavior: <default>");
        }

        // Returns before the user answers. The outcome arrives later through onActivityResult and
        // facebookCallback.
        loginManager.logInWithReadPermissions(parent, Arrays.asList("public_profile", "email"), true);

        mlog("[helper] doFacebookLogin - done");
    }

    private GraphRequest.GraphJSONObjectCallback fetchUserInfo_Callback = new GraphRequest.GraphJSONObjectCallback() {
        public void onCompleted(JSONObject me, GraphResponse response) {
            fetchUserInfo_onCompleted(me, response);
        }
    };

    private String lastAccessToken;

    private void fetchUserInfo(AccessToken accessToken) {
        // The token is kept here because the Graph callback receives only the user JSON and the
        // response, and the token string must travel with the email on success.
        lastAccessToken = accessToken.getToken();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, fetchUserInfo_Callback);
        String fieldst = "id,name,email";
        mlog("[helper] fetchUserInfo - setParameters fields: [" + fieldst + "]");
        Bundle parameters = new Bundle();
        parameters.putString("fields", fieldst);
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void fetchUserInfo_onCompleted(JSONObject me, GraphResponse response) {
        mlog("[helper] fetchUserInfo_onCompleted - me: " + me + ", response: " + response);

        if (me == null) {
            L.warn("[helper] (me == null) in fetchUserInfo_onCompleted - return (ERROR_CANNOT_OBTAIN_USER_INFO / 402)");
            L.warn("[helper] response: " + response);
            parent.on_facebook_login_cancel(402);
        } else {
            // optString gives an empty string for a missing key, so the emptiness test below, not
            // the null test, is what catches an absent email.
            String email = me.optString("email");

            if ("".equals(email)) {
                L.warn("  ** facebook helper - empty email ]]" + email + "[[");
            }

            mlog("[helper] email: ]]" + email + "[[");
            mlog("[helper] lastAccessToken: " + (lastAccessToken != null ? "<present>" : "null"));

            if (email == null || email.trim().length() == 0) {
                mlog("[callback] (email == null || email.trim().length() == 0)");

                // Retries only while the web-dialog flag is false. The retry itself resets that
                // flag to false, so whether a third attempt happens depends on the flag being set
                // during the retry.
                if (!DevConstants.wasFacebookWebDialogDisplayed) {
                    L.warn("  ** facebook helper - try workaround for empty email from facebook app - execute second login request");
                    mlog("");
                    mlog("[helper] try workaround for empty email from facebook app - execute second login request");
                    mlog("");

                    // second login request with 'SUPPRESS_SSO' mode
                    doFacebookLogin("SUPPRESS_SSO", true);
                } else {
                    parent.on_facebook_login_cancel(404);
                }

            } else {
                parent.on_facebook_login_ok(email, lastAccessToken);
            }
        }
    }

    /**
     * Any Throwable from the SDK is logged and swallowed, so the activity's result handling never
     * fails through this call.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            init();
            mlog("[helper] onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data + ", callbackManager: " + callbackManager);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable x) {
            L.warn("x in FacebookHelper.onActivityResult", x);
        }
    }
}
