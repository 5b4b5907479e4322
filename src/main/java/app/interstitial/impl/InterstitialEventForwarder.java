/*
 * Adapter from a showing ad's InterstitialAdEvents to an InterstitialAdListener. Each event first
 * writes tracking for the ad, when one is set, through AdSdkHelpers, TrackingReporter or
 * TrackingWriter, and then calls the listener with AdInfo built from the ad. The time of onShown
 * is kept so that onClosed can record how long the ad was displayed.
 */
package app.interstitial.impl;

import app.ads.core.common.AdError2;
import app.ads.core.common.AdErrorFactory;
import app.ads.core.common.AdInfo;
import app.ads.core.engine.TrackingInfo;
import app.ads.core.engine.TrackingReporter;
import app.ads.core.engine.TrackingWriter;
import sdk.session.SessionCore;
import app.interstitial.api.InterstitialAdListener;
import app.ads.base.InterstitialAdEvents;
import app.ads.base.ShowableAd;
import com.afollestad.materialdialogs.util.AdSdkHelpers;

public final class InterstitialEventForwarder implements InterstitialAdEvents {
    /**
     * Milliseconds set by onShown; it stays zero if the ad was never shown, and then onClosed
     * records no duration.
     */
    long impressionTime;
    InterstitialAdListener listener;
    ShowableAd ad;

    public InterstitialEventForwarder(ShowableAd adInstance, InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
        this.ad = adInstance;
    }

    @Override
    public final void onShown() {
        // Taken before any tracking work, so the start time is when onShown was called.
        this.impressionTime = System.currentTimeMillis();
        if (this.ad != null) {
            TrackingInfo trackingInfo = this.ad.getTrackingInfo();
            AdSdkHelpers.reportTracking(trackingInfo, "impression", "success", "");
            TrackingReporter.getInstance(SessionCore.getInstance().getContext()).report(4, trackingInfo);
        }
        if (this.listener != null) {
            // The listener is called even when ad is null.
            this.listener.onInterstitialAdShow(AdInfo.fromAd(this.ad));
        }
    }

    public final void onClicked() {
        if (this.ad != null) {
            TrackingInfo trackingInfo = this.ad.getTrackingInfo();
            AdSdkHelpers.reportTracking(trackingInfo, "click", "success", "");
            TrackingReporter.getInstance(SessionCore.getInstance().getContext()).report(6, trackingInfo);
        }
        if (this.listener != null) {
            this.listener.onInterstitialAdClicked(AdInfo.fromAd(this.ad));
        }
    }

    /**
     * Unlike the show and click events, a close with a null ad is dropped entirely and the
     * listener is not called. For an ad never shown, impressionTime is 0, so only the state is
     * marked.
     */
    public final void onClosed() {
        if (this.ad != null) {
            TrackingInfo trackingInfo = this.ad.getTrackingInfo();
            AdSdkHelpers.reportTracking(trackingInfo, "close", "success", "");
            if (this.impressionTime != 0) {
                TrackingWriter.recordDuration(trackingInfo, false, this.impressionTime, System.currentTimeMillis());
            }
            TrackingWriter.markState(trackingInfo, false);
            // Failures while clearing or destroying the ad are swallowed, so the close callback
            // still reaches the listener. The AdInfo is built after destory has run.
            try {
                this.ad.clearImpressionListener();
                this.ad.destory();
            } catch (Throwable th) {
            }
            if (this.listener != null) {
                this.listener.onInterstitialAdClose(AdInfo.fromAd(this.ad));
            }
        }
    }

    public final void onVideoError(String errorCode, String errorMsg) {
        // The error pairs the code "4006" with the code and message from the event; the listener
        // receives it even when ad is null.
        AdError2 error = AdErrorFactory.create("4006", errorCode, errorMsg);
        if (this.ad != null) {
            TrackingWriter.setError(this.ad.getTrackingInfo(), error);
        }
        if (this.listener != null) {
            this.listener.onInterstitialAdVideoError(error);
        }
    }

    public final void onVideoStarted() {
        // Video start and end reach the listener only when ad is non-null.
        if (this.ad != null) {
            TrackingInfo trackingInfo = this.ad.getTrackingInfo();
            TrackingReporter.getInstance(SessionCore.getInstance().getContext()).report(8, trackingInfo);
            if (this.listener != null) {
                this.listener.onInterstitialAdVideoStart(AdInfo.fromAd(this.ad));
            }
        }
    }

    public final void onVideoEnded() {
        if (this.ad != null) {
            TrackingInfo trackingInfo = this.ad.getTrackingInfo();
            TrackingReporter.getInstance(SessionCore.getInstance().getContext()).report(9, trackingInfo);
            if (this.listener != null) {
                this.listener.onInterstitialAdVideoEnd(AdInfo.fromAd(this.ad));
            }
        }
    }
}
