/*
 * Billing listener that works out VIP status from the purchase helper's full purchase list and
 * saves it under last_record_is_vip. When the status goes from false to true and the user is
 * logged in, it marks the user as VIP and shows a toast.
 */
package com.dramenix.dragonmap;

import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.jiuan.mapbook.R;
import com.minovex.purchase.PurchaseHelper;
import com.minovex.purchase.model.BillingUpdatesListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PurchaseListener implements BillingUpdatesListener {

    final App app;

    PurchaseListener(App app) {
        this.app = app;
    }

    @Override
    public void onBillingClientSetupFinished() {
    }

    @Override
    public void onConsumeFinished(String token, int result) {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // The status saved by the previous update. It defaults to false on the first call.
        boolean lastRecordIsVip = PrefsUtils.getBoolean(app, "last_record_is_vip", false);


        List<String> vipSkus = Arrays.asList("small_gold");
        boolean isVip = false;
        // Reads the helper's list rather than the purchases argument. A null list leaves isVip
        // false.
        List<Purchase> purchaseList = PurchaseHelper.getInstance().getPurchaseList();
        if (purchaseList != null) {
            List<String> ids = new ArrayList<>();
            for (Purchase purchase : purchaseList) {
                ids.add(purchase.getSku());
            }
            for (String vipSku : vipSkus) {
                if (ids.contains(vipSku)) {
                    isVip = true;
                    break;
                }
            }
        }
        // Saved before the login check. Example: previous false, now true, user logged out gives a
        // saved true and no setVip call. The next update then sees previous true, so no change of
        // state happens.
        PrefsUtils.putBoolean(app, "last_record_is_vip", isVip);


        if (!lastRecordIsVip && isVip && UserProxy.getInstance().isLogin()) {
            UserProxy.getInstance().setVip(true, false);
            Toast.makeText(App.getInstance(), R.string.pay_finish, Toast.LENGTH_SHORT).show();
        }
    }
}
