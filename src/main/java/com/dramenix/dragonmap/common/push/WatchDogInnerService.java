/*
 * A short-lived started service that does not allow binding. Each start enters the foreground with
 * id 100 and an empty Notification, leaves it again while removing that notification, and then
 * stops itself.
 */
package com.dramenix.dragonmap.common.push;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by WatchDogService below Android N: takes the same foreground id 100, then leaves the
 * foreground and stops itself, which removes the notification of that id.
 */
public class WatchDogInnerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A failure while entering or leaving the foreground is printed and ignored, so stopSelf
        // below still runs.
        try {
            startForeground(100, new Notification());
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
        // Not sticky: the system will not recreate the service after killing it, and it keeps no
        // work to resume.
        return START_NOT_STICKY;
    }
}
