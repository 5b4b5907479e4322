/*
 * Wraps a Toutiao reward video. doRequest starts a load, and the SDK passes the ad to
 * onRewardVideoAdLoad. The ad counts as ready only after onRewardVideoCached. show plays it once.
 * onAdClose reports the result and then starts loading the next ad at once. isLoaded and
 * mRewardVideoAd together decide readiness, and isReward carries the verify result from playback
 * to close.
 */
package com.dramenix.ads.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.platform.AbsAd;

public class TouTiaoRewardVideo extends AbsAd implements
		TTAdNative.RewardVideoAdListener,
		TTRewardVideoAd.RewardAdInteractionListener {

	private AdSlot mAdSlot;
	private TTAdNative mAdNative;
	private TTRewardVideoAd mRewardVideoAd;

	private boolean isLoaded;	//是否加载完毕
	private boolean isReward;	//是否获取到奖励

	public TouTiaoRewardVideo(String id) {
		super(id);
		// The slot is built once per unit id and reused for every reload.
		mAdSlot = new AdSlot.Builder()
				.setCodeId(id)
				.setRewardName("金币")
				.setRewardAmount(3)
				.setExpressViewAcceptedSize(500, 500)
				.setUserID("")
				.setMediaExtra("")
				.setOrientation(1)
				.build();
	}

	@Override
	public void doRequest() {
		// 当前处理的请求存在,不再继续后续的请求
		if (isRequesting()) {
			return;
		}
		super.doRequest();
		isLoaded = false;

	   if (mAdNative == null) {
		   // The native loader is created lazily from the SDK activity's application and kept
		   // across reloads.
		   mAdNative = TTAdSdk.getAdManager().createAdNative(DramenixAdSDK.getInstance().getActivity().getApplication());
	   }
		mAdNative.loadRewardVideoAd(mAdSlot, this);
	}

	@Override
	public boolean isReady() {
		// Both checks are needed because the ad object arrives before its video is cached, and
		// show clears the object so that one load serves only one showing.
		return mRewardVideoAd != null && isLoaded;
	}

	@Override
	public void onAdClose() {
		if (this.mAdListener != null) {
			this.mAdListener.onAdClose();
		}

		this.mRewardVideoAd = null;
		// Close is always reported before the reward. The reward is reported only if
		// onRewardVerify passed true during this showing.
		if (this.mAdListener != null && isReward) {
			this.mAdListener.onReward();
		}
		isReward = false;
		this.setAdListener(null);
		doRequest();
	}

	@Override
	public void onAdShow() {
		if (this.mAdListener != null) {
			this.mAdListener.onAdShow();
		}
	}

	@Override
	public void onAdVideoBarClick() {
		if (this.mAdListener != null) {
			this.mAdListener.onAdClicked();
		}
	}

	@Override
	public void onDestroy() {
	   super.onDestroy();
	   this.mRewardVideoAd = null;
	}

	@Override
	public void onError(int code, String message) {
		markRequestFinish();
		this.isLoaded = false;
		if (this.mAdListener != null) {
			this.mAdListener.onAdLoadFailed();
		}

	}

	@Override
	public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
		// The verify result is only stored here. It is acted on, and then reset, in onAdClose.
		isReward = rewardVerify;
	}

	@Override
	public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
		this.mRewardVideoAd = ad;
	}

	@Override
	public void onRewardVideoCached() {
		this.isLoaded = true;
		markRequestFinish();
		if (this.mAdListener != null) {
			this.mAdListener.onAdLoaded();
		}
	}

	@Override
	public void onSkippedVideo() {

	}

	@Override
	public void onVideoComplete() {

	}

	@Override
	public void onVideoError() {

	}

	@Override
	public void show(Activity activity) {
		if (isReady() && activity != null) {
			this.mRewardVideoAd.setRewardAdInteractionListener(this);
			this.mRewardVideoAd.showRewardVideoAd(activity);
			// The ad is cleared right after playback starts, so isReady stays false until another
			// load caches a video.
			this.mRewardVideoAd = null;
		}
	}
}
