// Stand-in for the Fyber offerwall SDK's request callback; not the SDK.
package com.fyber.requesters;

import android.content.Intent;

public interface RequestCallback {
    void onAdAvailable(Intent intent);
}
