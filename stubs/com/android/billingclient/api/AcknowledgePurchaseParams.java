/* Stand-in for Play Billing Library 3.x AcknowledgePurchaseParams (aH: purchase token) (see BillingClient): not the real library. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder aH(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
