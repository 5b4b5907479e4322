/*
 * Reuses CommonActivity's tag-based fragment hosting with a full-screen layout and no toolbar.
 * setupContent uses the no-scroll flag to choose a plain container or a scrolling one.
 */
package com.dramenix.dragonmap.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.model.map.Map;
import com.jiuan.mapbook.R;

/**
 * CommonActivity without a toolbar, in full screen. The fragment scrolls with the page unless
 * "params_no_scroll" is set.
 */
public class FullScreenActivity extends CommonActivity {

    /**
     * Opens the viewer of a downloaded map.
     */
    public static void start(Activity activity, Map map) {
        Intent intent = new Intent(activity, FullScreenActivity.class);
        intent.putExtra("fragment_tag", "fragment_map_details");
        intent.putExtra("params_no_scroll", true);
        // The map travels as JSON text under "map", and because the extras become the fragment's
        // arguments, the fragment receives it too.
        intent.putExtra("map", PrefsUtils.toJson(map));
        activity.startActivity(intent);
    }

    @Override
    protected void setupContent() {
        setContentView(R.layout.activity_full_screen);
        boolean noScroll = getIntent().getBooleanExtra("params_no_scroll", false);
        // The whole scroll container is hidden when scrolling is off, leaving only the plain
        // container on screen.
        findViewById(R.id.scroll_container).setVisibility(noScroll ? View.GONE : View.VISIBLE);
        showFragment(noScroll ? R.id.fragment_container : R.id.scroll_fragment_container);
    }
}
