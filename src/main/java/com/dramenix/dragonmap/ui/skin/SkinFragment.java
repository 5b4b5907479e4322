/*
 * Skin picker screen. createContentView sets up a two-column grid of skins backed by
 * SkinManagerAdapter and installs the fragment's toolbar as the action bar. loadData reads the
 * skin store off the main thread, hands the list to the adapter and ends the loading state. The
 * fragment listens on EventBus between onCreate and onDestroy. When a skin is applied or bought, a
 * ScrollEvent arrives and the host activity is closed.
 */
package com.dramenix.dragonmap.ui.skin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramenix.dragonmap.event.ScrollEvent;
import com.dramenix.dragonmap.common.ui.BaseLoadDataFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.model.skin.SkinManager;
import com.dramenix.dragonmap.model.skin.SkinStore;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.dramenix.dragonmap.util.widget.recycler.SkinItemDecoration;
import com.jiuan.mapbook.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class SkinFragment extends BaseLoadDataFragment {

    private SkinManagerAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // contentView and recyclerView are inherited fields; setRecyclerView below also passes the
        // list to the base class.
        contentView = inflater.inflate(R.layout.fragment_skin, container, false);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        // GridLayoutManager extends LinearLayoutManager, so the orientation setter applies; items
        // fill two columns and scroll vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A spacing of 16dp is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SkinItemDecoration(UiUtils.dpToPx(getContext(), 16.0F)));
        adapter = new SkinManagerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        setRecyclerView(recyclerView);

        CommonActivity activity = (CommonActivity) getActivity();
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.skin_title);
        activity.setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        return contentView;
    }

    @Override
    protected void loadData() {
        new Thread() {
            @Override
            public void run() {
                // The store is read on a plain background thread so that the storage work stays
                // off the main thread.
                final SkinStore skinStore = SkinManager.readSkinStore(getContext(), false);
                // The fragment may have been detached while reading. In that case the UI update is
                // skipped and loading is left unfinished.
                if(UiUtils.isFragmentAlive(SkinFragment.this)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setSkins does not notify, so the explicit notifyDataSetChanged is
                            // needed for the grid to show the list.
                            adapter.setSkins(skinStore.getSkinList());
                            adapter.notifyDataSetChanged();

                            finishLoading(false);
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; without it, EventBus would keep
        // a reference to the fragment.
        EventBus.getDefault().register(this);
        EventTracker.trackAction("scr_skin", "action", "show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Once a skin has been applied, it closes the activity if the
     * fragment is still alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChangedEvent(ScrollEvent event) {
        if(UiUtils.isFragmentAlive(this)) {
            getActivity().finish();
        }
    }
}
