/*
 * Builds a debug screen inside a CommonActivity. It installs the activity toolbar as the action
 * bar and shows the logged-in user's uid, with a copy button handled by UidCopyListener. A second
 * button runs VipStatusMapper off the main thread and then clears the local VIP flag. The screen
 * also shows the app channel. All wiring happens in onCreateView, and only the inflated root view
 * is kept in a field.
 */
package com.dramenix.dragonmap.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.model.common.SimpleObserver;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.jiuan.mapbook.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.schedulers.Schedulers;

public class TestFragment extends BaseFragment {
    private ViewGroup rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_test, container, false);


        // Assumes the host is a CommonActivity; the toolbar is looked up in the activity's layout,
        // not in this fragment's view.
        final CommonActivity activity = ( CommonActivity ) getActivity();
        Toolbar toolbar = activity.findViewById(R.id.activity_toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitle("超级管理员界面之你最屌！");
        //noinspection ConstantConditions
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextView uidET = rootView.findViewById(R.id.uidET);
        // Shows the uid only when logged in and a fixed placeholder otherwise, so getUser() is not
        // called for a logged-out user.
        uidET.setText(UserProxy.getInstance().isLogin() ? UserProxy.getInstance().getUser().getUid() : "未登录");

        rootView.findViewById(R.id.copuUidBtn).setOnClickListener(new UidCopyListener(this, uidET));
        rootView.findViewById(R.id.vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The single dummy item only starts the chain: the HTTP call in VipStatusMapper
                // runs on the io scheduler, and the observer runs on the main thread, where the
                // toast and the UserProxy update happen.
                new ObservableJust<>("").subscribeOn(Schedulers.io()).map(VipStatusMapper.instance).observeOn(AndroidSchedulers.mainThread()).subscribe( new SimpleObserver<Boolean>() {
                    @Override
                    public void onNext(final Boolean isVip) {
                        // The emitted flag is not read here; any emission sets local VIP to false
                        // with both arguments false.
                        UserProxy.getInstance().setVip(false, false);
                        Toast.makeText(App.getInstance(), "ok", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        TextView textView = rootView.findViewById(R.id.text);
        String channel = App.getInstance().getChannel();
        String text = "channel = " + channel;
        textView.setText(text);

        return rootView;

    }

}
