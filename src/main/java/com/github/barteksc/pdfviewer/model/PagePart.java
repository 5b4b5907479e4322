/*
 * Holds one rendered bitmap chunk of a page, with its rectangle on that page, a thumbnail flag and
 * a cache-order value that stays changeable after construction through setCacheOrder.
 */
package com.github.barteksc.pdfviewer.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * This class holds rendered 'chunk' for the particular page.
 */
public class PagePart {

    private int page;

    private Bitmap bitmap;

    private int cacheOrder;

    private RectF rect;

    private boolean thumbnail;

    private int localPage;

    public PagePart(int page, int localPage, Bitmap bitmap, RectF rect, boolean thumbnail, int cacheOrder) {
        this.page = page;
        this.localPage = localPage;
        this.bitmap = bitmap;
        this.rect = rect;
        this.thumbnail = thumbnail;
        this.cacheOrder = cacheOrder;
    }

    public int getCacheOrder() {
        return cacheOrder;
    }

    public RectF getRect() {
        return rect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getPage() {
        return page;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    /**
     * Two parts are equal when page, localPage and all four rect edges match exactly. Bitmap,
     * thumbnail flag and cache order are ignored, so a re-rendered chunk of the same region
     * compares equal to the old one.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof PagePart)) {
            return false;
        }
        PagePart other = (PagePart) o;
        return other.localPage == localPage && other.page == page
                && other.rect.left == rect.left
                && other.rect.right == rect.right
                && other.rect.top == rect.top
                && other.rect.bottom == rect.bottom;
    }

    public void setCacheOrder(int cacheOrder) {
        this.cacheOrder = cacheOrder;
    }
}
