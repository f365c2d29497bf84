// Stand-in for the Tapjoy SDK's placement listener; not the SDK.
package com.tapjoy;

public interface TJPlacementListener {
    void onContentReady(TJPlacement placement);
}
