/*
 * Shared click handler for the book screen's question control: it records a tracking event, then
 * opens CommonActivity from the view's host activity, and does nothing more when the view has no
 * activity.
 */
package com.dramenix.dragonmap.ui.book;

import android.app.Activity;
import android.view.View;

import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.tracking.EventTracker;

public final class BookQuestionClickListener implements View.OnClickListener {
    public static final BookQuestionClickListener INSTANCE = new BookQuestionClickListener();

    @Override
    public final void onClick(View view) {
        EventTracker.trackAction("scr_book","action","question");
        Activity activity = UiUtils.getActivity(view);
        if (activity != null) {
            CommonActivity.start(activity);
        }
    }

    private BookQuestionClickListener() {}
}
