/*
 * Stand-in for the Play Billing 1.x product query (com.android.billingclient.api
 * .SkuDetailsParams): the product ids and their type.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }

    /**
     * Never read: the stub client ignores the query, and the library's getters are absent.
     */
    private List<String> skusList;
    private String type;

    public static Builder newBuilder() {
        return new Builder();
    }
}
