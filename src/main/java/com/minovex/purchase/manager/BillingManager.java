/*
 * Wraps a BillingClient so each request runs only on a connected client. executeServiceRequest
 * runs a request at once when connected; otherwise it reconnects and runs the request from the
 * setup callback. The constructor connects immediately and, on successful setup, reports setup to
 * the listener and loads owned purchases. Purchase results reach the listener through
 * onPurchasesUpdated only when the response is OK, whether they come from the client's purchase
 * callback or from queryPurchasedList. Consume results are passed on together with their response
 * code.
 */
package com.minovex.purchase.manager;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.minovex.purchase.model.BillingUpdatesListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Returned by getBillingClientResponseCode until the first setup reply arrives.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;

    private static final String TAG = "BillingManager";

    private BillingClient mBillingClient;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Tokens already sent for consumption. The set is created on first use, and a repeated call
     * with the same token returns without sending another request.
     */
    private Set<String> mTokensToBeConsumed;

    private BillingUpdatesListener mBillingUpdatesListener;

    /**
     * Set true on a successful setup and false on disconnect; decides whether requests run at once
     * or wait for a reconnect.
     */
    private boolean mIsServiceConnected;

    public BillingManager(Context context, final BillingUpdatesListener updatesListener) {
        mBillingUpdatesListener = updatesListener;
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        mBillingClient = builder.setListener(this).build();

        // This runnable runs only if setup returns OK. Otherwise the listener never hears that
        // setup finished, and only the response code is recorded.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();

                queryPurchasedList();
            }
        });
    }

    /**
     * When not connected, the request waits for a successful reconnect; if that setup fails, the
     * request never runs.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    public boolean areSubscriptionsSupported() {
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        return responseCode == BillingClient.BillingResponse.OK;
    }

    /**
     * Example: calling consumeAsync("t1") twice sends one request. The first call adds t1 and
     * sends it; the second finds t1 in the set and returns.
     */
    public void consumeAsync(final String purchaseToken) {
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            return;
        }

        mTokensToBeConsumed.add(purchaseToken);
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
                    }
                });
            }
        });
    }

    /**
     * Only a ready client is disconnected and cleared; a client that is not ready is left as it
     * is.
     */
    public void destroy() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();

            mBillingClient = null;
        }
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Non-OK responses, including a user cancel, are dropped, so the listener only ever sees
     * successful purchase lists.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        }
    }

    /**
     * Reads owned items synchronously from the client, in-app first and then subscriptions, and
     * only when subscriptions are supported. The merged list is reported only if the in-app query
     * itself succeeded, so a failed in-app query also hides owned subscriptions.
     */
    public void queryPurchasedList() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                System.currentTimeMillis();

                Purchase.PurchasesResult in_apps = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

                System.currentTimeMillis();

                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptions = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    System.currentTimeMillis();

                    if (subscriptions.getResponseCode() == BillingClient.BillingResponse.OK
                            && subscriptions.getPurchasesList() != null) {
                        // Appends the subscription purchases into the list held by the in-app
                        // result, so one list carries both types.
                        in_apps.getPurchasesList().addAll(subscriptions.getPurchasesList());
                    }
                } else {
                    in_apps.getResponseCode();
                }

                if (in_apps.getResponseCode() == BillingClient.BillingResponse.OK) {
                    onPurchasesUpdated(BillingClient.BillingResponse.OK, in_apps.getPurchasesList());
                }
            }
        });
    }

    /**
     * The listener may be null, in which case the reply is dropped.
     */
    public void querySkuDetailsAsync(final String type, final List<String> skuList, final SkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams
                        .newBuilder()
                        .setSkusList(skuList)
                        .setType(type);
                mBillingClient.querySkuDetailsAsync(
                        params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                if (listener != null) {
                                    listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                                }
                            }
                        });
            }
        });
    }

    /**
     * oldSku is passed through unchanged; PurchaseHelper always supplies null.
     */
    public void startPurchaseFlow(final Activity activity, final String sku, final String oldSku, final String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                String oldSkuValue = oldSku;
                BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
                params.setSku(sku);
                params.setType(billingType);
                params.setOldSku(oldSkuValue);

                BillingFlowParams build = params.build();
                mBillingClient.launchBillingFlow(activity, build);
            }
        });
    }

    public void startServiceConnection(final Runnable onConnected) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;

                    if (onConnected != null) {
                        onConnected.run();
                    }
                }

                // Recorded for every setup reply, including failures, and only after the
                // on-connect runnable has run.
                mBillingClientResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }
}
