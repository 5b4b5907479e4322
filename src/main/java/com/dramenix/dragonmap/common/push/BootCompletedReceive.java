package com.dramenix.dragonmap.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dramenix.dragonmap.json.TaskExecutor;

public class BootCompletedReceive extends BroadcastReceiver {
    public BootCompletedReceive() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The work goes to TaskExecutor so that onReceive returns quickly on the main thread.
        TaskExecutor.execute(new BootTask(context));
    }
}
