/* Stand-in for Fyber's (Inneractive) full-screen unit controller: taking the rewarded listener is logged with tag "InneractiveFullscreenUnitController". */
package com.fyber.inneractive.sdk.external;

import android.util.Log;

public class InneractiveFullscreenUnitController {
    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        Log.i("InneractiveFullscreenUnitController", "setRewardedListener(" + listener + ")");
    }
}
