/*
 * Stand-in for the Facebook SDK's ShareApi; nothing is posted. A share logs its photos and goes
 * through the GraphRequest stand-in: it succeeds only when a test's own call has set a response
 * with JSON, otherwise it ends in an error.
 */
package com.facebook.share;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {

    public static void share(SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        Log.d("ShareApi", "share " + content.getPhotos().size() + " photo(s)");
        new GraphRequest(AccessToken.getCurrentAccessToken(), null, null, HttpMethod.POST, response -> {
            if (response.getJSONObject() != null) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onError(new FacebookException("share failed"));
            }
        }).ou();
    }
}
