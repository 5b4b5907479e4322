package com.dramenix.dragonmap.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.utils.UiUtils;
import com.jiuan.mapbook.R;

/**
 * Rounded badge showing whether the user is VIP, with the matching icon on its left.
 */
public class HomeVIPStateView extends View {

    private Bitmap vipIcon;
    private RectF background;
    private float cornerRadius;
    private int backgroundColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String vipText;

    public HomeVIPStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(UiUtils.dpToPx(context, 10f));
        backgroundColor = Color.parseColor("#66010101");
        cornerRadius = UiUtils.dpToPx(context, 2f);
    }

    /**
     * Both the icon and the label are chosen from the same isVip() result.
     */
    public void bindUser(User user) {
        vipIcon = BitmapFactory.decodeResource(getResources(), user.isVip() ? R.drawable.ic_is_vip : R.drawable.ic_not_vip);
        vipText = getResources().getString(user.isVip() ? R.string.home_is_vip : R.string.home_not_vip);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first bindUser, since background, icon and text are all
        // needed.
        if (vipIcon == null) return;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(background, cornerRadius, cornerRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(vipIcon, 0, getHeight() / 2 - vipIcon.getHeight() / 2, paint);
        // Text centre is icon width plus the rest divided by 2.3. With a 200px view and a 40px
        // icon that is about 109.6, left of the free area's midpoint at 120.
        canvas.drawText(vipText, vipIcon.getWidth() + (getWidth() - vipIcon.getWidth()) / 2.3f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The card starts 16dp in, so the icon's left part overhangs it.
        background = new RectF(UiUtils.dpToPx(getContext(), 16f), 0, getWidth(), getHeight());
    }
}
