/*
 * Handles the reply to the rating request sent by BookRateDialog.submit. On failure it hides the
 * progress dialog and shows a network error. On success it records the rating as a Discuss on the
 * owning dialog, hides the progress dialog, closes the rating dialog and reports the event.
 */
package com.dramenix.dragonmap.ui.book;

import android.app.Activity;
import android.widget.Toast;

import com.dramenix.dragonmap.common.widget.LoadingDialog;
import com.dramenix.dragonmap.net.HttpCallback;
import com.dramenix.dragonmap.model.book.Discuss;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

class BookRateCallback extends HttpCallback {
    final BookRateDialog dialogOwner;
    final String discussText;
    final Activity activity;

    BookRateCallback(BookRateDialog dialog, String discussText, Activity activity) {
        this.dialogOwner = dialog;
        this.discussText = discussText;
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        LoadingDialog.dismissProgress();
        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response) {
        // This is set before the dialog is closed, because closing it fires the dismiss listener
        // that posts this Discuss in a DiscussEvent.
        dialogOwner.discuss = Discuss.createForCurrentUser(dialogOwner.starCount, discussText);
        LoadingDialog.dismissProgress();
        BookRateDialog.dismissDialog(dialogOwner);
        Toast.makeText(activity, R.string.book_rate_ok, Toast.LENGTH_SHORT).show();
        EventTracker.trackAction("dialog_discuss", "action", "add_finish");
    }
}
