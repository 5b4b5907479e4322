/*
 * Runs the launch sequence: a privacy dialog on first open, then an optional permission prompt,
 * then a splash ad, and finally the hand-off to MainActivity. navigateToMain is reached from the
 * 3500 ms timeout, the ad closing, an exception while showing the ad, or a return after an ad
 * click; the navigated flag lets only the first call start MainActivity. The ad request is posted
 * 500 ms after the timeout is armed, and a loaded or shown ad cancels the timeout so the ad
 * decides when to leave.
 */
package com.dramenix.dragonmap.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;

import app.analytics.AnalyticsTracker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.model.listener.SimpleAdListener;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseActivity;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.ui.main.dialog.PrivacyDialog;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    private Handler handler = new Handler();

    /**
     * Fallback that leaves the splash when no ad has loaded or shown within 3500 ms of loadAd.
     */
    private Runnable timeoutRunnable = () -> {
        EventTracker.trackAction("scr_splash", "action", "timeout");
        navigateToMain();
    };
    /**
     * Set by the first navigateToMain and in onDestroy, so later timeouts or ad callbacks do not
     * start MainActivity again.
     */
    private boolean navigated;
    /**
     * Set on an ad click; onResume uses it to move on when the user comes back from the ad.
     */
    private boolean adClicked;
    /**
     * True until the key_first_open pref is cleared; it makes checkPermissions skip the permission
     * prompt on the first launch.
     */
    private boolean isFirstOpen;

    private void checkPermissions() {
        // No prompt below Android M, on Google Play builds, for VIP users or on first open. The ad
        // loads at once and the first-open pref is cleared here, so the prompt can appear from the
        // second launch on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || App.getInstance().isGooglePlay()
                || UserProxy.getInstance().isVip()
                || isFirstOpen) {
            EventTracker.trackAction("scr_splash", "action", "no_check_permission");
            loadAd();
            PrefsUtils.putBoolean(App.getInstance(), "key_first_open", false);
            return;
        }

        EventTracker.trackAction("scr_splash", "action", "check_permission");
        // Collects only permissions not yet granted; when both are granted the dialog is skipped.
        ArrayList<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissions.size() == 0) {
            EventTracker.trackAction("scr_splash", "action", "no_show_permission");
            loadAd();
            return;
        }

        EventTracker.trackAction("scr_splash", "action", "show_permission");
        String template = getString(R.string.tip_splash_permissions);
        // The template marks one phrase between a pair of # and another between a pair of @. Each
        // start is the index after the opening mark and each end the index of the closing one;
        // every mark becomes a single space, so the indices stay valid in the new text. For
        // "ab#cd#e", start1 is 3 and end1 is 5, styling "cd" in "ab cd e". Both pairs must be
        // present, since a missing mark yields start 0 and end -1.
        int start1 = template.indexOf("#") + 1;
        int end1 = template.indexOf("#", start1);
        int start2 = template.indexOf("@") + 1;
        int end2 = template.indexOf("@", start2);
        String text = template.replaceAll("#", " ").replaceAll("@", " ");

        final int[] indices = {start1, end1, start2, end2};
        final SpannableString spannable = new SpannableString(text);
        int color = Color.parseColor("#39363C");
        // Walks the array two entries at a time, taking each start and end pair.
        for (int i = 0; i < indices.length; ) {
            int start = indices[i++];
            int end = indices[i++];
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannable.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Neither an outside touch nor back can cancel the dialog, so its positive button, which
        // requests the permissions, is the only way on.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SplashActivity.this)
                    .theme(Theme.LIGHT)
                    .content(spannable)
                    .contentColor(Color.BLACK)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .title("启奏皇上")
                    .positiveText(R.string.ok)
                    .onPositive(new PermissionRequestCallback(SplashActivity.this, permissions));
        MaterialDialog dialog = builder.build();
        // The window background is replaced after build and before show with a white rectangle of
        // 6 dp corner radius.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(UiUtils.dpToPx(SplashActivity.this, 6.0F));
        drawable.setColor(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(drawable);
        dialog.show();
    }

    private void loadAd() {
        EventTracker.trackAction("scr_splash", "action", "load_ad");
        // The timeout is armed before the delayed ad request, so the 500 ms delay counts toward
        // the 3500 ms limit.
        handler.postDelayed(timeoutRunnable, 3500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    EventTracker.trackAction("scr_splash", "action", "try_load_ad");

                    AdUtils.showSplashAd(SplashActivity.this, new SimpleAdListener() {
                        @Override
                        public void onAdClicked() {
                            adClicked = true;
                        }

                        @Override
                        public void onAdClose() {
                            navigateToMain();
                        }

                        @Override
                        public void onAdLoadFailed() {
                            // A load failure does nothing beyond the base handler, so the pending
                            // timeout moves the user on.
                            super.onAdLoadFailed();
                        }

                        @Override
                        public void onAdLoaded() {
                            EventTracker.trackAction("scr_splash", "action", "loaded_ad");
                            if (!navigated) {
                                handler.removeCallbacks(timeoutRunnable);
                            }
                            // On Google Play builds a loaded ad is displayed by a second
                            // showSplashAd call with this same listener.
                            if (App.getInstance().isGooglePlay()) {
                                AdUtils.showSplashAd(SplashActivity.this, this);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            handler.removeCallbacks(timeoutRunnable);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while requesting the ad moves on at once instead of waiting
                    // for the timeout.
                    navigateToMain();
                }
            }
        }, 500);
    }

    /**
     * Logs do_next on every call, but only the first call opens MainActivity.
     */
    private void navigateToMain() {
        EventTracker.trackAction("scr_splash", "action", "do_next");

        if (navigated) {
            return;
        }
        navigated = true;
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Forwards the launch extras so a push's type, body and gold reach
            // MainActivity.handlePushIntent.
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
        AdUtils.clearAd("splash");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // On Android P and later two reflective steps run on framework internals: the String
        // constructor of PackageParser$Package is made accessible, then ActivityThread's
        // mHiddenApiWarningShown field is set to true on the current thread object. Each step has
        // its own catch, so a failure is only logged and startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class packageParserPackage = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = packageParserPackage.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventTracker.trackAction("scr_splash", "action", "show");
        // Logged at most once per install, under a pref key separate from the one MainActivity
        // uses.
        if (!UiUtils.isVersionNewer("2.17.1") &&
                PrefsUtils.getBoolean(App.getInstance(), "SP_SHOW_KEY_FIRST_OPEN", true)) {
            AnalyticsTracker.trackEvent("scr_splash", "action", "real_show");
            PrefsUtils.putBoolean(App.getInstance(), "SP_SHOW_KEY_FIRST_OPEN", false);
        }
        DramenixAdSDK.getInstance().setActivity(this);
        // Read once here; checkPermissions later clears the pref but not this field.
        this.isFirstOpen = PrefsUtils.getBoolean(App.getInstance(), "key_first_open", true);
        if (this.isFirstOpen) {
            EventTracker.trackAction("scr_splash", "action", "show_ppd");
            // On first open, the permission check waits for the privacy dialog's callback.
            PrivacyDialog.showPrivacyDialog(this, () -> {
                EventTracker.trackAction("scr_splash", "action", "clk_ppd");
                checkPermissions();
            });
        } else {
            EventTracker.trackAction("scr_splash", "action", "not_show_ppd");
            checkPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks navigation done so a timeout or ad callback arriving after destruction does not
        // start MainActivity.
        navigated = true;
        adClicked = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed while the splash is up.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads the ad whatever the request code or results, so denying permissions does not block
        // startup.
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after an ad click leaves the splash.
        if (adClicked) {
            navigateToMain();
        }
    }
}
