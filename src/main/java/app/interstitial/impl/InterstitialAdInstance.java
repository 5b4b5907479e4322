/*
 * Load result for one interstitial request: it relays the first load success or failure to the
 * request's listener and then drops the listener, so each request reports at most once.
 */
package app.interstitial.impl;

import android.content.Context;

import app.ads.core.common.AdError2;
import app.ads.core.common.BaseAd;
import app.ads.core.engine.AdResult;
import app.interstitial.api.InterstitialAdListener;

public final class InterstitialAdInstance extends AdResult {
    InterstitialAdListener listener;

    protected InterstitialAdInstance(Context context) {
        super(context);
    }

    @Override
    public final void onLoaded() {
        // A destroyed result reports nothing and keeps its listener until release.
        if (!this.destroyed) {
            if (this.listener != null) {
                this.listener.onInterstitialAdLoaded();
            }
            this.listener = null;
        }
    }

    @Override
    public final void onAdAttached(BaseAd baseAd) {
    }

    @Override
    public final void onLoadFailed(AdError2 adError) {
        if (!this.destroyed) {
            if (this.listener != null) {
                this.listener.onInterstitialAdLoadFail(adError);
            }
            this.listener = null;
        }
    }

    @Override
    public final void release() {
        this.listener = null;
    }
}
