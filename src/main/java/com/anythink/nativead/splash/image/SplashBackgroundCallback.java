/*
 * Listens for the splash image load and also paints the background from the result. On success it
 * shows the bitmap and a background derived from it. On failure it derives the background from a
 * bundled default drawable. Either way it marks the owner's background as loaded and calls
 * checkAllLoaded, so a failed download still counts toward completion.
 */
package com.anythink.nativead.splash.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import sdk.core.engine.common.image.ImageLoader;
import sdk.core.engine.common.util.ResourceUtil;

import com.anythink.nativead.views.RoundImageView;

final class SplashBackgroundCallback implements ImageLoader.ImageLoadListener {
    final SplashImageLoader owner;
    final RoundImageView imageView;
    final Context context;
    final RoundImageView backgroundView;

    SplashBackgroundCallback(SplashImageLoader owner, RoundImageView imageView, Context context, RoundImageView backgroundView) {
        this.owner = owner;
        this.imageView = imageView;
        this.context = context;
        this.backgroundView = backgroundView;
    }

    @Override
    public final void onSuccess(String url, Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
        Bitmap background = ResourceUtil.createBackgroundBitmap(this.context, bitmap);
        this.backgroundView.setImageBitmap(background);
        // The flag is set before checkAllLoaded, so the check counts this load as finished.
        owner.backgroundLoaded = true;
        owner.checkAllLoaded();
    }

    @Override
    public final void onFail(String url, String errorMessage) {
        // fall back to the bundled default splash background
        Bitmap defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtil.getResId(this.context, "plugin_splash_default_bg", "drawable"));
        // On failure only the background view changes, and the main image view keeps whatever it
        // showed before.
        this.backgroundView.setImageBitmap(ResourceUtil.createBackgroundBitmap(this.context, defaultBitmap));
        // BitmapFactory.decodeResource returns null when the resource can't be decoded, so recycle
        // runs only on a real bitmap.
        if (defaultBitmap != null) {
            defaultBitmap.recycle();
        }

        owner.backgroundLoaded = true;
        owner.checkAllLoaded();
    }
}
