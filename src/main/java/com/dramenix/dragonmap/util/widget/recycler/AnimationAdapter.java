/*
 * Abstract RecyclerView adapter base, extended by SlideInBottomAnimationAdapter. Every overridden
 * callback ends in throw null, which in Java throws a NullPointerException, so none of them
 * returns normally.
 */
package com.dramenix.dragonmap.util.widget.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AnimationAdapter extends RecyclerView
        .Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        throw null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        throw null;
    }

    @Override
    public long getItemId(int position) {
        throw null;
    }

    @Override
    public int getItemViewType(int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        // The superclass registers the observer first, so it stays registered when the
        // NullPointerException propagates.
        super.registerAdapterDataObserver(observer);
        throw null;
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Likewise the observer is removed before the throw.
        super.unregisterAdapterDataObserver(observer);
        throw null;
    }
}
