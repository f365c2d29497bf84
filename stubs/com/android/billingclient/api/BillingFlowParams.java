/* Stand-in for Play Billing Library 3.x BillingFlowParams (aL: obfuscated account id, aM: obfuscated profile id) (see BillingClient): not the real library. */
package com.android.billingclient.api;

public class BillingFlowParams {

    SkuDetails skuDetails;
    String accountId;
    String profileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder aL(String obfuscatedAccountId) {
            params.accountId = obfuscatedAccountId;
            return this;
        }

        public Builder aM(String obfuscatedProfileId) {
            params.profileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
