// Stand-in for Play Billing 3.x's SkuDetails: a product offer; only a test makes one, with the
// public constructor, and hands it to BillingClient.addTestProduct.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    /**
     * The library's constructor parses the product JSON instead of taking fields.
     */
    public SkuDetails(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
