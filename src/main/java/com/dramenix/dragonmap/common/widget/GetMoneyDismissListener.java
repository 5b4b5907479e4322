package com.dramenix.dragonmap.common.widget;

import android.content.DialogInterface;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * On dismiss, passes the owning GetMoneyDialog to m on the bus.
 */
public final class GetMoneyDismissListener implements DialogInterface.OnDismissListener {
  public final GetMoneyDialog dialog;

  public GetMoneyDismissListener(GetMoneyDialog getMoneyDialog) {
    this.dialog = getMoneyDialog;
  }

  @Override public final void onDismiss(DialogInterface dialogInterface) {
    GetMoneyDialog getMoneyDialog = dialog;
    // Throws NullPointerException at dismiss time if built with null.
    Objects.requireNonNull(getMoneyDialog);
    EventBus.getDefault().unregister(getMoneyDialog);
  }
}
