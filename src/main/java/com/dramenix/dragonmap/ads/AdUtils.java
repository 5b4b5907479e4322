/*
 * Static helpers that pass preload and clear requests for a placement name straight to the ad SDK
 * singleton. Both show methods first log an attempt event, then return when shouldShowAd refuses.
 */
package com.dramenix.dragonmap.ads;

import android.app.Activity;

import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.model.listener.SimpleAdListener;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.tracking.EventTracker;

public class AdUtils {

    /**
     * Placement names used as keys with the ad SDK.
     */
    public static final String[] placements = new String[]{"inter", "rewardVideo",
            "editBanner", "splash"};

    // ads are never shown, whatever the vip state
    public static boolean shouldShowAd(String placement) {
        boolean isVip = UserProxy.getInstance().isVip();
        if (isVip && !"rewardVideo".equals(placement)) {
            return false;
        }
        return false;
    }

    public static void clearAd(String placement) {
        DramenixAdSDK.getInstance().clearPlacement(placement);
    }

    public static void preloadAd(String placement) {
        DramenixAdSDK.getInstance().preload(placement);
    }

    public static void showInterstitial(final Activity activity, final String placement) {
        EventTracker.trackAction("ad", "inter", "try_show");

        if (!shouldShowAd(placement)) {
            return;
        }

    }

    public static void showSplashAd(Activity activity, final SimpleAdListener listener) {
        EventTracker.trackAction("scr_splash", "action", "try_to_show");

        // The listener must not be null. When the gate refuses, it gets onAdLoadFailed, which lets
        // a waiting splash screen continue.
        if (!shouldShowAd("splash")) {
            listener.onAdLoadFailed();
            return;
        }


    }
}
