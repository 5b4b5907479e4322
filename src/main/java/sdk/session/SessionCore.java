/*
 * Holds process-wide session state for the SDK, reached through getInstance and prepared by init.
 * Call init or setContext first, because the getters read preferences through the stored context.
 * init records the first-ever init time and a day count, persists the app id and key, detects a
 * test marker file, registers NetworkReceiver, and queues worker tasks that refresh the session,
 * record launch timing, upload init data, load ads and run InitTask. refreshSession owns the
 * app-level session id and its start time in preferences. getOrCreatePlacementSessionId keeps one
 * derived id per placement in sessionData, and a new app session clears that map. Work is split
 * between a main-thread Handler and the Poster worker queue.
 */
package sdk.session;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.afollestad.materialdialogs.util.CommonUtils;

import lib.ads.sdk.api.ExtraDataFiller;
import lib.ads.sdk.cache.AdCacheEntry;
import lib.ads.sdk.cache.AdCacheManager;
import lib.ads.sdk.cache.AdLoader;
import lib.ads.sdk.core.LaunchHelper;
import lib.ads.sdk.core.TrackingWriter;
import lib.ads.sdk.core.util.DeviceUtil;
import lib.ads.sdk.core.util.HashUtil;
import lib.ads.sdk.core.util.Poster;
import app.frequency.CapCounter;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionCore {
    private static SessionCore instance = null;
    /**
     * Created by reflection on the first getChinaHandler call; stays null if that class cannot be
     * loaded.
     */
    private ExtraDataFiller chinaHandler;
    Context context;
    /**
     * Extra params for each placement, keyed by placement id; getPlacementParams merges them over
     * globalParams.
     */
    private ConcurrentHashMap<String, Map<String, Object>> placementParams;
    private ConcurrentHashMap<String, Object> globalParams;
    /**
     * Set after the first load attempt, whether it worked or not, so the reflective lookup runs at
     * most once per process.
     */
    private boolean handlerInitialized = false;
    /**
     * Maps placement id to placement session id. It is reset to empty on each new app session and
     * persisted as JSON under SPU_SESSIONID_KEY.
     */
    private JSONObject sessionData;
    private boolean testMode = false;
    /**
     * Epoch millis of the first init ever, kept in preferences across runs.
     */
    private long atInitTime = 0;
    private long dayCount = 0;
    /**
     * Set by refreshSession only when a source-0 call starts a new session. init resets it to 0,
     * and trackLaunchTime reads 0 as "no new session this run".
     */
    long sessionStartTime = 0;
    private Handler mainHandler;
    private BroadcastReceiver networkReceiver;
    private String appId;
    private String appKey;
    private String sessionId;
    private String upId;
    private String sysExcInfo;
    private String backupExcInfo;

    private final String testFileName = File.separator + "anythink.test";


    private SessionCore() {
        mainHandler = new Handler(Looper.getMainLooper());
        placementParams = new ConcurrentHashMap<String, Map<String, Object>>();
        globalParams = new ConcurrentHashMap<String, Object>();

    }

    public static SessionCore getInstance() {
        synchronized (SessionCore.class) {
            if (instance == null) {
                instance = new SessionCore();
            }
            return instance;
        }
    }

    /**
     * Returns false for every id.
     */
    public final synchronized boolean isFeatureEnabled(String id) {
        return false;
    }

    public final synchronized ExtraDataFiller getChinaHandler() {
        if (!handlerInitialized) {
            try {
                // The class is loaded by name and built through its no-arg constructor, even a
                // private one. A missing class, a class that is not an ExtraDataFiller, or a
                // constructor that fails all leave the handler null.
                final Class<? extends ExtraDataFiller> cls = Class.forName("com.anythink.china.api.ATChinaSDKHandler").asSubclass(ExtraDataFiller.class);
                final Constructor<? extends ExtraDataFiller> ctor = cls.getDeclaredConstructor();
                ctor.setAccessible(true);
                chinaHandler = ctor.newInstance();
            } catch (final Exception ignore) {
            }
            handlerInitialized = true;
        }
        return chinaHandler;
    }

    /**
     * Builds a placement session id by hashing a device key, the placement id, a random part and
     * the current millis, then stores it in sessionData and persists the whole map. With an up id
     * set, that id is the device key and the random part is empty. Otherwise the device id plus
     * suffix is used, with a random number below 10,000,000. sessionData must already exist, as
     * getOrCreatePlacementSessionId ensures.
     */
    private String generateSessionId(final String placementId) {
        final String upId = getUpId();
        String deviceKey = "";
        String random = "";
        if (TextUtils.isEmpty(upId)) {
            // 获取设备ID
            deviceKey = DeviceUtil.getDeviceId(context) + DeviceUtil.getDeviceSuffix();
            random = "" + new Random().nextInt(10000000);
        } else {
            deviceKey = upId;
        }
        long when = System.currentTimeMillis();
        // The tracking event below sends the random part only when no up id is set, matching the
        // key used here.
        final String psid = HashUtil.hash(deviceKey + placementId + random + when);
        try {
            // The full map is written back after this, so the id survives restarts until the next
            // new app session clears it.
            sessionData.put(placementId, psid);
        } catch (Exception e) {
        }
        // 存psid的json数据
        CommonUtils.putPrefString(context, AdConstants.PREF_NAME, "SPU_SESSIONID_KEY", sessionData.toString());

        "placementSessionId :".concat(String.valueOf(psid));

        // 创建了新的Trace id信息，上报tracking信息
        TrackingWriter.trackSession(placementId, "2", !TextUtils.isEmpty(getUpId()) ? null : random, "" + when);

        return psid;
    }

    /**
     * Returns local midnight of the instant's day in the local time zone; for example, 01:00 and
     * 23:00 of the same date both map to that date's 00:00.
     */
    private static long truncateToDay(final long when) {
        final Date raw = new Date(when);
        final Date processed = new Date(raw.getYear(), raw.getMonth(), raw.getDate());
        return processed.getTime();
    }

    /**
     * On a worker thread, asks the cache to fetch a fresh entry for app, but only when needsUpdate
     * reports it stale. Callers pass the app id and the app key as the two strings.
     */
    public final void persistPlacement(final Context context, final String app, final String placement) {
        runOnWorker(
                new Runnable() {
                    @Override
                    public final void run() {
                        if (AdCacheManager.getInstance(context).needsUpdate(app)) {
                            AdCacheManager.getInstance(context).requestUpdate(app, placement);
                        }
                    }
                }
        );
    }

    /**
     * Removes tasks only from the main Handler, such as those queued by postDelayed; work handed
     * to runOnWorker is not affected.
     */
    public final void cancelPending(final Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    /**
     * Reports the previous run's play record and picks the start time for LifecycleTracker. It
     * must run after refreshSession(..., 0), because a nonzero sessionStartTime means this run
     * opened a new session. In that case the stored record is tracked as a launch; otherwise the
     * record's start time becomes the launch begin. If neither gives a time, it falls back to the
     * stored session init time, then to the current time.
     */
    static final void trackLaunchTime(SessionCore core, final Context context) {
        long launchBeginTime = 0;
        long launchEndTime = 0;
        String psid = "";
        long plStartTime = core.sessionStartTime;
        // an empty play record is left untouched
        boolean clearRecord = true;
        try {
            final String data = CommonUtils.getPrefString(SessionCore.getInstance().getContext(), AdConstants.PREF_NAME, SessionCore.getInstance().getAppId() + "playRecord", "");
            if (TextUtils.isEmpty(data)) {
                clearRecord = false;
            } else {
                final JSONObject json = new JSONObject(data);

                launchBeginTime = json.optLong("start_time");
                launchEndTime = json.optLong("end_time");
                psid = json.optString("psid");
                int launchmode = json.optInt("launch_mode");
                if (plStartTime != 0) {
                    // Launch mode 1 is tracked with type 4; any other mode is tracked with type 2.
                    TrackingWriter.trackLaunch(launchmode == 1 ? 4 : 2, launchBeginTime, launchEndTime, psid);
                    final long millis = launchEndTime - launchBeginTime;
                    final long seconds = millis / 1000;
                } else {
                    plStartTime = launchBeginTime;
                }
            }

        } catch (Exception e) {

        } finally {
            // This also runs when parsing fails, so a malformed record is erased and not read
            // again next run.
            if (clearRecord) {
                CommonUtils.putPrefString(SessionCore.getInstance().getContext(), AdConstants.PREF_NAME, SessionCore.getInstance().getAppId() + "playRecord", "");
            }
        }
        if (plStartTime == 0) {
            plStartTime = CommonUtils.getPrefLong(context, AdConstants.PREF_NAME, "SPU_INIT_TIME_KEY", 0L);
        }

        // Zero after both lookups means there was no play record and no stored session start, so
        // the launch is timed from now.
        final long launchBegin = plStartTime == 0 ? System.currentTimeMillis() : plStartTime;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleTracker(launchBegin));
    }




    /**
     * init later replaces this with the application context.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Pretty-prints text that parses as a JSON object or array with four-space indentation, leaves
     * any other text as it is, then frames each line between a top and a bottom line.
     */
    public static void printBoxed(final String tag, String text) {
        final String horizontalDoubleLine = "\u2551 ";

        final String divider = System.getProperty("line.separator");

        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text =(new JSONArray(text)).toString(4);
            }
        } catch (JSONException e) {
        }

        // Prefixing a separator makes the first split element empty, so the framed body starts
        // with a blank line.
        String[] lines = (divider + text).split(divider);
        StringBuilder builder = new StringBuilder();

        String horizontalLine = "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";

        builder.append(horizontalLine);

        for (String line : lines) {
            builder.append("\n").append(horizontalDoubleLine).append(line);
        }

        String bottomLine = "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";
        builder.append("\n").append(bottomLine);

        " \n".concat(builder.toString());
    }

    /**
     * Synchronized setup. An Exception at any step ends the method quietly and skips every step
     * after it. Calling it again re-runs all steps and replaces the network receiver.
     */
    public final synchronized void init(final Context context, final String appId, final String appKey) {
        try {
            final long initTime = System.currentTimeMillis();
            // The first init time is kept across runs. Only when none is stored (0) is the current
            // time taken and stored.
            atInitTime = CommonUtils.getPrefLong(context, AdConstants.PREF_NAME, "AT_INIT_TIME", 0L);
            if (atInitTime == 0) {
                atInitTime = initTime;
                CommonUtils.putPrefLong(context, AdConstants.PREF_NAME, "AT_INIT_TIME", initTime);
            }
            // Calendar-day count starting at 1. Example: first init at 23:00 and this init at
            // 01:00 the next day gives 86,400,000 / 86,400,000 + 1 = 2. The quotient is rounded, so
            // a 23- or 25-hour daylight-saving day still counts as one day.
            dayCount = Math.round((this.truncateToDay(initTime) - this.truncateToDay(atInitTime)) / (24d * 60 * 60 * 1000)) + 1;
            // Cleared before the worker's refreshSession is queued, so trackLaunchTime sees a
            // nonzero value only if that refresh opened a new session.
            sessionStartTime = 0;
            CapCounter.getInstance(context.getApplicationContext()).cleanUp();

            final Context appContext = context.getApplicationContext();
            // From here on the singleton keeps the application context instead of the caller's
            // context.
            this.context = appContext;
            this.appId = appId;
            CommonUtils.putPrefString(appContext, AdConstants.PREF_NAME, AdConstants.APP_ID_KEY, appId);

            this.appKey = appKey;
            CommonUtils.putPrefString(this.context, AdConstants.PREF_NAME, AdConstants.APP_KEY_KEY, appKey);

            boolean testFileExists;
            if (null == this.context) {
                testFileExists = false;
            } else {
                try {
                    // Test mode is on when the marker file exists under the app-specific external
                    // files directory, or failing that under the internal files directory. Any
                    // error counts as "absent".
                    File targetFile = new File(this.context.getExternalFilesDir(null), testFileName);
                    testFileExists = targetFile.exists();
                    if (!testFileExists) {
                        targetFile = new File(this.context.getFilesDir(), testFileName);
                        testFileExists = targetFile.exists();
                    }
                } catch (final Throwable ignore) {
                    ignore.printStackTrace();
                    testFileExists = false;
                }
            }

            testMode = testFileExists;

            try {
                // Unregisters the receiver from an earlier init, so repeated calls leave only one
                // registration.
                if (networkReceiver != null) {
                    this.context.unregisterReceiver(networkReceiver);
                }
                networkReceiver = null;
            } catch (final Throwable ignore) {
            }
            try {
                networkReceiver = new NetworkReceiver(this);
                final IntentFilter filter = new IntentFilter();
                // Connectivity changes drive NetworkReceiver, which calls persistPlacement again
                // once the device reconnects.
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                this.context.registerReceiver(networkReceiver, filter);
            } catch (final Throwable ignore) {
            }

            runOnWorker(
                    new Runnable() {
                        @Override
                        public final void run() {
                            // These steps run in order inside one task. refreshSession with source
                            // 0 must come before trackLaunchTime, which reads the sessionStartTime
                            // that refreshSession sets.
                            try {
                                LaunchHelper.getInstance().init(appContext);
                                SessionCore.this.refreshSession(appContext, appId, 0);
                                //sdk 启动统计
                                SessionCore.trackLaunchTime(SessionCore.this, context);
                                //上报 init 数据
                                UploadTask.getInstance(appContext).upload();
                            } catch (final Exception e) {
                            }
                        }
                    }
            );

            final Runnable refreshDeviceInfo = new Runnable() {
                @Override
                public final void run() {
                    DeviceUtil.refreshDeviceInfo(appContext);
                }
            };
            // Device info is refreshed on the main thread five seconds after init.
            mainHandler.postDelayed(refreshDeviceInfo, 5000L);

            runOnWorker(new SessionRunnable(this));

            runOnWorker(
                    new Runnable() {
                        @Override
                        public final void run() {
                            // Called for its side effect of loading the handler once; the field is
                            // then read directly.
                            getChinaHandler();
                            if (chinaHandler != null) {
                                chinaHandler.initDeviceInfo(context);
                            }
                            AdLoader.getInstance(appContext).load();
                        }
                    }
            );

            // Passes the app key as the second argument, as NetworkReceiver also does.
            persistPlacement(context.getApplicationContext(), appId, appKey);
            // 初始化placement
            runOnWorker(new InitTask(this, context, appId));
        } catch (final Exception ignore) {
        }
    }


    /**
     * Persisted and cached. Once set, new app and placement session ids hash this id in place of
     * the device id and drop the random part.
     */
    public final void setUpId(final String upId) {
        CommonUtils.putPrefString(context, AdConstants.PREF_NAME, "UP_ID", upId);
        this.upId = upId;
    }

    /**
     * Falls back to the value init persisted, so it still works after a process restart once a
     * context is set. An empty result is not cached and is read again on the next call.
     */
    public final String getAppId() {
        if (TextUtils.isEmpty(this.appId)) {
            this.appId = CommonUtils.getPrefString(context, AdConstants.PREF_NAME, AdConstants.APP_ID_KEY, "");
        }
        return this.appId;
    }

    public final String getAppKey() {
        if (TextUtils.isEmpty(this.appKey)) {
            this.appKey = CommonUtils.getPrefString(context, AdConstants.PREF_NAME, AdConstants.APP_KEY_KEY, "");
        }
        return this.appKey;
    }

    /**
     * Returns a new map of global params overlaid by the placement's own params. channel and
     * sub_channel are the exception: they always come from the global map, or are left out.
     * Example: global {channel=a, x=1} with placement {channel=b, x=2} gives {channel=a, x=2}.
     */
    public final Map<String, Object> getPlacementParams(String placementId) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> scope = placementParams.get(placementId);

        if (null != this.globalParams) {
            params.putAll(globalParams);
        }
        if (null != scope) {
            params.putAll(scope);
        }

        //remove channel and sub_channel

        params.remove("channel");
        params.remove("sub_channel");

        Object chanelObj = this.globalParams.get("channel");
        Object subChanelObj = this.globalParams.get("sub_channel");

        if (chanelObj != null) {
            params.put("channel", chanelObj);
        }
        if (subChanelObj != null) {
            params.put("sub_channel", subChanelObj);
        }
        return params;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Returns this placement's id for the current app session and creates one on first use.
     * optString yields an empty string for a missing key, and that empty string triggers creation.
     */
    public final synchronized String getOrCreatePlacementSessionId(final String placementId) {
        if (null == this.sessionData) {
            sessionData = new JSONObject();
        }

        String psid = this.sessionData.optString(placementId);

        if (TextUtils.isEmpty(psid)) {// 如果没有psid,创建新的
            // 生成一个psid
            psid = this.generateSessionId(placementId);
        } else {
            "placementSessionId :".concat(String.valueOf(psid));
        }

        return psid;
    }

    /**
     * Starts or resumes the app session with source 0 when no id is held yet. If that throws,
     * whatever id is held is returned, which may still be null.
     */
    public final String getSessionId() {
        try {
            if (TextUtils.isEmpty(sessionId)) {
                refreshSession(context, getAppId(), 0);
            }
            return sessionId;
        } catch (Exception e) {
            return sessionId;
        }
    }

    /**
     * Cached in memory; read from the exc_log preferences only while the cached value is empty.
     */
    public final String getSysExcInfo() {
        if (TextUtils.isEmpty(sysExcInfo)) {
            sysExcInfo = CommonUtils.getPrefString(context, "exc_log", "exc_sys", "");
        }
        return sysExcInfo;
    }

    public final String getBackupExcInfo() {
        if (TextUtils.isEmpty(backupExcInfo)) {
            backupExcInfo = CommonUtils.getPrefString(context, "exc_log", "exc_bk", "");
        }
        return backupExcInfo;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    /**
     * Updates the cache and the exc_log preferences together, so getSysExcInfo returns this value
     * after a restart.
     */
    public final void setSysExcInfo(String sysExcInfo) {
        this.sysExcInfo = sysExcInfo;
        CommonUtils.putPrefString(context, "exc_log", "exc_sys", this.sysExcInfo);
    }

    public final void setBackupExcInfo(String backupExcInfo) {
        this.backupExcInfo = backupExcInfo;
        CommonUtils.putPrefString(context, "exc_log", "exc_bk", this.backupExcInfo);
    }

    public final Map<String, Object> getGlobalParams() {
        return globalParams;
    }

    public final long getAtInitTime() {
        return atInitTime;
    }

    public final long getDayCount() {
        return dayCount;
    }

    public final String getUpId() {
        if (TextUtils.isEmpty(upId)) {
            upId = CommonUtils.getPrefString(context, AdConstants.PREF_NAME, "UP_ID", "");
        }
        return upId;

    }

    public final String getChannel() {
        Object objChannel = globalParams.get("channel");
        if (objChannel != null) {

            return objChannel.toString();
        }

        return "";
    }

    public final String getSubChannel() {
        Object objChannel = globalParams.get("sub_channel");
        if (objChannel != null) {

            return objChannel.toString();
        }

        return "";
    }

    /**
     * Runs the task at once when already on the main thread, so it finishes before this method
     * returns; otherwise queues it on the main Handler.
     */
    public final void postToMain(final Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public final void postDelayed(final Runnable runnable, final long delay) {
        mainHandler.postDelayed(runnable, delay);
    }



    /**
     * Hands the task to the shared Poster queue used for background work in this class.
     */
    public static void runOnWorker(Runnable runnable) {
        Poster.getInstance().post(runnable);
    }

    /** -------------------------------------- Session 相关---------------------------- */

    protected final synchronized long refreshSession(final Context context, final String appId, final int source) throws JSONException {
        // Starts a new app session when the time since the stored session start exceeds the
        // timeout; otherwise resumes the stored session. Returns the new start millis, or 0 when
        // the session is resumed. The app's cache entry supplies both timeouts, so it must already
        // be cached.
        final AdCacheEntry placement = AdCacheManager.getInstance(context).getEntry(appId);


        // 如果保存有sessionsId,从中获取
        final String psid = CommonUtils.getPrefString(context, AdConstants.PREF_NAME, "SPU_PSID_KEY", "");
        final String sessionIdJson = CommonUtils.getPrefString(context, AdConstants.PREF_NAME, "SPU_SESSIONID_KEY", "");
        long lastStamp = CommonUtils.getPrefLong(context, AdConstants.PREF_NAME, "SPU_INIT_TIME_KEY", 0L);
        long stamp = 0;

        stamp = System.currentTimeMillis();
        // A stored start in the future, as after the clock moves back, is treated as 0. The
        // elapsed time then equals the full epoch millis, which forces a new session for any
        // smaller timeout.
        if (stamp - lastStamp < 0) {
            lastStamp = 0;
        }

        long currentDuration = stamp - lastStamp;
        // 如果大于max duration,需要重新生成
        final long maxDuration = (source == 0 ? placement.getSessionTimeout() : placement.getPlacementTimeout());
        final boolean timedOut = currentDuration > maxDuration;
        if (timedOut) {
            placement.getSessionTimeout();
            String rand = "";
            String deviceKey = getUpId();
            if (TextUtils.isEmpty(deviceKey)) {
                deviceKey = DeviceUtil.getDeviceId(context) + DeviceUtil.getDeviceSuffix();
                rand = String.valueOf(new Random().nextInt(10000000));
            }
            sessionId = HashUtil.hash(deviceKey + appId + rand + stamp);
            // A new session drops every placement session id, both in memory and in preferences,
            // so getOrCreatePlacementSessionId issues fresh ones.
            sessionData = new JSONObject();
            CommonUtils.putPrefString(context, AdConstants.PREF_NAME, "SPU_PSID_KEY", sessionId);
            CommonUtils.putPrefString(context, AdConstants.PREF_NAME, "SPU_SESSIONID_KEY", "");
            CommonUtils.putPrefLong(context, AdConstants.PREF_NAME, "SPU_INIT_TIME_KEY", stamp);
            TrackingWriter.trackSession(null, "1", rand, "" + stamp);
            // Only source 0 marks sessionStartTime, which trackLaunchTime relies on.
            if (0 == source) {
                this.sessionStartTime = stamp;
            }
            return stamp;
        } else {
            // 未超时
            sessionId = psid;
            placement.getSessionTimeout();
            if (!TextUtils.isEmpty(sessionIdJson)) {
                // Reloads the placement ids that generateSessionId saved during this session; if
                // none were saved, the in-memory map is kept.
                sessionData = new JSONObject(sessionIdJson);
            }
            return 0;
        }
    }
}
