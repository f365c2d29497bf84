/* Stand-in for Play Billing Library 3.x SkuDetailsResponseListener (see BillingClient): not the real library. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
