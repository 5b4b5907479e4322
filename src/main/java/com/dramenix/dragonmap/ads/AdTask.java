/*
 * Plain holder for an ad request's context, integer type and completion callback, kept in public
 * mutable fields.
 */
package com.dramenix.dragonmap.ads;

import android.content.Context;

public class AdTask {
    public Context context;
    public int type;
    public Runnable callback;

    public AdTask(Context context, String placement, int type, boolean rewarded, Runnable callback) {
        this.context = context;
        this.type = type;
        this.callback = callback;
    }
}
