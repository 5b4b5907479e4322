/*
 * Purchase prompt for a locked skin. create builds the dialog and wires both buttons to this
 * object, and show displays it. onClick either spends gold to buy and apply the skin, or opens a
 * dialog for getting money. Every click dismisses the dialog and drops the reference, so a later
 * show does nothing. A successful purchase posts ScrollEvent, which SkinFragment answers by
 * finishing its activity.
 */
package com.dramenix.dragonmap.ui.skin;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.event.ScrollEvent;
import com.dramenix.dragonmap.common.widget.GetMoneyDialog;
import com.dramenix.dragonmap.model.skin.Skin;
import com.dramenix.dragonmap.model.skin.SkinManager;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import org.greenrobot.eventbus.EventBus;

public class SkinBuyDialog implements View.OnClickListener {

	private Dialog dialog;
	private Skin skin;

	public static SkinBuyDialog create(Context context, Skin skin) {
		SkinBuyDialog buyDialog = new SkinBuyDialog();
		buyDialog.skin = skin;
		// The show-tracking event is recorded here at creation, even if show is never called.
		buyDialog.dialog = new Dialog(context, R.style.BuySkinDialog);
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_skin, null);
		contentView.findViewById(R.id.btn1).setOnClickListener(buyDialog);
		contentView.findViewById(R.id.btn2).setOnClickListener(buyDialog);

		ImageView img1 = contentView.findViewById(R.id.img1);
		ImageView img2 = contentView.findViewById(R.id.img2);
		// The first image shows the skin's locked preview and the second shows its buy preview.
		img1.setImageResource(buyDialog.skin.getSkinPreviewLock());
		img2.setImageResource(buyDialog.skin.getSkinPreviewBuy());

		buyDialog.dialog.setContentView(contentView);
		EventTracker.trackAction("dialog_buy_skin", "action", "show");
		return buyDialog;
	}

	public void show() {
		if (dialog != null)
			dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn1:
				EventTracker.trackAction("dialog_buy_skin", "action", "buy");
				// Uses >=, so gold equal to the price is enough: 30 gold buys a skin priced at 30.
				if (UserProxy.getInstance().getUser().getGold() >= skin.getPrice()) {
					UserProxy.getInstance().decrementGold(skin.getPrice());
					skin.setBuy(true);
					SkinManager.setCurrentSkin(v.getContext(), skin.getPackageName());
					// Reads the store back and writes it, after marking the skin as bought and
					// selecting it.
					SkinManager.writeSkinStore(v.getContext(), (SkinManager.readSkinStore(v.getContext(), true)));
					EventBus.getDefault().post(new ScrollEvent());
				} else {
					Toast.makeText(App.getInstance(), R.string.tip_download_no_gold, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn2:
				new GetMoneyDialog().show(v.getContext(), "buySkin", false);
				break;
		}

		// Runs for both buttons; nulling the field makes show a no-op afterwards and prevents a
		// second dismiss.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
