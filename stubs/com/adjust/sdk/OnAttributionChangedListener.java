/* Stand-in for the Adjust 4.x SDK attribution callback (not served by any registry). */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
