/*
 * Base for ads shown in an activity that report their events to a stored listener.
 */
package app.ads.base;

import android.app.Activity;

import app.ads.core.api.BaseAd;

public abstract class ShowableAd extends BaseAd {

    public InterstitialAdEvents listener;

    public abstract void show(Activity activity);

    public void clearImpressionListener(){
        listener=null;
    }

    /**
     * The listener is stored first, so show can report events through it.
     */
    public final void internalShow(Activity activity, InterstitialAdEvents listener) {
        this.listener=listener;
        show(activity);
    }
}
