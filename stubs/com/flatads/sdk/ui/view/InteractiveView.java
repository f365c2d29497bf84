// Stand-in for the FlatAds SDK's interactive ad view; not the SDK. A plain View: a load answers
// loaded for its ad unit on the main looper, a click is reported. Calls are logged with tag
// "InteractiveView".
package com.flatads.sdk.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.flatads.sdk.callback.InteractiveAdListener;

public class InteractiveView extends View {
    private String adUnitId;
    private InteractiveAdListener listener;

    public InteractiveView(Context context) {
        super(context);
        setOnClickListener(v -> {
            Log.i("InteractiveView", "click " + adUnitId);
            if (listener != null) listener.onAdClick();
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InteractiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("InteractiveView", "loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }
}
