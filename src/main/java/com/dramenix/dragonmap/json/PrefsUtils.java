/*
 * Wraps one cached SharedPreferences file with typed reads and writes, and adds Gson JSON
 * conversion and an MD5 hex helper. Every preference accessor is synchronized on the class and
 * goes through getPrefs, which opens the file on first use.
 */
package com.dramenix.dragonmap.json;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PrefsUtils {

    private static SharedPreferences prefs;

    public static <T> T fromJson(String text, Class<T> clazz) {
        return GsonHolder.INSTANCE.gson.fromJson(text, clazz);
    }

    /**
     * Hashes the string's bytes in the platform default charset into 32 lowercase hex characters.
     * If MD5 is unavailable, it falls back to String.hashCode written in decimal, which has a
     * different length and format.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(string.hashCode());
        }
        StringBuilder hex = new StringBuilder();
        for (byte aHash : hash) {
            // Masking with 0xFF treats the byte as unsigned. Values below 0x10 get a leading zero
            // so each byte yields two digits; for example 0x0A becomes "0a", not "a".
            if ((0xFF & aHash) < 0x10) {
                hex.append("0").append(Integer.toHexString((0xFF & aHash)));
            } else {
                hex.append(Integer.toHexString(0xFF & aHash));
            }
        }
        return hex.toString();
    }

    public static synchronized long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public synchronized static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static synchronized boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * Not synchronized itself; it relies on the synchronized public callers. Only the first
     * caller's context opens the file, and later contexts are ignored.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("share_prefile", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static synchronized void putLong(Context context, String key, long value) {
        // commit writes synchronously before returning, so a following read sees the new value.
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static synchronized void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static synchronized void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static String toJson(Object object) {
        return GsonHolder.INSTANCE.gson.toJson(object);
    }

}
