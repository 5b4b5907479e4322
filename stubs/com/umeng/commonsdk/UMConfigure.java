/*
 * Stand-in for the Umeng common SDK set-up (com.umeng.commonsdk.UMConfigure): a plain stand-in
 * with no analytics service behind it, so there is nothing to set up.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
