/*
 * Runs a Toutiao splash ad that is fetched when it is shown rather than preloaded. show starts a
 * load with a 3000 ms timeout and records the activity's adParent container. onSplashAdLoad then
 * puts the splash view into that container and forwards clicks, display, skip and time-over to the
 * ad listener. A load error and a timeout both end the request as a failed load, and skip and
 * time-over both count as close.
 */
package com.dramenix.ads.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dramenix.ads.core.platform.AbsAd;

public class TouTiaoSplash extends AbsAd implements TTAdNative.SplashAdListener {

	//开屏广告加载超时时间（毫秒）
	private static final int AD_TIME_OUT = 3000;

	private TTAdNative mAdNative;
	private ViewGroup mAdParent;
	private TTSplashAd mSplashAd;

	public TouTiaoSplash(String id) {
		super(id);
	}

	@Override
	public void onDestroy() {
	   super.onDestroy();

	   if (this.mAdParent != null) {
			this.mAdParent.removeAllViews();
			this.mAdParent = null;
	   }

	   this.mAdNative = null;
	   this.mSplashAd = null;
	}

	@Override
	public void onError(int code, String message) {
		markRequestFinish();
		if (this.mAdListener != null) {
			this.mAdListener.onAdLoadFailed();
		}
	}

	@Override
	public void onSplashAdLoad(TTSplashAd ad) {
		this.mSplashAd = ad;
		this.markRequestFinish();
		if (this.mAdListener != null) {
			this.mAdListener.onAdLoaded();
		}
		// With no container, the ad is still reported as loaded, but it is never attached and gets
		// no interaction callbacks.
		if (this.mAdParent == null) {
			return;
		}

		//设置SplashView的交互监听器
		ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				if (mAdListener != null) {
					mAdListener.onAdClicked();
				}
			}

			@Override
			public void onAdShow(View view, int type) {
				if (mAdListener != null) {
					mAdListener.onAdShow();
				}
			}

			@Override
			public void onAdSkip() {
				if (mAdListener != null) {
					mAdListener.onAdClose();
				}
			}

			@Override
			public void onAdTimeOver() {
				if (mAdListener != null) {
					mAdListener.onAdClose();
				}
			}
		});
		// 把SplashView添加到ViewGroup中
		this.mAdParent.removeAllViews();
		this.mAdParent.addView(this.mSplashAd.getSplashView());
	}

	@Override
	public void onTimeout() {
		markRequestFinish();
		if (this.mAdListener != null) {
			this.mAdListener.onAdLoadFailed();
		}
	}

	@Override
	public boolean isReady() {
		// This always returns true because nothing is preloaded; show checks isRequesting instead.
		return true;
	}

	@Override
	public void show(Activity activity) {
		if (isReady() && activity != null && !isRequesting()) {
			doRequest();

			if (this.mAdNative == null) {
				this.mAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplication());
			}

			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(this.id)
					.setImageAcceptedSize(1080, 1920)
					.setSupportDeepLink(true)
					.setAdCount(2)	//广告请求数量
					.setOrientation(1)	//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
					.build();

			this.mAdNative.loadSplashAd(adSlot, this, AD_TIME_OUT);
			// The container is looked up after loadSplashAd is called. If it is still null when
			// the load returns, onSplashAdLoad reports the load but does not add the view.
			this.mAdParent = (ViewGroup) activity.findViewById(R.id.adParent);
		}
	}
}
