/*
 * Draws a countdown over a task button. While endTime is in the future, it shows the time left as
 * HH:MM:SS, grays the button and redraws every second. Once time runs out, it draws the given
 * label, and unless finished is set it turns blue and enabled. startCountDown supplies the state,
 * onMeasure prepares the text metrics, and onDraw uses both.
 */
package com.dramenix.dragonmap.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.jiuan.mapbook.R;

public class CountDownButton extends AppCompatButton {
  private long endTime;
  private String text;
  private boolean finished;
  private Rect textBounds;

  public CountDownButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Grays the background at once for a future endTime; postInvalidate then lets onDraw settle the
   * enabled state and colors.
   */
  public void startCountDown(long endTime, String text, boolean finished) {
    this.endTime = endTime;
    this.text = text;
    this.finished = finished;
    if (endTime > System.currentTimeMillis()) {
      setBackgroundResource(R.drawable.btn_round_gray);
    }
    postInvalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    long remaining = this.endTime - System.currentTimeMillis();
    if (remaining >= 0) {
      // Hours wrap at one day, so 25 hours show as 01. Example: 3,723,000 ms gives 01:02:03.
      long hour = (remaining % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS;
      long minute = (remaining % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
      long second = (remaining % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;
      String format = String.format("%02d:%02d:%02d", hour, minute, second);

      // The baseline sits half the sample text height below the center. textBounds comes from
      // onMeasure, so drawing needs a measure pass first.
      canvas.drawText(format, getWidth() / 2f, getHeight() / 2f + textBounds.height() / 2f,
          getPaint());
      // Keeps redrawing each second until remaining turns negative and the else branch runs.
      postInvalidateDelayed(DateUtils.SECOND_IN_MILLIS);
      setEnabled(false);
      setBackgroundResource(R.drawable.btn_round_gray);
    } else {
      if (finished) {
        setBackgroundResource(R.drawable.btn_round_gray);
        setEnabled(false);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textBounds.height() / 2f,
            getPaint());
      } else {
        setBackgroundResource(R.drawable.btn_blue_small);
        setEnabled(true);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textBounds.height() / 2f,
            getPaint());
      }
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    textBounds = new Rect();
    getPaint().setTextAlign(Paint.Align.CENTER);
    getPaint().getTextBounds("10:10:10", 0, 8, textBounds);
  }
}
