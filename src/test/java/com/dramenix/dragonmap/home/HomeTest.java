/*
 * Starts MainActivity under Robolectric and checks the home tab. It covers the banner's
 * questionnaire reward, the VIP and gold dialogs, the sign-in and raffle tasks, the face card, the
 * round menu with the compass, the Me tab and a push intent that gives gold. Every test first
 * waits in start until the online params hold a user_ques object. It then drives views with clicks
 * or synthetic touch events and idles the main looper so dialogs and toasts appear. Rewards are
 * checked through closeCoinDialog as the difference in the current user's gold before and after
 * the reward dialog closes.
 */
package com.dramenix.dragonmap.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.TestSupport;
import com.dramenix.dragonmap.common.abtest.OPManager;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.common.ui.FullScreenActivity;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.model.question.UserQuestion;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.ui.home.HomeMenuView;
import com.dramenix.dragonmap.ui.home.HomeUserFaceView;
import com.dramenix.dragonmap.ui.main.MainActivity;
import com.google.gson.Gson;
import com.jiuan.mapbook.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The home tab, its dialogs, the Me tab and the push gold dialog, from MainActivity. */
public class HomeTest extends TestSupport {

    private MainActivity start(Intent intent) {
        // The splash screen waits for the online params before Main opens; so does the test.
        await(() -> OPManager.getInstance().getParamsObject("user_ques", UserQuestion.class, null) != null);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity start() {
        // A null intent builds MainActivity as a normal launch, with no push extras.
        return start(null);
    }

    private static void login(String json) {
        // Makes the user parsed from this JSON the current user, so views and gold checks read it.
        UserProxy.getInstance().setUser(new Gson().fromJson(json, User.class));
    }

    private static int gold() {
        return UserProxy.getInstance().getUser().getGold();
    }

    /**
     * Depth-first search returning the first view of this type, root included, or null if none
     * matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Sends one synthetic event at (x, y) in the view's own coordinates, with down time and
        // event time 0, then idles so the handlers and any dialog they show run.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    /** Closes the ReceiveCoinDialog on screen and returns the gold it added. */
    private static int closeCoinDialog() {
        // Gold is read before the close, so the result is what the dialog added; for example, 0
        // before and 20 after gives 20.
        int before = gold();
        Dialog coin = ShadowDialog.getLatestDialog();
        coin.findViewById(R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(coin.isShowing());
        return gold() - before;
    }

    private static Dialog openCoins(MainActivity activity) {
        activity.findViewById(R.id.coinView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Matches the title text only among laid-out children, so a row scrolled out of view is not
     * found; an AssertionError then names the title.
     */
    private static View taskRow(Dialog dialog, int titleRes) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        String title = App.getInstance().getString(titleRes);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void bannerOpensQuestionnaireOncePaysTenThenOffersVideo() {
        MainActivity activity = start();
        // The first banner click opens the questionnaire page in CommonActivity with the page URL
        // from the online params.
        activity.findViewById(R.id.bannerIV).performClick();
        Intent page = nextStarted();
        assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("fragment_user_ques", page.getStringExtra("fragment_tag"));
        assertEquals("http://127.0.0.1:8765/ques/1.html", page.getStringExtra("url"));

        // Advances the looper clock by a second so the delayed reward dialog appears; it must pay
        // 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, closeCoinDialog());

        // The id is stored and read in the same prefs file: the next click is the video offer.
        activity.findViewById(R.id.bannerIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click only offers a video, and with no ad ready it toasts tip_no_video_ad and
        // starts nothing.
        assertEquals(activity.getString(R.string.tip_no_video_ad), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void vipBadgeShowsVipDialogForVipElseCoinsDialogLikeTheGoldPill() {
        MainActivity activity = start();
        // Without a VIP user, both the VIP badge and the gold pill open the dialog with pages.
        activity.findViewById(R.id.vipStateView).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pages));
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.coinView).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pages));
        ShadowDialog.getLatestDialog().dismiss();

        login("{\"id\":\"42\",\"uid\":\"u42\",\"vip\":true}");
        // With a VIP user the badge shows the VIP dialog, which its ok button closes.
        activity.findViewById(R.id.vipStateView).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        vip.findViewById(R.id.ok).performClick();
        assertFalse(vip.isShowing());
    }

    @Test
    public void vipChangeIsReportedAndARefusalShowsPayLost() {
        MainActivity activity = start();
        login("{\"id\":\"42\",\"uid\":\"not-on-server\"}");
        // Turning VIP on shows the VIP dialog at once, then reports the change for a uid the
        // server refuses.
        UserProxy.getInstance().setVip(true, true);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertNotNull(vip.findViewById(R.id.ok));
        // Waits until another dialog is on top, which must be the pay_lost dialog.
        await(() -> ShadowDialog.getLatestDialog() != vip);
        assertEquals(activity.getString(R.string.pay_lost),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void signInPaysTwentyOnceADayAndCountsOnMeTab() {
        MainActivity activity = start();
        Dialog coins = openCoins(activity);
        // A tap on the row's button reaches the row.
        View signIn = taskRow(coins, R.string.gold_get_dialog_task_title1);
        View button = signIn.findViewById(R.id.btn);
        // Touches go to the row at the button's spot in row coordinates, 5 px inside its top-left
        // corner, so the row passes the down and the up on to the button.
        touch(signIn, MotionEvent.ACTION_DOWN, button.getLeft() + 5, button.getTop() + 5);
        touch(signIn, MotionEvent.ACTION_UP, button.getLeft() + 5, button.getTop() + 5);
        Dialog coin = ShadowDialog.getLatestDialog();
        assertNotSame(coins, coin);
        // Sign-in pays 20, and the coins dialog title, the Me tab coin count and the day count of
        // 1 all update.
        assertEquals(20, closeCoinDialog());
        assertEquals("您目前拥有20个金币", ((TextView) coins.findViewById(R.id.title)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.daysTV)).getText().toString());
        assertEquals("20", ((TextView) activity.findViewById(R.id.coinTV)).getText().toString());

        // Cooling down: no second dialog within the day.
        taskRow(coins, R.string.gold_get_dialog_task_title1).performClick();
        // A second sign-in the same day shows no new dialog, so the reward dialog is still the
        // latest, and key_sign_in_times stays at 1.
        assertSame(coin, ShadowDialog.getLatestDialog());
        assertEquals(1, PrefsUtils.getLong(activity, "key_sign_in_times", 0));
    }

    @Test
    public void raffleHourlyPaysOneToFifteen() {
        MainActivity activity = start();
        Dialog coins = openCoins(activity);
        // The raffle pays a random amount, checked only to lie between 1 and 15; a second try
        // within the hour shows no new dialog.
        taskRow(coins, R.string.gold_get_dialog_task_title2).performClick();
        Dialog coin = ShadowDialog.getLatestDialog();
        int paid = closeCoinDialog();
        assertTrue(paid >= 1 && paid <= 15);
        taskRow(coins, R.string.gold_get_dialog_task_title2).performClick();
        assertSame(coin, ShadowDialog.getLatestDialog());
    }

    @Test
    public void faceCardLoginOrIdAndFullScreen() {
        MainActivity activity = start();
        HomeUserFaceView face = activity.findViewById(R.id.faceView);
        // A down at (10, 10) opens the login dialog when signed out; when signed in it toasts
        // home_id with the user's id, here 42.
        touch(face, MotionEvent.ACTION_DOWN, 10, 10);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.weixin));

        login("{\"id\":\"42\",\"uid\":\"u42\"}");
        touch(face, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(activity.getString(R.string.home_id, "42"), ShadowToast.getTextOfLatestToast());

        View content = activity.findViewById(R.id.contentView);
        // A touch 2 px from the right edge instead hides contentView after its animation, and the
        // mask click shows it again at full alpha.
        touch(face, MotionEvent.ACTION_DOWN, face.getWidth() - 2, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, content.getVisibility());
        activity.findViewById(R.id.mask).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1f, content.getAlpha(), 0.01f);
    }

    @Test
    public void menuOpensCompassSkinsAndBooksAndTheCompassTurns() {
        MainActivity activity = start();
        HomeMenuView menu = find(activity.findViewById(R.id.contentView), HomeMenuView.class);
        String[] tags = {"fragment_compass", "fragment_skin", "fragment_book"};
        Intent[] started = new Intent[3];
        for (int i = 0; i < 3; i++) {
            // The menu is split into three equal columns. Each tap lands at (2i + 1) / 6 of the
            // width, the column's centre (i = 1 gives half the width), at mid height, opening
            // compass, skins and books in order.
            touch(menu, MotionEvent.ACTION_DOWN, menu.getWidth() * (2 * i + 1) / 6f, menu.getHeight() / 2f);
            touch(menu, MotionEvent.ACTION_UP, menu.getWidth() * (2 * i + 1) / 6f, menu.getHeight() / 2f);
            started[i] = nextStarted();
            assertEquals(tags[i], started[i].getStringExtra("fragment_tag"));
        }

        ActivityController<FullScreenActivity> compass = Robolectric.buildActivity(FullScreenActivity.class, started[0]);
        // The rotation sensor is added to the shadow sensor manager before setup, so it already
        // exists when the compass activity is created.
        ShadowSensorManager sensors = shadowOf((SensorManager) compass.get().getSystemService(App.SENSOR_SERVICE));
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotation);
        compass.setup();
        // A quarter turn about the vertical axis (unit quaternion z = sin 45°): the device faces
        // west, so the dial's north turns 90° clockwise, to the device's right.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0f, 0f, (float) Math.sin(Math.PI / 4)}).build();
        sensors.sendSensorEventToListeners(event);
        // The dial's rotation must follow the event to within half a degree.
        assertEquals(90f, compass.get().findViewById(R.id.dial).getRotation(), 0.5f);
    }

    @Test
    public void meTabOpensSettings() {
        MainActivity activity = start();
        // Selects the Me tab, whose settings button starts fragment_setting.
        activity.findViewById(R.id.radioMe).performClick();
        activity.findViewById(R.id.setting).performClick();
        assertEquals("fragment_setting", nextStarted().getStringExtra("fragment_tag"));
    }

    @Test
    public void pushGivesItsGold() {
        // A push intent with type 1, a body and 30 gold shows a dialog on start. Its ok button
        // leads to the reward dialog, which must add exactly 30.
        Intent push = new Intent(App.getInstance(), MainActivity.class)
                .putExtra("type", 1).putExtra("body", "送你金币").putExtra("gold", 30);
        start(push);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(30, closeCoinDialog());
    }
}
