/*
 * Broadcast receiver that registers itself on the given activity for connectivity-change
 * broadcasts as soon as it is constructed. It reports each change to Unity through
 * UnityPlayerActivity.UnitySendMessage as "true" or "false".
 */
package com.galriria.gstarfeelw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Activity activity) {
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_NO_CONNECTIVITY defaults to false when absent, so a broadcast without it is
        // reported as connected.
        boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        UnityPlayerActivity.UnitySendMessage("onNetworkChanged", String.valueOf(connected));
    }
}
