package com.dramenix.dragonmap.common.abtest;

import android.content.Context;

import com.dramenix.bi.params.OnlineParams;
import com.dramenix.bi.params.OnlineParamsCallback;
import com.dramenix.bi.params.OnlineParamsLoader;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.json.PrefsUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the last loaded online parameters. Until init's callback fires, every lookup runs against
 * an empty OnlineParams.
 */
public class OPManager {
    private static OPManager sInstance;

    private OPManager() {

    }

    public static OPManager getInstance() {
        if (sInstance == null) {
            synchronized (OPManager.class) {
                if (sInstance == null) {
                    sInstance = new OPManager();
                }
            }
        }
        return sInstance;
    }

    private OnlineParams curOnlineParams = new OnlineParams();

    /**
     * Returns 0 when the parameter is missing or is not an integer.
     */
    public int getHwAdVersionCode() {
        try {
            String value = getParamsValue("hwAdVersionCode");
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getOppoAdVersionCode() {
        try {
            String value = getParamsValue("oppoAdVersionCode");
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The stored value must be a Map (a JSON object). It is re-serialised and parsed into cls. A
     * missing key or any other shape yields defaultValue.
     */
    public <T> T getParamsObject(String key, Class<T> cls, T defaultValue) {
        try {
            if (curOnlineParams.getData() != null && curOnlineParams.getData().containsKey(key)) {
                Map value = (Map) curOnlineParams.getData().get(key);
                JSONObject jsonObject = new JSONObject(value);
                return PrefsUtils.fromJson(jsonObject.toString(), cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public String getParamsValue(String key) {
        try {
            String value = null;
            try {
                // Numbers arrive as Double. Casting to int turns 3.0 into "3" rather than "3.0",
                // which Integer.parseInt would reject. Fractions are truncated, so 2.9 gives "2".
                // Non-Double values throw here and fall through to the next step.
                value = String.valueOf((int) ((Double) curOnlineParams.getData().get(key)).doubleValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (value == null) {
                // A missing key or null data ends in the outer catch and returns null.
                value = curOnlineParams.getData().get(key).toString();
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getTencentAdVersionCode() {
        try {
            String value = getParamsValue("tencentAdVersionCode");
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getVivoAdVersionCode() {
        try {
            String value = getParamsValue("vivoAdVersionCode");
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Loading is asynchronous, so the getters return defaults until onLoaded runs.
     */
    public void init(Context context) {
        OnlineParamsLoader.load(context.getPackageName(), new OnlineParamsCallback() {
            @Override
            public void onLoaded(OnlineParams onlineParams) {
                // Assigned before the getters below so they read the new values.
                curOnlineParams = onlineParams;
                try {
                    // Ad version codes are persisted as longs. A missing or invalid value is
                    // stored as 0.
                    PrefsUtils.putLong(App.getInstance(), "oppoAdVersionCode", getOppoAdVersionCode());
                    PrefsUtils.putLong(App.getInstance(), "vivoAdVersionCode", getVivoAdVersionCode());
                    PrefsUtils.putLong(App.getInstance(), "tencentAdVersionCode", getTencentAdVersionCode());
                    PrefsUtils.putLong(App.getInstance(), "hwAdVersionCode", getHwAdVersionCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
