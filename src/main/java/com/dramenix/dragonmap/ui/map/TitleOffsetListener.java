/*
 * Shows the map title in the collapsing toolbar only when the app bar is within 100 pixels of
 * fully collapsed, and a single space otherwise.
 */
package com.dramenix.dragonmap.ui.map;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

class TitleOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final MapGridItemSummaryFragment fragment;
    final CollapsingToolbarLayout titleLayout;

    TitleOffsetListener(MapGridItemSummaryFragment mapGridItemSummaryFragment, CollapsingToolbarLayout collapsingToolbarLayout) {
        this.fragment = mapGridItemSummaryFragment;
        this.titleLayout = collapsingToolbarLayout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: a total scroll range of 500 and an offset of -420 give 420 >= 400, so the title
        // appears; at -300 it is blanked.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 100) {
            titleLayout.setTitle(fragment.map.getTitle());
        } else {
            titleLayout.setTitle(" ");
        }
    }
}
