package com.dramenix.dragonmap.ui.skin.scene;

import android.content.Context;

import java.util.ArrayList;

public class DragonSkinScene extends SkinScreenBase {
    /**
     * The context is passed straight to the SkinScreenBase constructor.
     */
    public DragonSkinScene(Context context) {
        // The base display queries run first, before this class's own setup.
        super(context);
        new ArrayList<>();
    }
}
