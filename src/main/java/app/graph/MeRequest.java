/*
 * Sends one Graph GET to a fixed decoded path with a single preset parameter and the current
 * access token, passing the response to the caller's callback. It is built the same way as
 * GraphHelper.fetchMe.
 */
package app.graph;

import android.os.Bundle;

import app.util.StringDecoder;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class MeRequest {

    private static String currentUserPath = StringDecoder.decode(new byte[] {}, "");

    public static void fetchCurrentUser(GraphRequest.Callback callback) {

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), currentUserPath, bundle, HttpMethod.GET, callback);
        request.ou();

    }

}
