/*
 * Supplies the two pages of the topic screen: the preview at position 0 and the discussion list at
 * position 1. Each page is built fresh with the topic and book as JSON arguments.
 */
package com.dramenix.dragonmap.ui.book;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.model.book.Topic;
import com.dramenix.dragonmap.json.PrefsUtils;

public class TopicDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private Topic topic;
    private Book book;

    public TopicDetailsPagerAdapter(FragmentManager fm, Topic topic, Book book) {
        super(fm);
        this.topic = topic;
        this.book = book;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Uses the topic passed to the constructor; later topic changes reach the pages through
        // TopicEvent instead.
        bundle.putString("topic", PrefsUtils.toJson(topic));
        bundle.putString("book", PrefsUtils.toJson(book));

        if (position == 0) {
            fragment = new TopicPreviewFragment();
            fragment.setArguments(bundle);
        }else{
            // Type 2 keeps DiscussFragment's app bar hidden and is also the type its rating dialog
            // gets; param_tid selects the topic.
            bundle.putInt("param_type", 2);
            bundle.putInt("param_tid", topic.getId());
            fragment = new DiscussFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Empty titles; the host's action bar shows the page label instead.
        return "";
    }
}
