/*
 * Wraps an a_2 interstitial that doRequest creates with the SDK's current activity, setting this
 * object as its callback through field c. isReady asks the wrapped object's b(), and show calls
 * e(activity) only when that is true. Load results call markRequestFinish before notifying the
 * listener. On close the listener is detached and a new request starts.
 */
package com.dramenix.ads.topon;

import android.app.Activity;

import b.b.d.b.k;
import app.interstitial.api.a_2;
import app.interstitial.api.b_2;

import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.platform.AbsAd;

public class TopInterstitialAd extends AbsAd implements b_2 {

    private a_2 mInterstitialAd;

    public TopInterstitialAd(String adId) {
        super(adId);
    }

    @Override
    public boolean isReady() {
        return mInterstitialAd != null && mInterstitialAd.b();
    }

    @Override
    public void show(Activity activity) {
        if (isReady() && activity != null) {
            mInterstitialAd.e(activity);
        }
    }

    @Override
    public void doRequest() {
        // Blocks overlapping loads. isRequesting stays true until a load callback calls
        // markRequestFinish.
        if (isRequesting()) {
            return;
        }

        super.doRequest();
        if (mInterstitialAd == null) {
            mInterstitialAd = new a_2(DramenixAdSDK.getInstance().getActivity(), adId);
            // Callbacks are wired by assigning field c before the first c() call, so load results
            // reach this object.
            mInterstitialAd.c = this;
        }
        mInterstitialAd.c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the object gone, isReady returns false and the next doRequest builds a new one.
        mInterstitialAd = null;
    }

    @Override
    public void onInterstitialAdLoaded() {
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    public void onInterstitialAdLoadFail(k adError) {
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onInterstitialAdClicked(b.b.d.b.a_2 entity) {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onInterstitialAdShow(b.b.d.b.a_2 entity) {
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onInterstitialAdClose(b.b.d.b.a_2 entity) {
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
        // The listener is cleared before reloading, so load events from the next request are not
        // delivered to the caller of the display that just closed.
        setAdListener(null);
        doRequest();
    }

    @Override
    public void onInterstitialAdVideoStart(b.b.d.b.a_2 entity) {

    }

    @Override
    public void onInterstitialAdVideoEnd(b.b.d.b.a_2 entity) {

    }

    @Override
    public void onInterstitialAdVideoError(k adError) {

    }
}
