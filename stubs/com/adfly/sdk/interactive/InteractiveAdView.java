/*
 * Stand-in for the AdFly SDK's interactive ad view: a plain View that takes the width and height showAd is
 * given as its layout size; showAd is logged with tag "InteractiveAdView".
 */
package com.adfly.sdk.interactive;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class InteractiveAdView extends View {
    public InteractiveAdView(Context context) {
        super(context);
    }

    public void showAd(int width, int height, boolean auto, String unitId) {
        Log.i("InteractiveAdView", "showAd(" + unitId + ")");
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
