/* Stand-in for Play Billing Library 3.x PurchasesUpdatedListener (see BillingClient): not the real library. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
