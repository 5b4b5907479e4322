/*
 * Supplies the main pager with exactly two pages. Position 0 builds a HomeFragment and any other
 * position builds a MeFragment.
 */
package com.dramenix.dragonmap.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dramenix.dragonmap.ui.home.HomeFragment;

/**
 * The main tabs: 0 Home, 1 Me.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; getCount limits the positions the pager asks for to 0
        // and 1.
        return position == 0 ? new HomeFragment() : new MeFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
