/*
 * Forwards interstitial callbacks from the Google SDK to GoogleAdATInterstitialAdapter's
 * listeners. A load marks the adapter ready and then reports onAdLoaded, and a failure passes the
 * numeric code as text with an empty message. Opening counts as shown, leaving the app as a click,
 * and closing as closed. Unlike the Admob interstitial listener, it keeps no AdMobATInitManager
 * cache entry, and each forward is skipped when its listener is null.
 */
package com.anythink.network.admob;

import com.google.android.gms.ads.AdListener;

import app.interstitial.impl.InterstitialEventForwarder;

final class GoogleInterstitialListener extends AdListener {
    final GoogleAdATInterstitialAdapter interstitialAdapter;

    GoogleInterstitialListener(GoogleAdATInterstitialAdapter googleAdATInterstitialAdapter) {
        this.interstitialAdapter = googleAdATInterstitialAdapter;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        if (this.interstitialAdapter.eventListener != null) {
            ((InterstitialEventForwarder) this.interstitialAdapter.eventListener).onClosed();
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(int errorCode) {
        if (this.interstitialAdapter.loadListener != null) {
            // Code 2, for example, arrives as "2"; adReady stays as it was.
            this.interstitialAdapter.loadListener.onAdLoadError(String.valueOf(errorCode), "");
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLeftApplication() {
        if (this.interstitialAdapter.eventListener != null) {
            ((InterstitialEventForwarder) this.interstitialAdapter.eventListener).onClicked();
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        // adReady is set first, so the ad is already marked ready when onAdLoaded reaches
        // listeners.
        this.interstitialAdapter.adReady = true;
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
