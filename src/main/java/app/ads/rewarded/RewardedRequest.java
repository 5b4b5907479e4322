/*
 * Carries the app's callback and context from loadAd into the ad result that createAd builds.
 */
package app.ads.rewarded;

import android.content.Context;

import app.ads.core.common.AdRequest2;
import app.ads.rewarded.callback.RewardedAdCallback;

public final class RewardedRequest extends AdRequest2 {
    RewardedAdCallback listener;
    Context context;
}
