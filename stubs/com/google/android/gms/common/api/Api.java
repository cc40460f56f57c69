// Stand-in for Google Play services' com.google.android.gms.common.api.Api (not served as a jar).
// An API token handed to GoogleApiClient.Builder.addApi; it only carries its name.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Api{" + name + "}";
    }
}
