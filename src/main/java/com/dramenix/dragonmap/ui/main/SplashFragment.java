/*
 * Shows a splash ad inside a fragment and, when the splash ends, finishes the host activity
 * instead of opening another screen. A 3500 ms fallback is armed first and the ad is requested
 * after 300 ms; a loaded or shown ad cancels the fallback. finishSplash is guarded by the finished
 * flag, so it acts once, and onDestroy drops all pending work.
 */
package com.dramenix.dragonmap.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dramenix.ads.core.model.listener.SimpleAdListener;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.ads.AdUtils;
import com.jiuan.mapbook.R;

public class SplashFragment extends BaseFragment {
    private Handler handler = new Handler();
    private Runnable finishRunnable = () -> finishSplash();
    /**
     * Set by the first finishSplash and by onDestroy; later calls and ad callbacks check it and
     * stop.
     */
    private boolean finished;
    private boolean adClicked;

    private void finishSplash() {
        if (finished) {
            return;
        }
        finished = true;
        try {
            // getActivity may be null once the fragment is detached; the exception is caught so
            // the ad is still cleared below.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdUtils.clearAd("splash");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        // Armed before the ad request, so the 300 ms delay counts toward the 3500 ms limit.
        handler.postDelayed(finishRunnable, 3500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AdUtils.showSplashAd(getActivity(), new SimpleAdListener() {
                        @Override
                        public void onAdClicked() {
                            adClicked = true;
                        }

                        @Override
                        public void onAdClose() {
                            finishSplash();
                        }

                        @Override
                        public void onAdLoaded() {
                            // On Google Play builds a loaded ad is displayed by a second
                            // showSplashAd call with this same listener, unless the splash has
                            // already ended.
                            if (!finished) {
                                handler.removeCallbacks(finishRunnable);
                            }
                            if (!finished && App.getInstance().isGooglePlay()) {
                                AdUtils.showSplashAd(getActivity(), this);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            handler.removeCallbacks(finishRunnable);
                        }
                    });
                } catch (Exception e) {
                    // Any exception while showing the ad ends the splash at once.
                    e.printStackTrace();
                    finishSplash();
                }
            }
        }, 300);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout and ad request, and marks the splash finished so a late ad
        // callback does nothing. The ad is cleared here too, in case finishSplash never ran.
        handler.removeCallbacksAndMessages(null);
        finished = true;
        adClicked = false;
        AdUtils.clearAd("splash");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment after an ad click ends the splash.
        if (adClicked) {
            finishSplash();
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the splash is shown; any other key is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
