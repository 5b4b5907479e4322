/*
 * Abstract base for skin scenes that implement SkinAnimation; its constructor reads the window
 * manager, the screen width from UiUtils and the display's real metrics, so the given Context must
 * be able to supply WINDOW_SERVICE.
 */
package com.dramenix.dragonmap.ui.skin.scene;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dramenix.dragonmap.utils.UiUtils;

public abstract class SkinScreenBase implements effect.anim.core.SkinAnimation {
    protected SkinScreenBase(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = UiUtils.getScreenSize(context)[0];

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
    }
}
