/*
 * Hosts the four quiz tabs under a toolbar that becomes the activity's action bar. onCreateView
 * hides the ad area for VIP users, or otherwise posts EditBannerRunnable after 300ms. It then
 * attaches QuestionWorldPagerAdapter to the pager and tabs and colors the root when no software
 * navigation bar is found. The gold menu item opens GetMoneyDialog, and onDestroyView clears the
 * "editBanner" ad.
 */
package com.dramenix.dragonmap.ui.question;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.common.widget.GetMoneyDialog;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.dramenix.dragonmap.util.widget.ViewPagerFixed;
import com.google.android.material.tabs.TabLayout;
import com.jiuan.mapbook.R;

import java.lang.reflect.Method;

public class QuestionWorldFragment extends BaseFragment {
    private ViewGroup rootView;
    private Toolbar toolbar;
    private ViewPagerFixed viewPager;
    private TabLayout tabLayout;
    private QuestionWorldPagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.book, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_question_world, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        ((CommonActivity) getActivity()).setSupportActionBar(toolbar);
        ((CommonActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleRes(R.string.knowledge_title);

        if (UserProxy.getInstance().isVip()) {
            rootView.findViewById(R.id.adParent).setVisibility(View.GONE);
        } else {
            rootView.postDelayed(new EditBannerRunnable(this), 300);
        }

        viewPager = rootView.findViewById(R.id.viewpager);
        pagerAdapter = new QuestionWorldPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 on each side keeps every page alive whichever one is
        // shown.
        viewPager.setOffscreenPageLimit(3);

        tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Detect whether the device shows a software navigation bar
        boolean hasNavigationBar = false;
        Resources rs = getContext().getResources();
        // The framework's config_showNavigationBar resource gives the default answer; a missing
        // resource (id 0) leaves it false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The qemu.hw.mainkeys system property overrides the resource: "1" means no bar, "0" means
        // a bar, and any other value keeps the resource result. Reflection failures are swallowed,
        // leaving that result in place.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        if (!hasNavigationBar) {
            rootView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        EventTracker.trackAction("scr_question_world", "action", "show");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdUtils.clearAd("editBanner");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.gold) {
            new GetMoneyDialog().show(getActivity(), "questionWorld", false);
        }
        return super.onOptionsItemSelected(item);
    }
}
