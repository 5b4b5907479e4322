package com.dramenix.dragonmap.common.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.dramenix.dragonmap.json.TaskExecutor;

import java.util.List;

/**
 * Registers a receiver for screen and power events. Each event checks whether this service is
 * running and starts it if it is not.
 */
public class WatchDogService extends Service {
    private WatchDogReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered at most once per instance and released in onDestroy.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            receiver = new WatchDogReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            //7.0及以上不启前台service
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                startService(new Intent(this, WatchDogInnerService.class));
                startForeground(100, new Notification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // call gets a null intent.
        return START_STICKY;
    }

    /**
     * From Android O the start goes through the transparent activity; below O the service is
     * started directly. All failures are swallowed. "from" travels only as an intent extra.
     */
    public static void startWatchDog(final Context context, String from) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, FloatEmptyStartServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("from", from);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, WatchDogService.class);
                intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
                context.startService(intent);
            }
        } catch (Exception e) {
        }
    }

    public static class WatchDogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The running-service check runs on TaskExecutor, off the receiver's thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isRunning = false;
                        try {
                            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                            // Since Android O this list holds only the caller's own services. That
                            // is enough, because only this class is looked for.
                            List<ActivityManager.RunningServiceInfo> listServiceInfo = activityManager.getRunningServices(Integer.MAX_VALUE);
                            for (ActivityManager.RunningServiceInfo serviceInfo : listServiceInfo) {
                                ComponentName componentName = serviceInfo.service;
                                String serviceName = componentName.getClassName();
                                String className = WatchDogService.class.getName();
                                if (className.equals(serviceName)) {
                                    isRunning = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the lookup failed, isRunning stays false and a start is attempted
                        // anyway.
                        if (!isRunning) {
                            WatchDogService.startWatchDog(context, "dog_receiver");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
