/*
 * Robolectric tests for the splash that MainActivity opens when it comes back from the background.
 * Each test starts with a fresh MainActivity. resumeAfter stops it, advances the main looper's
 * clock by the given time, restarts it, and returns whatever activity was started. The checks fix
 * the threshold at five seconds and the splash's own close at 3.5 seconds. They also check that no
 * splash appears when the CHANNEL meta-data is "gp".
 */
package com.dramenix.dragonmap.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Application;
import android.content.Intent;

import com.dramenix.dragonmap.common.ui.FullScreenActivity;
import com.dramenix.dragonmap.ui.main.MainActivity;
import com.dramenix.dragonmap.ui.main.SplashFragment;
import com.dramenix.dragonmap.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

// App reads the time through Robolectric's clock, which the looper moves on
@Config(instrumentedPackages = "com.dramenix.dragonmap.App")
public class ResumeSplashTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Rebuilt before every test; resumeAfter drives its lifecycle from paused to resumed.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Sends the main screen to the background for the given time and brings it back. */
    private Intent resumeAfter(Duration background) {
        // Earlier starts are cleared, so a null return means this resume started nothing.
        shadowOf(app).clearNextStartedActivities();
        main.pause().stop();
        // Idling the looper advances Robolectric's clock, which App reads, so this is the
        // background time App measures.
        shadowOf(getMainLooper()).idleFor(background);
        main.restart().resume();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashOpensAfterFiveSecondsInBackgroundAndClosesAfterItsTimeout() {
        Intent intent = resumeAfter(Duration.ofSeconds(5));
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenActivity splash = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        assertTrue(splash.getSupportFragmentManager().getFragments().get(0) instanceof SplashFragment);
        // After 3400 ms the splash is still open, and after 100 ms more (3500 ms in all) it is
        // finishing. This places its timeout between those two points.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noSplashAfterAShorterBackgroundOrOnGooglePlay() {
        // 4900 ms is just under the five-second threshold, so no activity is started.
        assertNull(resumeAfter(Duration.ofMillis(4900)));
        // This edits the installed package's meta-data in place, so the next resume reads CHANNEL
        // as "gp" and starts nothing even after the full five seconds.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "gp");
        assertNull(resumeAfter(Duration.ofSeconds(5)));
    }
}
