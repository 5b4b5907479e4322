package com.dramenix.dragonmap.ui.map;

import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.widget.GetMoneyDialog;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import java.util.Objects;

/**
 * Button handler for the save-map dialog.
 */
public final class SaveDialogListener implements MaterialDialog.SingleButtonCallback {

    public final MapDetailsFragment fragment;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction button) {
        Objects.requireNonNull(this.fragment);
        // Ordinals follow the button enum order: 0 is POSITIVE (save), 1 opens the gold dialog and
        // 2 dismisses.
        int ordinal = button.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    dialog.dismiss();
                }
            } else {
                new GetMoneyDialog().show(dialog.getContext(), "save_map_dialog", false);
            }
        } else {
            EventTracker.trackAction("dialog_map_download", "action", "save");

            // Errors from the ad check are logged, not thrown, so the dialog stays usable.
            try {
                if (!AdUtils.shouldShowAd("rewardVideo")) {
                    Toast.makeText(App.getInstance(), R.string.tip_no_video_ad, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public SaveDialogListener(MapDetailsFragment mapDetailsFragment) {
        this.fragment = mapDetailsFragment;
    }
}
