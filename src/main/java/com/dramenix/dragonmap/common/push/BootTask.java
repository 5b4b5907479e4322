/*
 * A Runnable that starts the watchdog service, tagged "boot", with the context it was given at
 * construction.
 */
package com.dramenix.dragonmap.common.push;

import android.content.Context;

/**
 * Run by BootCompletedReceive after boot: starts the watchdog.
 */
public final class BootTask implements Runnable {
    private final Context context;

    public BootTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The second argument marks this start as coming from boot.
        WatchDogService.startWatchDog(context, "boot");
    }
}
