/*
 * Button callback for a map save dialog tied to a MapDetailsFragment. The positive button records
 * a save event and checks whether a rewarded video ad is available, the neutral button opens the
 * gold dialog, and the negative button dismisses.
 */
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

public final class SaveDialogListener implements MaterialDialog.SingleButtonCallback {

    public final MapDetailsFragment fragment;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction button) {
        // Fails fast with a NullPointerException when constructed with a null fragment.
        Objects.requireNonNull(this.fragment);
        // POSITIVE saves, NEUTRAL opens the gold dialog and NEGATIVE dismisses.
        if (button != DialogAction.POSITIVE) {
            if (button != DialogAction.NEUTRAL) {
                if (button == DialogAction.NEGATIVE) {
                    dialog.dismiss();
                }
            } else {
                new GetMoneyDialog().show(dialog.getContext(), "save_map_dialog", false);
            }
        } else {
            EventTracker.trackAction("dialog_map_download", "action", "save");

            // The ad check is wrapped so any exception from AdUtils is only printed. A toast
            // appears only when no rewarded video is available, and the dialog stays open either
            // way.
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
