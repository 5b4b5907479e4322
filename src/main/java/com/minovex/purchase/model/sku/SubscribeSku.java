/*
 * A SKU whose type is BillingClient.SkuType.SUBS, the only type for which isSubscribeSku returns
 * true.
 */
package com.minovex.purchase.model.sku;

import com.android.billingclient.api.BillingClient;

public class SubscribeSku extends AbstractSku {

    public SubscribeSku(String sku) {
        super(sku);
    }

    @Override
    public String getType() {
        return BillingClient.SkuType.SUBS;
    }
}
