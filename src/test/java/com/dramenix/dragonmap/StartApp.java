/*
 * start follows the chain of started activities. It builds SplashActivity, lets the main looper
 * run 5 s of virtual time, saves a screenshot, and then builds whatever activity was started next
 * from its intent. It stops when no activity was started, or after 10 screens. screenshot draws
 * the decor view into a bitmap, draws the latest showing dialog centred over it, and writes the
 * result as a numbered PNG.
 */
package com.dramenix.dragonmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.dramenix.dragonmap.ui.main.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program: the stub server (the runner starts it before the Application is created),
 * then the app in its host (Robolectric), as a device would: the manifest's Application, then
 * the launcher activity, then each activity it starts, with the looper running. A PNG of each activity that comes up goes to target/screens/.
 * Run by the README's start command only (the pom keeps it out of the test suite).
 */
@RunWith(TestSupport.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The Application's shadow is where the activities started by each screen are recorded.
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int n = 0;
        // The cap of 10 ends the walk even if activities keep starting one another.
        while (activity != null && n < 10) {
            // idleFor moves the looper's virtual clock forward, so delayed posts such as a splash
            // timer fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            screenshot(activity, ++n);
            // The returned intent is removed from the shadow, so each start is followed only once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Loads the class named by the intent's component, checks that it is an Activity, and
            // builds it with the same intent, so its extras reach onCreate.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void screenshot(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that hasn't been laid out has width or height 0; Math.max keeps the bitmap at
        // least 1×1, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Shifts by half of each size difference. For example, a root 1080 wide and a dialog
            // 900 wide gives 90, so the dialog is drawn centred on the screen.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        // Names such as target/screens/1-SplashActivity.png; the leading number keeps the files in
        // visiting order.
        File out = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first run, since FileOutputStream doesn't create
        // directories.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + out);
    }
}
