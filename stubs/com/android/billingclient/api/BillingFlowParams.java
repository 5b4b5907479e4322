/*
 * Stand-in for the Play Billing 1.x purchase-flow request (com.android.billingclient.api
 * .BillingFlowParams): the product id, its type and the product it replaces.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    /**
     * Never read: the stub client ignores the request, and the library's getters are absent.
     */
    private String sku;
    private String type;
    private String oldSku;

    public static Builder newBuilder() {
        return new Builder();
    }
}
