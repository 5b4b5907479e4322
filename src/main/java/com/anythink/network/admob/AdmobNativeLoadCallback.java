/*
 * Receives the outcome of a native ad load from AdmobATNativeAd and passes it to the adapter's
 * loadListener. Failures keep their code and message unchanged, and successes carry the
 * BaseNativeAd that was built. Nothing is forwarded while loadListener is null.
 */
package com.anythink.network.admob;

import com.anythink.nativead.ads.base.BaseNativeAd;

final class AdmobNativeLoadCallback implements AdmobATNativeAd.LoadCallbackListener {
    final AdmobATAdapter adapter;

    AdmobNativeLoadCallback(AdmobATAdapter admobATAdapter) {
        this.adapter = admobATAdapter;
    }

    @Override // com.anythink.network.admob.AdmobATNativeAd.LoadCallbackListener
    public final void onFail(String errorCode, String errorMsg) {
        if (this.adapter.loadListener != null) {
            this.adapter.loadListener.onAdLoadError(errorCode, errorMsg);
        }
    }

    @Override // com.anythink.network.admob.AdmobATNativeAd.LoadCallbackListener
    public final void onSuccess(BaseNativeAd baseNativeAd) {
        if (this.adapter.loadListener != null) {
            // Native ads use onNativeAdLoaded, which carries the ad object, rather than the plain
            // onAdLoaded the other formats call.
            this.adapter.loadListener.onNativeAdLoaded(baseNativeAd);
        }
    }
}
