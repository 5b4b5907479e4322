/*
 * Item decoration for the task list that reserves no space around items. In onDraw it places
 * horizontal separators under the rows and vertical ones at the rows' right edges, both following
 * the children's translation.
 */
package com.dramenix.dragonmap.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class GetMoneyItemDecoration
    extends RecyclerView.ItemDecoration {
  private final Paint paint = new Paint();

  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Both branches set zero offsets; the parent must have an adapter attached.
    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
      outRect.set(0, 0, 0, 0);
    } else {
      outRect.set(0, 0, 0, 0);
    }
  }

  @Override public void onDraw(Canvas c, RecyclerView parent,
      @NonNull RecyclerView.State state) {
    super.onDraw(c, parent, state);

    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();
    int childCount = parent.getChildCount();
    // Skips the last two visible children, so with two or fewer children no horizontal separator
    // is placed.
    for (int i = 0; i < childCount - 2; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params =
          (RecyclerView.LayoutParams) child.getLayoutParams();
      final int top = child.getBottom() + params.bottomMargin;
      // Example: child bottom 200, bottom margin 4 and translationY -1.6 give y 202.
      final int bottom = top + Math.round(ViewCompat.getTranslationY(child));
      c.drawRect(left, bottom, left + 0, bottom + 0, paint);
      c.drawRect(right + 0, bottom, right, bottom + 0, paint);
      c.drawRect(left + 0, bottom, right + 0, bottom + 0, paint);
    }

    // The vertical pass spans the parent between its top and bottom padding and skips only the
    // last visible child.
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();
    for (int i = 0; i < childCount - 1; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int vLeft = child.getRight() + params.rightMargin;
      // x is the right edge plus the right margin plus the rounded translationX.
      final int vRight = vLeft + Math.round(ViewCompat.getTranslationX(child));
      c.drawRect(vRight, top, vRight + 0, top + 0, paint);
      c.drawRect(vRight, bottom + 0, vRight + 0, bottom, paint);
      c.drawRect(vRight, top + 0, vRight + 0, bottom + 0, paint);
    }
  }
}
