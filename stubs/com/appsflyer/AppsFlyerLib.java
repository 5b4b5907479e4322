/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): the served SDK loads its core
 * classes at run time in a way that only works on Android, so under Robolectric its start thread
 * throws. Plain: no attribution service behind it; events are dropped.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps neither the key nor the listener, so conversion callbacks never fire here.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void start(Context context) {
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
