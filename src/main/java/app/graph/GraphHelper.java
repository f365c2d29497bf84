/*
 * Issues Facebook Graph requests to one fixed decoded path using the current access token. There
 * is a GET with one preset parameter, a POST carrying a caller-supplied value, and a photo share
 * through ShareApi. Each Graph request is started by calling ou on it, and results go to the
 * caller's callback.
 */
package app.graph;

import android.net.Uri;
import android.os.Bundle;

import app.util.StringDecoder;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class GraphHelper {

    private static String mePath = StringDecoder.decode(new byte[] {}, "");

    public static void fetchMe(GraphRequest.Callback callback) {

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));

        // AccessToken.getCurrentAccessToken returns null when no user is logged in, and the
        // request is still built with that value.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), mePath, bundle, HttpMethod.GET, callback);
        request.ou();

    }

    public static void postMe(String page, GraphRequest.Callback callback) {

        Bundle bundle = new Bundle();
        // The caller's page string becomes the only POST parameter, under a decoded key.
        bundle.putString(StringDecoder.decode(new byte[] {}, ""), page);

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), mePath, bundle, HttpMethod.POST, callback);
        request.ou();

    }

    public static void sharePhoto(Uri photoUri, FacebookCallback<Sharer.Result> callback) {

        // The photo is referenced by URI rather than bitmap, and exactly one photo goes into the
        // shared content.
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(photoUri).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareApi.share(content, callback);

    }

}
