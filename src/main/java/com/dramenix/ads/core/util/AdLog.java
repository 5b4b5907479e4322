/*
 * Holds a logging hook that reads the SDK's static debug flag.
 */
package com.dramenix.ads.core.util;

import com.dramenix.ads.core.DramenixAdSDK;

public class AdLog {

    public static void sysOut(String logInfo) {
        boolean sIsDebug = DramenixAdSDK.sIsDebug;
    }

}
