package com.dramenix.dragonmap.ui.map;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Scrolls the world map's left grid to the sub-group chosen in MapRightAdapter.
 */
public final class ScrollToGroupCallback implements MapRightAdapter.ScrollListener {
    public final MapWorldFragment fragment;
    public final GridLayoutManager layoutManager;

    public ScrollToGroupCallback(MapWorldFragment mapWorldFragment, GridLayoutManager gridLayoutManager) {
        this.fragment = mapWorldFragment;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public void scrollToGroup(String id) {
        fragment.scrollToGroup(layoutManager, id);
    }
}
