/*
 * Shows the user's gold and sign-in count on the Me tab and opens settings through a shared host
 * activity. It registers with EventBus when its view is created and unregisters when the view is
 * destroyed. Login and reload events refresh the counters, and PageEvent tab changes clear or
 * check the commonNative ad.
 */
package com.dramenix.dragonmap.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.event.LoginEvent;
import com.dramenix.dragonmap.event.PageEvent;
import com.dramenix.dragonmap.event.ReloadEvent;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Event handlers look up views through this, so they rely on onCreateView having run.
     */
    private View rootView;
    /**
     * Both text views are bound in onUserLoginEvent, not directly in onCreateView, so
     * onGoldChangedEvent relies on that call having run first.
     */
    private TextView coinText;
    private TextView daysText;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting) {
            EventTracker.trackAction("scr_me", "action", "setting");
            Context context = getContext();
            Intent intent = new Intent(context, CommonActivity.class);
            intent.putExtra("fragment_tag", "fragment_setting");
            context.startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, this ties the subscription to the lifetime of
        // rootView.
        EventBus.getDefault().register(this);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_me, container, false);
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        // Calls the login handler with null to bind and fill the counter views; the handler never
        // reads its argument.
        onUserLoginEvent(null);
        // This changes the host activity's whole window, not just this fragment.
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldChangedEvent(ReloadEvent event) {
        // Re-reads gold and sign-in count without rebinding views, so coinText and daysText must
        // already be set.
        coinText.setText(String.valueOf(UserProxy.getInstance().getUser().getGold()));
        int times = com.afollestad.materialdialogs.util.CommonUtils.getSignInTimes(getContext());
        daysText.setText(String.valueOf(times));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabChangedEvent(PageEvent event) {
        // Page 0 clears the commonNative ad; page 1 calls shouldShowAd only when the layout has an
        // adParent view, and the returned value is not used here.
        switch (event.page) {
            case 0:
                com.dramenix.dragonmap.ads.AdUtils.clearAd("commonNative");
                break;
            case 1:
                ViewGroup adParent = rootView.findViewById(R.id.adParent);
                if (adParent != null) {
                    com.dramenix.dragonmap.ads.AdUtils.shouldShowAd("commonNative");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(LoginEvent event) {
        // Views are rebound on every call, which is what lets onCreateView pass a null event to
        // initialize them.
        coinText = rootView.findViewById(R.id.coinTV);
        daysText = rootView.findViewById(R.id.daysTV);

        coinText.setText(String.valueOf(UserProxy.getInstance().getUser().getGold()));
        int times = com.afollestad.materialdialogs.util.CommonUtils.getSignInTimes(getContext());
        daysText.setText(String.valueOf(times));
    }
}
