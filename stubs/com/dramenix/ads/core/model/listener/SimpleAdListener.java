/*
 * Stand-in for the Dramenix ad SDK listener (com.dramenix.ads.core.model.listener
 * .SimpleAdListener): a class with no-op callbacks that the app overrides as it needs.
 */
package com.dramenix.ads.core.model.listener;

public class SimpleAdListener {

    public void onAdLoaded() {
    }

    public void onAdLoadFailed() {
    }

    public void onAdShow() {
    }

    public void onAdClicked() {
    }

    public void onAdClose() {
    }
}
