// Stand-in for the Tapjoy SDK's placement; not the SDK. A content request answers ready on the main
// looper; showing is logged with tag "TJPlacement".
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        Log.i("TJPlacement", "requestContent " + name);
        new Handler(Looper.getMainLooper()).post(() -> listener.onContentReady(this));
    }

    public void showContent() {
        Log.i("TJPlacement", "showContent " + name);
    }
}
