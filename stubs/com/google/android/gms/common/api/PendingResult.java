// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult (not served as a jar).
// The stand-in APIs answer at once, so the result is known when this is made; like the real
// library, the callback is still delivered through the looper, after the caller has returned.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final R result;
    private final Looper looper;

    public PendingResult(R result, Looper looper) {
        this.result = result;
        this.looper = looper != null ? looper : Looper.getMainLooper();
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
