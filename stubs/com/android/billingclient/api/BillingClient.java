/* Stand-in for the Google Play Billing Library 3.x client (billing service, not served by any registry in the
   3.x form the code calls); not the real library. It answers unpaid: setup succeeds, a product query returns
   only products a test listed, a billing flow ends in USER_CANCELED unless a test set the purchase to deliver,
   purchase history holds only what a test set. The static setters are for tests only. Calls are logged with
   tag "BillingClient"; answers come on the main looper. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final String TAG = "BillingClient";
    private static List<SkuDetails> products = new ArrayList<>();
    private static List<PurchaseHistoryRecord> history = new ArrayList<>();
    private static Purchase purchase;

    /**
     * Only OK and USER_CANCELED exist here; the library also defines codes such as
     * SERVICE_DISCONNECTED and ITEM_ALREADY_OWNED.
     */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static void setProducts(SkuDetails... details) {
        products = Arrays.asList(details);
    }

    public static void setPurchase(Purchase toDeliver) {
        purchase = toDeliver;
    }

    public static void setHistory(PurchaseHistoryRecord... records) {
        history = Arrays.asList(records);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Never throws here, but the 3.x library's build throws IllegalArgumentException when no
         * listener is set or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        ready = false;
    }

    /**
     * Gives OK for every feature, while the library answers per feature and device, for example
     * FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        Log.i(TAG, "querySkuDetailsAsync " + params.skus);
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /**
     * Works before startConnection has finished; the library returns SERVICE_DISCONNECTED while
     * the client is not ready.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        Log.i(TAG, "launchBillingFlow " + sku + " " + params.accountId + " " + params.profileId);
        Purchase delivered = purchase != null && sku.equals(purchase.getSku()) ? purchase : null;
        if (delivered != null) {
            purchase = null;
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(delivered)));
        } else {
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Log.i(TAG, "consumeAsync " + params.purchaseToken);
        handler.post(() -> responseListener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Log.i(TAG, "acknowledgePurchase " + params.purchaseToken);
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    /**
     * Always empty, unlike the library, which returns the account's owned purchases as cached by
     * the Play Store.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>());
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>(history);
        handler.post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records));
    }
}
