/*
 * Binds a HomeFragment so that the coin dialog can be shown later. The dialog gets its context
 * from the fragment's activity at the moment run is called, not when the task is built.
 */
package com.dramenix.dragonmap.ui.home;

import com.dramenix.dragonmap.common.widget.ReceiveCoinDialog;

/**
 * Shows a ReceiveCoinDialog on the fragment's activity, created with the value 10.
 */
public final class ShowReceiveCoinTask implements Runnable {
    public final HomeFragment fragment;

    @Override
    public final void run() {
        ReceiveCoinDialog.create(fragment.getActivity(), 10, true).show();
    }

    public ShowReceiveCoinTask(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
