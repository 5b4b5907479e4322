/*
 * When run, shows an interstitial ad with the tag "inter" on the activity of the given
 * MapDetailsFragment.
 */
package com.dramenix.dragonmap.ui.map;

import com.dramenix.dragonmap.ads.AdUtils;

public final class ShowAdRunnable implements Runnable {
    public final MapDetailsFragment fragment;

    @Override
    public final void run() {
        AdUtils.showInterstitial(fragment.getActivity(), "inter");
    }

    public ShowAdRunnable(MapDetailsFragment mapDetailsFragment) {
        this.fragment = mapDetailsFragment;
    }
}
