/*
 * Item decoration that reserves no space around items. In onDraw it walks the visible children to
 * place a separator at each child's right edge, across the list's padded height.
 */
package com.dramenix.dragonmap.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
  private final Paint paint = new Paint();

  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Both branches set zero offsets; this call needs an adapter to be attached.
    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
      outRect.set(0, 0, 0, 0);
    } else {
      outRect.set(0, 0, 0, 0);
    }
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();
    int childCount = parent.getChildCount();
    // Stops before the last visible child, so with one or no children nothing is drawn.
    for (int i = 0; i < childCount - 1; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int left = child.getRight() + params.rightMargin;
      // Example: right edge 300, right margin 8 and translationX 2.4 give x 310.
      final int right = left + Math.round(ViewCompat.getTranslationX(child));

      c.drawRect(right, top, right + 0, top + 0, paint);
      c.drawRect(right, bottom + 0, right + 0, bottom, paint);

      c.drawRect(right, top + 0, right + 0, bottom + 0, paint);
    }
  }
}
