/* Stand-in for Play Billing Library 3.x AcknowledgePurchaseResponseListener (see BillingClient): not the real library. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
