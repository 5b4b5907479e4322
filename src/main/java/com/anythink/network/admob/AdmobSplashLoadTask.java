/*
 * Loads an app open ad for the splash adapter when run, using the adapter's unitId, orientation
 * and loadCallback with the context and request given at construction. The adapter's fields are
 * read at run time, so loadCallback must be set before the task runs, and results arrive only
 * through that callback.
 */
package com.anythink.network.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

final class AdmobSplashLoadTask implements Runnable {
    final Context context;
    final AdRequest request;
    final AdmobATSplashAdapter splashAdapter;

    AdmobSplashLoadTask(AdmobATSplashAdapter admobATSplashAdapter, Context context, AdRequest adRequest) {
        this.splashAdapter = admobATSplashAdapter;
        this.context = context;
        this.request = adRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppOpenAd.load(this.context, this.splashAdapter.unitId, this.request, this.splashAdapter.orientation, this.splashAdapter.loadCallback);
    }
}
