/*
 * Robolectric tests that broadcast a local push intent to NotificationReceiver, let the main
 * looper deliver it, and read back whatever notification was posted under id 990002. One test
 * checks the posted title, checks the text with its HTML tags stripped, then fires the content
 * intent and checks that SplashActivity starts with the original extras. The other test covers the
 * cases where nothing is posted: the push switch preference off, an activity in the foreground, or
 * a notification already shown that day.
 */
package com.dramenix.dragonmap.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dramenix.dragonmap.common.push.NotificationReceiver;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.ui.main.SplashActivity;
import com.dramenix.dragonmap.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LocalPushTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records every posted notification, and push() reads
     * from it by id.
     */
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setClock() {
        // the device's clock, which DateUtils.isToday reads, starts in 1970 under Robolectric
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * Sends one broadcast shaped like a gold push (type 1, 30 gold). Returns the notification with
     * id 990002 if the receiver posted one, or null if it posted nothing.
     */
    private Notification push() {
        Intent intent = new Intent(app, NotificationReceiver.class);
        intent.putExtra("title", "送金币");
        intent.putExtra("body", "<b>今日</b>金币");
        intent.putExtra("type", 1);
        intent.putExtra("gold", 30);
        app.sendBroadcast(intent);
        // sendBroadcast only queues the delivery, so the main looper must run before the manager
        // is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(manager).getNotification(990002);
    }

    @Test
    public void pushNotificationOpensSplashWithItsExtras() throws Exception {
        Notification notification = push();
        assertEquals("送金币", shadowOf(notification).getContentTitle());
        // The body arrives as HTML, so the expected content text is the same string with the bold
        // tags removed.
        assertEquals("今日金币", shadowOf(notification).getContentText().toString());
        // Sending the PendingIntent records the started activity on the application shadow, which
        // the next line reads.
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", -1));
        assertEquals(30, started.getIntExtra("gold", -1));
        // The splash screen receives the raw body unchanged, with its tags still in it.
        assertEquals("<b>今日</b>金币", started.getStringExtra("body"));
    }

    @Test
    public void pushOnlyWithSwitchOnNoActivityStartedAndOncePerDay() {
        PrefsUtils.putBoolean(app, "key_push_switch", false);
        assertNull(push());
        PrefsUtils.putBoolean(app, "key_push_switch", true);
        // setup() takes this activity to the resumed state, so the app counts as being in the
        // foreground and the push is dropped.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertNull(push());
        activity.pause().stop();
        // the skipped broadcasts did not use up the day
        assertNotNull(push());
        // Clearing the shown notification shows that the next null comes from the once-per-day
        // rule. It does not come from the earlier notification still being listed.
        manager.cancelAll();
        assertNull(push());
    }
}
