/*
 * Factory and initializer for the "topon" platform. init passes the application and the configured
 * app id to j.b. createAbsAd builds the wrapper that matches the placement's ad type for units of
 * this platform. It returns null for other platforms, unknown types or any thrown error.
 */
package com.dramenix.ads.topon;

import android.app.Application;

import b.b.d.b.j;

import com.dramenix.ads.core.model.config.AdPlacement;
import com.dramenix.ads.core.model.config.AdPlatformParams;
import com.dramenix.ads.core.model.config.AdUnit;
import com.dramenix.ads.core.platform.AbsAd;
import com.dramenix.ads.core.platform.AbsSDKManager;

public class ToponPlatform implements AbsSDKManager {
    private Application mApp;
    @Override
    public String getPlatform() {
        return "topon";
    }

    @Override
    public AbsAd createAbsAd(AdPlacement adPlacement, AdUnit baseAdUnit) {
        try {
            // A unit with a null platform simply fails this check. A null baseAdUnit throws, and
            // the catch returns null.
            if (getPlatform().equals(baseAdUnit.getPlatform())) {
                String adType = adPlacement.getAdType();
                // Switching on a null ad type throws NullPointerException, which the catch also
                // turns into null.
                switch (adType) {
                    case "reward":
                        return new TopRewardVideoAd(baseAdUnit.getId());
                    case "native":
                        return new TopNativeAd(baseAdUnit.getId());
                    case "interstitial":
                        return new TopInterstitialAd(baseAdUnit.getId());
                    case "banner":
                        return new TopBannerAd(baseAdUnit.getId());
                }
            }
        } catch (Throwable e) {
            // Errors are only printed, so callers must handle a null result.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void init(Application app, AdPlatformParams adPlatformParams) {
        this.mApp = app;
        j.b(app, adPlatformParams.getToponAppID(), "YOUR_TOPON_APP_KEY");
    }
}
