/*
 * Shows and hides one shared progress dialog for the whole app, held in a static instance.
 * showProgress builds and shows a dialog only when none exists and the activity is still alive, so
 * repeated calls never stack dialogs. dismissProgress closes the dialog and clears the reference,
 * so the next showProgress builds a fresh one.
 */
package com.dramenix.dragonmap.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.jiuan.mapbook.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog instance;

    public LoadingDialog(@NonNull Context context) {
        super(context,R.style.ProgressDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.inflate_dialog_progress, null,
                false);
        setContentView(view);
        // The user can't dismiss it, so it stays until dismissProgress is called.
        setCancelable(false);
    }

    public static void dismissProgress() {
        try {
            if (null != instance) {
                instance.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss throws, so a stale reference never makes later showProgress
        // calls do nothing.
        instance = null;
    }

    public static void showProgress(Activity activity) {
        try {
            if (instance == null) {
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                instance = new LoadingDialog(activity);
                instance.setOnCancelListener(dialog -> {
                    instance = null;
                });

                instance.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
