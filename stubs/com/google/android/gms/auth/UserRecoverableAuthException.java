// Stand-in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException (not served as a jar).
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /**
     * The intent to start for the user's part (for example a consent screen); a copy each time.
     */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
