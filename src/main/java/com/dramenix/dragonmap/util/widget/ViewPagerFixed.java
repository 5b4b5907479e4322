/*
 * ViewPager that wraps touch interception and touch handling in try/catch, logging any exception
 * and answering false instead. It also feeds each touch event to a VelocityTracker that is
 * obtained on demand and released when the finger lifts.
 */
package com.dramenix.dragonmap.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {
    /**
     * Scaled touch slop in pixels, reused in handleVelocity as the minimum horizontal speed.
     */
    private int touchSlop;
    private VelocityTracker velocityTracker;

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void handleVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Units of 500 give pixels per half second, so a fling of 1200 px/s reads as 600.
            velocityTracker.computeCurrentVelocity(500);
            if (Math.abs(velocityTracker.getXVelocity()) >= touchSlop) {
                if (velocityTracker.getXVelocity() > 0) {
                    getCurrentItem();
                } else {
                    PagerAdapter adapter = getAdapter();
                    if (adapter != null) {
                        getCurrentItem();
                        adapter.getCount();
                    }
                }
            }
            velocityTracker.recycle();
            // Nulling after recycle makes the next gesture obtain a fresh tracker instead of
            // touching a released one.
            velocityTracker = null;
        }
    }

    /**
     * Swallows exceptions thrown by ViewPager while intercepting touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker sees the event before ViewPager does; if either throws, the event is
        // reported as unconsumed.
        try {
            handleVelocity(event);
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
