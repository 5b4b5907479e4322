package com.dramenix.dragonmap.ui.main;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramenix.dragonmap.tracking.EventTracker;

import java.util.List;
import java.util.Objects;

/**
 * Runs on the dialog button and requests the listed permissions with code 1024. SplashActivity
 * then loads the ad whatever the result.
 */
public final class PermissionRequestCallback implements MaterialDialog.SingleButtonCallback {
    public final SplashActivity activity;
    public final List permissions;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        Activity activity = this.activity;
        List list = this.permissions;
        Objects.requireNonNull(activity);
        EventTracker.trackAction("scr_splash", "action", "request_permission");
        // The array is sized to the list, so toArray fills it in place.
        String[] permissionArray = new String[list.size()];
        list.toArray(permissionArray);
        activity.requestPermissions(permissionArray, 1024);
    }

    public PermissionRequestCallback(SplashActivity splashActivity, List list) {
        this.activity = splashActivity;
        this.permissions = list;
    }
}
