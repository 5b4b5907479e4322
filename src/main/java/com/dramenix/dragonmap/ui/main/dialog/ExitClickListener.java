/*
 * Click handler that dismisses a dialog, finishes the given activity and then ends the app's
 * process; the privacy dialog attaches it to its close view.
 */
package com.dramenix.dragonmap.ui.main.dialog;

import android.app.Activity;
import android.os.Process;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dismisses the dialog and terminates the app.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;
    public final Activity activity;

    public ExitClickListener(MaterialDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismissing and shutting down sit in separate try blocks, so an error while dismissing
        // does not stop the shutdown steps.
        try {
            activity.finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
