/*
 * Caches product ids and purchases for the billing layer. The constructor registers every
 * configured id as a SubscribeSku or InAppSku keyed by that id. Details returned by queries are
 * later attached to the matching entry. The purchase list is replaced by a copy on each update and
 * trimmed when a consume succeeds. The per-type id lists built here feed the details queries.
 */
package com.minovex.purchase.manager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.minovex.purchase.model.InitCallback;
import com.minovex.purchase.model.sku.AbstractSku;
import com.minovex.purchase.model.sku.InAppSku;
import com.minovex.purchase.model.sku.SubscribeSku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SkuManager {

    private List<Purchase> mPurchaseList;

    /**
     * Keyed by product id. An id listed as both subscription and in-app ends up as an InAppSku,
     * because in-app entries are put second and overwrite.
     */
    private Map<String, AbstractSku> mGoodsSkuList = new HashMap<String, AbstractSku>();

    public SkuManager(InitCallback initCallback) {
        if (initCallback != null && initCallback.getSubscribeSkuList() != null) {
            for (String sku : initCallback.getSubscribeSkuList()) {
                mGoodsSkuList.put(sku, new SubscribeSku(sku));
            }
        }

        if (initCallback != null && initCallback.getInAppSkuList() != null) {
            for (String sku : initCallback.getInAppSkuList()) {
                mGoodsSkuList.put(sku, new InAppSku(sku));
            }
        }
    }

    public AbstractSku findAbstractSkuBySkuName(String sku) {
        return mGoodsSkuList.get(sku);
    }

    /**
     * Linear search that returns the first match; returns null before any purchase list has
     * arrived.
     */
    public Purchase findPurchaseBySkuName(String skuName) {
        if (mPurchaseList != null) {
            for (Purchase purchase : mPurchaseList) {
                if (purchase.getSku().equals(skuName)) {
                    return purchase;
                }
            }
        }

        return null;
    }

    /**
     * Order follows HashMap iteration, not the order the ids were configured in.
     */
    public List<String> getInAppSkuList() {
        List<String> inAppSkuList = new ArrayList<String>();

        Iterator goodsSkuIterator = mGoodsSkuList.entrySet().iterator();
        while (goodsSkuIterator.hasNext()) {
            AbstractSku sku = (AbstractSku) (((Entry) goodsSkuIterator.next()).getValue());
            if (!sku.isSubscribeSku()) {
                inAppSkuList.add(sku.getSku());
            }
        }

        return inAppSkuList;
    }

    public List<Purchase> getPurchaseList() {
        return mPurchaseList;
    }

    public List<String> getSubscribeSkuList() {
        List<String> subscribeSkuList = new ArrayList<String>();

        Iterator goodsSkuIterator = mGoodsSkuList.entrySet().iterator();
        while (goodsSkuIterator.hasNext()) {
            AbstractSku sku = (AbstractSku) (((Entry) goodsSkuIterator.next()).getValue());
            if (sku.isSubscribeSku()) {
                subscribeSkuList.add(sku.getSku());
            }
        }

        return subscribeSkuList;
    }

    /**
     * The loop stops at the first index whose token matches. Example: tokens [a, b, c] with "b"
     * stops at i=1 and removes it; an unknown token leaves i equal to the size, so nothing is
     * removed.
     */
    public void removePurchaseByToken(String purchaseToken) {
        if (mPurchaseList != null) {
            int i;
            for (i = 0;
                    i < mPurchaseList.size()
                            && !mPurchaseList.get(i).getPurchaseToken().equals(purchaseToken);
                    i ++);

            if (i < mPurchaseList.size()) {
                mPurchaseList.remove(i);
            }
        }
    }

    /**
     * Copies the list so removals act on the cache and not on the caller's list. A null list keeps
     * the previous cache.
     */
    public void setPurchaseList(List<Purchase> purchaseList) {
        if (purchaseList != null) {
            mPurchaseList = new ArrayList<Purchase>();
            mPurchaseList.addAll(purchaseList);
        }
    }

    /**
     * Details for ids that were not registered are ignored; details arriving again for an id
     * overwrite the earlier ones.
     */
    public void setSkuDetailsList(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
                AbstractSku sku = mGoodsSkuList.get(skuDetails.getSku());
                if (sku != null) {
                    sku.setSkuDetails(skuDetails);
                }
            }
        }
    }
}
