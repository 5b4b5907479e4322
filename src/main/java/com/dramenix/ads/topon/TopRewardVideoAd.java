/*
 * Wraps an a_2 rewarded loader that doRequest creates with the SDK's current activity, registering
 * this object through e(this). isReady asks b(), and show calls f(activity) only when that is
 * true. onReward only sets a flag. On close the listener gets onAdClose and then onReward if the
 * flag was set. After that the flag resets, the listener is detached and the next request starts.
 */
package com.dramenix.ads.topon;

import android.app.Activity;

import b.b.d.b.k;
import app.ads.rewarded.callback.a_2;
import app.ads.rewarded.callback.b_2;

import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.platform.AbsAd;

public class TopRewardVideoAd extends AbsAd implements b_2 {
    private a_2 mRewardVideoAd;
    private boolean isReward;

    public TopRewardVideoAd(String adId) {
        super(adId);
    }

    @Override
    public boolean isReady() {
        return mRewardVideoAd != null && mRewardVideoAd.b();
    }

    @Override
    public void show(Activity activity) {
        if (isReady() && activity != null) {
            mRewardVideoAd.f(activity);
        }
    }

    @Override
    public void doRequest() {
        // Unlike the interstitial there is no isRequesting check, so every call reaches c() again.
        super.doRequest();
        if (mRewardVideoAd == null) {
            mRewardVideoAd = new a_2(DramenixAdSDK.getInstance().getActivity(), adId);
            mRewardVideoAd.e(this);
        }
        mRewardVideoAd.c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRewardVideoAd = null;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(k adError) {
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(b.b.d.b.a_2 adInfo) {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(b.b.d.b.a_2 adInfo) {

    }

    @Override
    public void onRewardedVideoAdPlayEnd(b.b.d.b.a_2 adInfo) {

    }

    @Override
    public void onRewardedVideoAdPlayFailed(k adError, b.b.d.b.a_2 adInfo) {

    }

    @Override
    public void onRewardedVideoAdClosed(b.b.d.b.a_2 adInfo) {
        if (mAdListener != null) {
            mAdListener.onAdClose();
            // The reward is reported only if onReward fired during this display. With no listener
            // set, it is dropped.
            if (isReward) {
                mAdListener.onReward();
            }
        }
        // Reset even when no listener was set, so a reward cannot carry over to the next display.
        isReward = false;
        setAdListener(null);
        doRequest();
    }

    @Override
    public void onReward(b.b.d.b.a_2 adInfo) {
        isReward = true;
    }
}
