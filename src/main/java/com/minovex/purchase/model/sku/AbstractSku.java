/*
 * Pairs a fixed product id with a type that each subclass supplies, plus the SkuDetails attached
 * later through setSkuDetails. getSkuDetails returns null until that call. isSubscribeSku compares
 * getType with BillingClient.SkuType.SUBS.
 */
package com.minovex.purchase.model.sku;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

public abstract class AbstractSku {

    private final String mSku;

    private SkuDetails mSkuDetails;

    protected AbstractSku(String sku) {
        mSku = sku;
    }

    public abstract String getType();

    public String getSku() {
        return mSku;
    }

    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        mSkuDetails = skuDetails;
    }

    public boolean isSubscribeSku() {
        // The constant is placed first, so a null type gives false instead of throwing.
        return BillingClient.SkuType.SUBS.equals(getType());
    }
}
