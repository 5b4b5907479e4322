/*
 * Supplies four pages whose titles come from titleIds. Position 2 gets a CYQuestionFragment and
 * the others get a ChoiceQuestionFragment. Each is given its page title under "typeTitle".
 */
package com.dramenix.dragonmap.ui.question;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dramenix.dragonmap.App;
import com.jiuan.mapbook.R;

public class QuestionWorldPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This order fixes the page order. ChoiceQuestionFragment matches these same strings to choose
     * its bank, and getItem hardcodes position 2, so reordering means changing both.
     */
    private int[] titleIds = new int[]{R.string.question_title_bk, R.string.question_title_njjzw, R.string.question_title_ktccy, R.string.question_title_ljtl};

    public QuestionWorldPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the third title uses the fill-in quiz; the other titles are the ones
        // ChoiceQuestionFragment maps to banks.
        if (position == 2) {
            String title = getPageTitle(position).toString();
            Fragment fragment = new CYQuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeTitle", title);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            String title = getPageTitle(position).toString();
            Fragment fragment = new ChoiceQuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeTitle", title);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return App.getInstance().getString(titleIds[position]);
    }
}
