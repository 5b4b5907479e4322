/*
 * Click handler that closes a dialog and then runs an optional follow-up action; the privacy
 * dialog's agree view uses it to carry on.
 */
package com.dramenix.dragonmap.ui.main.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dismisses the dialog and then runs the given action, if any.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;
    public final Runnable dismissAction;

    public DismissClickListener(MaterialDialog dialog, Runnable dismissAction) {
        this.dialog = dialog;
        this.dismissAction = dismissAction;
    }

    @Override
    public final void onClick(View v) {
        // A failing dismiss is only logged, so the follow-up action still runs even when the
        // dialog could not be closed.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dismissAction != null) {
            dismissAction.run();
        }
    }
}
