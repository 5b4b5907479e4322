/*
 * Loads and shows a GroMore splash ad through the AbsAd interface, adapting SDK events to the
 * shared ad listener. Each show call clears any earlier ad, finds the activity's ad container,
 * creates a GMSplashAd with this object as its listener, and starts a load. A successful load is
 * shown at once into that container before onAdLoaded is reported. Skip and dismiss are both
 * reported as close, and a load timeout as a load failure. The ad and container fields are shared
 * by show, the load callback and clearPreAd, which runs on every show and on destroy.
 */
package com.dramenix.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.dramenix.ads.core.model.config.AdPlatformParams;
import com.dramenix.ads.core.platform.AbsAd;
import com.dramenix.ads.core.util.AdUtil;
import com.dramenix.ads.topon_cn.R;

public class GroMoreSplashAd extends AbsAd implements GMSplashAdLoadCallback, GMSplashAdListener {

    private GMSplashAd mTTSplashAd;
    private AdPlatformParams platformParams;
    private ViewGroup mViewGroup;

    public GroMoreSplashAd(AdPlatformParams platformParams, String id) {
        super(id);
        this.platformParams = platformParams;
    }

    /**
     * Destroys the current SDK ad and empties the container so a new show starts with nothing left
     * over. A destroy failure is only logged, and the views are still cleared.
     */
    private void clearPreAd() {
        try {
            if (mTTSplashAd != null) {
                mTTSplashAd.destroy();
                mTTSplashAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mViewGroup != null) {
            mViewGroup.removeAllViews();
        }

        mViewGroup = null;
    }

    @Override
    public void onAdClicked() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdDismiss() {
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    @Override
    public void onAdLoadTimeout() {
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
    public void onAdShowFail(@NonNull AdError adError) {
        if (mAdListener != null) {
            mAdListener.onAdShowError();
        }
    }

    @Override
    public void onAdSkip() {
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPreAd();
    }

    /**
     * Always reports ready, because the ad is loaded inside show rather than ahead of time.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onSplashAdLoadFail(@NonNull AdError adError) {
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onSplashAdLoadSuccess() {
        // Shows into the container found in show, so both fields must still be set when this
        // callback arrives.
        mTTSplashAd.showAd(mViewGroup);

        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    public void show(Activity activity) {
        clearPreAd();

        // Returns null if the activity's layout has no view with id adParent.
        mViewGroup = activity.findViewById(R.id.adParent);
        mTTSplashAd = new GMSplashAd(activity, id);
        mTTSplashAd.setAdSplashListener(this);
        // Requests an image size equal to the full screen width and height.
        GMAdSlotSplash adSlot =  new GMAdSlotSplash.Builder()
                .setImageAdSize(AdUtil.getScreenWidth(activity), AdUtil.getScreenHeight(activity))
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1)
                .build();
        mTTSplashAd.loadAd(adSlot,
                new PangleNetworkRequestInfo(platformParams.getGroMoreAppID(), platformParams.getGroMoreSplashLowAdID()), this);
    }
}
