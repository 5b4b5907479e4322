/*
 * Sets up the app once per launch and tracks when the app moves between foreground and background.
 * onCreate stores the static instance, then returns early unless the current process name equals
 * the package name. Only in that process does it initialise ads from a channel-specific asset
 * config, downloads, crash reporting, analytics, billing (channel "gp" only) and a watchdog
 * service. A lifecycle callback keeps a static count of started-but-not-stopped activities:
 * reaching zero records a background time, and leaving zero logs entry and may open a full-screen
 * splash page. The channel is read from the manifest meta-data key CHANNEL on every call.
 */
package com.dramenix.dragonmap;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.dragonmap.common.abtest.OPManager;
import com.dramenix.dragonmap.common.push.WatchDogService;
import com.dramenix.dragonmap.common.ui.FullScreenActivity;
import com.dramenix.dragonmap.sku.SkuProvider;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.ui.main.SplashActivity;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.utils.io.AssetReader;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.minovex.purchase.PurchaseHelper;
import com.tencent.bugly.Bugly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsTracker;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class App extends MultiDexApplication {

    /**
     * Assigned as the first step of onCreate, before the process check, so getInstance returns
     * this object in every process once onCreate has begun.
     */
    private static App instance;
    /**
     * Number of activities between onActivityStarted and onActivityStopped. Zero means no activity
     * is visible.
     */
    private static int activityCount;
    /**
     * Updated each time the count leaves zero, that is, each time the app returns to the
     * foreground.
     */
    public static long foregroundStartTime;
    /**
     * Stays 0 until the app first goes to the background, so no splash page is opened on a cold
     * start.
     */
    private static long backgroundTime;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Count 0 at the moment an activity starts means the app is coming back to the
            // foreground.
            if (activityCount == 0) {
                EventTracker.track("enter_app");
                foregroundStartTime = System.currentTimeMillis();
                // Example: background at 100000 ms and foreground at 106000 ms gives a gap of
                // 6000, which is at least 5000, so a non-splash activity opens FullScreenActivity
                // with the splash fragment, unless the channel is "gp". A gap of 3000 opens
                // nothing.
                if (!(activity instanceof SplashActivity) && backgroundTime != 0L &&
                        (foregroundStartTime - backgroundTime) >= 5000L
                        && !isGooglePlay()) {
                    Intent splashAd = new Intent(activity, FullScreenActivity.class);
                    splashAd.putExtra("fragment_tag", "fragment_splash");
                    splashAd.putExtra("params_no_scroll", true);
                    activity.startActivity(splashAd);
                    EventTracker.track("enter_app_show_ad");
                }
            }
            // Incremented after the check, so the check above sees zero only on the first start.
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // The last visible activity has stopped, so the app counts as being in the background
            // from this moment.
            if (activityCount == 0) {
                backgroundTime = System.currentTimeMillis();
                EventTracker.track("exit_app");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static App getInstance() {
        return instance;
    }

    public static int getActivityCount() {
        return activityCount;
    }

    /**
     * Looks up the meta-data on every call rather than caching it. Returns null when the package
     * lookup fails.
     */
    public String getChannel() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * equals on the literal handles a null channel and gives false.
     */
    public boolean isGooglePlay() {
        return "gp".equals(getChannel());
    }

    public boolean isVivo() {
        return "vivo".equals(getChannel());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // only initialize in the main process
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean created = false;
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
            String processName = "";
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator
                        .next();
                // Finds the entry whose pid matches this process. If none matches, processName
                // stays "" and the comparison below fails.
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }

            // True only for the default process, whose name is the package name. A process such as
            // "pkg:remote" gets false and skips all setup below.
            created = processName.equals(getPackageName());
        }

        if (!created) {
            return;
        }

        // getInstance() is already this object, because instance was set at the top of onCreate.
        String configName = getInstance().isGooglePlay() ? "config.json" : "config_cn.json";
        String json = AssetReader.readAsset(this, configName);
        DramenixAdSDK.getInstance().init(this, false, json);

        // hand the application context to the download helper
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            throw new IllegalArgumentException("the provided context must not be null!");
        }
        FileDownloadHelper.holdContext(applicationContext.getApplicationContext());

        String storeUrl = null;
        String channel = getChannel();
        if (channel != null) {
            Map<String, String> map = new HashMap<>();
            map.put("tencent", "http://android.myapp.com/myapp/detail.htm?apkName=com.dramenix.dragonmap");
            map.put("xiaomi", "http://app.mi.com/details?id=com.dramenix.dragonmap");
            map.put("gp", "https://play.google.com/store/apps/details?id=com.dramenix.dragonmap");
            storeUrl = map.get(channel);
        }

        Bugly.init(getApplicationContext(), BuildConfig.BUGLY_ID, false);

        // create the user proxy singleton early
        UserProxy.getInstance();

        AnalyticsTracker.init(this, false, getChannel(),
                "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET");

        OPManager.getInstance().init(this);
        // Registered only in the main process, so the foreground and background tracking and the
        // splash logic run there alone.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        if (isGooglePlay()) {
            PurchaseHelper.getInstance().init(this, SkuProvider.getInstance());
            PurchaseHelper.getInstance().setForeignUpdateListener(new PurchaseListener(this));
        }

        // Starts the service from a separate thread. Any exception from startService is printed
        // and swallowed, so setup goes on.
        new Thread() {
            @Override
            public void run() {
                Context context = App.this;
                try {
                    Intent intent = new Intent(context, WatchDogService.class);
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    context.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Writes the marker only when it is absent or empty, so later launches keep the first
        // stored value.
        if (TextUtils.isEmpty(PrefsUtils.getString(getInstance(), "app_install_version_10248", ""))) {
            // mark the install version once
            PrefsUtils.putString(getInstance(), "app_install_version_10248", "1.0.0");
        }

        EventTracker.track("app_start");
    }

}
