/*
 * Carries the MapWorldFragment and its grid layout manager; MapRightAdapter casts its listener to
 * this type and calls fragment.scrollToGroup with the manager.
 */
package com.dramenix.dragonmap.ui.map;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ScrollToGroupCallback implements MapRightAdapter.ScrollListener {
    public final MapWorldFragment fragment;
    public final GridLayoutManager layoutManager;

    public ScrollToGroupCallback(MapWorldFragment mapWorldFragment, GridLayoutManager gridLayoutManager) {
        this.fragment = mapWorldFragment;
        this.layoutManager = gridLayoutManager;
    }
}
