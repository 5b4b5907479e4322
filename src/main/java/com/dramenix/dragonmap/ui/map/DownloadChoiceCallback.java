/*
 * Acts on the result of a map download dialog: on success it opens the map in FullScreenActivity,
 * otherwise it deletes the map's local storage file so nothing partial remains.
 */
package com.dramenix.dragonmap.ui.map;

import android.app.Activity;

import com.dramenix.dragonmap.common.ui.FullScreenActivity;
import com.dramenix.dragonmap.model.map.Map;

public final class DownloadChoiceCallback implements MapDownloadDialog.DownloadListener {
    public final Activity activity;
    public final Map map;

    @Override
    public final void onResult(boolean success) {
        if (success) {
            FullScreenActivity.start(activity, map);
        } else {
            map.getLocalStorageFile().delete();
        }
    }

    public DownloadChoiceCallback(Activity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }
}
