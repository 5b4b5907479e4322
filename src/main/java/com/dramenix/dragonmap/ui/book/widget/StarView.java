/*
 * Draws a row of star bitmaps and lets the user set a rating by lifting a finger over a star.
 * Attributes read at construction give the star count, the spacing and the filled and empty
 * bitmaps. onMeasure sizes the view to fit the row exactly, and onDraw paints the stars up to the
 * rating as filled and the rest as empty. A finger lift stores the new rating, redraws the view
 * and passes the rating on to the listener.
 */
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

public class StarView extends View {
    /**
     * Both bitmaps must decode for the view to draw or size itself; otherwise it uses default
     * measuring and draws nothing.
     */
    private Bitmap filledBitmap;
    private Bitmap emptyBitmap;
    private Paint filledPaint;
    private Paint emptyPaint;
    private OnRatingChangedListener listener;
    /**
     * Number of filled stars, counted from 1; 0 shows every star empty.
     */
    private int rating;
    private int starTotal;
    private int starSpacing;
    private int starWidth;
    private boolean touchEnabled = true;

    /**
     * The star count defaults to 5 and the spacing to 10dp. starWidth is set only when both bitmaps
     * decode.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Recycled at the end of this block, so it must not be read afterwards.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.StarView);
        if (attributes != null) {
            this.filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.starTotal = attributes.getInt(R.styleable.StarView_starTotal, 5);
            this.starSpacing = (int) attributes.getDimension(R.styleable.StarView_starSpacing, UiUtils.dpToPx(context, 10.0F));
            this.filledBitmap = BitmapFactory.decodeResource(context.getResources(), attributes.getResourceId(R.styleable.StarView_starFill, -1));
            this.emptyBitmap = BitmapFactory.decodeResource(context.getResources(), attributes.getResourceId(R.styleable.StarView_starEmpty, -1));
            if (!(this.filledBitmap == null || this.emptyBitmap == null)) {
                this.starWidth = this.filledBitmap.getWidth();
            }
            attributes.recycle();
        }
    }

    /**
     * Any value is stored. onDraw fills each star whose index is below it, so a rating above
     * starTotal fills them all.
     */
    public void setRating(int rating) {
        this.rating = rating;
        this.invalidate();
    }

    /**
     * After this, touches are still consumed but never change the rating.
     */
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
            // star 2 starts at 100.
            for (int i = 0; i < this.starTotal; i++) {
                Paint paint = this.filledPaint;
                if (i == rating - 1) {
                    canvas.drawBitmap(this.emptyBitmap, (i * this.starWidth) + (i * this.starSpacing), 0.0f, paint);
                    paint = this.emptyPaint;
                }
                canvas.drawBitmap(i < this.rating ? this.filledBitmap : this.emptyBitmap, (i * this.starWidth) + (i * this.starSpacing), 0.0f, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (filledBitmap == null || emptyBitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The width fits every star plus the gaps between them: 5 stars of 40px with 10px gaps
            // give 5*40 + 4*10 = 240px. The height is the filled bitmap's height.
            setMeasuredDimension((this.starWidth * this.starTotal) + ((this.starTotal - 1) * this.starSpacing), this.filledBitmap.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!touchEnabled) {
            return true;
        }
        // Only ACTION_UP sets a rating; down and move events are consumed with no effect.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The rating is the 1-based slot under the lift point. For example, x = 95 with 40px
            // stars and 10px gaps gives 95/50 = 1, so the rating is 2. A lift past the last star
            // gives the full rating.
            rating = Math.min(this.starTotal, ((int) (motionEvent.getX() / (this.starWidth + this.starSpacing))) + 1);
            this.postInvalidate();
            // The listener must be a BookRateDialog, because the rating reaches it through a cast
            // to setStarCount.
            if (listener != null) {
                ((BookRateDialog) listener).setStarCount(rating);
            }
        }
        // Returning true for every action keeps the gesture in this view, so the later lift event
        // arrives here.
        return true;
    }

    /**
     * Declares no methods; it only marks the listener type.
     */
    public interface OnRatingChangedListener {
    }

    public StarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initAttributes(context, attributeSet);
    }

    public StarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initAttributes(context, attributeSet);
    }

}
