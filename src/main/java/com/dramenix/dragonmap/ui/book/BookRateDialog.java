/*
 * Shows a bottom dialog where the user picks a star count and writes a comment, then sends both to
 * the server. StarView passes taps in through setStarCount, and TextCounterWatcher keeps a
 * character counter current. The next button runs submit, which checks the input, shows a progress
 * dialog and sends a GET request. Its BookRateCallback stores the resulting Discuss and closes the
 * dialog. Every dismissal, including a touch outside, posts a DiscussEvent with the type and the
 * Discuss, which is still null if nothing was saved.
 */
package com.dramenix.dragonmap.ui.book;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.common.widget.LoadingDialog;
import com.dramenix.dragonmap.event.DiscussEvent;
import com.dramenix.dragonmap.net.HttpUtil;
import com.dramenix.dragonmap.model.book.Discuss;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.ui.book.widget.StarView;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class BookRateDialog implements StarView.OnRatingChangedListener {

    private Dialog dialog;
    private View dialogView;
    private Button nextButton;
    /**
     * Star count reported by StarView; 0 means no star has been chosen yet.
     */
    int starCount;
    /**
     * Only BookRateCallback sets this, on success; the dismiss listener posts it in the
     * DiscussEvent.
     */
    Discuss discuss;

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public static BookRateDialog show(Activity activity, int type, int topicId) {
        BookRateDialog dialog = new BookRateDialog();
        EventTracker.trackAction("dialog_discuss", "action", "show");

        if (dialog.dialogView == null) {

            dialog.dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_rate, null);
            StarView starView = dialog.dialogView.findViewById(R.id.starView);
            starView.setOnRatingChangedListener(dialog);

            dialog.nextButton = dialog.dialogView.findViewById(R.id.next);
            // add comment
            final EditText contentEditText = dialog.dialogView.findViewById(R.id.contentET);
            final TextView textCountTV = dialog.dialogView.findViewById(R.id.textCountTV);
            contentEditText.addTextChangedListener(new TextCounterWatcher(dialog, textCountTV));

            dialog.nextButton.setOnClickListener(
                    view -> dialog.submit(activity, contentEditText, type, topicId, view));
        }
        dialog.dialog = new Dialog(activity, R.style.RateDialog);
        dialog.dialog.setContentView(dialog.dialogView);

        // The layout params come from the content view set just above. Their width is stretched to
        // the full screen width so the bottom dialog spans the display.
        ViewGroup.LayoutParams layoutParams = dialog.dialogView.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.dialogView.setLayoutParams(layoutParams);

        dialog.dialog.setCanceledOnTouchOutside(true);
        dialog.dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.dialog.setOnDismissListener(
                dialogInterface -> EventBus.getDefault().post(new DiscussEvent(type, dialog.discuss)));
        dialog.dialog.show();
        dialog.dialog.show();
        return dialog;
    }

    public void submit(final Activity activity, final EditText contentEditText, final int type, final int topicId, final View view) {
        // A count of 0 or less means no star was tapped, so nothing is sent and a toast explains
        // why.
        if (starCount <= 0) {
            Toast.makeText(activity, R.string.book_rate_error1, Toast.LENGTH_SHORT).show();
        } else {
            final String content = contentEditText.getText().toString().trim();
            // The trimmed text needs at least 5 characters: "  nice  " trims to "nice", which has
            // 4, so it is refused.
            if (content.length() < 5) {
                Toast.makeText(activity, R.string.book_rate_hint, Toast.LENGTH_SHORT).show();
            } else {
                // Caps the rating at 5; a StarView configured with 7 stars could report 7, which
                // is sent as 5.
                starCount = starCount > 5 ? 5 : starCount;

                // BookRateCallback dismisses this on both its failure and its success path.
                LoadingDialog.showProgress(activity);

                HashMap<String, String> params = new HashMap<>();
                params.put("m", "book");
                params.put("c", "book");
                params.put("a", "addDiscuss");
                params.put("type", String.valueOf(type));
                params.put("uid", UserProxy.getInstance().getUser().getUid());
                params.put("tid", String.valueOf(topicId));
                params.put("content", content);
                params.put("star", String.valueOf(starCount));

                HttpUtil.request(StringConstants.API_URL, params, new BookRateCallback(this, content, activity), "GET");
            }
        }
    }

    /**
     * The field is null-checked and then cleared, so a second call does nothing.
     */
    static void dismissDialog(BookRateDialog dialog) {
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
            dialog.dialog = null;
        }
    }
}
