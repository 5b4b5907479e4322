/*
 * Turns playback events from a rewarded ad into tracking reports and calls on the app's callback.
 * onPlayStart records the start time that onClose uses for play time. onReward sets the flag that
 * onClose uses to choose between releasing the ad at once or five seconds later. A failed play
 * releases the ad on the main thread. Each callback call is skipped when the callback is null.
 */
package app.ads.rewarded;

import app.ads.core.api.AdError2;
import app.ads.core.api.AdErrorFactory;
import app.ads.core.api.AdInfo;
import app.ads.core.common.AdCache.TrackingInfo;
import app.ads.core.common.AdResult.TrackingReporter;
import app.ads.core.common.AdResult.TrackingWriter;
import sdk.session.SessionCore;
import app.ads.rewarded.adapter.base.RewardedAdEvents;
import app.ads.rewarded.adapter.base.RewardedAdImpl;
import app.ads.rewarded.callback.RewardedAdCallback;
import com.afollestad.materialdialogs.util.AdSdkHelpers;

public final class RewardedEventForwarder implements RewardedAdEvents {
    /**
     * Zero until onPlayStart runs. onClose writes play time only when it is non-zero.
     */
    long startTime = 0;
    private RewardedAdCallback listener;
    private RewardedAdImpl ad;
    /**
     * Set by onReward and read by onClose. It is never reset.
     */
    boolean rewarded;


    public RewardedEventForwarder(RewardedAdImpl ad, RewardedAdCallback adCallback) {
        listener = adCallback;
        this.ad = ad;
    }

    @Override
    public final void onReward() {
        rewarded = true;

        if (listener != null) {
            listener.onReward(AdInfo.from(ad));
        }

    }

    @Override
    public final void onClose() {
        if(null!=ad){
            TrackingInfo trackingInfo=ad.getTrackingInfo();

            AdSdkHelpers.reportTracking(trackingInfo,"close","success","");

            // Skipped when the ad closes without a play start, since no start time was recorded.
            if(0!=startTime){
                TrackingWriter.writePlayTime(trackingInfo,rewarded,startTime,System.currentTimeMillis());
            }

            TrackingWriter.writeClose(trackingInfo,rewarded);

            // A rewarded ad is released at once. Errors while releasing are swallowed so the close
            // callback still runs.
            if (rewarded) {
                try {
                    ad.clearImpressionListener();
                    ad.destory();
                } catch (Throwable ignored) {
                }
            } else {
                // Without a reward the ad is released after a delay
                SessionCore.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ad.clearImpressionListener();
                            ad.destory();
                        } catch (Throwable ignored) {
                        }
                    }
                }, 5000);
            }


            // Unlike the other events, the app hears of the close only when ad is not null.
            if (listener != null) {
                listener.onRewardedVideoAdClosed(AdInfo.from(ad));
            }
        }
    }

    @Override
    public final void onClick() {
        if(null!=ad){
            TrackingInfo trackingInfo=ad.getTrackingInfo();
            TrackingReporter.getInstance(SessionCore.getInstance().getContext()).report(6,trackingInfo);

            AdSdkHelpers.reportTracking(trackingInfo,"click","success","");
        }

        if (listener != null) {
            listener.onRewardedVideoAdPlayClicked(AdInfo.from(ad));
        }
    }

    @Override
    public final void onPlayEnd() {
        if(null!=ad){
            TrackingInfo trackingInfo=ad.getTrackingInfo();
            TrackingReporter.getInstance(SessionCore.getInstance().getContext()).report(9,trackingInfo);
        }

        if (listener != null) {
            listener.onRewardedVideoAdPlayEnd(AdInfo.from(ad));
        }
    }

    @Override
    public final void onPlayFailed(String errorCode, String errorMsg) {

        // The failure is wrapped with the fixed code 4006 together with the network's own code and
        // message.
        AdError2 error = AdErrorFactory.create("4006", errorCode, errorMsg);

        if(null!=ad){
            TrackingInfo trackingInfo=ad.getTrackingInfo();

            AdSdkHelpers.reportTracking(trackingInfo,"impression","fail",error.getDescription());

            TrackingWriter.writeShowFailure(trackingInfo,error);
        }

        if (listener != null) {
            listener.onRewardedVideoAdPlayFailed(error, AdInfo.from(ad));
        }

        // The release is posted to the main thread after the callback has been told of the
        // failure.
        SessionCore.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                ad.clearImpressionListener();
                ad.destory();
            }
        });
    }

    @Override
    public final void onPlayStart() {
        // Recorded before the null check, so onClose can find a start time.
        startTime=System.currentTimeMillis();

        if(null!=ad){
            TrackingInfo trackingInfo=ad.getTrackingInfo();
            // A single play start sends two tracker reports and one impression-success report.
            TrackingReporter.getInstance(SessionCore.getInstance().getContext()).report(8,trackingInfo);

            TrackingReporter.getInstance(SessionCore.getInstance().getContext()).report(4,trackingInfo);
            AdSdkHelpers.reportTracking(trackingInfo,"impression","success","");
        }

        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(AdInfo.from(ad));
        }
    }
}
