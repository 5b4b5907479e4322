/*
 * Ties the event bus subscription that GetMoneyDialog.show opens to the dialog window's lifetime.
 */
package com.dramenix.dragonmap.common.widget;

import android.content.DialogInterface;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * On dismiss, unregisters the owning GetMoneyDialog from the bus.
 */
public final class GetMoneyDismissListener implements DialogInterface.OnDismissListener {
  public final GetMoneyDialog dialog;

  public GetMoneyDismissListener(GetMoneyDialog getMoneyDialog) {
    this.dialog = getMoneyDialog;
  }

  @Override public final void onDismiss(DialogInterface dialogInterface) {
    // Fails with NullPointerException before touching the bus if built with a null dialog.
    Objects.requireNonNull(dialog);
    EventBus.getDefault().unregister(dialog);
  }
}
