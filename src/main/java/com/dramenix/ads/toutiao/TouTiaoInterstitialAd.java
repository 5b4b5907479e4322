/*
 * Preloads a full-screen video ad through the ad SDK and plays it once per load. doRequest starts
 * a load, onFullScreenVideoAdLoad keeps the ad object, and only onFullScreenVideoCached marks it
 * ready and notifies the listener, while errors clear readiness instead. show attaches this object
 * as the interaction listener, plays the ad and drops the reference. Closing the ad detaches
 * everything and starts the next load.
 */
package com.dramenix.ads.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.platform.AbsAd;

/**
 * 全屏视频广告
 *
 */
public class TouTiaoInterstitialAd extends AbsAd implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Set only once the video is cached; isReady also needs mInterstitialAd, so a shown ad stops
     * counting as ready even while this stays true.
     */
    private boolean isLoaded;
    //视频广告
    private TTFullScreenVideoAd mInterstitialAd;

    public TouTiaoInterstitialAd(String key) {
        super(key);
    }

    @Override
    public void doRequest() {
        // Returns early while a load is already in progress, so repeated calls issue one request.
        if (isRequesting()) return;
        super.doRequest();
        // Cleared before loading so isReady is false until this request's video is cached.
        isLoaded = false;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(DramenixAdSDK.getInstance().getApplication());
        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)//预加载
                .setOrientation(1)
                .build();
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public boolean isReady() {
        // Both conditions matter: the object arrives in onFullScreenVideoAdLoad before the video
        // is cached, and show nulls it after playing.
        return mInterstitialAd != null && isLoaded;
    }

    //----------------------------------------加载视频广告监听-----------------------------------
    @Override
    public void onError(int codeId, String msg) {
        isLoaded = false;
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }


    //广告加载成功的回调，保存广告对象
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Only stores the object; readiness waits for the cache callback.
        mInterstitialAd = ad;
    }

    //视频广告缓存成功
    @Override
    public void onFullScreenVideoCached() {
        isLoaded = true;
        markRequestFinish();
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
    }

    //------------------------全屏视频广告交互监听回调----------------------

    @Override
    public void onAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdClose() {
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
        //主动销毁视频监听
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenVideoAdInteractionListener(null);
        }
        mInterstitialAd = null;//释放引用
        // The listener is cleared before the reload, so the new load's callbacks reach no listener
        // until a caller sets one again.
        setAdListener(null);
        // Starts the next preload right after each close.
        doRequest();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }

    //------------------------全屏视频广告交互监听回调----------------------

    @Override
    public void onDestroy() {
        super.onDestroy();//调用父类
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenVideoAdInteractionListener(null);
        }
        mInterstitialAd = null;
    }

    @Override
    public void show(Activity activity) {
        if (isReady() && activity != null) {
            // The interaction listener is attached only at show time, so close and click events
            // come back here.
            mInterstitialAd.setFullScreenVideoAdInteractionListener(this);
            mInterstitialAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            mInterstitialAd = null;//防止重复播放
        }
    }

}
