/*
 * Registers GroMore as one ad platform: init stores the app parameters and starts the mediation
 * SDK, and createAbsAd turns a placement and unit into the matching GroMore ad object. createAbsAd
 * builds an object only for units whose platform string equals getPlatform, and returns null
 * otherwise.
 */
package com.dramenix.ads.gromore;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.model.config.AdPlacement;
import com.dramenix.ads.core.model.config.AdPlatformParams;
import com.dramenix.ads.core.model.config.AdUnit;
import com.dramenix.ads.core.platform.AbsAd;
import com.dramenix.ads.core.platform.AbsSDKManager;

public class GroMorePlatform implements AbsSDKManager {

    private Application mApp;
    private AdPlatformParams platformParams;

    @Override
    public AbsAd createAbsAd(AdPlacement adPlacement, AdUnit adUnit) {
        try {
            // Comparison starts from the constant, so a unit with a null platform yields false
            // rather than throwing.
            if (getPlatform().equals(adUnit.getPlatform())) {
                // The type string is first mapped to a number; an unknown type leaves -1 and falls
                // to default, ending in null.
                int type = -1;
                switch (adPlacement.getAdType()) {
                    case "interstitial":
                        type = 0;
                        break;
                    case "reward":
                        type = 1;
                        break;
                    case "native":
                        type = 2;
                        break;
                    case "splash":
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        return new GroMoreInterstitialAd(adUnit.getId());
                    case 1:
                        return new GroMoreRewardVideoAd(adUnit.getId());
                    case 2:
                        return new GroMoreNativeAd(adPlacement.getExtras(), adUnit.getId());
                    case 3:
                        // platformParams is set only in init, so a splash ad created before init
                        // gets null parameters.
                        return new GroMoreSplashAd(platformParams, adUnit.getId());
                    default:
                        break;
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void init(Application app, AdPlatformParams params) {
        mApp = app;
        platformParams = params;

        GMConfigUserInfoForSegment segment = new GMConfigUserInfoForSegment();
        // The channel is passed to segment targeting only when it is non-empty.
        if (!TextUtils.isEmpty(DramenixAdSDK.getChannel())) {
            segment.setChannel(DramenixAdSDK.getChannel());
        }
        GMAdConfig config = new GMAdConfig.Builder()
                .setAppId(params.getGroMoreAppID())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public boolean isCanUseLocation() {
                        // Location use is always declined in the privacy settings.
                        return false;
                    }
                })
                .setAppName(params.getAppName())
                .setConfigUserInfoForSegment(segment)
                .build();
        GMMediationAdSdk.initialize(app, config);
    }

    @Override
    public String getPlatform() {
        return "gromore";
    }

}
