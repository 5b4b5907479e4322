/*
 * Stand-in for the Play Billing 1.x callback com.android.billingclient.api.PurchasesUpdatedListener:
 * receives purchase results.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
