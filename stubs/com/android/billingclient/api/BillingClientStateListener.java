/* Stand-in for Play Billing Library 3.x BillingClientStateListener (see BillingClient): not the real library. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
