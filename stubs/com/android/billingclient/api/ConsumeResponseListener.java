/*
 * Stand-in for the Play Billing 1.x callback com.android.billingclient.api.ConsumeResponseListener:
 * receives the result of consuming a purchase.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
