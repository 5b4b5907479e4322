/*
 * Handles the outcome of an app open (splash) ad load for AdmobATSplashAdapter. Both results first
 * remove the AdMobATInitManager cache entry keyed by the adapter's toString, then report to
 * loadListener. A load error passes the LoadAdError code as text together with its message. On
 * success the ad is shown at once, unless skipShow is set, with a FullScreenContentCallback stored
 * on the adapter. That callback reports shown, and it treats both dismissal and a failure to show
 * as dismissed.
 */
package com.anythink.network.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

final class AdmobSplashLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    /**
     * Cast to Activity when the ad is shown, so a context that is not an Activity makes that cast
     * throw ClassCastException.
     */
    final Context context;
    final AdmobATSplashAdapter splashAdapter;

    AdmobSplashLoadCallback(AdmobATSplashAdapter admobATSplashAdapter, Context context) {
        this.splashAdapter = admobATSplashAdapter;
        this.context = context;
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        // The cache key is the adapter's toString, not a tracking-info cache key as in the
        // interstitial and rewarded paths.
        AdMobATInitManager.getInstance().removeCache(this.splashAdapter.toString());
        if (this.splashAdapter.loadListener != null) {
            // The code is concatenated with an empty string to make text, e.g. 3 becomes "3".
            this.splashAdapter.loadListener.onAdLoadError(loadAdError.getCode() + "", loadAdError.getMessage());
        }
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        // Removed on success too, so either outcome clears the entry for this adapter.
        AdMobATInitManager.getInstance().removeCache(this.splashAdapter.toString());
        if (this.splashAdapter.loadListener != null) {
            // Reported before the skipShow check, so listeners hear of the load even when the ad
            // is never shown.
            this.splashAdapter.loadListener.onAdLoaded();
        }
        // the ad is shown right away unless showing was called off
        if (this.splashAdapter.skipShow) {
            return;
        }
        this.splashAdapter.fullScreenContentCallback = new FullScreenContentCallback() {
            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public final void onAdDismissedFullScreenContent() {
                if (AdmobSplashLoadCallback.this.splashAdapter.splashEventListener != null) {
                    AdmobSplashLoadCallback.this.splashAdapter.splashEventListener.onSplashAdDismissed();
                }
            }

            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public final void onAdFailedToShowFullScreenContent(AdError adError) {
                adError.getCode();
                adError.getMessage();
                // A failed show ends the splash the same way a dismissal does, through
                // onSplashAdDismissed.
                if (AdmobSplashLoadCallback.this.splashAdapter.splashEventListener != null) {
                    AdmobSplashLoadCallback.this.splashAdapter.splashEventListener.onSplashAdDismissed();
                }
            }

            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public final void onAdShowedFullScreenContent() {
                if (AdmobSplashLoadCallback.this.splashAdapter.splashEventListener != null) {
                    AdmobSplashLoadCallback.this.splashAdapter.splashEventListener.onSplashAdShown();
                }
            }
        };
        // Shown from inside the load callback, so display follows the load directly; the callback
        // built above receives the display events.
        appOpenAd.show((Activity) this.context, this.splashAdapter.fullScreenContentCallback);
    }
}
