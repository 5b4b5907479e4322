package com.dramenix.dragonmap.common.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.dramenix.dragonmap.ui.main.SplashActivity;
import com.jiuan.mapbook.R;

/**
 * 处理通知
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A push is shown only if the user switch is on (default on), no activity is open, and
        // none has been shown today.
        if (!PrefsUtils.getBoolean(App.getInstance(), "key_push_switch", true)) {
            return;
        }
        if (App.getActivityCount() > 0) {
            return;
        }
        // The timestamp is written only after a notification is shown, so skipped broadcasts do
        // not use up the day.
        if (DateUtils.isToday(PrefsUtils.getLong(context, "key_last_push_time1", 0L))) {
            return;
        }
        // Channels exist only from Android O. Clearing the sound makes the push silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_channel_id_no_sound", "ChinaMap", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Intent intentTo = new Intent(context, SplashActivity.class);
        // Extras are forwarded so SplashActivity receives the push payload.
        if (intent.getExtras() != null) {
            intentTo.putExtras(intent.getExtras());
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Title and body come from intent extras, and the body is parsed as HTML. Request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notify_channel_id_no_sound").setContentTitle(intent.getStringExtra("title"))
                .setContentText(Html.fromHtml(intent.getStringExtra("body")))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_push_logo))
                .setSmallIcon(R.mipmap.ic_map_launcher)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intentTo, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        // A fixed id means each new push replaces the previous one instead of stacking.
        notificationManager.notify(990002, notification);
        EventTracker.trackAction("local_push","action","show");
        PrefsUtils.putLong(context, "key_last_push_time1", System.currentTimeMillis());
    }
}
