package com.dramenix.dragonmap.common.push;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jiuan.mapbook.R;
import com.dramenix.dragonmap.common.widget.ReceiveCoinDialog;
import com.dramenix.dragonmap.utils.UiUtils;

/**
 * Non-cancelable dialog that shows a push message. Pressing OK hands the gold amount to
 * ReceiveCoinDialog.
 */
public class GiveGoldDialog {
    private View contentView;
    private MaterialDialog dialog;

    public static void show(Activity context, String body, int gold) {
        GiveGoldDialog wrap = new GiveGoldDialog();
        // Always true because wrap is new, so the view is inflated on every call.
        if (wrap.contentView == null) {
            wrap.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_push_give_gold, null);
            TextView tvContent = wrap.contentView.findViewById(R.id.content);
            tvContent.setText(Html.fromHtml(body));
            Button btnOk = wrap.contentView.findViewById(R.id.ok);
            // wrap.dialog is assigned before show, so it is non-null when the click runs. The coin
            // dialog opens before this one is dismissed.
            btnOk.setOnClickListener(v -> {
                ReceiveCoinDialog.create(UiUtils.getActivity(v), gold, false).show();
                wrap.dialog.dismiss();
            });
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(wrap.contentView, false);
        wrap.dialog = builder.build();
        // Neither back nor an outside touch closes it; only OK does.
        wrap.dialog.setCanceledOnTouchOutside(false);
        wrap.dialog.setCancelable(false);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(UiUtils.dpToPx(context, 13.0f));
        drawable.setColor(Color.WHITE);
        // The window exists after build, so the background can be swapped before show: white with
        // 13dp corners.
        wrap.dialog.getWindow().setBackgroundDrawable(drawable);
        wrap.dialog.show();
    }
}
