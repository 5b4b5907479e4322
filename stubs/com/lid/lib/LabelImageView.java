/*
 * Stand-in for the labelview library's LabelImageView (com.lid.lib.LabelImageView): a small
 * working replacement. An ImageView that draws a small label in its top-left corner: its content
 * description as white text on the label background colour.
 */
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class LabelImageView extends ImageView {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setLabelBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence text = getContentDescription();
        String label = text == null ? "" : text.toString();
        float padding = textPaint.getTextSize() / 3;
        float width = textPaint.measureText(label) + 2 * padding;
        float height = textPaint.getTextSize() + 2 * padding;
        canvas.drawRect(0, 0, Math.max(width, height), height, backgroundPaint);
        canvas.drawText(label, padding, padding - textPaint.ascent(), textPaint);
    }
}
