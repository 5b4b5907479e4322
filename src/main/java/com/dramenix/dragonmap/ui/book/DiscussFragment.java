/*
 * Shows a paged list of discussions for one topic, either as its own screen with a toolbar (type
 * 1) or embedded with the app bar hidden (any other type). The base fragment drives loadData for
 * page 1 and onLoadMore for later pages. Both fetch by GET and hand the results to
 * DiscussListAdapter, whose footer state decides whether more pages are requested. type and
 * topicId come from the arguments and feed every request. EventBus events either add a newly
 * posted discussion to the top or switch to another topic and reload from page 1.
 */
package com.dramenix.dragonmap.ui.book;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.common.ui.BaseLoadDataFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.event.DiscussEvent;
import com.dramenix.dragonmap.event.TopicEvent;
import com.dramenix.dragonmap.login.LoginDialog;
import com.dramenix.dragonmap.net.HttpCallback;
import com.dramenix.dragonmap.net.HttpUtil;
import com.dramenix.dragonmap.model.book.DiscussList;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.google.android.material.appbar.AppBarLayout;
import com.jiuan.mapbook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussFragment extends BaseLoadDataFragment {

    private int type;
    private int topicId;
    private View rootView;
    private DiscussListAdapter adapter;
    /**
     * 1-based page last requested. It is reset to 1 by loadData and on a topic change, and
     * advanced before each load-more request.
     */
    private int page;
    private TextView emptyRateView;

    @Override
    protected boolean canLoadMore() {
        // More pages are asked for only while the adapter shows its footer, which the last
        // response turned on by holding at least 30 items.
        return adapter != null && adapter.isFooterShown();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_discuss_list, container, false);

        CommonActivity activity = (CommonActivity) getActivity();
        UiUtils.setFullscreen(true, activity.getWindow());

        // Type 1 is the standalone screen that owns the action bar. Any other type, such as the 2
        // used inside the topic pager, hides the app bar.
        if(type == 1) {
            Toolbar toolbar = rootView.findViewById(R.id.activity_toolbar);
            toolbar.setTitle(R.string.book_rate_more);
            activity.setSupportActionBar(toolbar);
            //noinspection ConstantConditions
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }else{
            AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_container);
            appBarLayout.setVisibility(View.GONE);
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new DiscussListAdapter();
        recyclerView.setAdapter(adapter);

        setRecyclerView(recyclerView);

        emptyRateView = rootView.findViewById(R.id.emptyRate);

        SpannableString span = new SpannableString(getString(R.string.book_rate_empty));
        // Colours characters 10 to 14 of the empty-state text. The string must be at least 14
        // characters long, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyRateView.setText(span);
        // Tapping the empty state opens the rating dialog for this type and topic, or asks a
        // logged-out user to log in first.
        emptyRateView.setOnClickListener(view -> {
            if (UserProxy.getInstance().isLogin()) {
                BookRateDialog.show(getActivity(), type, topicId);
            } else {
                new LoginDialog().show(UiUtils.getActivity(view), "discuss_fragment_empty");
                Toast.makeText(App.getInstance(), R.string.logout_no, Toast.LENGTH_SHORT).show();
            }

        });
        return rootView;
    }

    @Override
    protected void loadData() {
        // A fresh load always starts again at page 1, whatever page load-more had reached.
        page = 1;
        HttpUtil.request(StringConstants.API_URL, com.afollestad.materialdialogs.util.CommonUtils.buildDiscussListParams(type, topicId, page), new HttpCallback() {
            @Override
            public void onFailure() {
                finishLoading(true);
                // finishLoading(true) reports the failure, and the empty prompt stays hidden
                // whatever the list held.
                emptyRateView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String json) {
                finishLoading(false);
                DiscussList discussList = PrefsUtils.fromJson(json, DiscussList.class);
                // A page of 30 or more items keeps the footer so more can load. For example, 30
                // items shows it, while 12 hides it and ends paging. A null or empty response
                // hides it too.
                if (discussList != null && discussList.getData() != null && discussList.getData().size() >= 30) {
                    adapter.showFooter();
                } else {
                    adapter.hideFooter();
                }
                // false replaces the list. A null response leaves the old items in place, but the
                // empty check below still runs on them.
                adapter.updateItems(discussList, false);
                adapter.notifyDataSetChanged();
                emptyRateView.setVisibility(adapter.getItems().size() == 0 ? View.VISIBLE : View.GONE);
            }
        },"GET");
    }

    @Override
    protected void onLoadMore() {
        // Pre-increment: from page 1 this requests page 2.
        HttpUtil.request(StringConstants.API_URL, com.afollestad.materialdialogs.util.CommonUtils.buildDiscussListParams(type, topicId, ++page), new HttpCallback() {
            @Override
            public void onFailure() {
                // The page was not loaded, so the next onLoadMore asks for it again.
                page--;
                finishLoading(true);
            }

            @Override
            public void onSuccess(String json) {
                finishLoading(false);
                DiscussList discussList = PrefsUtils.fromJson(json, DiscussList.class);
                if (discussList != null && discussList.getData() != null && discussList.getData().size() >= 30) {
                    adapter.showFooter();
                } else {
                    adapter.hideFooter();
                }
                // true appends this page after the items already shown.
                adapter.updateItems(discussList, true);
                adapter.notifyDataSetChanged();
            }
        },"GET");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddNewDiscussEvent(DiscussEvent event) {
        // Inserts a posted discussion at the top without reloading and scrolls there. The list is
        // no longer empty, so the prompt is hidden.
        if(event.discuss != null) {
            emptyRateView.setVisibility(View.GONE);
            adapter.addDiscussToTop(event.discuss);
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments set type and topicId; without them both stay 0.
        if(getArguments() != null) {
            type = getArguments().getInt("param_type");
            topicId = getArguments().getInt("param_tid");
        }
        // Registered for the fragment's whole life, from onCreate to onDestroy, rather than only
        // while its view exists.
        EventBus.getDefault().register(this);
        EventTracker.trackAction("scr_discuss", "action", "show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicChangedEvent(TopicEvent event) {
        // Switches to the event's topic. The list is emptied at once, and startInitialLoad fetches
        // page 1 for the new topicId.
        page = 1;
        topicId = event.topic.getId();
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        startInitialLoad();
    }
}
