/*
 * The base of a footer-only adapter: it counts and types just the footer row, and it builds that
 * row as a centred ProgressBar. Subclasses place their rows before it and override the count and
 * type methods.
 */
package com.dramenix.dragonmap.common.ui;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter with a "loading more" footer after its rows. Subclasses add their row count to
 * getItemCount; getItemViewType is negative for their rows and TYPE_FOOTER for the footer.
 */
public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = 0;
    private boolean footerShown;

    public void showFooter() {
        footerShown = true;
    }

    public void hideFooter() {
        footerShown = false;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer when it is shown. A subclass adds its own count on top, so 5
        // rows plus the footer give 6.
        return footerShown ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position. With 6 items, position 5 gets TYPE_FOOTER and positions
        // 0 to 4 get -1.
        return footerShown && position == getItemCount() - 1 ? TYPE_FOOTER : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds the footer whatever the viewType is, so a subclass creates its own negative-typed
        // rows before it falls back to this.
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new RecyclerView.ViewHolder(footer) {
        };
    }
}
