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
 * Rounded pill showing the user's gold, with a coin icon on the left and a plus icon on the right.
 */
public class HomeUserCoinView extends View {

    private Bitmap coinIcon;
    private Bitmap plusIcon;
    private RectF background;
    private float cornerRadius;
    private int backgroundColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String coinText;

    public HomeUserCoinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(UiUtils.dpToPx(context, 12f));
        backgroundColor = Color.parseColor("#66040404");
        cornerRadius = UiUtils.dpToPx(context, 2f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Icons are decoded here rather than in the constructor, so nothing is drawn until the first
     * bind.
     */
    public void bindUser(User user) {
        coinIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_coin);
        plusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_plus);
        coinText = user.getGold() + "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // coinIcon, plusIcon and coinText are all set together in bindUser, so this one check
        // covers all three.
        if (coinIcon == null) return;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(background, cornerRadius, cornerRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(coinIcon, 0, getHeight() / 2 - coinIcon.getHeight() / 2, paint);
        float margin = (getHeight() - plusIcon.getHeight()) / 2f;
        canvas.drawBitmap(plusIcon, getWidth() - plusIcon.getWidth() - margin, margin, paint);
        // Shifting the baseline down by a third of the text size roughly centres the digits
        // vertically.
        canvas.drawText(coinText, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int margin = UiUtils.dpToPx(getContext(), 2f);
        // Integer margin: with 2dp = 6px, the pill is inset 30px on each side and 3px top and
        // bottom.
        background = new RectF(margin * 5, margin / 2, getWidth() - margin * 5, getHeight() - margin / 2);
    }
}
