// Stand-in for the Facebook SDK type GraphRequest (plain stand-in, no Facebook server here).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject user, GraphResponse response);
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
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    // No Graph server here: the callback always gets a null user and an error response.
    public void executeAsync() {
        // Returns nothing in this stub, while the Facebook SDK's executeAsync returns the async
        // task it starts; here the callback is posted to the main looper.
        Log.d("FacebookStub", "GraphRequest me user=" + (accessToken == null ? null : accessToken.getUserId())
                + " fields=" + parameters.getString("fields"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(null, new GraphResponse("no Graph server in Facebook stand-in"));
                }
            }
        });
    }
}
