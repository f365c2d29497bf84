/*
 * Callbacks for purchase result codes, subscription and in-app purchases, and finished item-detail
 * queries.
 */
package com.appsflyer.independent.billing;

public interface BillingListener {
    void onBillingPurchasesResult(int code);

    void onBillingSubscribePurchased(String purchase);

    void onBillingIapPurchased(String originalJson, String signature);

    void onBillingQueryItemDetailsFinished();
}
