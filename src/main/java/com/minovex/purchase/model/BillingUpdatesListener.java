/*
 * Callbacks for billing events: the client finished setup, a consume finished with its token and
 * an int result code, and the list of purchases was updated.
 */
package com.minovex.purchase.model;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingUpdatesListener {

    void onBillingClientSetupFinished();

    void onConsumeFinished(String token, int result);

    void onPurchasesUpdated(List<Purchase> purchaseList);
}
