/*
 * Adds a 4dp gap below each RecyclerView item, sized in pixels through the held fragment's
 * context.
 */
package com.dramenix.dragonmap.ui.book;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dramenix.dragonmap.utils.UiUtils;

class BookListItemDecoration extends RecyclerView.ItemDecoration {

    final BookFragment fragment;

    BookListItemDecoration(BookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so the last item gets the gap too.
        outRect.bottom = UiUtils.dpToPx(fragment.getContext(), 4.0F);
    }
}
