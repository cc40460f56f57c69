// Stand-in for the Facebook Android SDK's com.facebook.FacebookException (the SDK is an AAR, not a served jar).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }

    public FacebookException(Throwable cause) {
        super(cause);
    }
}
