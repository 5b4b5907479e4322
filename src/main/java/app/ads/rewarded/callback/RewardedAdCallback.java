package app.ads.rewarded.callback;

import app.ads.core.api.AdError2;
import app.ads.core.api.AdInfo;

/**
 * This interface defines the callback method to get the status of the rewarded video ad.
 */
public interface RewardedAdCallback {
    /**
     * The first two report loading; the rest report one show, including failure to show.
     */
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdFailed(AdError2 error);
    void onRewardedVideoAdPlayStart(AdInfo info);
    void onRewardedVideoAdPlayEnd(AdInfo info);
    void onRewardedVideoAdPlayFailed(AdError2 error, AdInfo info);
    void onRewardedVideoAdPlayClicked(AdInfo info);
    void onRewardedVideoAdClosed(AdInfo info);
    void onReward(AdInfo info);
}
