/*
 * Posted to the main thread to tag the ad with its placement and show it with a new event
 * forwarder.
 */
package app.ads.rewarded;

import app.ads.rewarded.adapter.base.RewardedAdImpl;

final class ShowRunnable implements Runnable {
    final ShowTask task;
    final RewardedAdImpl ad;

    ShowRunnable(ShowTask task,RewardedAdImpl ad){
        this.task=task;
        this.ad=ad;
    }

    @Override
    final public void run() {
        this.ad.setScenario(task.placementId);
        ad.internalShow(task.activity,new RewardedEventForwarder(ad,task.callback));
    }
}
