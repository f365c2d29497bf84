package app.graph;

import app.util.StringDecoder;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class GraphDelete {

    private static String appRootPath = StringDecoder.decode(new byte[] {}, ""), appSegment = StringDecoder.decode(new byte[] {}, "");

    public static void deleteRequest(String path, GraphRequest.Callback callback) {

        // The app segment maps to a fixed root path; anything else is appended to a prefix.
        String usePath;

        if (path.equals(appSegment)) {
            usePath = appRootPath;
        } else {
            usePath = StringDecoder.decode(new byte[] {}, "") + path;
        }

        GraphRequest mRequest = GraphRequest.b(AccessToken.getCurrentAccessToken(), usePath, callback);
        mRequest.setHttpMethod(HttpMethod.DELETE);
        mRequest.ou();

    }

}
