/*
 * Sets the spacing around each row of the list whose adapter is the fragment's leftAdapter. View
 * type 9981 gets top, left and a 7dp bottom inset. Map rows (type 9980) get left and right insets
 * that repeat in a cycle of orderInGroup modulo 3. Every row other than type 9981 ends with a 9dp
 * bottom inset.
 */
package com.dramenix.dragonmap.ui.map;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dramenix.dragonmap.model.map.Map;
import com.dramenix.dragonmap.utils.UiUtils;

class MapItemDecoration extends RecyclerView.ItemDecoration {
    final MapWorldFragment mapFragment;

    MapItemDecoration(MapWorldFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int type = mapFragment.leftAdapter.getItemViewType(position);
        if (type == 9981) {
            outRect.top = UiUtils.dpToPx(mapFragment.getContext(), 12);
            outRect.bottom = UiUtils.dpToPx(mapFragment.getContext(), 7);
            outRect.left = UiUtils.dpToPx(mapFragment.getContext(), 10);
        } else if (type == 9980) {//map
            Map map = (Map) mapFragment.leftAdapter.getItems().get(position);
            // The modulo cycles through three cases; for example, orderInGroup 4 gives 4 % 3 = 1,
            // so 3dp on both sides, while 0 and 2 put 6dp on the left or on the right.
            if (map.getOrderInGroup() % 3 == 0) {
                outRect.left = UiUtils.dpToPx(mapFragment.getContext(), 6);
                outRect.right = UiUtils.dpToPx(mapFragment.getContext(), 3);
            } else if (map.getOrderInGroup() % 3 == 1) {
                outRect.left = outRect.right = UiUtils.dpToPx(mapFragment.getContext(), 3);
            } else {
                outRect.left = UiUtils.dpToPx(mapFragment.getContext(), 3);
                outRect.right = UiUtils.dpToPx(mapFragment.getContext(), 6);
            }
        }

        // Every item but the header, which keeps its 7dp, ends with a 9dp bottom inset.
        if (type != 9981) {
            outRect.bottom = UiUtils.dpToPx(mapFragment.getContext(), 9);
        }
    }
}
