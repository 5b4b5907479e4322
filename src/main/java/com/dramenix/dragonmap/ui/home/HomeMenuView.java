package com.dramenix.dragonmap.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.common.ui.FullScreenActivity;
import com.dramenix.dragonmap.ui.main.MainActivity;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

/**
 * Row of tappable home-menu icons drawn straight from bitmaps; each icon opens its own screen.
 */
public class HomeMenuView extends View {

    private Bitmap icons[];

    private float iconWidth, iconHeight;
    private RectF[] bounds;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float gap, verticalGap;

    public HomeMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gap = UiUtils.dpToPx(context, 7f);
        verticalGap = UiUtils.dpToPx(context, 7f);
        icons = new Bitmap[] {
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_home_compass),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_home_skin),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_home_question),
        };
        // Every slot is sized from the first icon, so all icon resources are expected to share its
        // dimensions.
        iconWidth = icons[0].getWidth();
        iconHeight = icons[0].getHeight();
        bounds = new RectF[icons.length];
        float x = 0, y = 0;
        // Lay the icons out in a row, wrapping after the fourth one
        for(int i = 0; i < icons.length; i++) {
            bounds[i] = new RectF(x, y, x + iconWidth, y + iconHeight);
            // Only reached with more than three icons; with the current three, all of them sit on
            // one row.
            if(i == 3) {
                y = iconHeight + verticalGap;
                x = 0;
            } else {
                x += iconWidth + gap;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for(int i = 0; i < icons.length; i++) {
            // Icons are drawn at their natural pixel size at the precomputed top-left, with no
            // scaling.
            canvas.drawBitmap(icons[i], bounds[i].left, bounds[i].top, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the width is three icons plus two gaps, the height one row.
        // For example, 100px icons and a 21px gap give 342 x 100.
        setMeasuredDimension((int) (iconWidth * 3 + gap * 2), (int) iconHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions fire on ACTION_UP; returning true for every event claims ACTION_DOWN, which is
        // needed for the UP to arrive here at all.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            int target = -1;
            // The gaps keep the rectangles apart, so at most one matches; a touch between icons
            // leaves target at -1 and does nothing.
            for(int i = 0; i < bounds.length; i++) {
                if(bounds[i].contains(event.getX(), event.getY())) {
                    target = i;
                }
            }
            if(target != -1) {
                switch (target) {
                    case 0:
                        EventTracker.trackAction("scr_home", "action", "compass");
                        Context context = getContext();
                        Intent intent = new Intent(context, FullScreenActivity.class);
                        intent.putExtra("fragment_tag", "fragment_compass");
                        intent.putExtra("params_no_scroll", true);
                        context.startActivity(intent);
                        break;
                    case 1:
                        EventTracker.trackAction("scr_home", "action", "skin");
                        // The skin screen opens only while MainActivity reports itself active;
                        // otherwise the user gets a toast.
                        if (MainActivity.isActive) {
                            Context context1 = getContext();
                            Intent intent1 = new Intent(context1, CommonActivity.class);
                            intent1.putExtra("fragment_tag", "fragment_skin");
                            intent1.putExtra("params_hide_toolbar", true);
                            context1.startActivity(intent1);
                        } else {
                            Toast.makeText(getContext(), R.string.skin_not_support, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        Context context2 = getContext();
                        Intent intent2 = new Intent(context2, CommonActivity.class);
                        intent2.putExtra("fragment_tag", "fragment_book");
                        intent2.putExtra("params_hide_toolbar", true);
                        context2.startActivity(intent2);
                        break;
                }
            }
        }
        return true;
    }
}
