/*
 * Process-wide entry point for in-app billing. init builds a BillingManager, which starts
 * connecting at once, and a SkuManager holding the configured product ids. Billing events come
 * back through the inner forwarder, which updates the SkuManager's cached purchases and product
 * details and then passes each event on to an optional outside listener. buy, consumeAsync and
 * getPriceBySkuName look products and purchases up by id in that cache, so they do nothing or
 * return null until init has run and the matching details or purchases have arrived.
 */
package com.minovex.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.minovex.purchase.manager.BillingManager;
import com.minovex.purchase.manager.SkuManager;
import com.minovex.purchase.model.BillingUpdatesListener;
import com.minovex.purchase.model.InitCallback;
import com.minovex.purchase.model.sku.AbstractSku;

import java.util.List;

public class PurchaseHelper {

    private static final String TAG = "PurchaseHelper";

    private static PurchaseHelper instance;

    private Context mContext;

    private BillingManager mBillingManager;

    private SkuManager mSkuManager;

    private BillingUpdatesListener mForeignUpdateListener;

    /**
     * Non-static inner class, so each callback reads the helper's current mSkuManager and
     * mForeignUpdateListener when it fires.
     */
    private class BillingEventForwarder implements BillingUpdatesListener {

        @Override
        public void onBillingClientSetupFinished() {
            // Both product types are queried, and each of the two queries answers through this
            // same listener, so setSkuDetailsList can run twice, once per type.
            querySkuDetailsAsync(new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        if (skuDetailsList.size() == 0) {
                            displayAnErrorIfNeeded();
                        } else {
                            mSkuManager.setSkuDetailsList(skuDetailsList);
                        }
                    } else {
                        displayAnErrorIfNeeded();
                    }
                }
            });

            if (mForeignUpdateListener != null) {
                mForeignUpdateListener.onBillingClientSetupFinished();
            }
        }

        @Override
        public void onConsumeFinished(String token, int result) {
            // Only a successful consume drops the purchase from the cache, after which
            // consumeAsync no longer finds it; the outside listener hears every result, failed or
            // not.
            if (result == BillingClient.BillingResponse.OK) {
                mSkuManager.removePurchaseByToken(token);
            }

            if (mForeignUpdateListener != null) {
                mForeignUpdateListener.onConsumeFinished(token, result);
            }
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchaseList) {
            // Replaces the cached purchase list as a whole rather than merging with it.
            mSkuManager.setPurchaseList(purchaseList);

            if (mForeignUpdateListener != null) {
                mForeignUpdateListener.onPurchasesUpdated(purchaseList);
            }
        }
    }

    private PurchaseHelper() {

    }

    private void displayAnErrorIfNeeded() {
        mBillingManager.getBillingClientResponseCode();
    }

    /**
     * Creates the single instance lazily under a class-level lock. After release, the next call
     * builds a fresh helper that needs init again.
     */
    public static PurchaseHelper getInstance() {
        if (instance == null) {
            synchronized (PurchaseHelper.class) {
                if (instance == null) {
                    instance = new PurchaseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null name, or an id that was not configured at init, returns silently. No old SKU is
     * passed to the purchase flow.
     */
    public void buy(Activity activity, String skuName) {
        if (skuName == null) {
            return;
        }

        final AbstractSku sku = mSkuManager.findAbstractSkuBySkuName(skuName);
        if (sku != null) {
            mBillingManager.startPurchaseFlow(activity, sku.getSku(), null, sku.getType());
        }
    }

    /**
     * Consumes the first cached purchase whose SKU matches. Nothing happens before purchases have
     * loaded or when none matches.
     */
    public void consumeAsync(Activity activity, String skuName) {
        if (skuName == null) {
            return;
        }

        final Purchase purchase = mSkuManager.findPurchaseBySkuName(skuName);
        if (purchase != null) {
            mBillingManager.consumeAsync(purchase.getPurchaseToken());
        }
    }

    /**
     * Gives a price only once the details query has attached SkuDetails to that id; until then it
     * returns null.
     */
    public String getPriceBySkuName(String skuName) {
        if (skuName == null) {
            return null;
        }

        AbstractSku sku = mSkuManager.findAbstractSkuBySkuName(skuName);
        if (sku == null || sku.getSkuDetails() == null) {
            return null;
        }

        return sku.getSkuDetails().getPrice();
    }

    public List<Purchase> getPurchaseList() {
        return mSkuManager.getPurchaseList();
    }

    /**
     * Must run before the other instance methods, since they use the two managers created here.
     */
    public void init(Context context, InitCallback initCallback) {
        mContext = context;

        mBillingManager = new BillingManager(context, new BillingEventForwarder());

        mSkuManager = new SkuManager(initCallback);
    }

    /**
     * Sends two independent queries, subscriptions first and then in-app, each limited to the ids
     * of its own type.
     */
    public void querySkuDetailsAsync(SkuDetailsResponseListener listener) {
        mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, mSkuManager.getSubscribeSkuList(), listener);
        mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, mSkuManager.getInAppSkuList(), listener);
    }

    /**
     * Clearing the static field makes the next getInstance build a new helper.
     */
    public void release() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }

        instance = null;
    }

    public void setForeignUpdateListener(BillingUpdatesListener listener) {
        mForeignUpdateListener = listener;
    }
}
