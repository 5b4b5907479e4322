/*
 * Relays the Google ad SDK's banner callbacks to the adapter's listeners. Load results go to
 * loadListener, and leaving the app is reported to eventListener as a click. This listener hands
 * its AdView to the adapter only when loading succeeds. Each forward checks its listener for null
 * first, so events that arrive with no listener set are dropped.
 */
package com.anythink.network.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

import sdk.ads.banner.api.BannerEventForwarder;

final class AdmobBannerListener extends AdListener {
    /**
     * The view this listener was attached to; onAdLoaded copies it onto the adapter.
     */
    final AdView adView;
    final AdmobATBannerAdapter bannerAdapter;

    AdmobBannerListener(AdmobATBannerAdapter admobATBannerAdapter, AdView adView) {
        this.bannerAdapter = admobATBannerAdapter;
        this.adView = adView;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(int errorCode) {
        // The numeric code becomes the error code string with an empty message, e.g. 3 is sent as
        // "3".
        if (this.bannerAdapter.loadListener != null) {
            this.bannerAdapter.loadListener.onAdLoadError(String.valueOf(errorCode), "");
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLeftApplication() {
        if (this.bannerAdapter.eventListener != null) {
            ((BannerEventForwarder) this.bannerAdapter.eventListener).onClicked();
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        // Assigned before notifying the load listener, so code reacting to onAdLoaded already
        // finds the view on the adapter.
        this.bannerAdapter.adView = this.adView;
        if (this.bannerAdapter.loadListener != null) {
            this.bannerAdapter.loadListener.onAdLoaded();
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdOpened() {
        if (this.bannerAdapter.eventListener != null) {
            Objects.requireNonNull((BannerEventForwarder) this.bannerAdapter.eventListener);
        }
    }
}
