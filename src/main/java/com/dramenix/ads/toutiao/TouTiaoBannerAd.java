/*
 * Loads and displays a single banner express ad through the ad SDK, with all loading deferred to
 * show. show requests one ad for the slot id and looks up the activity's adParent container.
 * onNativeExpressAdLoad takes the first ad, sets its slide interval, forwards clicks and
 * impressions, and renders it. A successful render swaps the rendered view into that container,
 * and onDestroy empties the container and destroys the ad.
 */
package com.dramenix.ads.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dramenix.ads.core.platform.AbsAd;

import java.util.List;

/**
 * 穿山甲的Banner
 */
public class TouTiaoBannerAd extends AbsAd implements TTAdNative.NativeExpressAdListener {

    // banner Ad视图
    private TTNativeExpressAd mBannerView;
    /**
     * Container found in show; the render callback adds the ad view here, and it is emptied on
     * destroy.
     */
    private ViewGroup mViewParent;

    public TouTiaoBannerAd(String id) {
        super(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();//调用父类
        if (mViewParent != null) {
            mViewParent.removeAllViews();//移除广告视图
            mViewParent = null;
        }
        // The container is cleared before the ad is destroyed, so its view is detached first.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }


    /**
     * Requests nothing: the load starts in show, so a caller needs no prior request.
     */
    @Override
    public void doRequest() {
    }

    @Override
    public void show(Activity activity) {
        TTAdSdk.getAdManager().createAdNative(activity.getApplication()).loadBannerExpressAd(
                new AdSlot.Builder()
                        .setCodeId(id)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .setExpressViewAcceptedSize(600, 50)// dp高度
                        .build(), this);
        // onRenderSuccess skips adding the view while this field is null, for example after
        // onDestroy.
        mViewParent = activity.findViewById(R.id.adParent);
    }

    @Override
    public boolean isReady() {
        // Reports ready at all times because show itself triggers the load.
        return true;
    }

    @Override
    public void onError(int code, String message) {
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty result is reported to the listener as a load failure.
        if (ads == null || ads.size() == 0) {
            onError(3323423, "Cutler内部错误");
            return;
        }
        // Loaded is reported as soon as an ad arrives, before it has rendered.
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
        mBannerView = ads.get(0);
        //banner设置slide轮播时间，30秒
        mBannerView.setSlideIntervalTime(30 * 1000);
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
                if (mViewParent == null) return;
                // Earlier children are removed so only the newest rendered banner is shown.
                mViewParent.removeAllViews();
                mViewParent.addView(view);
            }
        });
        // 调用渲染
        mBannerView.render();
    }
}
