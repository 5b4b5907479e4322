/*
 * Listens for the main splash image load. On success it shows the bitmap, and on success or
 * failure it marks the owner's image as loaded and calls checkAllLoaded.
 */
package com.anythink.nativead.splash.image;

import android.graphics.Bitmap;

import sdk.core.engine.common.image.ImageLoader;

import com.anythink.nativead.views.RoundImageView;

final class SplashImageCallback implements ImageLoader.ImageLoadListener {
    final SplashImageLoader owner;
    final RoundImageView imageView;

    SplashImageCallback(SplashImageLoader owner, RoundImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void onSuccess(String url, Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
        owner.imageLoaded = true;
        owner.checkAllLoaded();
    }

    @Override
    public final void onFail(String url, String errorMessage) {
        owner.imageLoaded = true;
        owner.checkAllLoaded();
    }
}
