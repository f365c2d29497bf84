/* Stand-in for Play Billing Library 3.x ConsumeResponseListener (see BillingClient): not the real library. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
