/*
 * Robolectric tests for the ways the watchdog service is started. A boot or screen broadcast leads
 * to FloatEmptyStartServiceActivity being started with a "from" extra naming the source, and that
 * activity then starts WatchDogService and finishes. The start happens off the main thread, so
 * awaitStartedActivity polls the application shadow until an activity appears or its time runs
 * out. Another test lists WatchDogService as running through the ActivityManager shadow and
 * expects a user-present broadcast to start nothing. The last test checks that
 * WatchDogInnerService leaves the foreground and stops itself after one start command.
 */
package com.dramenix.dragonmap.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dramenix.dragonmap.common.push.FloatEmptyStartServiceActivity;
import com.dramenix.dragonmap.common.push.WatchDogInnerService;
import com.dramenix.dragonmap.common.push.WatchDogService;
import com.dramenix.dragonmap.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class WatchDogTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The watchdog is started from TaskExecutor's thread: waits for it. */
    private Intent awaitStartedActivity(long millis) throws InterruptedException {
        // The deadline is in nanoseconds: 5000 ms becomes 5,000,000,000 ns. System.nanoTime is
        // monotonic, so wall-clock changes cannot cut the wait short.
        long end = System.nanoTime() + millis * 1000000L;
        Intent intent;
        // Polls every 20 ms and returns the first started activity. It returns null once the
        // deadline passes, and the negative test relies on that null.
        while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        return intent;
    }

    @Test
    public void bootStartsWatchDog() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The main looper delivers the broadcast, and the watchdog start then runs on another
        // thread, hence the wait that follows.
        shadowOf(getMainLooper()).idle();
        Intent started = awaitStartedActivity(5000);
        assertEquals(FloatEmptyStartServiceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("boot", started.getStringExtra("from"));
    }

    @Test
    public void screenEventRestartsWatchDogThroughFloatActivity() throws Exception {
        // The service is created and started first. The screen-on broadcast that follows is
        // expected to lead to a start tagged "dog_receiver".
        Robolectric.buildService(WatchDogService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        Intent started = awaitStartedActivity(5000);
        assertEquals("dog_receiver", started.getStringExtra("from"));
        // Earlier recorded service starts are cleared, so they cannot be mistaken for the one made
        // by the float activity.
        shadowOf(app).clearStartedServices();
        FloatEmptyStartServiceActivity activity =
                Robolectric.buildActivity(FloatEmptyStartServiceActivity.class, started).setup().get();
        // The float activity's only work is to start WatchDogService and finish itself at once.
        assertEquals(WatchDogService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningWatchDogIsNotStartedAgain() throws Exception {
        // The service is only created here. The running state that the start path checks comes
        // from the RunningServiceInfo list set below.
        Robolectric.buildService(WatchDogService.class).create();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, WatchDogService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(getMainLooper()).idle();
        // A full second with no started activity stands for "not started again".
        assertNull(awaitStartedActivity(1000));
    }

    @Test
    public void innerServiceLeavesForegroundAndStops() {
        // WatchDogService starts it below Android N only
        WatchDogInnerService service =
                Robolectric.buildService(WatchDogInnerService.class).create().startCommand(0, 1).get();
        // Both flags are read from the service shadow after a single start command.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
