/*
 * Stand-in for the Play Billing 1.x purchase (com.android.billingclient.api.Purchase): the
 * product id and token of an owned item, plus the result type of BillingClient.queryPurchases.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String sku;
    private final String purchaseToken;

    /**
     * Takes the id and token directly, where the library's constructor parses purchase JSON and a
     * signature.
     */
    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
