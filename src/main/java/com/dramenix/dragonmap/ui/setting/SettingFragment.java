/*
 * Shows the settings page, logs a show action and opens two web pages in FinestWebView: a user
 * agreement, chosen by App.isVivo(), and a privacy page. It registers with the default EventBus in
 * onCreateView and unregisters in onDestroyView. Page-change events therefore reach it on the main
 * thread only while its view exists. Page 0 clears the "commonNative" ad, and page 1 requests it
 * when adParent is in the layout.
 */
package com.dramenix.dragonmap.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.event.PageEvent;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;
import com.thefinestartist.finestwebview.FinestWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        EventTracker.trackAction("scr_setting", "action", "show");

        // Registration is paired with the unregister in onDestroyView. EventBus throws if the same
        // subscriber registers twice, so the two calls must stay balanced across view recreation.
        EventBus.getDefault().register(this);

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_setting, container, false);

        rootView.findViewById(R.id.yhxy).setOnClickListener(this);
        rootView.findViewById(R.id.ystk).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabChangedEvent(PageEvent event) {
        // Pages other than 0 and 1 fall through the switch and do nothing.
        switch (event.page) {
            case 0:
                AdUtils.clearAd("commonNative");
                break;
            case 1: {
                ViewGroup adParent = rootView.findViewById(R.id.adParent);
                // If the layout has no adParent, no ad is requested.
                if (adParent != null) {
                    AdUtils.shouldShowAd("commonNative");
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yhxy: {
                // Any exception from building or showing the in-app browser is printed instead of
                // crashing the tap handler.
                try {
                    FinestWebView.Builder finestWebViewBuilder = new FinestWebView.Builder(getActivity());

                    finestWebViewBuilder.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                            R.anim.activity_close_enter, R.anim.activity_close_exit);

                    // Only the agreement page depends on isVivo(); the privacy page below has a
                    // single address.
                    finestWebViewBuilder.show(App.getInstance().isVivo()
                            ? "http://www.terms-site.example/yhxy_vivo.html"
                            : "http://www.terms-site.example/yhxy.html");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.ystk: {
                try {
                    FinestWebView.Builder finestWebViewBuilder = new FinestWebView.Builder(getActivity());

                    finestWebViewBuilder.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                            R.anim.activity_close_enter, R.anim.activity_close_exit);

                    // Uses the same open and close animations as the agreement page, so both pages
                    // move in and out the same way.
                    finestWebViewBuilder.show("http://static-site.example/static/projs/map/privacy.html");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }
}
