/*
 * Stand-in for the Facebook SDK's GraphRequest; the Graph API is not called. A request logs its
 * method and path and answers on the main looper with an error (no JSON), unless a test's own call
 * has set the response to deliver.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static GraphResponse response;

    private final String path;
    private final Callback callback;
    private HttpMethod httpMethod;

    public GraphRequest(AccessToken accessToken, String path, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.path = path;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest b(AccessToken accessToken, String path, Callback callback) {
        return new GraphRequest(accessToken, path, null, HttpMethod.GET, callback);
    }

    public static void setResponse(GraphResponse next) {
        response = next;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void ou() {
        Log.d("GraphRequest", httpMethod + " " + path);
        final GraphResponse answer = response != null ? response : new GraphResponse(null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(answer);
            }
        });
    }
}
