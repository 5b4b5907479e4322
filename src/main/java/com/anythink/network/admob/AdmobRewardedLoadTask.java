/*
 * Starts a rewarded ad load for AdmobATRewardedVideoAdapter when run. With rewardedAd, it sets
 * server-side verification from the adapter's userId and customData, then loads with a callback.
 * That callback marks the ad ready and caches it under the tracking cache key in
 * AdMobATInitManager, or on failure reports the code and drops the cache entry. Otherwise the
 * older RewardedVideoAd gets the same user data and is loaded by unitId, and its outcome is not
 * handled in this class. A Throwable thrown while starting either load is reported as a load
 * error.
 */
package com.anythink.network.admob;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

final class AdmobRewardedLoadTask implements Runnable {
    final AdmobATRewardedVideoAdapter rewardedVideoAdapter;

    AdmobRewardedLoadTask(AdmobATRewardedVideoAdapter admobATRewardedVideoAdapter) {
        this.rewardedVideoAdapter = admobATRewardedVideoAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // RewardedAd when present, else the legacy RewardedVideoAd
            if (this.rewardedVideoAdapter.rewardedAd != null) {
                // The verification options are built from the adapter fields at run time, so
                // userId and customData must be set before this task runs.
                this.rewardedVideoAdapter.rewardedAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(this.rewardedVideoAdapter.userId).setCustomData(this.rewardedVideoAdapter.customData).build());
                this.rewardedVideoAdapter.rewardedAd.loadAd(this.rewardedVideoAdapter.adRequest, new RewardedAdLoadCallback() {
                    @Override // com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
                    public final void onRewardedAdFailedToLoad(int errorCode) {
                        if (AdmobRewardedLoadTask.this.rewardedVideoAdapter.loadListener != null) {
                            AdmobRewardedLoadTask.this.rewardedVideoAdapter.loadListener.onAdLoadError(String.valueOf(errorCode), "");
                        }
                        // The error is reported before the cache entry is removed.
                        AdMobATInitManager.getInstance().removeCache(AdmobRewardedLoadTask.this.rewardedVideoAdapter.getTrackingInfo().getCacheKey());
                    }

                    @Override // com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
                    public final void onRewardedAdLoaded() {
                        AdmobRewardedLoadTask.this.rewardedVideoAdapter.adReady = true;
                        // adReady and the cache entry are set before onAdLoaded is forwarded, so
                        // listeners see the ad as ready and cached, as on the interstitial path.
                        AdMobATInitManager.getInstance().addCache(AdmobRewardedLoadTask.this.rewardedVideoAdapter.getTrackingInfo().getCacheKey(), AdmobRewardedLoadTask.this.rewardedVideoAdapter.rewardedAd);
                        if (AdmobRewardedLoadTask.this.rewardedVideoAdapter.loadListener != null) {
                            AdmobRewardedLoadTask.this.rewardedVideoAdapter.loadListener.onAdLoaded();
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
                // An exception carries no numeric code, so the code is empty and the exception
                // message becomes the error message, which is null for a Throwable without one; a
                // null rewardedVideoAd on the fallback path also lands here.
                this.rewardedVideoAdapter.loadListener.onAdLoadError("", th.getMessage());
            }
        }
    }
}
