/*
 * Stand-in for the Play Billing 1.x product details (com.android.billingclient.api.SkuDetails):
 * a product id and its price. The stand-in client knows no products, so it makes none.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;

    /**
     * Built from an id and a price, where the library parses a JSON string.
     */
    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
