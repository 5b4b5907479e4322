/*
 * Drives App, SplashActivity and MainActivity under Robolectric against the stub server, with
 * every test starting from the statics TestSupport resets. It covers the setup work done at app
 * start, the first-open privacy dialog and its timed move to MainActivity, and the permission
 * request on later opens. It also covers the privacy links and close button, analytics staying
 * silent under a de-AT locale, and the main tabs with their double-back exit. Time is moved with
 * the main looper's idleFor, and started activities are read back from the Application's shadow.
 */
package com.dramenix.dragonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramenix.dragonmap.common.push.WatchDogService;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.ui.main.MainActivity;
import com.dramenix.dragonmap.ui.main.SplashActivity;
import com.jiuan.mapbook.R;
import com.thefinestartist.finestwebview.FinestWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.security.Permission;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The program's start: App, SplashActivity and MainActivity. */
public class StartTest extends TestSupport {
    /**
     * The Application Robolectric created for the running test; it is fresh in each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextActivity() {
        // The intent returned is removed from the shadow, so the same start is never read twice;
        // the call returns null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appStartRunsSetupAndCountsActivities() throws Exception {
        // App start is expected to have stored 1.0.0 under this install-version key.
        assertEquals("1.0.0", PrefsUtils.getString(app, "app_install_version_10248", ""));
        Intent service = null;
        // Polls up to 50 times with a 20 ms sleep each, about one second, for the first service
        // the app started.
        for (int i = 0; i < 50 && service == null; i++) {
            Thread.sleep(20);
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(WatchDogService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The count is 1 rather than a running total because TestSupport resets App.activityCount
        // to 0 after every test.
        assertEquals(1, App.getActivityCount());
    }

    @Test
    public void firstOpenAgreesToPrivacyThenGoesToMainAfterTimeout() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.content_tv);
        // The privacy text as shown must contain no '#' character.
        assertFalse(content.getText().toString().contains("#"));
        // tv_action is the agree button: it closes the dialog and stores key_first_open as false.
        dialog.findViewById(R.id.tv_action).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PrefsUtils.getBoolean(app, "key_first_open", true));
        // At 3400 ms after agreeing, no activity has started. After another 200 ms, 3600 ms in
        // all, MainActivity has started, which pins the splash delay between 3.4 s and 3.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(null, nextActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterOpenAsksForPermissionsThenGoesOn() {
        // Marks the first open as done, so the privacy dialog is skipped and the permission dialog
        // comes up instead.
        PrefsUtils.putBoolean(app, "key_first_open", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("启奏皇上", dialog.getTitleView().getText().toString());
        // Only after this button does the splash request permissions.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Request code 1024, asking for storage write first and phone state second.
        assertEquals(1024, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[1]);
        // Both results are -1, PackageManager.PERMISSION_DENIED, yet the splash still moves on to
        // MainActivity within 4 s.
        splash.onRequestPermissionsResult(1024, request.requestedPermissions, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinksOpenPagesAndCloseEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.content_tv);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Two clickable spans; the second one is expected to open a FinestWebViewActivity whose
        // extras mention privacy.
        assertEquals(2, links.length);
        links[1].onClick(content);
        Intent page = nextActivity();
        assertEquals(FinestWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("privacy"));

        // System.exit must not end the JVM that runs the tests. A SecurityManager counts exit
        // calls and throws instead, and its empty checkPermission lets every other check pass.
        SecurityManager before = System.getSecurityManager();
        final int[] exits = {0};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("exit");
            }
        });
        try {
            // The SecurityException from checkExit is expected to go unhandled by the click
            // handler and stop here; the finally block restores the previous manager either way.
            dialog.findViewById(R.id.tv_close).performClick();
        } finally {
            System.setSecurityManager(before);
        }
        // The close button calls exit exactly once and finishes the splash.
        assertEquals(1, exits[0]);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainSendsNoEventsFromABlockedCountry() {
        Locale before = Locale.getDefault();
        // The test expects no Umeng events under this locale; the previous default is restored in
        // finally so other tests aren't affected.
        Locale.setDefault(new Locale("de", "AT"));
        try {
            // Clears events left by earlier code, so the empty check sees only what MainActivity
            // sends.
            MobclickAgent.getEvents().clear();
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals("[]", MobclickAgent.getEvents().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void mainTabsSwitchPagesAndBackTwiceFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager starts on page 0, Home; clicking radioMe moves it to page 1 and colours that
        // tab colorPrimaryDark.
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.radioMe).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.colorPrimaryDark),
                ((TextView) main.findViewById(R.id.radioMe)).getCurrentTextColor());
        // keys other than back are left to the system (volume, for one)
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back press only shows the tip_back_again toast, and the second one finishes
        // the activity. The event argument can be null, since only the key code is looked at for
        // back.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(main.getString(R.string.tip_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }
}
