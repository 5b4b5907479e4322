/*
 * Per-placement interstitial cache built on AdCache, with one instance per placement id kept in
 * AdCacheManager. load wraps the caller's context, listener and reload flag in an
 * InterstitialLoadRequest and hands it to requestAd. The base class later passes that request back
 * to createResult, onRequestSuccess and onRequestFailed, which read the listener from it. show
 * takes a cached showable item and queues ShowRunnable on the Poster to display it.
 */
package app.interstitial.impl;

import android.app.Activity;
import android.content.Context;

import app.ads.core.common.AdError2;
import app.ads.core.engine.AdCache;
import app.ads.core.engine.AdCacheItem;
import app.ads.core.engine.AdCacheManager;
import app.ads.core.engine.AdRequest2;
import app.ads.core.engine.AdResult;
import app.ads.core.engine.task.Poster;
import app.interstitial.api.InterstitialAdListener;
import app.ads.base.ShowableAd;

public class CachedInterstitialAd extends AdCache {

    /**
     * Private, so instances are created only through obtain and registered under their placement
     * id.
     */
    private CachedInterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Creates and registers a new cache when the id is missing or holds another AdCache subtype;
     * that entry is then overwritten. The context is refreshed on every call, including when the
     * cache is reused.
     */
    public static CachedInterstitialAd obtain(Context context, String placementId) {
        AdCache adCache = AdCacheManager.getInstance().get(placementId);
        if (adCache == null || !(adCache instanceof CachedInterstitialAd)) {
            adCache = new CachedInterstitialAd(context, placementId);
            AdCacheManager.getInstance().put(placementId, adCache);
        }
        adCache.refreshContext(context);
        return (CachedInterstitialAd) adCache;
    }

    /**
     * Synchronized so concurrent shows on one cache take items one at a time. With no item, or an
     * item that is not a ShowableAd, it returns without calling the listener.
     */
    public final synchronized void show(Activity activity, String scene, InterstitialAdListener interstitialAdListener) {
        AdCacheItem cacheItem = getCacheItem(activity, true);
        if (cacheItem != null && cacheItem.getAd() instanceof ShowableAd) {
            // The item is consumed and its show count raised on the caller's thread, before the
            // display work is queued.
            consumeItem(cacheItem);
            cleanUp();
            cacheItem.setShowCount(cacheItem.getShowCount() + 1);
            Poster.getInstance().post(new ShowRunnable(this, cacheItem, activity, scene, interstitialAdListener));
        }
    }

    public final void load(Context context, boolean reload, InterstitialAdListener interstitialAdListener) {
        InterstitialLoadRequest loadRequest = new InterstitialLoadRequest();
        loadRequest.context = context;
        loadRequest.listener = interstitialAdListener;
        loadRequest.reload = reload;
        // requestAd gets the cache's own context; the context argument travels in the request and
        // reaches createResult.
        requestAd(this.context, "3", this.placementId, loadRequest);
    }

    @Override
    public final void onRequestSuccess(AdRequest2 adRequest) {
        // The cast requires every request reaching this cache to be an InterstitialLoadRequest, as
        // built by load.
        InterstitialAdListener listener = ((InterstitialLoadRequest) adRequest).listener;
        if (listener != null) {
            listener.onInterstitialAdLoaded();
        }
    }

    @Override
    public final void onRequestFailed(AdRequest2 adRequest, AdError2 adError) {
        InterstitialAdListener listener = ((InterstitialLoadRequest) adRequest).listener;
        if (listener != null) {
            listener.onInterstitialAdLoadFail(adError);
        }
    }

    @Override
    public final AdResult createResult(AdRequest2 adRequest) {
        InterstitialLoadRequest loadRequest = (InterstitialLoadRequest) adRequest;
        InterstitialAdInstance interstitialAdInstance = new InterstitialAdInstance(loadRequest.context);
        interstitialAdInstance.listener = loadRequest.listener;
        interstitialAdInstance.setReload(loadRequest.reload);
        return interstitialAdInstance;
    }
}
