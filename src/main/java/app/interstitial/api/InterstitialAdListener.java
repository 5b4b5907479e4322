/*
 * Callback contract for one interstitial placement: load success or failure, show, close, video
 * start, end and error, and clicks, with failures carrying an AdError2 and display events an
 * AdInfo.
 */
package app.interstitial.api;

import app.ads.core.common.AdError2;
import app.ads.core.common.AdInfo;

public interface InterstitialAdListener {
    void onInterstitialAdLoadFail(AdError2 adError);

    void onInterstitialAdLoaded();

    void onInterstitialAdShow(AdInfo adInfo);

    void onInterstitialAdClose(AdInfo adInfo);

    void onInterstitialAdVideoStart(AdInfo adInfo);

    void onInterstitialAdVideoEnd(AdInfo adInfo);

    void onInterstitialAdVideoError(AdError2 adError);

    void onInterstitialAdClicked(AdInfo adInfo);
}
