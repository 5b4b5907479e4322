/*
 * Dialog button callback that finishes the WXEntryActivity given at construction; WXEntryActivity
 * attaches it to the positive button of its payment-failure dialog.
 */
package com.dramenix.dragonmap.wxapi;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class FinishOnDismissListener implements MaterialDialog.SingleButtonCallback {
    public final WXEntryActivity activity;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        this.activity.finish();
    }

    public FinishOnDismissListener(WXEntryActivity activity) {
        this.activity = activity;
    }
}
