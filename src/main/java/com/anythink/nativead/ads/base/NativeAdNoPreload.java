/*
 * Base ad whose final isAdReady always returns false.
 */
package com.anythink.nativead.ads.base;

import sdk.core.engine.ad.BaseAd;

public abstract class NativeAdNoPreload extends BaseAd {
    @Override
    public final boolean isAdReady() {
        return false;
    }
}
