/*
 * Stand-in for the Play Billing 1.x callback com.android.billingclient.api.SkuDetailsResponseListener:
 * receives the result of a product query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
