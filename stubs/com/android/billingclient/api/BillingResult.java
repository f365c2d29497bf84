/* Stand-in for Play Billing Library 3.x BillingResult (see BillingClient): not the real library. */
package com.android.billingclient.api;

public class BillingResult {

    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Always empty in this stub; the real class returns the debug message its builder was given.
     */
    public String getDebugMessage() {
        return "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
