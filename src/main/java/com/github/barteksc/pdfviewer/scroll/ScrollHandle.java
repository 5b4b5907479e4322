/*
 * Callbacks a scroll indicator provides: attach to or detach from a PDFView, follow scroll
 * position and page number, show or hide.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setScroll(float position);

    void setPageNum(int pageNum);

    boolean isShown();

    void show();

    void hide();

    void onScrollEnd();

}
