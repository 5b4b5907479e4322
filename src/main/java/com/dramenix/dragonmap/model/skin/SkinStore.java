/*
 * Gson-serialized container for the skin list. getLocalDefaultSkin builds a new list of the two
 * known skins on each call, and only the SKIN_KEY_BEIJING entry in it starts as bought.
 */
package com.dramenix.dragonmap.model.skin;

import java.util.ArrayList;
import java.util.List;

public class SkinStore {
    private List<Skin> skinList;

    public static List<Skin> getLocalDefaultSkin() {
        List<Skin> localDefaultSkins = new ArrayList<>();
        Skin skinBeijing = new Skin(Skin.SKIN_KEY_BEIJING);
        localDefaultSkins.add(skinBeijing);

        Skin skinDragon = new Skin(Skin.SKIN_KEY_DRAGON);
        localDefaultSkins.add(skinDragon);

        return localDefaultSkins;
    }

    public List<Skin> getSkinList() {
        return skinList;
    }

    public void setSkinList(List<Skin> skinList) {
        this.skinList = skinList;
    }
}
