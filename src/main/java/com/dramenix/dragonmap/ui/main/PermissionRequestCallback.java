/*
 * Positive-button handler for the splash permission dialog: it logs the click and asks the splash
 * activity for the permissions gathered when the dialog was built.
 */
package com.dramenix.dragonmap.ui.main;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramenix.dragonmap.tracking.EventTracker;

import java.util.List;
import java.util.Objects;

public final class PermissionRequestCallback implements MaterialDialog.SingleButtonCallback {
    public final SplashActivity activity;
    /**
     * Raw list; toArray into a String array requires every element to be a String.
     */
    public final List permissions;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        Objects.requireNonNull(activity);
        EventTracker.trackAction("scr_splash", "action", "request_permission");
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        // SplashActivity.onRequestPermissionsResult ignores this code and the grant results and
        // loads the ad either way.
        activity.requestPermissions(permissionArray, 1024);
    }

    public PermissionRequestCallback(SplashActivity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }
}
