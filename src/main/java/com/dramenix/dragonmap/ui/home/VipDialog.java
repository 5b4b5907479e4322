package com.dramenix.dragonmap.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

public class VipDialog
{

    /**
     * Builds and shows a fresh dialog on every call; no instance is kept between calls.
     */
    public static void show(Activity activity)
    {
        VipDialog vipDialog = new VipDialog();
        // The VipDialog was just created here, so view is always null and the layout is inflated
        // each time.
        if (vipDialog.view == null)
        {
            vipDialog.view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_show, null);
            Button ok = vipDialog.view.findViewById(R.id.ok);
            ok.setOnClickListener(new DismissClickListener(vipDialog));
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(vipDialog.view, false);
        // dialog is assigned before show(), so it is set by the time the OK button can call
        // dismiss on it.
        vipDialog.dialog = builder.build();
        vipDialog.dialog.setCanceledOnTouchOutside(true);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(UiUtils.dpToPx(activity, 13f));
        drawable.setColor(Color.WHITE);
        // A white 13dp-rounded background replaces the window's default background.
        vipDialog.dialog.getWindow().setBackgroundDrawable(drawable);
        EventTracker.trackAction("dialog_vip_show", "action", "show");
        vipDialog.dialog.show();
    }

    private View view;
    MaterialDialog dialog;
}
