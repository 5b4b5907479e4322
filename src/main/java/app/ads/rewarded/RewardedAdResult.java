/*
 * Passes the load outcome of a rewarded ad to its callback once, then drops the callback.
 * Impression readiness is ignored.
 */
package app.ads.rewarded;

import android.content.Context;

import app.ads.core.api.AdError2;
import app.ads.core.api.BaseAd;
import app.ads.core.common.AdResult;
import app.ads.rewarded.callback.RewardedAdCallback;

public final class RewardedAdResult extends AdResult {
    RewardedAdCallback listener;


    protected RewardedAdResult(Context context) {
        super(context);
    }

    @Override
    public final void onImpressionReady(BaseAd ad) {

    }

    @Override
    public final void onLoadSuccess() {
        // When handled is set, nothing is forwarded and the callback is kept.
        if (handled) {
            return;
        }

        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }

        // Clearing the listener after the first outcome means a later success or failure finds it
        // null and forwards nothing.
        releaseListener();
    }

    @Override
    public final void onLoadFailure(AdError2 error) {
        if (handled) {
            return;
        }

        if (listener != null) {
            listener.onRewardedVideoAdFailed(error);
        }

        releaseListener();
    }

    @Override
    public final void releaseListener() {
        listener = null;
    }
}
