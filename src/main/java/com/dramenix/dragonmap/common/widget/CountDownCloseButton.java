/*
 * Draws a close control that stays disabled while a countdown runs, showing a ring icon with the
 * whole seconds left. After that it becomes enabled and shows a centered close icon. setEndTime
 * starts it, and onDraw redraws each second until endTime passes.
 */
package com.dramenix.dragonmap.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dramenix.dragonmap.utils.UiUtils;
import com.jiuan.mapbook.R;

public class CountDownCloseButton extends View {
  private long endTime;
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Rect textBounds;
  private Bitmap ringIcon;
  private Bitmap closeIcon;

  public CountDownCloseButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.parseColor("#6E7380"));
    paint.setTextSize(UiUtils.dpToPx(context, 14.0F));
    closeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_coin_close);
    ringIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_coin_ring);
    // Starts disabled; onDraw enables it only once endTime is past, which with the default endTime
    // of 0 happens on the first draw.
    setEnabled(false);
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
    postInvalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    long remaining = this.endTime - System.currentTimeMillis();
    if (remaining >= 0) {
      canvas.drawBitmap(ringIcon, 0, 0, paint);
      // Integer division truncates, so 4,999 ms shows 4 and the last second shows 0.
      String text = String.valueOf(remaining / DateUtils.SECOND_IN_MILLIS);
      // Centers vertically using the height of a "0" measured in onMeasure, raised by 2 px.
      canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textBounds.height() / 2f - 2,
          paint);
      postInvalidateDelayed(DateUtils.SECOND_IN_MILLIS);
      setEnabled(false);
    } else {
      setEnabled(true);
      canvas.drawBitmap(closeIcon, (getWidth() - closeIcon.getWidth()) / 2,
          (getHeight() - closeIcon.getHeight()) / 2, paint);
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    textBounds = new Rect();
    paint.setTextAlign(Paint.Align.CENTER);
    paint.getTextBounds("0", 0, 1, textBounds);
  }
}
