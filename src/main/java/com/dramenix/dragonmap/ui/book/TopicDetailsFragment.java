/*
 * Hosts one book's topic screen: a two-page pager with the topic preview and its discussion list,
 * an action bar whose title follows the page, and two action controls. The book comes from the
 * arguments as JSON, and the opening topic is the last one read, or else the first. The pager is
 * built at once, or only when the interstitial check allows it. On each TopicEvent the chosen
 * topic is saved as the book's last topic, and on every third change, starting with the first, an
 * interstitial is shown. EventBus registration is tied to the view's life.
 */
package com.dramenix.dragonmap.ui.book;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.ads.core.model.listener.SimpleAdListener;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.database.BookDao;
import com.dramenix.dragonmap.event.TopicEvent;
import com.dramenix.dragonmap.login.LoginDialog;
import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.model.book.Topic;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.util.widget.ViewPagerFixed;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailsFragment extends BaseFragment {

    private Book book;
    private Topic topic;
    private View rootView;
    private ViewPagerFixed viewPager;
    private TopicDetailsPagerAdapter pagerAdapter;

    /**
     * Topic changes seen so far; this count drives the every-third interstitial.
     */
    private int changeCount;


    private void setupViewPager() {
        viewPager = rootView.findViewById(R.id.viewpager);
        // Passes the current topic and book, which the pages receive as JSON arguments.
        pagerAdapter = new TopicDetailsPagerAdapter(getChildFragmentManager(), topic, book);
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both pages alive, so both stay subscribed to
        // TopicEvent while off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Page 0 shows the book title and page 1 the rating-list title.
            @Override
            public void onPageSelected(int position) {
                ((CommonActivity) getActivity()).getSupportActionBar().setTitle(position == 0 ? book.getTitle() : getString(R.string.book_rate_more));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Raises bottomLine by 100dp to leave room for the banner, when one may show. Ad errors are
     * swallowed so the screen still opens.
     */
    public void showEditBanner() {
        View bottomLine = rootView.findViewById(R.id.bottomLine);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();

        try {
            if (AdUtils.shouldShowAd("editBanner")) {
                params.bottomMargin = UiUtils.dpToPx(getContext(), 100.0F);
                bottomLine.setLayoutParams(params);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String bookJson = getArguments().getString("book");
            book = PrefsUtils.fromJson(bookJson, Book.class);
            // Overlays the parsed book with its stored record before the topic is chosen, so a
            // saved last topic is seen.
            book.copyFromLocal(getContext());

            // Resumes at the last topic, or otherwise starts at the first one, which needs a
            // non-empty topic list.
            topic = book.getLastTopic() == null ? book.getTopicList().get(0) : book.getLastTopic();
        }
        setHasOptionsMenu(true);
        EventTracker.trackAction("scr_topic", "action", "show");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(R.layout.fragment_topic_details, container, false);

        CommonActivity activity = (CommonActivity) getActivity();
        Toolbar toolbar = rootView.findViewById(R.id.activity_toolbar);
        toolbar.setTitle(book.getTitle());
        activity.setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        UiUtils.setFullscreen(true, getActivity().getWindow());


        // One listener serves both controls. The icon goes to the discussion page only from page
        // 0. The new-discussion control opens the rating dialog (type 2) for the current topic, or
        // asks for login; its tracking event is sent either way.
        View.OnClickListener listener = v -> {
            switch (v.getId()){
                case R.id.iconIV:
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1, true);
                        EventTracker.trackAction("scr_topic", "action", "gotoDiscuss");
                    }
                    break;
                case R.id.newDiscussTV:
                    if (UserProxy.getInstance().isLogin()) {
                        BookRateDialog.show(getActivity(), 2, topic.getId());
                    } else {
                        new LoginDialog().show(UiUtils.getActivity(v), "topic_details_fragment_add");
                        Toast.makeText(App.getInstance(), R.string.logout_no, Toast.LENGTH_SHORT).show();
                    }
                    EventTracker.trackAction("scr_topic", "action", "new_discuss");


                    break;
            }

        };


        rootView.findViewById(R.id.iconIV).setOnClickListener(listener);
        rootView.findViewById(R.id.newDiscussTV).setOnClickListener(listener);


        // VIP users never see the ad area. For others, the bottom margin is adjusted 300 ms later
        // on the view's handler.
        boolean isVip = UserProxy.getInstance().isVip();
        if (isVip) {
            rootView.findViewById(R.id.adParent).setVisibility(View.GONE);
        } else {
            rootView.postDelayed(this::showEditBanner, 300);
        }


        // Outside the Google Play case, and whenever no interstitial is loaded or the check
        // throws, the pager is set up at once.
        if(App.getInstance().isGooglePlay()) {
            boolean showInter = false;
            try {
                showInter = DramenixAdSDK.getInstance().isLoaded("inter");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (showInter) {
                SimpleAdListener adListener = new SimpleAdListener() {
                    @Override
                    public void onAdClose() {
                        setupViewPager();
                    }
                };
                EventTracker.trackAction("ad", "inter", "try_show");
                // With no interstitial to show, adListener never hears onAdClose.
                if (!AdUtils.shouldShowAd("inter")) {
                    setupViewPager();
                }
            }else{
                setupViewPager();
            }
        }else{
            setupViewPager();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clears the editBanner ad along with the view.
        AdUtils.clearAd("editBanner");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicChangedEvent(TopicEvent event) {
        // The event's topic becomes current, so later new-discussion taps rate it.
        topic = event.topic;
        // The topic list saves a purchase from its own copy of the book; reading the stored
        // record first keeps that purchase.
        book.copyFromLocal(getContext());
        book.setLastTopic(topic);
        // Persisting lastTopic lets the next opening of this book start at this topic.
        BookDao.getInstance(getContext()).saveBook(book.getId(), book);
        // Interstitial on every third topic change
        if (changeCount++ % 3 == 0) {
            // Reached on changes 1, 4, 7 and so on, because the post-increment tests the counts 0,
            // 3, 6.
            AdUtils.showInterstitial(getActivity(), "inter");
        }
    }
}
