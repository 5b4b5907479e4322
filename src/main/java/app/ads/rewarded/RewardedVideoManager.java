package app.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import app.ads.core.api.AdError2;
import app.ads.core.api.AdErrorFactory;
import app.ads.core.api.AdInfo;
import app.ads.core.common.AdCache;
import app.ads.core.common.AdCache.AdCacheItem;
import app.ads.core.common.AdCacheManager;
import app.ads.core.common.AdRequest2;
import app.ads.core.common.AdResult;
import app.ads.core.common.task.TaskRunner.Poster;
import app.ads.rewarded.adapter.base.RewardedAdImpl;
import app.ads.rewarded.callback.RewardedAdCallback;

/**
 * Loads and shows rewarded video ads for one ad unit.
 * Instances are cached per ad unit; use {@link #obtain} to get one.
 */
public class RewardedVideoManager extends AdCache {

    /**
     * Create the rewarded video ad manager instance.
     *
     * @param context   Context object
     * @param adUnitId  Ad Unit ID
     */
    private RewardedVideoManager(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    /**
     * Get the rewarded video ad manager instance.
     *
     * @param context   Context object
     * @param adUnitId  Ad Unit ID
     *
     * @return the cached or newly created manager for the ad unit
     */
    public static RewardedVideoManager obtain(Context context, String adUnitId) {
        // A missing entry or one of another cache type is replaced, so an ad unit ID holds one
        // rewarded manager.
        AdCache cacheManager=AdCacheManager.getInstance().get(adUnitId);
        if(null==cacheManager || !(cacheManager instanceof RewardedVideoManager)){
            cacheManager=new RewardedVideoManager(context, adUnitId);
            AdCacheManager.getInstance().put(adUnitId,cacheManager);
        }

        // The context is refreshed on every call, so the latest caller's context is the one kept.
        cacheManager.updateContext(context);
        return (RewardedVideoManager)cacheManager;
    }

    /**
     * Show the ad.
     *
     * @param activity      Activity to show the ad in.
     * @param placementId   The scene to put in the ad.
     * @param adCallback    Callback function.
     */
    public final synchronized void showAd(Activity activity, String placementId, RewardedAdCallback adCallback) {
        AdCacheItem cacheItem=obtainCacheItem(activity,true);
        // With no cached ad, the callback gets an error and an AdInfo built from null, and nothing
        // is shown.
        if(null==cacheItem){
            AdError2 error=AdErrorFactory.create("4001","","No Cache.");

            if(null!=adCallback){
                adCallback.onRewardedVideoAdPlayFailed(error,AdInfo.from(null));
            }
        }else if(cacheItem.getAd() instanceof RewardedAdImpl){
            beforeShow(cacheItem);

            onShowStarted();

            // The count is raised here, under the lock, before the show task runs.
            cacheItem.setShowCount(cacheItem.getShowCount() + 1);
            // Showing is asynchronous: this method returns before the ad is displayed.
            Poster.getInstance().post(new ShowTask(this,cacheItem,placementId,activity,adCallback));
        }
    }

    /**
     * Load rewarded video ad.
     *
     * @param context       Context for the request.
     * @param canPlayOnline Flag handed to the created ad result.
     * @param adCallback    Listener that listens for the status of ad.
     */
    public final void loadAd(Context context,boolean canPlayOnline,RewardedAdCallback adCallback) {
        RewardedRequest request=new RewardedRequest();
        request.canPlayOnline=canPlayOnline;
        request.listener=adCallback;
        request.context=context;

        // The load uses appContext, while the caller's context travels in the request to createAd.
        startLoad(appContext,"1",adUnitId,request);
    }

    @Override
    public final void onAdLoaded(AdRequest2 request) {
        // The cast holds for requests built by loadAd.
        RewardedRequest rewardedRequest=(RewardedRequest)request;
        RewardedAdCallback adCallback=rewardedRequest.listener;

        if (adCallback != null) {
            adCallback.onRewardedVideoAdLoaded();
        }
    }

    @Override
    public final void onAdLoadFailed(AdRequest2 request,AdError2 error) {
        RewardedRequest rewardedRequest=(RewardedRequest)request;
        RewardedAdCallback adCallback=rewardedRequest.listener;

        if (adCallback != null) {
            adCallback.onRewardedVideoAdFailed(error);
        }
    }

    @Override
    public final AdResult createAd(AdRequest2 request) {
        RewardedRequest rewardedRequest=(RewardedRequest)request;

        // The result takes the caller's callback, so a load outcome can be reported from the
        // result.
        RewardedAdResult result=new RewardedAdResult(rewardedRequest.context);
        result.setup(null,null);
        result.listener =rewardedRequest.listener;
        result.setCanPlayOnline(rewardedRequest.canPlayOnline);

        return result;
    }
}
