/*
 * Runs on a worker thread during session init. It looks up the cached config entry for the id it
 * was given, reports that entry unless it is disabled, and applies it when the cache does not flag
 * it for an update. A missing entry does nothing.
 */
package sdk.session;

import android.content.Context;

import lib.ads.sdk.cache.AdCacheEntry;
import lib.ads.sdk.cache.AdCacheManager;
import lib.ads.sdk.core.ReportManager;

final class InitTask implements Runnable {
    final Context context;
    final String placementId;
    final SessionCore core;

    InitTask(final SessionCore core, final Context context, final String placementId) {
        this.core = core;
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public final void run() {
        final AdCacheEntry placement = AdCacheManager.getInstance(context.getApplicationContext()).getEntry(placementId);

        if (null != placement) {
            if (!placement.isDisabled()) {
                ReportManager.getInstance(core.context).update(placement);
            }
            if (!AdCacheManager.getInstance(context.getApplicationContext()).needsUpdate(placementId)) {
                AdCacheManager.getInstance(context.getApplicationContext()).apply(context, placement);
            }
        }
    }
}
