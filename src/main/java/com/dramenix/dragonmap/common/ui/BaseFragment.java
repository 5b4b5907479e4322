/*
 * A base fragment that gives subclasses two hooks. One is a key hook that CommonActivity polls
 * through the fragment tree. The other is onVisible, which fires when a pager marks the fragment
 * as visible to the user.
 */
package com.dramenix.dragonmap.common.ui;

import android.view.KeyEvent;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * Key events of the host activity; true when the fragment has handled the key.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // By default it declines every key, so the activity keeps looking for a handler.
        return false;
    }

    /**
     * Called when the fragment becomes the visible page of a pager.
     */
    protected void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        }
    }

    protected void setTitleRes(@StringRes int titleRes) {
        // Does nothing while the fragment is detached, when getActivity returns null.
        if (getActivity() != null) {
            getActivity().setTitle(titleRes);
        }
    }
}
