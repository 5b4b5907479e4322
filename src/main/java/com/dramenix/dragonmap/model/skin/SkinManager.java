/*
 * Keeps the chosen skin key in the private "skinSp" preferences, and the skin list as Gson JSON in
 * a "skinList" file under the app's files directory. readSkinStore caches the parsed list in a
 * static field. When no file can be read, it creates and saves the default two-skin list.
 * getCurrentSkinEntry joins the stored key with that cached list, while writeSkinStore only
 * rewrites the file.
 */
package com.dramenix.dragonmap.model.skin;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.util.CommonUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

public class SkinManager {
    /**
     * Shared cache filled by readSkinStore; writeSkinStore does not reassign it.
     */
    private static SkinStore skinStore;

    /**
     * 获取当前使用的皮肤包名
     */
    synchronized public static String getCurrentSkin(Context context) {
        SharedPreferences skinSharedPreferences = context.getSharedPreferences("skinSp", Context.MODE_PRIVATE);
        // Falls back to SKIN_KEY_BEIJING when no key has been saved.
        return skinSharedPreferences.getString("skinCurrent", Skin.SKIN_KEY_BEIJING);
    }

    @Nullable
    public static Skin getCurrentSkinEntry(Context context) {
        Skin current = null;
        String currentSkin = getCurrentSkin(context);
        // Uses the cached store when one exists, so the file is not re-read here after the first
        // load.
        SkinStore store = readSkinStore(context, true);
        List<Skin> skinList = store.getSkinList();
        for (Skin skin : skinList) {
            if (skin.getPackageName().equals(currentSkin)) {
                current = skin;
                break;
            }
        }
        // Null when the stored key matches no skin in the list.
        return current;
    }

    public static SkinStore readSkinStore(Context context, boolean isCache) {
        // With isCache false the file is read again, but if it is missing or cannot be parsed, a
        // store cached earlier is still returned.
        if (isCache && skinStore != null) {
            return skinStore;
        }

        File skinFile = new File(context.getFilesDir(), "skinList");
        if (skinFile.isFile()) {
            try {
                String skinStr = CommonUtils.readStreamString(new FileInputStream(skinFile.getAbsolutePath()), "UTF-8");
                if (skinStr != null) {
                    skinStore = new Gson().fromJson(skinStr, SkinStore.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only with no cache and no readable file: the defaults are built and saved, so
        // the next read finds a file.
        if (skinStore == null) {
            skinStore = new SkinStore();
            skinStore.setSkinList(SkinStore.getLocalDefaultSkin());

            FileOutputStream os = null;
            try {
                os = new FileOutputStream(skinFile);
                CommonUtils.writeString(new Gson().toJson(skinStore), os);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return skinStore;
    }

    /**
     * 设置当前使用的皮肤包名
     */
    synchronized public static void setCurrentSkin(Context context, String packageName) {
        // Null, empty or blank names are ignored, leaving the stored key as it was.
        if (packageName == null || packageName.trim().length() <= 0) {
            return;
        }
        SharedPreferences skinSharedPreferences = context.getSharedPreferences("skinSp", Context.MODE_PRIVATE);
        // commit writes synchronously, so getCurrentSkin sees the new key as soon as this returns.
        skinSharedPreferences.edit().putString("skinCurrent", packageName).commit();
    }

    public static void writeSkinStore(Context context, SkinStore skinStore) {
        if (skinStore == null) return;

        File skinFile = new File(context.getFilesDir(), "skinList");
        FileOutputStream os;
        try {
            os = new FileOutputStream(skinFile);
            CommonUtils.writeString(new Gson().toJson(skinStore), os);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
