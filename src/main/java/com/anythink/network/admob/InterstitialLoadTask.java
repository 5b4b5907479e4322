/*
 * Starts loading the Admob interstitial when run, using the adapter's interstitialAd and
 * adRequest. The load's outcome arrives outside this class, while a Throwable thrown while
 * starting the load is reported to loadListener with an empty code and the exception message.
 */
package com.anythink.network.admob;

final class InterstitialLoadTask implements Runnable {
    final AdmobATInterstitialAdapter interstitialAdapter;

    InterstitialLoadTask(AdmobATInterstitialAdapter admobATInterstitialAdapter) {
        this.interstitialAdapter = admobATInterstitialAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.interstitialAdapter.interstitialAd.loadAd(this.interstitialAdapter.adRequest);
        } catch (Throwable th) {
            if (this.interstitialAdapter.loadListener != null) {
                this.interstitialAdapter.loadListener.onAdLoadError("", th.getMessage());
            }
        }
    }
}
