/*
 * Loads one native express ad sized to the screen width and displays it in a container the caller
 * passes in. doRequest computes the accepted width in dp and starts a load, and
 * onNativeExpressAdLoad keeps the first ad, marks it loaded and notifies the listener.
 * show(ViewGroup) forwards clicks and impressions, renders the ad into the container and registers
 * a dislike callback that tears everything down. It then clears the loaded flag, so another load
 * is needed before the next show.
 */
package com.dramenix.ads.toutiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.platform.AbsAd;
import com.dramenix.ads.core.util.AdUtil;

import java.util.List;

public class TouTiaoNativeAd extends AbsAd implements TTAdNative.NativeExpressAdListener {

    // banner Ad视图
    private TTNativeExpressAd mBannerView;
    private ViewGroup mViewParent;
    /**
     * True between a successful load and the next show, error or destroy.
     */
    private boolean isLoaded;

    public TouTiaoNativeAd(String key) {
        super(key);
    }

    @Override
    public void doRequest() {
        try {
            // A load already in progress makes this a no-op.
            if (isRequesting()) return;
            super.doRequest();
            isLoaded = false;
            Context context = DramenixAdSDK.getInstance().getApplication();
            int padding = AdUtil.dip2px(context, 10);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // 每个手机的dp大小和密度大小是不一样的，Android开发中一般的做法是1dp×density=px
            float density = context.getResources().getDisplayMetrics().density;
            // 去掉两侧边距后换算成dp
            int acceptedWidth = (int) ((screenWidth - padding * 2) / density + 0.5f);
            TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(
                    new AdSlot.Builder()
                            .setCodeId(id)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(acceptedWidth, 0)
                            .build(), this);
        } catch (Exception e) {
            // Any failure while building or starting the request releases the container and the
            // held ad.
            onDestroy();
            e.printStackTrace();
        }
    }

    /*广告是否已经加载*/
    @Override
    public boolean isReady() {
        return isLoaded;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();//调用父类
        isLoaded = false;

        if (mViewParent != null) {
            mViewParent.removeAllViews();
            mViewParent = null;
        }

        if (mBannerView != null) {
            // The listener is detached before the ad is destroyed, so the ad no longer holds it.
            mBannerView.setExpressInteractionListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        markRequestFinish();
        isLoaded = false;
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            onError(3323423, "Cutler内部错误");
        } else {
            // Set before the listener is told, so a show call made from onAdLoaded passes its
            // isReady check.
            isLoaded = true;
            markRequestFinish();
            // An ad kept from an earlier load is destroyed before being replaced.
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = ads.get(0);
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }
    }

    @Override
    public void show(ViewGroup viewGroup) {
        // Needs both an ad and the loaded flag; after one show the flag is false, so this returns
        // until the next load finishes.
        if (mBannerView == null || !isReady()) return;
        mViewParent = viewGroup;
        mBannerView.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (mAdListener != null) {
                    mAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Null after onDestroy, so a render finishing after teardown adds nothing.
                if (mViewParent == null) return;
                mViewParent.removeAllViews();
                mViewParent.addView(view);
            }
        });
        mBannerView.render();
        // The dislike dialog needs an activity, obtained through AdUtil from the container view.
        mBannerView.setDislikeCallback(AdUtil.getActivityFromView(viewGroup), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason removes the ad view and destroys the ad.
                onDestroy();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
        isLoaded = false;//展示后需要重新加载
    }
}
