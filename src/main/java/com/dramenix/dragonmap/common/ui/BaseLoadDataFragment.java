/*
 * Builds a frame with the subclass's content at the back and the loading and error views above it,
 * then calls loadData at once. When a load ends, the subclass calls finishLoading, which hides the
 * loading view and shows the error view only on failure. Clicking the error view restarts the load
 * through startInitialLoad. After setRecyclerView, reaching the list's end calls onLoadMore just
 * once until finishLoading clears the pending flag.
 */
package com.dramenix.dragonmap.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jiuan.mapbook.R;

/**
 * A fragment whose content is loaded after its view is created: the content is shown under a
 * loading view, which finishLoading replaces by the content or, on failure, by an error view that
 * loads again when clicked.
 */
public abstract class BaseLoadDataFragment extends BaseFragment {
    protected View contentView;
    protected RecyclerView recyclerView;
    private View loadingView;
    private View errorView;
    /**
     * True from onLoadMore until finishLoading. It stops repeated page requests while one is still
     * pending.
     */
    private boolean loadingMore;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_load_data, container, false);
        loadingView = root.findViewById(R.id.loadingView);
        errorView = root.findViewById(R.id.errorView);
        errorView.setOnClickListener(v -> startInitialLoad());
        contentView = createContentView(inflater, root);
        // Index 0 draws the content first, so the loading and error views cover it while they are
        // visible.
        root.addView(contentView, 0);
        // Runs before the view is returned. A subclass that finishes synchronously therefore calls
        // finishLoading while loadingView is already set.
        loadData();
        return root;
    }

    /**
     * Loads again from the start, under the loading view.
     */
    protected void startInitialLoad() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    public void finishLoading(boolean failed) {
        loadingMore = false;
        // The view is null until onCreateView has run, yet the flag above is still reset, so a
        // later page can load.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the list may load its next page when it is scrolled to the end.
     */
    protected boolean canLoadMore() {
        // Off by default; a subclass turns paging on by overriding this, for example while the
        // server reports more pages.
        return false;
    }

    protected void onLoadMore() {
    }

    /**
     * The list whose end, once reached, loads the next page (onLoadMore, until finishLoading).
     */
    protected void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. onScrolled fires many times
                // there, so the flag limits it to one onLoadMore per pending load.
                if (!loadingMore && canLoadMore() && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    onLoadMore();
                }
            }
        });
    }
}
