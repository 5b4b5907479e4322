/*
 * Stand-in for the Dramenix ad SDK facade (com.dramenix.ads.core.DramenixAdSDK), which is not
 * published: a plain stand-in that never has an ad. It takes the calls the app makes and loads
 * nothing, so isLoaded is always false.
 */
package com.dramenix.ads.core;

import android.app.Activity;
import android.content.Context;

public class DramenixAdSDK {

    private static DramenixAdSDK instance;

    private DramenixAdSDK() {
    }

    public static synchronized DramenixAdSDK getInstance() {
        if (instance == null) {
            instance = new DramenixAdSDK();
        }
        return instance;
    }

    /**
     * The app passes its placement config (JSON); with no ad network there is nothing to set up.
     */
    public void init(Context context, boolean debug, String config) {
    }

    public void setActivity(Activity activity) {
    }

    public void preload(String placement) {
    }

    public boolean isLoaded(String placement) {
        return false;
    }

    public void clearPlacement(String placement) {
    }
}
