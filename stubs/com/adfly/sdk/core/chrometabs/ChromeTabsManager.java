/* Stand-in for the AdFly SDK's Chrome tabs helper: initialize is logged with tag "ChromeTabsManager". */
package com.adfly.sdk.core.chrometabs;

import android.content.Context;
import android.util.Log;

public class ChromeTabsManager {
    public static void initialize(Context context) {
        Log.i("ChromeTabsManager", "initialize");
    }
}
