/*
 * Turns the Google SDK's interstitial callbacks into events on the adapter's load and event
 * listeners. It also keeps a shared cache in AdMobATInitManager in step with the ad's life. A
 * successful load marks the adapter ready and stores its interstitialAd under the tracking info's
 * cache key, and a failed load or a close removes that entry. Opening is reported as shown, and
 * leaving the app as a click.
 */
package com.anythink.network.admob;

import com.google.android.gms.ads.AdListener;

import app.interstitial.impl.InterstitialEventForwarder;

final class AdmobInterstitialListener extends AdListener {
    final AdmobATInterstitialAdapter interstitialAdapter;

    AdmobInterstitialListener(AdmobATInterstitialAdapter admobATInterstitialAdapter) {
        this.interstitialAdapter = admobATInterstitialAdapter;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        // Removed before onClosed is forwarded, so the closed ad is already out of the cache when
        // listeners react.
        AdMobATInitManager.getInstance().removeCache(this.interstitialAdapter.getTrackingInfo().getCacheKey());
        if (this.interstitialAdapter.eventListener != null) {
            ((InterstitialEventForwarder) this.interstitialAdapter.eventListener).onClosed();
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(int errorCode) {
        if (this.interstitialAdapter.loadListener != null) {
            this.interstitialAdapter.loadListener.onAdLoadError(String.valueOf(errorCode), "");
        }
        // On failure the cache entry is cleared after the error is reported, the reverse of the
        // order used on close.
        AdMobATInitManager.getInstance().removeCache(this.interstitialAdapter.getTrackingInfo().getCacheKey());
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLeftApplication() {
        if (this.interstitialAdapter.eventListener != null) {
            ((InterstitialEventForwarder) this.interstitialAdapter.eventListener).onClicked();
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        // adReady and the cache entry are set before onAdLoaded is forwarded, so a listener
        // reacting to the load already finds the ad marked ready and cached.
        this.interstitialAdapter.adReady = true;
        AdMobATInitManager.getInstance().addCache(this.interstitialAdapter.getTrackingInfo().getCacheKey(), this.interstitialAdapter.interstitialAd);
        if (this.interstitialAdapter.loadListener != null) {
            this.interstitialAdapter.loadListener.onAdLoaded();
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdOpened() {
        if (this.interstitialAdapter.eventListener != null) {
            ((InterstitialEventForwarder) this.interstitialAdapter.eventListener).onShown();
        }
    }
}
