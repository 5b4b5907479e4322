/*
 * Starts loading a rewarded ad for GoogleAdATRewardedVideoAdapter when run. If rewardedAd is set,
 * server-side verification options built from userId and customData are applied first. The load
 * callback then marks the adapter ready before reporting onAdLoaded, or reports the failure code,
 * and no cache is touched, unlike the Admob task. Without rewardedAd, the older RewardedVideoAd
 * receives the same user data and loads by unitId, and its result is not handled in this class. A
 * Throwable while starting either load becomes a load error with an empty code.
 */
package com.anythink.network.admob;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

final class GoogleRewardedLoadTask implements Runnable {
    final GoogleAdATRewardedVideoAdapter rewardedVideoAdapter;

    GoogleRewardedLoadTask(GoogleAdATRewardedVideoAdapter googleAdATRewardedVideoAdapter) {
        this.rewardedVideoAdapter = googleAdATRewardedVideoAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // RewardedAd when present, else the legacy RewardedVideoAd
            if (this.rewardedVideoAdapter.rewardedAd != null) {
                // userId and customData are read when the task runs, so they must be in place by
                // then.
                this.rewardedVideoAdapter.rewardedAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(this.rewardedVideoAdapter.userId).setCustomData(this.rewardedVideoAdapter.customData).build());
                this.rewardedVideoAdapter.rewardedAd.loadAd(this.rewardedVideoAdapter.adRequest, new RewardedAdLoadCallback() {
                    @Override // com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
                    public final void onRewardedAdFailedToLoad(int errorCode) {
                        if (GoogleRewardedLoadTask.this.rewardedVideoAdapter.loadListener != null) {
                            // The numeric code is sent as text with an empty message, e.g. 3
                            // becomes "3".
                            GoogleRewardedLoadTask.this.rewardedVideoAdapter.loadListener.onAdLoadError(String.valueOf(errorCode), "");
                        }
                    }

                    @Override // com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
                    public final void onRewardedAdLoaded() {
                        // adReady is set before onAdLoaded, so listeners told of the load find the
                        // ad ready.
                        GoogleRewardedLoadTask.this.rewardedVideoAdapter.adReady = true;
                        if (GoogleRewardedLoadTask.this.rewardedVideoAdapter.loadListener != null) {
                            GoogleRewardedLoadTask.this.rewardedVideoAdapter.loadListener.onAdLoaded();
                        }
                    }
                });
            } else {
                this.rewardedVideoAdapter.rewardedVideoAd.setUserId(this.rewardedVideoAdapter.userId);
                this.rewardedVideoAdapter.rewardedVideoAd.setCustomData(this.rewardedVideoAdapter.customData);
                this.rewardedVideoAdapter.rewardedVideoAd.loadAd(this.rewardedVideoAdapter.unitId, this.rewardedVideoAdapter.adRequest);
            }
        } catch (Throwable th) {
            if (this.rewardedVideoAdapter.loadListener != null) {
                // The message is null when the Throwable has none; a null rewardedVideoAd on the
                // fallback path also ends up here.
                this.rewardedVideoAdapter.loadListener.onAdLoadError("", th.getMessage());
            }
        }
    }
}
