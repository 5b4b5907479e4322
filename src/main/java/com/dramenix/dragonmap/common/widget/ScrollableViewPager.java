/*
 * ViewPager whose user swiping can be switched off, and whose single-argument page changes can be
 * made instant.
 */
package com.dramenix.dragonmap.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollableViewPager extends ViewPager {
  private boolean scrollEnabled = true;
  private boolean instantScroll;

  public ScrollableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setInstantScroll(boolean instantScroll) {
    this.instantScroll = instantScroll;
  }

  public void setScrollEnabled(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When disabled, touches are neither intercepted nor consumed, so they pass to the children;
    // page changes made from code still work.
    return scrollEnabled && super.onInterceptTouchEvent(ev);
  }

  @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent ev) {
    return scrollEnabled && super.onTouchEvent(ev);
  }

  @Override public void setCurrentItem(int item) {
    if (instantScroll) {
      // Jumps without animation; the two-argument call bypasses this override, so there is no
      // recursion.
      setCurrentItem(item, false);
    } else {
      super.setCurrentItem(item);
    }
  }
}
