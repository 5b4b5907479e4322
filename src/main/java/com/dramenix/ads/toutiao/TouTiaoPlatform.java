/*
 * Sets up the Toutiao ad SDK and builds ad objects for it. init configures the shared TTAdSdk with
 * the app ID from params and fixed options. createAbsAd turns a placement and a unit into a splash
 * or reward-video ad. Units from other platforms and unknown ad types give null, so callers must
 * check the result.
 */
package com.dramenix.ads.toutiao;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dramenix.ads.core.model.config.AdPlacement;
import com.dramenix.ads.core.model.config.AdPlatformParams;
import com.dramenix.ads.core.model.config.AdUnit;
import com.dramenix.ads.core.platform.AbsAd;
import com.dramenix.ads.core.platform.AbsSDKManager;

/**
 * 头条广告配置管理类，使用Builder模式进行配置
 */
public class TouTiaoPlatform implements AbsSDKManager {
    private Application mApp;

    /**
     * 初始化头条广告SDK
     */
    @Override
    public void init(Application app, AdPlatformParams params) {
	   this.mApp = app;
	   TTAdSdk.init(app,
			   new TTAdConfig.Builder()
					   .appId(params.getToutiaoAppID())
					   .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
					   .appName("huye")
					   .titleBarTheme(1)
					   .allowShowNotify(true) //是否允许sdk展示通知栏提示
					   .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
					   .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
					   .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
					   .supportMultiProcess(false)//是否支持多进程
					   .build());
    }

	@Override
	public AbsAd createAbsAd(AdPlacement placement, AdUnit adUnit) {
	   try {
		   // Calling equals on the constant "toutiao" means a unit whose platform is null just
		   // fails the check instead of throwing.
		   if (getPlatform().equals(adUnit.getPlatform())) {

			   switch (placement.getAdType()) {
				   case "splash":
					   return new TouTiaoSplash(adUnit.getId());

				   case "reward":
					   return new TouTiaoRewardVideo(adUnit.getId());

				   default:
					   break;
			   }
		   }
	   } catch (Throwable throwable) {
		   // Any failure, including a null placement or unit, is logged here and the method falls
		   // through to return null.
		   throwable.printStackTrace();
	   }
	   return null;
    }

	@Override
	public String getPlatform() {
	    return "toutiao";
    }
}
