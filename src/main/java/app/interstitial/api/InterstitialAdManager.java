/*
 * Public entry point for one interstitial placement, backed by the cached ad that
 * CachedInterstitialAd.obtain shares per placement id. Loads and shows go to that cached ad with
 * the private internal listener, which reposts each callback to the main thread before it reaches
 * the caller's listener. isAdReady and show do nothing unless the session has a context and a
 * non-empty app id and app key, while load is not gated. After a close, a rule of mode 1 for the
 * placement starts a reload.
 */
package app.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ads.core.common.AdError2;
import app.ads.core.common.AdInfo;
import app.ads.core.common.AdLog;
import app.ads.core.config.FrequencyRule;
import app.ads.core.config.FrequencyRuleManager;
import sdk.session.SessionCore;
import app.interstitial.impl.CachedInterstitialAd;

public class InterstitialAdManager {
    public Context context;
    /**
     * Read only when a posted callback runs, so it can be set or cleared at any time; while null,
     * events are dropped.
     */
    public InterstitialAdListener listener;
    public String placementId;
    /**
     * Shared with every other manager built for the same placement id, because obtain reuses the
     * registered cache.
     */
    CachedInterstitialAd interstitialAd;
    /**
     * Passed to both load and show, so all cache and display events come back through here.
     */
    private InterstitialAdListener internalListener = new InterstitialAdListener() {
        @Override
        public final void onInterstitialAdClicked(final AdInfo adInfo) {
            SessionCore.getInstance().postToMain(new Runnable() {
                @Override
                public final void run() {
                    // Checked inside the runnable rather than when posting, so a listener cleared
                    // after posting receives nothing.
                    if (InterstitialAdManager.this.listener != null) {
                        InterstitialAdManager.this.listener.onInterstitialAdClicked(adInfo);
                    }
                }
            });
        }

        @Override
        public final void onInterstitialAdClose(final AdInfo adInfo) {
            SessionCore.getInstance().postToMain(new Runnable() {
                @Override
                public final void run() {
                    if (InterstitialAdManager.this.listener != null) {
                        InterstitialAdManager.this.listener.onInterstitialAdClose(adInfo);
                    }
                }
            });
            // Reload on close when the placement's rule mode is 1
            FrequencyRule rule = FrequencyRuleManager.getInstance(SessionCore.getInstance().getContext()).getRule(InterstitialAdManager.this.placementId);
            // A null rule means no reload, and the isShowing check skips it while an ad is still
            // on screen. The reload runs on the thread that delivered the close and passes reload
            // as true.
            if (rule != null && rule.getMode() == 1 && !InterstitialAdManager.this.interstitialAd.isShowing()) {
                InterstitialAdManager.this.loadAd(true);
            }
        }

        @Override
        public final void onInterstitialAdLoadFail(final AdError2 adError) {
            // The reset runs synchronously, before the failure is posted, so it has happened by
            // the time the caller's onInterstitialAdLoadFail runs.
            if (InterstitialAdManager.this.interstitialAd != null) {
                InterstitialAdManager.this.interstitialAd.resetLoad();
            }
            SessionCore.getInstance().postToMain(new Runnable() {
                @Override
                public final void run() {
                    if (InterstitialAdManager.this.listener != null) {
                        InterstitialAdManager.this.listener.onInterstitialAdLoadFail(adError);
                    }
                }
            });
        }

        @Override
        public final void onInterstitialAdLoaded() {
            SessionCore.getInstance().postToMain(new Runnable() {
                @Override
                public final void run() {
                    if (InterstitialAdManager.this.listener != null) {
                        InterstitialAdManager.this.listener.onInterstitialAdLoaded();
                    }
                }
            });
        }

        @Override
        public final void onInterstitialAdShow(final AdInfo adInfo) {
            SessionCore.getInstance().postToMain(new Runnable() {
                @Override
                public final void run() {
                    if (InterstitialAdManager.this.listener != null) {
                        InterstitialAdManager.this.listener.onInterstitialAdShow(adInfo);
                    }
                }
            });
        }

        @Override
        public final void onInterstitialAdVideoEnd(final AdInfo adInfo) {
            SessionCore.getInstance().postToMain(new Runnable() {
                @Override
                public final void run() {
                    if (InterstitialAdManager.this.listener != null) {
                        InterstitialAdManager.this.listener.onInterstitialAdVideoEnd(adInfo);
                    }
                }
            });
        }

        @Override
        public final void onInterstitialAdVideoError(final AdError2 adError) {
            SessionCore.getInstance().postToMain(new Runnable() {
                @Override
                public final void run() {
                    if (InterstitialAdManager.this.listener != null) {
                        InterstitialAdManager.this.listener.onInterstitialAdVideoError(adError);
                    }
                }
            });
        }

        @Override
        public final void onInterstitialAdVideoStart(final AdInfo adInfo) {
            SessionCore.getInstance().postToMain(new Runnable() {
                @Override
                public final void run() {
                    if (InterstitialAdManager.this.listener != null) {
                        InterstitialAdManager.this.listener.onInterstitialAdVideoStart(adInfo);
                    }
                }
            });
        }
    };

    /**
     * obtain may return an existing cache for this placement id; that cache is refreshed with this
     * context.
     */
    public InterstitialAdManager(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.interstitialAd = CachedInterstitialAd.obtain(context, placementId);
    }

    /**
     * Refreshes the shared cache with this manager's context first, since another manager for the
     * same placement may have refreshed it with its own. The reload flag is false from load and
     * true from the close-triggered reload.
     */
    private void loadAd(boolean reload) {
        AdLog.log(this.placementId, "inter", "load", "start", "");
        this.interstitialAd.refreshContext(this.context);
        this.interstitialAd.load(this.context, reload, this.internalListener);
    }

    public boolean isAdReady() {
        // Returns false without asking the cache when any session value is missing;
        // TextUtils.isEmpty treats null and "" alike. The readiness result is logged.
        if (SessionCore.getInstance().getContext() != null && !TextUtils.isEmpty(SessionCore.getInstance().getAppId()) && !TextUtils.isEmpty(SessionCore.getInstance().getAppKey())) {
            boolean ready = this.interstitialAd.isReady(this.context);
            AdLog.log(this.placementId, "inter", "isready", String.valueOf(ready), "");
            return ready;
        }
        return false;
    }

    /**
     * Unlike isAdReady and show, this does not check the session context, app id or app key.
     */
    public void load() {
        loadAd(false);
    }

    /**
     * The start is logged even when the session check then fails; in that case nothing is shown
     * and no callback fires. The scene is passed as an empty string.
     */
    public void show(Activity activity) {
        AdLog.log(this.placementId, "inter", "show", "start", "");
        if (SessionCore.getInstance().getContext() != null && !TextUtils.isEmpty(SessionCore.getInstance().getAppId()) && !TextUtils.isEmpty(SessionCore.getInstance().getAppKey())) {
            this.interstitialAd.show(activity, "", this.internalListener);
        }
    }
}
