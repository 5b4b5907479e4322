/*
 * Loads a single template native ad sized to the screen width and renders it into a
 * caller-supplied ViewGroup. The constructor reads optional padding and a height-to-width ratio
 * from the placement extras. realLoadAd uses them to size the request, and the first returned ad
 * is kept. show records the parent, attaches this object as the render listener along with a
 * dislike callback, then calls render, and onRenderSuccess places the express view in that parent.
 * A dislike selection reports a close and tears everything down through onDestroy.
 */
package com.dramenix.ads.gromore;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.model.listener.SimpleAdListener;
import com.dramenix.ads.core.util.AdLog;
import com.dramenix.ads.core.util.AdUtil;

import java.util.List;
import java.util.Map;

public class GroMoreNativeAd extends GroMoreAd implements GMNativeAdLoadCallback, GMNativeExpressAdListener {

    private static final String EXTRAS_LR_PADDING = "lrPadding";
    private static final String EXTRAS_HW_RATIO = "HWRatio";

    /**
     * Left and right padding used in realLoadAd; it stays 10 unless the extras hold a parsable
     * integer.
     */
    private int lrPadding = 10;
    // 广告高宽比
    private float hwRatio = 0;

    private GMUnifiedNativeAd mTTAdNative;
    private GMNativeAd nativeAd;
    private ViewGroup mAdParent;

    public GroMoreNativeAd(Map<String, Object> extras, String id) {
        super(id);
        // Each value is parsed in its own try, so a bad padding still lets the ratio be read; a
        // missing or unparsable value keeps the default.
        if (extras != null) {
            try {
                lrPadding = Integer.parseInt(AdUtil.getParamsValue(extras, EXTRAS_LR_PADDING));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                hwRatio = Float.parseFloat(AdUtil.getParamsValue(extras, EXTRAS_HW_RATIO));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdLog.sysOut(String.valueOf(lrPadding));
    }

    /**
     * 清除上一次请求的广告信息
     */
    private void clearPreAd() {
        // Each release is wrapped separately and the fields are set to null afterwards either way,
        // so one failing destroy does not keep the other object or the parent view attached.
        try {
            mTTAdNative.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTTAdNative = null;
        try {
            nativeAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        nativeAd = null;
        if (mAdParent != null) {
            mAdParent.removeAllViews();
            mAdParent = null;
        }
    }

    @Override
    public boolean isReady() {
        // Unlike the video formats this checks only that both objects exist, not an SDK readiness
        // flag.
        return mTTAdNative != null && nativeAd != null;
    }

    @Override
    public void onAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdLoaded(List<GMNativeAd> list) {
        // A null or empty list is routed to onAdLoadedFail with a null error; otherwise only the
        // first ad is kept, matching the count of 1 requested.
        if (list == null || list.isEmpty()) {
            onAdLoadedFail(null);
        } else {
            nativeAd = list.get(0);
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }
    }

    @Override
    public void onAdLoadedFail(AdError adError) {
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPreAd();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (mAdListener != null) {
            mAdListener.onAdShowError();
        }
    }

    @Override
    public void onRenderSuccess(float width, float height) {
        try {
            // A View that already has a parent cannot be added to another, because addView throws
            // IllegalStateException. The old parent, if any, is emptied first.
            ViewGroup parent = (ViewGroup) nativeAd.getExpressView().getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            mAdParent.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the express view is added even when emptying a parent
        // failed.
        mAdParent.addView(nativeAd.getExpressView());
    }

    @Override
    protected void realLoadAd() {
        clearPreAd();
        Application context = DramenixAdSDK.getInstance().getApplication();
        mTTAdNative = new GMUnifiedNativeAd(context, id);
        int space = AdUtil.dip2px(context, lrPadding);
        // 期望模板广告view的size,单位dp
        int adSize = AdUtil.px2dip(context, AdUtil.getScreenWidth(context) - space * 2);
        // Width is the screen width less padding on both sides; height is width times hwRatio,
        // truncated. For example adSize 340 with hwRatio 0.5 gives 170, while the default ratio 0
        // asks for height 0.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(1)
                .setImageAdSize(adSize, (int) (adSize * hwRatio))
                .setAdCount(1)
                .build();

        mTTAdNative.loadAd(adSlot, this);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        if (!isReady() || viewGroup == null || nativeAd == null) {
            if (mAdListener != null) {
                mAdListener.onAdShowError();
            }
            return;
        }

        mAdParent = viewGroup;

        nativeAd.setNativeAdListener(this);

        GMDislikeCallback dislikeCallback = new GMDislikeCallback() {

            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, @Nullable String value) {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
                // After reporting the close, onDestroy empties the parent and releases both ad
                // objects, so isReady is false until a new load completes.
                onDestroy();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        };
        // The dislike dialog needs an Activity, which is taken from the parent view.
        Activity activity = AdUtil.getActivityFromView(viewGroup);
        nativeAd.setDislikeCallback(activity, dislikeCallback);

        nativeAd.render();
    }
}
