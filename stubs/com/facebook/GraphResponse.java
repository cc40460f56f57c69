// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse (the SDK is an AAR, not a served jar).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: 200, graphObject: " + graphObject + ", error: null}";
    }
}
