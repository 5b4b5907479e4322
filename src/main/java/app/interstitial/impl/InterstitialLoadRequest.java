/*
 * Load request carrying the caller's listener and context from load to createResult and to the
 * result callbacks.
 */
package app.interstitial.impl;

import android.content.Context;

import app.ads.core.engine.AdRequest2;
import app.interstitial.api.InterstitialAdListener;

public final class InterstitialLoadRequest extends AdRequest2 {
    InterstitialAdListener listener;
    Context context;
}
