/*
 * Drives the settings-area screens by building CommonActivity under Robolectric, picking each
 * screen with the fragment_tag extra, then clicking its views and checking the activities started,
 * the clipboard, toasts and the user state. The helpers share one rule: started activities are
 * read from the application's shadow one per nextStarted call, so each click that starts something
 * is followed by exactly one read, in click order. The VIP test sends real requests through
 * HttpUtil to StringConstants.API_URL, signing in with a fixed code, so it needs the network and
 * changes that account's state on the server.
 */
package com.dramenix.dragonmap.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.TestSupport;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.net.HttpUtil;
import com.google.gson.Gson;
import com.jiuan.mapbook.R;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Settings, About, the test screen behind About and the questionnaire page, in CommonActivity. */
public class SettingTest extends TestSupport {

    /**
     * Wraps the tag in an intent to CommonActivity, so every screen is reached the same way the
     * asserts below expect.
     */
    private static CommonActivity open(String tag) {
        Intent intent = new Intent(App.getInstance(), CommonActivity.class).putExtra("fragment_tag", tag);
        return open(intent);
    }

    private static CommonActivity open(Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible, so
        // clicks land on a laid-out screen; get returns that instance.
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest recorded activity start, or null when none is queued, so
        // each call consumes exactly one start.
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    @Test
    public void settingsOpenAgreementAndPrivacyPages() {
        CommonActivity activity = open("fragment_setting");
        // The url is compared in full, so any change of host or path for the terms page fails
        // here.
        activity.findViewById(R.id.yhxy).performClick();
        Intent page = nextStarted();
        assertEquals(FinestWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.terms-site.example/yhxy.html", page.getStringExtra("url"));
        activity.findViewById(R.id.ystk).performClick();
        // This second read gets the privacy start only because the agreement start was already
        // consumed above.
        assertEquals("http://static-site.example/static/projs/map/privacy.html", nextStarted().getStringExtra("url"));
    }

    @Test
    public void aboutShowsChangelogAndFifthTapOpensTestScreen() {
        CommonActivity activity = open("fragment_about");
        // A contains check, so the rest of the text may change, but the version heading must match
        // exactly.
        assertTrue(((TextView) activity.findViewById(R.id.text1)).getText().toString().contains("版本2.17.4更新日志："));
        // Four taps must start nothing; together with the fifth tap below this pins the threshold
        // at exactly five.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.backDoor).performClick();
        }
        assertNull(nextStarted());
        // The fifth tap opens CommonActivity again on fragment_test and must also finish About.
        activity.findViewById(R.id.backDoor).performClick();
        assertEquals("fragment_test", nextStarted().getStringExtra("fragment_tag"));
        assertTrue(activity.isFinishing());
    }

    /** A call to the server's API, as the app makes it. */
    private static JSONObject api(String... keyValues) throws Exception {
        // Arguments are paired as key, value, key, value: api("m", "weixin", "a", "getToken")
        // sends m=weixin and a=getToken. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps its last value. The body is fetched as a String and
        // parsed as JSON, so a non-JSON answer throws JSONException.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new JSONObject(HttpUtil.get(StringConstants.API_URL, params, String.class));
    }

    @Test
    public void testScreenShowsUidAndChannelCopiesUidAndClearsVipOnServer() throws Exception {
        // Reused at the end to read the account back, so the final assert relies on this code
        // signing in as the same user again.
        String[] signIn = {"m", "weixin", "c", "weixin", "a", "getToken", "code", "settingTest"};
        User user = new Gson().fromJson(api(signIn).getJSONObject("data").toString(), User.class);
        // changeVIP with mode 1 runs before the screen opens; the local user is then marked VIP
        // too, so the click starts from VIP on both sides.
        api("m", "appuser", "c", "appuser", "a", "changeVIP", "mode", "1", "uid", user.getUid());
        user.setVip(true);
        UserProxy.getInstance().setUser(user);

        // Kept as a controller rather than built through open, because the test must pause, stop
        // and destroy it later.
        ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class,
                new Intent(App.getInstance(), CommonActivity.class).putExtra("fragment_tag", "fragment_test")).setup();
        CommonActivity activity = screen.get();
        assertEquals(user.getUid(), ((TextView) activity.findViewById(R.id.uidET)).getText().toString());
        // Compared whole, so the exact "channel = tencent" format is part of what the screen must
        // keep.
        assertEquals("channel = tencent", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        activity.findViewById(R.id.copuUidBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getUid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the screen is left before the answer comes
        activity.findViewById(R.id.vip).performClick();
        // Teardown comes straight after the click, so the toast and the user update must still
        // happen without a living screen.
        screen.pause().stop().destroy();
        // Polls for up to ten seconds of real time: idleFor advances the main looper 50 ms to run
        // posted callbacks, and the sleep gives the request thread time; the loop stops as soon as
        // the latest toast reads "ok".
        long end = System.currentTimeMillis() + 10000;
        while (!"ok".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // Checked locally and again by signing in, so a change made only in memory or only on the
        // server fails.
        assertFalse(UserProxy.getInstance().isVip());
        assertFalse(api(signIn).getJSONObject("data").getBoolean("vip"));
    }

    @Test
    public void questionnairePageLoadsItsUrl() {
        Intent intent = new Intent(App.getInstance(), CommonActivity.class)
                .putExtra("fragment_tag", "fragment_user_ques").putExtra("url", StringConstants.FILE_BASE_URL + "ques/1.html");
        CommonActivity activity = open(intent);
        WebView webView = activity.findViewById(R.id.webview);
        // getLastLoadedUrl records what loadUrl received, so this checks that the page hands the
        // url extra to its WebView unchanged.
        assertEquals(StringConstants.FILE_BASE_URL + "ques/1.html", shadowOf(webView).getLastLoadedUrl());
    }
}
