/*
 * Spacing for a two-column list: even positions get the full spacing on the left and half on the
 * right, and odd positions the reverse. With spacing 20, neighbours meet at 10+10=20.
 */
package com.dramenix.dragonmap.util.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SkinItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SkinItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        if (pos%2 == 0) {
            outRect.left = spacing;
            outRect.right = outRect.left / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }

        outRect.top = spacing;

        if (pos < 2) {

        } else if (pos >= parent.getAdapter().getItemCount() - 2) {
            outRect.bottom = spacing;
        }
    }
}
