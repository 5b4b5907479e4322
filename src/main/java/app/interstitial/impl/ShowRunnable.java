/*
 * Display step that CachedInterstitialAd.show queues on the Poster. It binds the ad to the showing
 * activity and stamps the ad's tracking with the offer id, scene and a fresh key. It then reports
 * the show and posts ShowFinishRunnable to the main thread.
 */
package app.interstitial.impl;

import android.app.Activity;

import app.ads.core.engine.AdCacheItem;
import app.ads.core.engine.AdReporter;
import app.ads.core.engine.TrackingInfo;
import app.ads.core.engine.TrackingReporter;
import sdk.session.SessionCore;
import app.interstitial.api.InterstitialAdListener;
import app.ads.base.ShowableAd;
import com.afollestad.materialdialogs.util.AdSdkHelpers;
import com.afollestad.materialdialogs.util.CommonUtils;

final class ShowRunnable implements Runnable {
    final CachedInterstitialAd cachedAd;
    final AdCacheItem cacheItem;
    final Activity activity;
    final String scene;
    final InterstitialAdListener listener;

    ShowRunnable(CachedInterstitialAd cachedInterstitialAd, AdCacheItem adCacheItem, Activity activity, String scene, InterstitialAdListener interstitialAdListener) {
        this.cachedAd = cachedInterstitialAd;
        this.cacheItem = adCacheItem;
        this.activity = activity;
        this.scene = scene;
        this.listener = interstitialAdListener;
    }

    @Override
    public final void run() {
        ShowableAd showableAd = (ShowableAd) this.cacheItem.getAd();
        // A null activity leaves the ad's previous activity context in place.
        if (this.activity != null) {
            showableAd.refreshActivityContext(this.activity);
        }
        TrackingInfo trackingInfo = this.cacheItem.getAd().getTrackingInfo();
        // One timestamp feeds both the new tracking key and the timed report, so the two match.
        long currentTimeMillis = System.currentTimeMillis();
        // With null tracking the stamping is skipped, but both reports below still run, with null
        // tracking for the timed one.
        if (trackingInfo != null) {
            trackingInfo.offerId = this.cachedAd.offerId;
            trackingInfo.scene = this.scene;
            trackingInfo.setKey(CommonUtils.buildKey(trackingInfo.getAdKey(), trackingInfo.getPlacementKey(), currentTimeMillis));
            AdSdkHelpers.updateTrackingCounters(this.cachedAd.context, trackingInfo);
        }
        AdReporter.getInstance().report(this.cachedAd.context, this.cacheItem.getAd(), this.cacheItem.getAdType());
        TrackingReporter.getInstance(this.cachedAd.context).reportTimed(13, trackingInfo, currentTimeMillis);
        // The finishing step runs on the main thread and receives this runnable and the ad being
        // shown.
        SessionCore.getInstance().postToMain(new ShowFinishRunnable(this, showableAd));
    }
}
