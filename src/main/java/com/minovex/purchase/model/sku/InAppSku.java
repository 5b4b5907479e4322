/*
 * A SKU whose type is BillingClient.SkuType.INAPP, so isSubscribeSku returns false for it.
 */
package com.minovex.purchase.model.sku;

import com.android.billingclient.api.BillingClient;

public class InAppSku extends AbstractSku {

    public InAppSku(String sku) {
        super(sku);
    }

    @Override
    public String getType() {
        return BillingClient.SkuType.INAPP;
    }
}
