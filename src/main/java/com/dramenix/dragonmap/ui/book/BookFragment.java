/*
 * Shows the book list screen. createContentView builds the toolbar and a vertical RecyclerView
 * backed by BookListAdapter, and loadData fills it. Loading runs BookListLoader.INSTANCE on an IO
 * thread; then, on the main thread, it reports success or failure through finishLoading before
 * handing the BookList to the adapter. A gold menu item opens GetMoneyDialog.
 */
package com.dramenix.dragonmap.ui.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dramenix.dragonmap.common.ui.BaseLoadDataFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.common.widget.GetMoneyDialog;
import com.dramenix.dragonmap.model.book.BookList;
import com.dramenix.dragonmap.model.common.SimpleObserver;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BookFragment extends BaseLoadDataFragment {
    private BookListAdapter adapter;
    private View rootView;
    private Toolbar toolbar;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The host must be a CommonActivity, since the toolbar setup below casts getActivity() to
        // it and enables the up arrow.
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_main_book, container, false);
        EventTracker.trackAction("scr_book", "action", "show");

        // ToolBar
        toolbar = rootView.findViewById(R.id.toolbar);
        ((CommonActivity) getActivity()).setSupportActionBar(toolbar);
        ((CommonActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleRes(R.string.main_tab_book);

        // recyclerView is not declared in this class, so it is the field inherited from
        // BaseLoadDataFragment.
        recyclerView = rootView.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BookListAdapter();
        recyclerView.addItemDecoration(new BookListItemDecoration(this));
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    protected void loadData() {
        // The empty string only seeds the chain; BookListLoader.INSTANCE, used as the map
        // function, turns it into the BookList on the IO scheduler.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(BookListLoader.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onError(Throwable e) {
                        // true marks the load as failed; the adapter keeps whatever items it
                        // already had.
                        finishLoading(true);
                    }

                    @Override
                    public void onNext(Object value) {
                        BookList bookList = (BookList) value;
                        finishLoading(false);
                        // 此处改变list
                        adapter.updateData(bookList);
                        // updateData does not notify the RecyclerView itself, so this call is what
                        // refreshes the rows.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.book, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.gold) {
            new GetMoneyDialog().show(getActivity(), "book", false);
        }
        return super.onOptionsItemSelected(item);
    }
}
