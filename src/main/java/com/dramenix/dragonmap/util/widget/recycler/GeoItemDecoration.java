/*
 * Sets item offsets in groups of five adapter positions: the first of each group gets left -20 and
 * the last gets right -20, letting it extend 20 px past its slot. Bottom is always 0.
 */
package com.dramenix.dragonmap.util.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GeoItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        if (pos%5 == 0) {
            outRect.left = -20;
        } else {
            outRect.left = 0;
        }

        // The pos > 0 test keeps NO_POSITION (-1) out, since (-1+1)%5 is 0.
        if (pos > 0 && (pos+1)%5 == 0) {
            outRect.right = -20;
        } else {
            outRect.right = 0;
        }

        if (pos < 5) {
            outRect.top = 0;
        }

        outRect.bottom = 0;
    }
}
