/*
 * Wraps one GroMore full-screen interstitial for a single ad unit id and forwards its events to
 * the listener held by the GroMoreAd base. realLoadAd destroys any earlier ad and starts a new
 * load with this object as the load callback. The cached event marks the request finished and
 * reports loaded. show attaches this object as the display listener and displays the ad; when the
 * ad is closed the listener is told, cleared, and doRequest is called again.
 */
package com.dramenix.ads.gromore;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.model.listener.SimpleAdListener;

public class GroMoreInterstitialAd extends GroMoreAd implements GMInterstitialFullAdLoadCallback, GMInterstitialFullAdListener {

    private GMInterstitialFullAd mInterstitialFullAd;


    public GroMoreInterstitialAd(String id) {
        super(id);
    }

    /**
     * 清除上一次请求的广告信息
     */
    private void clearPreAd() {
        try {
            if (mInterstitialFullAd != null) {
                mInterstitialFullAd.destroy();
                mInterstitialFullAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        // Ready needs both an existing ad object and the SDK's own readiness flag.
        return mInterstitialFullAd != null && mInterstitialFullAd.isReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPreAd();
    }

    @Override
    public void onInterstitialFullCached() {
        // Loaded is reported on the cached event, not on onInterstitialFullAdLoad, which does
        // nothing.
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    public void onInterstitialFullClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onInterstitialFullClosed() {
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
        // The close is reported first, while mAdListener is still set; the request is then marked
        // finished, the listener cleared, and a new request issued through doRequest.
        markRequestFinish();
        setAdListener(null);
        doRequest();
    }

    @Override
    public void onInterstitialFullLoadFail(@NonNull AdError adError) {
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onInterstitialFullShow() {
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onInterstitialFullShowFail(@NonNull AdError adError) {
        if (mAdListener != null) {
            mAdListener.onAdShowError();
        }
    }


    @Override
    protected void realLoadAd() {
        clearPreAd();
        // The load is built with the activity held by DramenixAdSDK, not the one later passed to
        // show.
        mInterstitialFullAd = new GMInterstitialFullAd(DramenixAdSDK.getInstance().getActivity(), id);
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID("user123") //用户id
                .setOrientation(1) //期望视频的播放方向
                .build();
        mInterstitialFullAd.loadAd(adSlot, this);
    }


    @Override
    public void onInterstitialFullAdLoad() {

    }

    @Override
    public void show(Activity activity) {
        // A missing ad, an unready ad or a null activity is reported as a show error instead of a
        // silent return.
        if (!isReady() || activity == null) {
            if (mAdListener != null) {
                mAdListener.onAdShowError();
            }
            return;
        }
        // The display listener is attached only now, so show, click, close and show-fail events
        // arrive only for ads shown through this method.
        mInterstitialFullAd.setAdInterstitialFullListener(this);
        mInterstitialFullAd.showAd(activity);
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {

    }
}
