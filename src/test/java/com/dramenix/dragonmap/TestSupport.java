/*
 * Every test class runs under Runner, which starts the shared stub server on port 8765 the first
 * time any runner is built. Before each test, a default uncaught-exception handler collects
 * crashes from background threads. After each test, the billing test purchases are cleared,
 * pending main-looper work is run, the listed static fields are set back to zero values, and the
 * first collected crash fails the test. Subclasses wait for asynchronous results through await.
 */
package com.dramenix.dragonmap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * Base of the app's tests. The app keeps singletons in static fields, which outlive one test in
 * Robolectric's class loader: they are cleared after each test, so the next test's App.onCreate
 * starts as a new process would. The stub server runs once for the whole run, started before the
 * first App.onCreate (which fetches the online params).
 */
@RunWith(TestSupport.Runner.class)
public abstract class TestSupport {

    public static class Runner extends RobolectricTestRunner {
        /**
         * Static, so one server serves every test class in the run; the synchronized block keeps
         * two runners built at once from both starting it.
         */
        private static StubServer server;

        public Runner(Class<?> testClass) throws InitializationError, IOException {
            super(testClass);
            synchronized (Runner.class) {
                if (server == null) {
                    // Started on port 8765 with the stubs/server/data directory; it is never
                    // stopped here, so it lives for the whole JVM.
                    server = StubServer.start(8765, new File("stubs/server/data"));
                }
            }
        }
    }

    /**
     * Pairs of class name and static field name, cleared after each test. A field that isn't
     * static is skipped; a class or field that doesn't exist throws and fails the test.
     */
    private static final String[][] STATICS = {
            {"com.dramenix.dragonmap.json.PrefsUtils", "prefs"},
            {"com.dramenix.dragonmap.model.user.UserProxy", "inst"},
            {"com.dramenix.dragonmap.model.skin.SkinManager", "skinStore"},
            {"com.dramenix.dragonmap.database.BuyRecordDao", "instance"},
            {"com.dramenix.dragonmap.database.DatabaseHelper", "instance"},
            {"com.dramenix.dragonmap.database.QuestionDao", "database"},
            {"com.dramenix.dragonmap.database.BookDao", "instance"},
            {"com.dramenix.dragonmap.common.abtest.OPManager", "sInstance"},
            {"com.dramenix.dragonmap.common.widget.LoadingDialog", "instance"},
            {"com.dramenix.dragonmap.sku.SkuProvider", "instance"},
            {"com.minovex.purchase.PurchaseHelper", "instance"},
            {"com.dramenix.dragonmap.App", "activityCount"},
            {"com.dramenix.dragonmap.App", "backgroundTime"},
            {"com.dramenix.dragonmap.ui.main.MainActivity", "isActive"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };
    /**
     * A copy-on-write list, because crashing threads append to it while the test thread reads it.
     */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    /**
     * A crash on a background thread fails the test that is running; without this, the crash
     * handler that App.onCreate installs (Bugly's) would end the whole test run.
     */
    @Before
    public void catchBackgroundCrashes() {
        crashes.clear();
        // @Before runs after Robolectric has created the Application, so this handler replaces the
        // one App.onCreate installed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    /**
     * Runs the main looper (and a download service the app started, as the host would) until the
     * condition holds, for at most 10 s.
     */
    protected static void await(BooleanSupplier cond) {
        // The deadline is 10 000 ms of wall time. Each round moves the looper 50 ms of virtual
        // time and sleeps 20 ms of real time, so background threads get a chance to post their
        // results.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // startsWith also matches the nested service classes, whose names begin with the outer
            // class name. Such a start is run by building SharedMainProcessService with the intent
            // and giving it one start command.
            if (service != null && service.getComponent().getClassName().startsWith(FileDownloadService.class.getName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // await declares no checked exceptions, so an interrupt is rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(cond.getAsBoolean());
    }

    @After
    public void resetStatics() throws Exception {
        // Called with no purchases, so the next test starts with none.
        BillingClient.setPurchasesForTest();
        // Runs what is left on the main looper while the singletons it may use are still in place.
        ShadowLooper.idleMainLooper();
        for (String[] s : STATICS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            if (!Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            Class<?> t = f.getType();
            // Primitive fields go back to 0, 0L or false and object fields to null. For example,
            // an int counter becomes 0 and a singleton reference becomes null, so the next
            // getInstance builds a new one.
            f.set(null, t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : t == boolean.class ? (Object) false : null);
        }
        if (!crashes.isEmpty()) {
            // Thrown after the reset loop, so the statics are cleared even when the test fails;
            // the first crash is attached as the cause.
            throw new AssertionError("crash on a background thread", crashes.get(0));
        }
    }
}
