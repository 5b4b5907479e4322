/*
 * Builds a full-screen reward dialog that announces goldAmount coins, with a spinning ray image, a
 * countdown close button and a native ad slot. create wires the views and returns the wrapper, and
 * show must then be called to display it. onClick handles both buttons. It credits the gold, posts
 * a ReloadEvent so subscribers refresh, then dismisses and releases the dialog and clears the
 * native ad. When variant is true, the top image changes and the reward video ad request is
 * skipped.
 */
package com.dramenix.dragonmap.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramenix.ads.core.DramenixAdSDK;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.event.ReloadEvent;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import org.greenrobot.eventbus.EventBus;

public class ReceiveCoinDialog implements View.OnClickListener {

    private int goldAmount;
    private boolean variant;
    private Dialog dialog;

    public static ReceiveCoinDialog create(Context context, int goldAmount, boolean variant) {
        final ReceiveCoinDialog dialog = new ReceiveCoinDialog();
        dialog.goldAmount = goldAmount;
        dialog.variant = variant;

        dialog.dialog = new Dialog(context, R.style.BuySkinDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.dialog_tip_receive_coin, null);
        ImageView rayIV = contentView.findViewById(R.id.rayIV);
        // The 0.5 pivots relative to the view itself make the ray spin about its own centre. 9000
        // ms per turn with a linear interpolator and a repeat count of -1 gives a steady, endless
        // rotation.
        RotateAnimation animation =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(9000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);
        rayIV.startAnimation(animation);

        TextView content = contentView.findViewById(R.id.content);
        TextView incrementTV = contentView.findViewById(R.id.incrementTV);

        content.setText(context.getString(R.string.tip_increment_gold,
                dialog.goldAmount));
        // Shows the current balance followed by a green "+ amount". For example, balance 120 and
        // goldAmount 30 render "120 + 30", with "+ 30" coloured. The balance is read before any
        // gold is credited.
        incrementTV.setText(Html.fromHtml(UserProxy.getInstance().getUser().getGold()
                + "<font color='#4CEC2A'> + "
                + dialog.goldAmount + "</font>"));

        CountDownCloseButton closeButton = contentView.findViewById(R.id.closeButton);
        // VIP users get an end time of now, so they can close at once. Everyone else waits 3 ×
        // 1000 ms = 3 seconds.
        closeButton.setEndTime(System.currentTimeMillis()
                + (UserProxy.getInstance().isVip() ? 0 : 3 * DateUtils.SECOND_IN_MILLIS));
        // The wrapper itself listens to both buttons, so every click goes through onClick.
        closeButton.setOnClickListener(dialog);

        View doubleBtn = contentView.findViewById(R.id.doubleBtn);
        if (!variant) {
            AdUtils.shouldShowAd("rewardVideo");
        }
        doubleBtn.setVisibility(View.GONE);
        doubleBtn.setOnClickListener(dialog);
        ImageView topImg = contentView.findViewById(R.id.topImg);
        if (variant) {
            topImg.setImageResource(R.drawable.ic_receive_coin_2);
        }

        dialog.dialog.setContentView(contentView);
        dialog.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back presses can't close it, so the gold is only credited through the buttons' onClick
        // path.
        dialog.dialog.setCancelable(false);

        // Clears the commonNative slot before styling adParent and requesting the ad again.
        // setPadding takes raw pixels, so the 10 here is 10 px, not 10 dp.
        AdUtils.clearAd("commonNative");
        ViewGroup adParent = contentView.findViewById(R.id.adParent);
        adParent.setBackgroundResource(R.drawable.bg_native_ad);
        int padding = 10;
        adParent.setPadding(padding, padding, padding, padding);
        AdUtils.shouldShowAd("commonNative");

        EventTracker.trackAction("dialog_tip_receive_coin", "action", "show");

        return dialog;
    }

    /**
     * Returns null once onClick has dismissed and released the dialog, and then nothing is shown.
     */
    public Dialog show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
        return this.dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.closeButton:
                // Crediting goldAmount and posting ReloadEvent lets subscribers refresh the
                // displayed balance.
                UserProxy.getInstance().incrementGold(goldAmount);
                EventBus.getDefault().post(new ReloadEvent());
                break;
            case R.id.doubleBtn:
                // Any exception from the SDK leaves adLoaded false, so the ad is not requested.
                boolean adLoaded = false;
                try {
                    adLoaded = DramenixAdSDK.getInstance().isLoaded("rewardVideo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (adLoaded) {
                    AdUtils.shouldShowAd("rewardVideo");
                }

                // The gold is credited whether or not the ad was requested.
                UserProxy.getInstance().incrementGold(goldAmount);
                EventBus.getDefault().post(new ReloadEvent());
                Toast.makeText(App.getInstance(), R.string.tip_no_video_ad, Toast.LENGTH_SHORT).show();

                break;
        }
        // Runs after either button. Nulling the field makes later show calls return null, and the
        // native ad is cleared together with the dialog.
        if (dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        AdUtils.clearAd("commonNative");
    }
}
