/*
 * Reacts to the connectivity broadcasts that SessionCore.init registers it for. On each broadcast
 * where the device is connected, it refreshes config, notifies the launch helper and asks
 * SessionCore to re-request the app's cache entry if that entry is stale. Broadcasts that arrive
 * while disconnected are ignored.
 */
package sdk.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.ads.sdk.core.ConfigManager;
import lib.ads.sdk.core.LaunchHelper;
import lib.ads.sdk.core.util.NetworkUtil;

final class NetworkReceiver extends BroadcastReceiver {
    final SessionCore manager;

    NetworkReceiver(final SessionCore core) {
        manager = core;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (NetworkUtil.isNetworkConnected(context)) {
            ConfigManager.getInstance().refresh();

            LaunchHelper.getInstance().onNetworkConnected();

            manager.persistPlacement(context, manager.getAppId(), manager.getAppKey());
        }
    }
}
