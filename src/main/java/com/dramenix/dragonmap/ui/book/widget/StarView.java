package com.dramenix.dragonmap.ui.book.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jiuan.mapbook.R;
import com.dramenix.dragonmap.ui.book.BookRateDialog;
import com.dramenix.dragonmap.utils.UiUtils;

/**
 * Draws starTotal star bitmaps in a row with the first `rating` filled. The rating is taken from
 * where a tap lifts.
 */
public class StarView extends View {
    private Bitmap filledBitmap;
    private Bitmap emptyBitmap;
    private Paint filledPaint;
    private Paint emptyPaint;
    private OnRatingChangedListener listener;
    private int rating;
    private int starTotal;
    private int starSpacing;
    private int starWidth;
    private boolean touchEnabled = true;

    /**
     * Reads styleable attributes by index: 4 is the star count (default 5), 3 the spacing (default
     * 10dp), 2 the filled image and 1 the empty image. starWidth is set only when both bitmaps
     * decode.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.StarView);
        if (obtainStyledAttributes != null) {
            this.filledPaint = new Paint(1);
            this.emptyPaint = new Paint(1);
            this.starTotal = obtainStyledAttributes.getInt(4, 5);
            this.starSpacing = (int) obtainStyledAttributes.getDimension(3, (float) UiUtils.dpToPx(context, 10.0F));
            this.filledBitmap = BitmapFactory.decodeResource(context.getResources(), obtainStyledAttributes.getResourceId(2, -1));
            this.emptyBitmap = BitmapFactory.decodeResource(context.getResources(), obtainStyledAttributes.getResourceId(1, -1));
            if (!(this.filledBitmap == null || this.emptyBitmap == null)) {
                this.starWidth = this.filledBitmap.getWidth();
            }
            obtainStyledAttributes.recycle();
        }
    }

    public void setRating(int n) {
        rating = n;
        this.invalidate();
    }

    public void disableTouch() {
        this.touchEnabled = false;
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filledBitmap != null && emptyBitmap != null) {
            // Star i starts at x = i * (starWidth + starSpacing); with 40px stars and 10px gaps,
            // the third star starts at 100.
            for (int i = 0; i < this.starTotal; i++) {
                Paint paint = this.filledPaint;
                if (i == rating - 1) {
                    canvas.drawBitmap(this.emptyBitmap, (float) ((i * this.starWidth) + (i * this.starSpacing)), 0.0f, paint);
                    paint = this.emptyPaint;
                }
                canvas.drawBitmap(i < this.rating ? this.filledBitmap : this.emptyBitmap, (float) ((i * this.starWidth) + (i * this.starSpacing)), 0.0f, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int n, int n2) {
        // Without both bitmaps the view uses default measuring and draws nothing.
        if (filledBitmap == null || emptyBitmap == null) {
            super.onMeasure(n, n2);
        } else {
            // The width has no gap after the last star: 5 stars of 40px with 10px gaps give 5*40 +
            // 4*10 = 240.
            setMeasuredDimension((this.starWidth * this.starTotal) + ((this.starTotal - 1) * this.starSpacing), this.filledBitmap.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When disabled, touches are still consumed, so they do not reach views underneath.
        if (!touchEnabled) {
            return true;
        }
        // Only ACTION_UP (1) sets a rating; down and move events are consumed with no effect.
        if (motionEvent.getAction() == 1) {
            // The rating is the 1-based slot under the lift point. For example, x = 95 with 40px
            // stars and 10px gaps gives 95/50 = 1, so the rating is 2. A lift past the last star
            // gives the full rating.
            rating = Math.min(this.starTotal, ((int) (motionEvent.getX() / ((float) (this.starWidth + this.starSpacing)))) + 1);
            this.postInvalidate();
            if (listener != null) {
                ((BookRateDialog) listener).setStarCount(rating);
            }
        }
        return true;
    }

    public interface OnRatingChangedListener {
    }

    public StarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initAttributes(context, attributeSet);
    }

    public StarView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.initAttributes(context, attributeSet);
    }

}
