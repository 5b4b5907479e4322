/*
 * Sends app events to both Umeng and AppsFlyer, but only when the device locale passes a region
 * check. init must run first: it stores the Application, sets up Umeng with the key and channel,
 * and registers and starts AppsFlyer. trackEvent then uses that stored Application. It checks the
 * region through isAllowedRegion and logs the same category with an id-to-name map to each
 * service. All state is static, so one tracker serves the whole process.
 */
package app.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class AnalyticsTracker {

    private static boolean debug = false;
    private static Application application;

    private static Map<String, String> cachedEvents = new HashMap<>();

    /**
     * Returns true only for a non-empty event and a device country whose two-letter code is not in
     * the list below.
     */
    private static boolean isAllowedRegion(String event) {
        if(TextUtils.isEmpty(event)) {
            return false;
        }

        // Starts as blocked, so a missing or malformed ISO3 code, the value "PRT", or a
        // MissingResourceException all leave the event blocked.
        boolean restricted = true;
        // 禁止的欧盟地区
        try {
            String iso3Country = Locale.getDefault().getISO3Country();
            if(iso3Country != null && iso3Country.length() == 3 && !iso3Country.equals("PRT")) {
                // The two-letter code of the same country is looked up, e.g. "AUT" gives "AT",
                // which is in the list and is blocked.
                String iso2Country = Locale.getDefault().getCountry();

                // Must stay in alphabetical order, because Arrays.binarySearch needs a sorted
                // array; for example "DE" is found at index 5 and stays blocked, while "US" gives
                // a negative index and is allowed.
                String[] BLOCK_REGION_EUROPE = {
                        "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", // 11
                        "GB", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", // 11
                        "PL", "PT", "RO", "SE", "SI", "SK", // 6
                };

                int index = Arrays.binarySearch(BLOCK_REGION_EUROPE, iso2Country);

                if (index < 0) {
                    restricted = false;
                }

            }
        } catch (MissingResourceException ignored) {
            ignored.printStackTrace();
        }

        return !restricted;
    }


    /**
     * 初始化Anayytics
     * @param application
     * @param isDebug
     * @param channel
     * @param umengKey
     * @param appsFlyerKey
     */
    public static void init(final Application application, boolean isDebug, String channel, String umengKey, String appsFlyerKey) {

        debug = isDebug;
        AnalyticsTracker.application = application;

        // Umeng is configured with the key and channel before page collection is switched to
        // automatic.
        UMConfigure.init(application, umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    String attribute = "attribute: " + attrName + " = " + conversionData.get(attrName);
                }
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    String attrValue = conversionData.get(attrName);
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        // The key and conversion listener are registered through init before start is called with
        // the same Application.
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionDataListener, application);
        AppsFlyerLib.getInstance().start(application);
    }

    public static void trackEvent(String category, String id, String name) {
        try {
            // The category doubles as the region-check input, so an empty category drops the event
            // for both services.
            if (!isAllowedRegion(category)) {
                return;
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put(id, name);
            MobclickAgent.onEventObject(application, category, map);

            // Umeng receives the id-to-name pair even when either is null, whereas AppsFlyer gets
            // an empty map unless both are set.
            HashMap<String, Object> map2 = new HashMap<>();

            if (id != null && name != null) {
                map2.put(id, name);
            }
            AppsFlyerLib.getInstance().logEvent(application, category, map2);

        } catch (Exception ignored) {
            // Any exception from either SDK is printed and swallowed, so a failure in the Umeng
            // call skips the AppsFlyer call but never reaches the caller.
            ignored.printStackTrace();
        }
    }


}
