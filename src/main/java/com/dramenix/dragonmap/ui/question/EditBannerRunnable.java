/*
 * When run, calls AdUtils.shouldShowAd with the "editBanner" key and prints any exception, so
 * nothing thrown leaves run().
 */
package com.dramenix.dragonmap.ui.question;

import com.dramenix.dragonmap.ads.AdUtils;

public final class EditBannerRunnable implements Runnable {

    public EditBannerRunnable(QuestionWorldFragment fragment) {
        this.fragment = fragment;
    }

    public final QuestionWorldFragment fragment;

    @Override
    public final void run() {
        fragment.getActivity();
        try {
            AdUtils.shouldShowAd("editBanner");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
