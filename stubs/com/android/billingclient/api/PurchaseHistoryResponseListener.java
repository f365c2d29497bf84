/* Stand-in for Play Billing Library 3.x PurchaseHistoryResponseListener (see BillingClient): not the real library. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
