// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest (the SDK is an AAR, not a served jar).
// Only the "me" request: it answers, on the main looper, the profile of the user the token was
// made for (the user the run configures, see internal.ConfiguredUser), with the fields asked for
// in the "fields" parameter.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.ConfiguredUser;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = executeMe();
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    private JSONObject executeMe() {
        ConfiguredUser user = ConfiguredUser.get();
        if (accessToken == null || user == null || !user.id.equals(accessToken.getUserId())) {
            return null;
        }
        String fields = parameters.getString("fields");
        if (fields == null) {
            fields = "id,name";
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if ("id".equals(field)) {
                    me.put("id", user.id);
                } else if ("name".equals(field)) {
                    me.put("name", user.name);
                } else if ("email".equals(field) && accessToken.getPermissions().contains("email")) {
                    me.put("email", user.email);
                }
            }
        } catch (JSONException x) {
            throw new FacebookException(x);
        }
        return me;
    }
}
