// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager (the SDK is an AAR, not a served jar).
// The stand-in login starts no activity, so no activity result ever belongs to the SDK: onActivityResult
// answers false (not handled).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
