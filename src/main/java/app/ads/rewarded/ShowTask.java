/*
 * Prepares one rewarded ad for display. It stamps the ad's tracking info with the session, the
 * placement and a show key, then records the show. Last, it hands the ad to ShowRunnable on the
 * main thread. showAd posts this task after raising the cache item's show count.
 */
package app.ads.rewarded;

import android.app.Activity;

import app.ads.core.common.AdCache.AdCacheItem;
import app.ads.core.common.AdCache.TrackingInfo;
import app.ads.core.common.AdResult.TrackingReporter;
import app.ads.core.common.ShowRecorder;
import sdk.session.SessionCore;
import app.ads.rewarded.adapter.base.RewardedAdImpl;
import app.ads.rewarded.callback.RewardedAdCallback;
import com.afollestad.materialdialogs.util.AdSdkHelpers;
import com.afollestad.materialdialogs.util.CommonUtils;

final class ShowTask implements Runnable{
    final RewardedVideoManager manager;
    final String placementId;
    final AdCacheItem item;
    final Activity activity;
    final RewardedAdCallback callback;

    ShowTask(RewardedVideoManager manager, AdCacheItem item, String placementId, Activity activity, RewardedAdCallback callback){
        this.manager=manager;
        this.item=item;
        this.placementId=placementId;
        this.activity=activity;
        this.callback=callback;
    }

    @Override
    final public void run() {
        TrackingInfo trackingInfo=item.getAd().getTrackingInfo();
        // One timestamp feeds both the show key and the timed report, so the two agree.
        long timeStamp=System.currentTimeMillis();
        // Tracking info may be null. The fields are then skipped, but the show report and the show
        // record still go out.
        if(null!=trackingInfo){
            trackingInfo.sessionId= manager.sessionId;
            trackingInfo.scenario= placementId;
            trackingInfo.setShowKey(CommonUtils.buildKey(trackingInfo.getRequestId(),trackingInfo.getAdSourceId(),timeStamp));
            AdSdkHelpers.updateTrackingCounters(manager.appContext,trackingInfo);
        }

        TrackingReporter.getInstance(manager.appContext).reportWithTime(13,trackingInfo,timeStamp);

        ShowRecorder.getInstance().recordShow(manager.appContext,item.getAd(),item.getCacheInfo());

        RewardedAdImpl rewardedVideoAd=(RewardedAdImpl)item.getAd();

        // With a null activity, the ad's activity context is not refreshed.
        if (null!=activity) {
            rewardedVideoAd.refreshActivityContext(activity);
        }

        // The ad itself is shown on the main thread
        SessionCore.getInstance().postToMain(new ShowRunnable(this,rewardedVideoAd));
    }
}
