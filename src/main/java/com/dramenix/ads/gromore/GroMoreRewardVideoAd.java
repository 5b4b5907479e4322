/*
 * Wraps one GroMore rewarded video for a single ad unit id and relays its events to the GroMoreAd
 * base's listener. realLoadAd replaces any earlier ad and loads a muted request with this object
 * as the load callback, and readiness is reported on the cached event. show attaches this object
 * as the playback listener. A reward verification sets a flag that the close handler turns into
 * onReward after onAdClose; the flag is then reset before a new request is started.
 */
package com.dramenix.ads.gromore;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.model.listener.SimpleAdListener;

public class GroMoreRewardVideoAd extends GroMoreAd implements GMRewardedAdLoadCallback, GMRewardedAdListener {

    private GMRewardAd mttRewardAd;
    /**
     * Set by onRewardVerify during one showing, then consumed and cleared in onRewardedAdClosed.
     */
    private boolean isReward;


    public GroMoreRewardVideoAd(String id) {
        super(id);
    }

    /**
     * 清除上一次请求的广告信息
     */
    private void clearPreAd() {
        try {
            if (mttRewardAd != null) {
                mttRewardAd.destroy();
                mttRewardAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        return mttRewardAd != null && mttRewardAd.isReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPreAd();
    }

    @Override
    public void onRewardVideoCached() {
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    public void onRewardVideoAdLoad() {

    }

    @Override
    public void onRewardVideoLoadFail(@NonNull AdError adError) {
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {
        isReward = true;
    }

    @Override
    public void onRewardedAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onRewardedAdClosed() {
        if (mAdListener != null) {
            mAdListener.onAdClose();
            // Reward is reported only after the close, and only if verification arrived; a close
            // without it gives onAdClose alone.
            if (isReward) {
                mAdListener.onReward();
            }
        }
        // Reset even when no listener is set, so a later showing cannot inherit this one's reward.
        isReward = false;
        markRequestFinish();
        setAdListener(null);
        doRequest();
    }

    @Override
    public void onRewardClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onRewardedAdShowFail(@NonNull AdError adError) {
        if (mAdListener != null) {
            mAdListener.onAdShowError();
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }


    @Override
    protected void realLoadAd() {
        clearPreAd();
        // Loading uses the activity held by DramenixAdSDK; show may use a different one.
        mttRewardAd = new GMRewardAd(DramenixAdSDK.getInstance().getActivity(), id);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3) //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(1) //期望视频的播放方向
                .build();
        mttRewardAd.loadAd(adSlot, this);
    }

    @Override
    public void show(Activity activity) {
        // A missing or unready ad, or a null activity, is reported as a show error and nothing is
        // shown.
        if (!isReady() || activity == null) {
            if (mAdListener != null) {
                mAdListener.onAdShowError();
            }
            return;
        }
        // Playback events reach this object only after it is attached here.
        mttRewardAd.setRewardAdListener(this);
        mttRewardAd.showRewardAd(activity);
    }
}
