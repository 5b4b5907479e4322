/*
 * Hosts the app's main tabs in a pager whose page is set only by a radio group, and acts on local
 * push intents that grant gold. onCreate wires the tab listener, runs the home-tab logic by hand,
 * registers with EventBus and the ad SDK and preloads two ad placements; onDestroy undoes these
 * and then ends the whole process. Each tab change is broadcast as a PageEvent so fragments can
 * react. AdTask events posted on the bus trigger a check for a ready rewarded video.
 */
package com.dramenix.dragonmap.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;

import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.push.GiveGoldDialog;
import com.dramenix.dragonmap.common.ui.BaseActivity;
import com.dramenix.dragonmap.common.widget.ScrollableViewPager;
import com.dramenix.dragonmap.ads.AdTask;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.event.PageEvent;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private MainPagerAdapter pagerAdapter;
    private ScrollableViewPager viewPager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at zero,
     * so the first press is always more than 2000 ms after it.
     */
    private long lastBackTime;
    /**
     * Set true in onCreate and false in onDestroy; being static, it can be read without a
     * reference to the activity.
     */
    public static boolean isActive;

    /**
     * Only push type 1 is handled: it shows the gold dialog with the body text and the gold extra,
     * which is 20 when the extra is absent. It is called from both onCreate and onNewIntent, so a
     * push reaching an already running instance is handled too.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra("type", -1);
        if (type == 1) {
            String message = intent.getStringExtra("body");
            int gold = intent.getIntExtra("gold", 20);
            GiveGoldDialog.show(this, message, gold);
            EventTracker.trackAction("local_push", "action", "click");
        }
    }

    /**
     * Any checked id other than radioHome is treated as the second tab and selects page 1.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioHome) {
            viewPager.setCurrentItem(0);
            EventTracker.trackAction("scr_main", "action", "tab_home");
            PageEvent event = new PageEvent(0);
            EventBus.getDefault().post(event);
        } else {
            viewPager.setCurrentItem(1);
            EventTracker.trackAction("scr_main", "action", "tab_me");
            PageEvent event = new PageEvent(1);
            EventBus.getDefault().post(event);
        }
        int uncheckedColor = getResources().getColor(R.color.color_gray1);
        int checkedColor = getResources().getColor(R.color.colorPrimaryDark);
        // Every child is recolored from its own checked state, so the tab that was selected before
        // is reset as well; each child must be a RadioButton or the cast fails.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton tab = (RadioButton) group.getChildAt(i);
            tab.setTextColor(tab.isChecked() ? checkedColor : uncheckedColor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        // 取消ViewPager切换动画
        viewPager.setScrollEnabled(false);
        viewPager.setInstantScroll(true);
        // 不onCreate
        viewPager.setOffscreenPageLimit(4);

        // The offscreen limit of 4 set above covers both pages the tabs select, so switching tabs
        // does not tear down either fragment's view.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onTabChecked(group, checkedId);
        });
        // The listener fires only on later changes, so the home-tab logic is run directly to
        // select page 0, post PageEvent(0) and apply the tab colors.
        this.onTabChecked(radioGroup, R.id.radioHome);
        EventTracker.trackAction("scr_main", "action", "show");
        // Needed for onShowVideoEvent to receive AdTask events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        DramenixAdSDK.getInstance().setActivity(this);
        AdUtils.preloadAd("inter");
        AdUtils.preloadAd("rewardVideo");
        // Handles a push that launched this activity; SplashActivity copies its own launch extras
        // into this intent.
        handlePushIntent(getIntent());
        // 实际展现
        if (!UiUtils.isVersionNewer("2.17.1") &&
                PrefsUtils.getBoolean(App.getInstance(), "MAIN_SHOW_KEY_FIRST_OPEN", true)) {

            // Logged at most once per install: the pref flag is cleared right after the event, and
            // only when the version check returns false.
            AnalyticsTracker.trackEvent("scr_main", "action", "real_show");
            PrefsUtils.putBoolean(App.getInstance(),
                    "MAIN_SHOW_KEY_FIRST_OPEN", false);
        }

        // The VIP event is logged only for users who are also logged in.
        if (UserProxy.getInstance().isLogin()) {
            EventTracker.track("login_user");
            if (UserProxy.getInstance().isVip()) {
                EventTracker.track("login_user_vip");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        // The ad SDK's activity reference and each placement listed in AdUtils.placements are
        // cleared before leaving.
        DramenixAdSDK.getInstance().setActivity(null);
        for (int i = 0; i < AdUtils.placements.length; i++) {
            AdUtils.clearAd(AdUtils.placements[i]);
        }
        EventBus.getDefault().unregister(this);
        try {
            // Ends the whole app process once this activity is destroyed, so leaving the main
            // screen closes the app; System.exit follows as a second way to stop.
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the recorded one only shows the toast and records
            // its time. With presses at 10000 and 11500 the second finishes the activity; at 10000
            // and 12500 each press shows the toast.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                lastBackTime = System.currentTimeMillis();
                Toast.makeText(MainActivity.this, R.string.tip_back_again, Toast.LENGTH_SHORT)
                        .show();
            } else {
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent);
    }

    /**
     * The AdTask payload is not read; the event only leads to a toast when no rewarded video is
     * ready, and any exception from the check is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowVideoEvent(AdTask adTask) {
        try {
            if (!AdUtils.shouldShowAd("rewardVideo")) {
                Toast.makeText(App.getInstance(), R.string.tip_no_video_ad, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
