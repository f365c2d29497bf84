/* Stand-in for Play Billing Library 3.x SkuDetails (gq: price in micros, gr: currency code); built only by tests (see BillingClient): not the real library. */
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;
    private final String price;
    private final String originalPrice;
    private final long priceMicros;
    private final String currency;

    public SkuDetails(String sku, String type, String price, String originalPrice, long priceMicros, String currency) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.originalPrice = originalPrice;
        this.priceMicros = priceMicros;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public long gq() {
        return priceMicros;
    }

    public String gr() {
        return currency;
    }
}
