/*
 * Adapts an ATBannerView to the AbsAd contract. The view is built on the first show, sized and
 * given adaptive-width extras, then placed into the activity's adParent container. Later shows
 * reuse that view and only call k() on it again. Banner callbacks go to mAdListener when one is
 * set, and auto-refresh events are ignored. onDestroy calls j() on the view and drops it, so the
 * next show builds a new one.
 */
package com.dramenix.ads.topon;

import android.app.Activity;
import android.view.ViewGroup;

import b.b.d.b.k;
import sdk.session.g;

import com.anythink.banner.api.ATBannerView;
import com.anythink.banner.api.a_2;
import com.dramenix.ads.core.platform.AbsAd;
import com.dramenix.ads.core.util.AdUtil;
import com.dramenix.ads.topon_cn.R;

import java.util.HashMap;

public class TopBannerAd extends AbsAd implements a_2 {

    private ATBannerView mBannerView;

    public TopBannerAd(String adId) {
        super(adId);
    }

    @Override
    public boolean isReady() {
        // Reports ready without checking any load state, so show is never held back waiting for a
        // request.
        return true;
    }

    @Override
    public void show(Activity activity) {
        if (mBannerView == null) {
            mBannerView = new ATBannerView(activity);
            mBannerView.p(adId);
            mBannerView.n(this);
            int phoneWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // When g.d().l() returns non-null, the adaptive extras are skipped and only the layout
            // params below set the size.
            boolean hasExtraFiller = g.d().l() != null;
            if (!hasExtraFiller) {
                HashMap<String, Object> extraInfo = new HashMap<>();
                // The full screen width in pixels, e.g. 1080 on a 1080-pixel-wide display.
                extraInfo.put("adaptive_width", phoneWidth);
                extraInfo.put("adaptive_orientation", 0);
                extraInfo.put("adaptive_type", 0);
                mBannerView.o(extraInfo);
            }
            // Height is a fixed 60 dp converted through AdUtil.dip2px, and width matches the
            // adaptive width above.
            mBannerView.setLayoutParams(new ViewGroup.LayoutParams(phoneWidth, AdUtil.dip2px(activity, 60)));
            // The activity layout must contain R.id.adParent. Without it rootContainer is null:
            // the removeAllViews below is caught, but addView then throws.
            ViewGroup rootContainer = activity.findViewById(R.id.adParent);
            try {
                // Clears any earlier parent so the view can be re-added, then empties the target
                // so the banner is its only child.
                if (mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeAllViews();
                }
                rootContainer.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            rootContainer.addView(mBannerView);
        }
        // Runs on every show, including calls that reuse the existing view.
        mBannerView.k();
    }

    @Override
    public void onBannerLoaded() {
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    public void onBannerFailed(k adError) {
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onBannerClicked(b.b.d.b.a_2 adInfo) {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    @Override
    public void onBannerShow(b.b.d.b.a_2 adInfo) {
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onBannerClose(b.b.d.b.a_2 adInfo) {
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    @Override
    public void onBannerAutoRefreshed(b.b.d.b.a_2 adInfo) {

    }

    @Override
    public void onBannerAutoRefreshFail(k adError) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy be called before any show, or more than once.
        if (mBannerView != null) {
            mBannerView.j();
            mBannerView = null;
        }
    }
}
