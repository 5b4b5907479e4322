/*
 * Loads a batch of template native ads for one ad unit into a growing list and renders them one at
 * a time on request. A caller first calls loadAdWithCallback. That call either loads at once or
 * waits for the mediation SDK's config and then loads with the stored count. Each non-empty result
 * is appended to mNativeAdList and the stored Runnable runs. showAd renders the ad at an index and
 * reports the resulting View, or null, through ShowFeedAdListener; destroy releases every ad,
 * drops the list, activity and callback, and unregisters the config listener.
 */
package com.dramenix.ads.feed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class FeedAdManager {

    private String mAdUnitId;

    private GMUnifiedNativeAd mNativeAd;

    /**
     * Results of every load are appended, not replaced, so an ad keeps its index across later
     * loads until destroy sets this list to null.
     */
    private List<GMNativeAd> mNativeAdList = new ArrayList<>();

    private Activity mActivity;
    private int mWidthDp, mHeightDp;

    private int mAdCount;
    private Runnable mLoadFinishCallback;

    /**
     * Fires when the SDK config arrives and replays the request with the count saved by
     * loadAdWithCallback; it stays registered until destroy unregisters it.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd(mAdCount);
        }
    };

    public FeedAdManager(Activity activity, String adUnitId, int widthDp, int heightDp) {
        this.mActivity = activity;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        mAdUnitId = adUnitId;
    }

    /**
     * 清除上一次请求的广告信息
     */
    private void clearPreAd() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求广告
     */
    private void loadAd(int loadCount) {
        // Only the previous loader is destroyed here; ads it already delivered remain in
        // mNativeAdList and can still be shown.
        clearPreAd();
        mNativeAd = new GMUnifiedNativeAd(mActivity, mAdUnitId);

        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setAdStyleType(1)
                .setImageAdSize(mWidthDp, mHeightDp) //期望模板广告的大小,单位dp
                .setAdCount(loadCount)
                .setBidNotify(true)
                .build();
        mNativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> list) {
                // An empty result is treated like a failure: nothing is appended and the callback
                // does not run, and onAdLoadedFail likewise only prints.
                if (list.size() > 0) {
                    mNativeAdList.addAll(list);
                    if (mLoadFinishCallback != null) {
                        mLoadFinishCallback.run();
                    }
                }
                System.out.println("_______________ onAdLoaded " + list.size());
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                System.out.println("_______________ onAdLoadedFail " + adError);
            }
        });
    }

    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        if (mNativeAdList != null) {
            for (GMNativeAd ad : mNativeAdList) {
                ad.destroy();
            }
        }
        mNativeAdList = null;
        mActivity = null;
        mLoadFinishCallback = null;
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    public int getNativeAdListSize() {
        // Returns 0 after destroy instead of reading the nulled list.
        return mNativeAdList == null ? 0 : mNativeAdList.size();
    }

    public void loadAdWithCallback(int loadCount, Runnable callback) {
        mAdCount = loadCount;
        mLoadFinishCallback = callback;
        //在config配置拉取成功之后再去加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd(loadCount);
        } else {
            //设置config拉去成功回调监听
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    public interface ShowFeedAdListener {
        void onShowResult(View view);
    }

    public void showAd(int index, ShowFeedAdListener resultListener) {
        // An index past the end returns without calling the listener, so the caller gets no result
        // at all; for example index 3 with two loaded ads does nothing.
        if (index >= mNativeAdList.size()) {
            return;
        }
        GMNativeAd nativeAd = mNativeAdList.get(index);
        nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onRenderSuccess(float width, float height) {
                // The view is fetched from the ad at render-success time and passed to the
                // listener; a render failure passes null instead.
                if (resultListener != null) {
                    resultListener.onShowResult(nativeAd.getExpressView());
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (resultListener != null) {
                    resultListener.onShowResult(null);
                }
            }
        });

        // 用户选择不喜欢时，按展示失败回调
        nativeAd.setDislikeCallback(mActivity, new GMDislikeCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, @Nullable String value) {
                if (resultListener != null) {
                    resultListener.onShowResult(null);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });

        //调起render，等待render结果回调
        nativeAd.render();
    }
}
