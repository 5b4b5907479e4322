/*
 * Stand-in for the Play Billing 1.x callback com.android.billingclient.api
 * .BillingClientStateListener: receives the state of the connection to the store.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
