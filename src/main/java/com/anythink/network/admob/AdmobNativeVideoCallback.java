/*
 * Bridges the Google SDK's video lifecycle for a native ad to the ad's own video notifications.
 * Only start and end are passed on, through notifyAdVideoStart and notifyAdVideoEnd on the
 * AdmobATNativeAd cast to NativeAd. Mute, pause and play only run the superclass handler. Each
 * override calls super first and then notifies.
 */
package com.anythink.network.admob;

import com.google.android.gms.ads.VideoController;

import com.anythink.nativead.ads.NativeAd;

final class AdmobNativeVideoCallback extends VideoController.VideoLifecycleCallbacks {
    /**
     * The ad whose video events are reported; it is fixed at construction, so one callback serves
     * one ad.
     */
    final AdmobATNativeAd nativeAd;

    AdmobNativeVideoCallback(AdmobATNativeAd admobATNativeAd) {
        this.nativeAd = admobATNativeAd;
    }

    @Override // com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
    public final void onVideoEnd() {
        super.onVideoEnd();
        ((NativeAd) this.nativeAd).notifyAdVideoEnd();
    }

    @Override // com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
    public final void onVideoMute(boolean muted) {
        super.onVideoMute(muted);
    }

    @Override // com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
    public final void onVideoPause() {
        super.onVideoPause();
    }

    @Override // com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
    public final void onVideoPlay() {
        super.onVideoPlay();
    }

    @Override // com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
    public final void onVideoStart() {
        super.onVideoStart();
        ((NativeAd) this.nativeAd).notifyAdVideoStart();
    }
}
