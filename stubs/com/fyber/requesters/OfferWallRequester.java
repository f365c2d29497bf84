// Stand-in for the Fyber offerwall SDK's requester; not the SDK. A request answers, on the main looper,
// with an intent for the offerwall activity. Logs with tag "OfferWallRequester".
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fyber.ads.ofw.OfferWallActivity;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        Log.i("OfferWallRequester", "request");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdAvailable(new Intent(context, OfferWallActivity.class)));
    }
}
