package com.dramenix.dragonmap.ui.map;

import androidx.recyclerview.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MapWorldFragment fragment;
    final GridLayoutManager manager;

    HeaderSpanSizeLookup(MapWorldFragment mapWorldFragment, GridLayoutManager gridLayoutManager) {
        this.fragment = mapWorldFragment;
        this.manager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Positions come from the left adapter, so the grid must be laid out from that same
        // adapter. With 3 spans, three type-9980 items fill a row.
        int type = fragment.leftAdapter.getItemViewType(position);
        // only items of type 9980 share a row, every other type spans the full width
        if (type == 9980) {
            return 1;
        }

        return manager.getSpanCount();
    }
}
