// Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (not served as a jar).
// There is no Google account server: getToken hands back an OAuth2-style access token made for the
// account name the app passes in. Format: "ya29." + base64url(account) + "." + serial, so whoever
// answers the token (such as a tokeninfo stand-in) can read the account's email back from it.
// A token stays cached per account and scope until invalidateToken drops it; the next getToken then
// makes a fresh one with a new serial.
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class GoogleAuthUtil {

    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static int serial = 0;

    private GoogleAuthUtil() {
    }

    public static synchronized String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (accountName == null || accountName.trim().length() == 0) {
            throw new GoogleAuthException("BadUsername");
        }
        if (scope == null || scope.trim().length() == 0) {
            throw new GoogleAuthException("BadRequest");
        }
        String key = accountName + "\n" + scope;
        String token = tokens.get(key);
        if (token == null) {
            serial++;
            String account = Base64.encodeToString(accountName.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            token = "ya29." + account + "." + serial;
            tokens.put(key, token);
        }
        return token;
    }

    public static synchronized void invalidateToken(Context context, String token) {
        tokens.values().remove(token);
    }
}
