// Stand-in for the Fyber offerwall SDK's offerwall screen; not the SDK: an empty activity.
package com.fyber.ads.ofw;

import android.app.Activity;

public class OfferWallActivity extends Activity {
}
