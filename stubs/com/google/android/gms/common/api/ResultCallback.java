// Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback (not served as a jar).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
