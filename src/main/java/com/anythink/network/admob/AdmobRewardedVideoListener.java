/*
 * Maps the older Google rewarded video callbacks onto the adapter's listeners, sharing the
 * adapter's rewarded flag to keep one reward per playback. onRewardedVideoStarted clears the flag
 * and reports play started. Whichever of onRewarded and onRewardedVideoCompleted comes first sets
 * the flag and reports play ended followed by reward granted, and the later one returns early. A
 * load sets adReady before onAdLoaded, a load failure passes the numeric code, leaving the app
 * counts as a click, and close is forwarded as onAdClosed.
 */
package com.anythink.network.admob;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.ads.rewarded.RewardedEventForwarder;

final class AdmobRewardedVideoListener implements RewardedVideoAdListener {
    final AdmobATRewardedVideoAdapter rewardedVideoAdapter;

    AdmobRewardedVideoListener(AdmobATRewardedVideoAdapter admobATRewardedVideoAdapter) {
        this.rewardedVideoAdapter = admobATRewardedVideoAdapter;
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewarded(RewardItem rewardItem) {
        // the flag keeps playback end and reward from being reported twice
        if (this.rewardedVideoAdapter.rewarded) {
            return;
        }
        // Set before any event is forwarded, so the other reward callback returns early even if a
        // listener throws.
        this.rewardedVideoAdapter.rewarded = true;
        // Play ended is reported before reward granted in both reward paths, each behind its own
        // null check.
        if (this.rewardedVideoAdapter.eventListener != null) {
            ((RewardedEventForwarder) this.rewardedVideoAdapter.eventListener).onPlayEnded();
        }
        if (this.rewardedVideoAdapter.eventListener != null) {
            ((RewardedEventForwarder) this.rewardedVideoAdapter.eventListener).onRewardGranted();
        }
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdClosed() {
        if (this.rewardedVideoAdapter.eventListener != null) {
            ((RewardedEventForwarder) this.rewardedVideoAdapter.eventListener).onAdClosed();
        }
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (this.rewardedVideoAdapter.loadListener != null) {
            // Code 3, for example, is sent as "3" with an empty message; adReady is left
            // untouched.
            this.rewardedVideoAdapter.loadListener.onAdLoadError(String.valueOf(errorCode), "");
        }
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdLeftApplication() {
        if (this.rewardedVideoAdapter.eventListener != null) {
            ((RewardedEventForwarder) this.rewardedVideoAdapter.eventListener).onAdClicked();
        }
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdLoaded() {
        // adReady is set before onAdLoaded, so the ad is already marked ready when listeners hear
        // of the load.
        this.rewardedVideoAdapter.adReady = true;
        if (this.rewardedVideoAdapter.loadListener != null) {
            this.rewardedVideoAdapter.loadListener.onAdLoaded();
        }
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdOpened() {
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoCompleted() {
        // Same guard as onRewarded: if onRewarded already ran in this playback, the flag is true
        // and nothing is reported again.
        if (this.rewardedVideoAdapter.rewarded) {
            return;
        }
        this.rewardedVideoAdapter.rewarded = true;
        if (this.rewardedVideoAdapter.eventListener != null) {
            ((RewardedEventForwarder) this.rewardedVideoAdapter.eventListener).onPlayEnded();
        }
        if (this.rewardedVideoAdapter.eventListener != null) {
            ((RewardedEventForwarder) this.rewardedVideoAdapter.eventListener).onRewardGranted();
        }
    }

    @Override // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoStarted() {
        // Cleared at each start, so a later playback on the same adapter can report its reward;
        // otherwise the flag would stay true after the first reward and block both events.
        this.rewardedVideoAdapter.rewarded = false;
        if (this.rewardedVideoAdapter.eventListener != null) {
            ((RewardedEventForwarder) this.rewardedVideoAdapter.eventListener).onPlayStarted();
        }
    }
}
