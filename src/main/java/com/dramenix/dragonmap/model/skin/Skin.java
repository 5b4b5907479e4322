/*
 * Describes one skin by its package key and whether it is bought, and maps that key to a scene
 * animation and to preview drawables. The preview shown depends on this object's bought flag or on
 * the user's VIP state from UserProxy. The current skin is found by comparing against the key that
 * SkinManager keeps in preferences. Keys other than the two constants yield a null animation and a
 * 0 drawable.
 */
package com.dramenix.dragonmap.model.skin;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.ui.skin.scene.BeijingSkinScene;
import com.dramenix.dragonmap.ui.skin.scene.DragonSkinScene;
import com.jiuan.mapbook.R;

import effect.anim.core.SkinAnimation;

public class Skin {
    public static final String SKIN_KEY_BEIJING = "com.dramenix.dragonmap.dragon";
    public static final String SKIN_KEY_DRAGON = "com.dramenix.dragonmap.beijing";
    private String packageName;
    /**
     * Starts true only for SKIN_KEY_BEIJING; setBuy changes it, and Gson restores it when
     * SkinManager reads the stored skin list.
     */
    private boolean isBuy;//是否购买

    public Skin(String pkg) {
        packageName = pkg;
        isBuy = SKIN_KEY_BEIJING.equals(pkg);
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 根据包名获取动画
     */
    public SkinAnimation getSkinAnimation() {
        SkinAnimation skinAni = null;
        switch (packageName) {
            case SKIN_KEY_BEIJING:
                skinAni = new BeijingSkinScene(App.getInstance());
                break;
            case SKIN_KEY_DRAGON:
                skinAni = new DragonSkinScene(App.getInstance());
                break;
        }
        return skinAni;
    }

    @DrawableRes
    public int getSkinPreview() {
        // A VIP user sees the unlocked preview even for a skin that is not bought.
        if (isBuy || UserProxy.getInstance().isVip()) {
            return getSkinPreviewBuy();
        } else {
            return getSkinPreviewLock();
        }
    }

    @DrawableRes
    public int getSkinPreviewBuy() {
        int res = 0;
        switch (packageName) {
            case SKIN_KEY_BEIJING:
                res = R.drawable.ic_skin_bj;
                break;
            case SKIN_KEY_DRAGON:
                res = R.drawable.ic_skin_dragon;
                break;
        }

        return res;
    }

    @DrawableRes
    public int getSkinPreviewLock() {
        int res = 0;
        switch (packageName) {
            case SKIN_KEY_BEIJING:
                // This key has no separate locked image, so both preview methods return the same
                // drawable for it.
                res = R.drawable.ic_skin_bj;
                break;
            case SKIN_KEY_DRAGON:
                res = R.drawable.ic_skin_dragon_lock;
                break;
        }

        return res;
    }

    public int getPrice() {
        return 200;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isCurrentSkin(Context context) {
        String currentSkin = SkinManager.getCurrentSkin(context);
        // With nothing stored, getCurrentSkin returns SKIN_KEY_BEIJING, so that skin counts as
        // current by default.
        return currentSkin.equals(packageName);
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }
}
