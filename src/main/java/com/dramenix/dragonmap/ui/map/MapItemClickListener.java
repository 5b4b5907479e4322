/*
 * Shared click handler for map grid items whose view tag holds a Map. Maps with a summary open
 * CommonActivity on the summary fragment with the map passed as JSON. Stored maps open full
 * screen, and all others go through MapDownloadDialog with a DownloadChoiceCallback.
 */
package com.dramenix.dragonmap.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.common.ui.FullScreenActivity;
import com.dramenix.dragonmap.model.map.Map;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.json.PrefsUtils;

public final class MapItemClickListener implements View.OnClickListener {
    public static final MapItemClickListener INSTANCE = new MapItemClickListener();

    @Override
    public final void onClick(View view) {
        Activity activity = UiUtils.getActivity(view);
        // Views not attached to an Activity are ignored.
        if (activity != null) {
            Map map = (Map) view.getTag();
            if (map.getSummary() != null) {
                Intent intent = new Intent(activity, CommonActivity.class);
                intent.putExtra("fragment_tag", "fragment_map_grid_item_summary");
                intent.putExtra("params_hide_toolbar", true);
                intent.putExtra("map", PrefsUtils.toJson(map));
                activity.startActivity(intent);
                return;
            }

            if (map.isDownloaded()) {
                FullScreenActivity.start(activity, map);
            } else {
                //---点击下载弹窗
                MapDownloadDialog.create(activity, map, new DownloadChoiceCallback(activity, map)).show();
            }
        }
    }

    /**
     * Private, so INSTANCE is the only instance; the handler keeps no per-view state and reads
     * everything from the clicked view's tag.
     */
    private MapItemClickListener() {
    }
}
