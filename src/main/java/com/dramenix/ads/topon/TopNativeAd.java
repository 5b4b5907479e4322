/*
 * Places an ATNativeBannerView inside a ViewGroup supplied by the caller. On the first show the
 * view gets auto banner size, the ad id, this callback and a width/height hint. Every show then
 * calls i(null) on the view and moves it into the given parent, which may differ between calls and
 * is kept for onDestroy. Callbacks map to the generic listener, and auto-refresh events are
 * ignored. onDestroy empties the kept parent and drops the view.
 */
package com.dramenix.ads.topon;

import android.content.Context;
import android.view.ViewGroup;

import b.b.d.b.a_2;

import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.anythink.nativead.banner.api.b_2;
import com.anythink.nativead.banner.api.c_2;
import com.dramenix.ads.core.platform.AbsAd;
import com.dramenix.ads.core.util.AdUtil;

import java.util.HashMap;

public class TopNativeAd extends AbsAd implements b_2 {

    private ATNativeBannerView mBannerView;
    private ViewGroup mAdParent;

    public TopNativeAd(String adId) {
        super(adId);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void show(ViewGroup adParent) {
        if (mBannerView == null) {
            Context context = adParent.getContext();
            mBannerView = new ATNativeBannerView(context);
            com.anythink.nativead.banner.api.a_2 config = new com.anythink.nativead.banner.api.a_2();
            config.a = c_2.BANNER_SIZE_AUTO;
            mBannerView.l(config);
            mBannerView.n(adId);
            mBannerView.k(this);

            // Width is the screen width minus 10 dp on each side. If 10 dp converts to 30 px, a
            // 1080 px screen gives 1080 - 60 = 1020.
            int padding = AdUtil.dip2px(context, 10);
            int width = context.getResources().getDisplayMetrics().widthPixels - padding * 2;
            // adParent must already have layout params. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
            // are both <= 0, so they fall back to 260 dp.
            int height = adParent.getLayoutParams().height;
            if (height <= 0) {
                height = AdUtil.dip2px(context, 260);
            }
            // These sizes are fixed on the first show. A later parent with a different height does
            // not change them.
            HashMap<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("key_width", width);
            extraInfo.put("key_height", height);
            mBannerView.m(extraInfo);
        }
        // Called on every show, including calls that reuse the existing view.
        mBannerView.i(null);
        // Kept so onDestroy can empty the last parent the banner was shown in.
        mAdParent = adParent;
        try {
            // Clears any earlier parent first, because a view with a parent cannot be added again.
            // The new parent is also emptied so the banner is its only child.
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeAllViews();
            }
            mAdParent.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdParent.addView(mBannerView);
    }

    @Override
    public void onAdLoaded() {
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    public void onAdError(String errorMsg) {
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onAdClick(a_2 adInfo) {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdShow(a_2 adInfo) {
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onAdClose() {
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    @Override
    public void onAutoRefresh(a_2 adInfo) {

    }

    @Override
    public void onAutoRefreshFail(String errorMsg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the banner together with any other children of that parent.
        if (mAdParent != null) {
            mAdParent.removeAllViews();
            mAdParent = null;
        }
        mBannerView = null;
    }
}
