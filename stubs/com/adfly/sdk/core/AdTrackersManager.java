/*
 * Stand-in for the AdFly SDK's AdTrackersManager: holds the tracker cache (a) and the failed trackers (b);
 * saving and reporting are logged with tag "AdTrackersManager".
 */
package com.adfly.sdk.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdTrackersManager {
    public final List<String> a = new ArrayList<>();
    public final List<String> b = new ArrayList<>();

    public static void a(AdTrackersManager manager, String[] failedTrackers) {
        Log.i("AdTrackersManager", "save " + Arrays.toString(failedTrackers));
    }

    public void reportFailedTrackers() {
        Log.i("AdTrackersManager", "report " + b);
    }
}
