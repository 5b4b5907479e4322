package com.dramenix.dragonmap.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Application;
import android.content.Intent;

import com.dramenix.dragonmap.common.push.FloatEmptyStartServiceActivity;

import com.dramenix.dragonmap.TestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BootTest extends TestSupport {

    @Test
    public void bootStartsWatchDog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        Intent started = WatchDogTest.awaitStartedActivity(app, 5000);
        assertEquals(FloatEmptyStartServiceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("boot", started.getStringExtra("from"));
    }
}
