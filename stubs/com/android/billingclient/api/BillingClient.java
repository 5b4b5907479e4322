/*
 * Stand-in for the Play Billing 1.x client (com.android.billingclient.api.BillingClient): a
 * plain stand-in with no store behind it, so it answers unpaid. The connection finishes OK, the
 * store knows no products, a purchase flow ends as cancelled, and nothing is owned unless a
 * test's own call to setPurchasesForTest puts a purchase there. Like the real client it answers
 * the async calls on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** In-app purchases owned on this device; only tests put any here. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library's builder keeps it to bind to the store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: replaces the owned in-app purchases (none when called with no argument). */
    public static void setPurchasesForTest(Purchase... purchases) {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
            ownedPurchases.addAll(Arrays.asList(purchases));
        }
    }

    /**
     * Ready is set at once, before the callback runs, and onBillingServiceDisconnected is never
     * called, unlike the library, which becomes ready only once its service connects.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** No subscriptions are sold here. */
    public int isFeatureSupported(String feature) {
        return BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /**
     * The ready state is not checked, so an unconnected client still answers OK, where the library
     * reports the service as disconnected; subscriptions always come back empty.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (ownedPurchases) {
                purchases.addAll(ownedPurchases);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    /** The store knows no products, so the answer is OK with an empty list. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<SkuDetails>()));
    }

    /** There is no store to pay in: the flow ends as if the user cancelled it. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        return BillingResponse.USER_CANCELED;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int responseCode = BillingResponse.ITEM_NOT_OWNED;
        synchronized (ownedPurchases) {
            for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchaseToken)) {
                    it.remove();
                    responseCode = BillingResponse.OK;
                    break;
                }
            }
        }
        final int result = responseCode;
        mainHandler.post(() -> consumeListener.onConsumeResponse(result, purchaseToken));
    }
}
