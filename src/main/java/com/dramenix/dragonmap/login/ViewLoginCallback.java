/*
 * Holds the view whose context LoginHelper uses for its login result toast.
 */
package com.dramenix.dragonmap.login;

import android.view.View;

public final class ViewLoginCallback implements LoginHelper.LoginCallback {

  public final View view;

  public ViewLoginCallback(View view) {
    this.view = view;
  }
}
