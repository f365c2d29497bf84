/* Stand-in for the AdFly SDK's interactive ad view: a plain View; showAd is logged with tag "InteractiveAdView". */
package com.adfly.sdk.interactive;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class InteractiveAdView extends View {
    public InteractiveAdView(Context context) {
        super(context);
    }

    public void showAd(int ifac, int pos, boolean auto, String unitId) {
        Log.i("InteractiveAdView", "showAd(" + unitId + ")");
    }
}
