/*
 * Gathers static helpers used across the app. They cover shared-preference reads and writes that
 * fail silently, network state and type checks, stream and file I/O with quiet closing, package
 * and URI checks, reflection into the platform's ActivityThread, small numeric conversions, and
 * builders for request parameter maps. No state is kept between calls, and no call order is
 * required. Some helpers build on others: readStreamString on readStreamBytes, deleteRecursively
 * on deleteFile, writeDumpFile on writeFile, and isKnownHttpMethod on hasRequestBody. Most methods
 * turn a failure into a fallback such as null, false, "" or the caller's default instead of
 * throwing; writeFile and readFile let IOException reach the caller. The parameter builders read
 * the current user from a shared singleton at the moment they are called.
 */
package com.afollestad.materialdialogs.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.json.PrefsUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class-level target level stops lint from flagging calls such as RippleDrawable, which first
 * exists at that level.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CommonUtils {

    /**
     * Null is ignored, and a failing close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null closeable is skipped, so callers can pass a field that may never have been
        // opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * Reads the hidden ActivityThread through reflection; any failure returns null.
     */
    @SuppressLint({"PrivateApi"})
    public static Application getCurrentApplication() {
        try {
            // currentApplication is static, so it is invoked with a null target. Catching
            // Throwable means a missing class, a missing method or a failed cast all give null.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication", new Class[0]).invoke(null, new Object[0]);
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Uses the same quiet-close pattern as closeQuietly: a null zip is ignored and a failing close
     * is swallowed.
     */
    public static void closeZip(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk later.
     */
    public static void putPrefString(Context context, String prefsName, String key, String value) {
        // A null context makes this a no-op. Any Error or Exception, including one thrown while
        // opening the preferences, is dropped, so the caller gets no sign that the write failed.
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            // A null value is stored as the text "null".
            edit.putString(key, String.valueOf(value));
            edit.apply();
        } catch (Error | Exception unused) {
        }
    }

    /**
     * A null context returns null, not the default.
     */
    public static String getPrefString(Context context, String prefsName, String key, String defaultValue) {
        if (context == null) {
            return null;
        }
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
        } catch (Error | Exception unused) {
            // Also reached when the key holds a value of another type, since getString then throws
            // ClassCastException.
            return defaultValue;
        }
    }

    /**
     * Writes the same silent, deferred way as putPrefString, and a null context does nothing.
     */
    public static void putPrefInt(Context context, String prefsName, String key, int value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Error | Exception unused) {
        }
    }

    /**
     * Unlike getPrefString and getPrefLong, a null context returns the caller's default here. A
     * key stored with another type also falls back to the default through the catch.
     */
    public static int getPrefInt(Context context, String prefsName, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
        } catch (Error | Exception unused) {
            return defaultValue;
        }
    }

    /**
     * Writes the same silent, deferred way as putPrefInt.
     */
    public static void putPrefLong(Context context, String prefsName, String key, long value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            edit.putLong(key, value);
            edit.apply();
        } catch (Error | Exception unused) {
        }
    }

    /**
     * A null context returns 0, not the default; other failures return the default.
     */
    public static Long getPrefLong(Context context, String prefsName, String key, Long defaultValue) {
        if (context == null) {
            return 0L;
        }
        try {
            // defaultValue is unboxed to long for this call, so a null default throws
            // NullPointerException there, and the catch then returns that same null.
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
        } catch (Error | Exception unused) {
            return defaultValue;
        }
    }

    /**
     * Removing a key that is absent changes nothing. Errors are dropped as in the put methods.
     */
    public static void removePref(Context context, String prefsName, String key) {
        if (context == null) {
            return;
        }
        try {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).apply();
        } catch (Error | Exception unused) {
        }
    }

    /**
     * A network that is still connecting already counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            // A null context throws inside the try and returns false, as does any other failure.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            // Every network is scanned, not only the active one, so one interface in a connected
            // or connecting state is enough.
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static String getNetworkType(Context context) {
        // Starts as null and stays null unless a Wi-Fi or mobile network is found below.
        String networkType = null;
        NetworkInfo networkInfo = null;
        try {
            // A failure here, such as a null context, leaves networkInfo null, so the method
            // returns null. The telephony lookup further down sits outside any try, so a failure
            // there reaches the caller.
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Throwable unused) {
        }
        // Unavailable networks, and types other than Wi-Fi and mobile, return null.
        if (networkInfo != null && networkInfo.isAvailable()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // Unlisted or unknown types map to "mobile".
                switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                    // Each group of cases maps radio technology constants to one label; for
                    // example NETWORK_TYPE_EDGE gives "2g" and NETWORK_TYPE_HSPA gives "3g".
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = "3g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19:
                        networkType = "4g";
                        break;
                    default:
                        networkType = "mobile";
                        break;
                }
            }
        }
        return networkType;
    }

    /**
     * A switch on a String compares with equals, so codes must match exactly: "2" gives "Banner"
     * but " 2" gives "". A null code throws NullPointerException from the switch.
     */
    public static String getAdTypeName(String adType) {
        switch (adType) {
            case "0":
                return "Native";
            case "1":
                return "RewardedVideo";
            case "2":
                return "Banner";
            case "3":
                return "Interstitial";
            case "4":
                return "Splash";
            default:
                // Unknown codes map to "".
                return "";
        }
    }


    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty name returns false without asking the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // A package removed with its data kept still counts as installed.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            // Only NameNotFoundException is caught, so other runtime failures reach the caller.
            return false;
        }
    }

    /**
     * Only the scheme is checked, and host and path are ignored; for example a URI with the scheme
     * "market" matches whatever follows the colon.
     */
    public static boolean isMarketUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        // getScheme returns null for a relative URI, and the empty check below covers that case.
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Matching is case-sensitive, which is why some schemes appear in two spellings.
        return "market".equals(scheme) || "appmarket".equals(scheme) || "oaps".equals(scheme)
                || "oppomarket".equals(scheme) || "mimarket".equals(scheme) || "vivomarket".equals(scheme)
                || "vivoMarket".equals(scheme) || "gomarket".equals(scheme) || "goMarket".equals(scheme)
                || "mstore".equals(scheme) || "samsungapps".equals(scheme);
    }

    public static boolean isKnownHttpMethod(String method) {
        // Method names must be exact uppercase; a null name throws.
        return hasRequestBody(method) || method.equals("OPTIONS") || method.equals("DELETE") || method.equals("PROPFIND") || method.equals("MKCOL") || method.equals("LOCK");
    }

    public static boolean hasRequestBody(String method) {
        // Matching uses exact strings, so "post" returns false while "POST" returns true.
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    /**
     * Passing false sets radius, offsets and color to zero, which fully clears a shadow set by an
     * earlier true call. With true, the offsets of 1 move the shadow one pixel right and one down.
     */
    public static void setTextShadow(TextView textView, boolean enabled) {
        // A radius of 0 removes the shadow layer. The enabled color is black at alpha 0x1E, which
        // is 30 of 255, about 12%.
        textView.setShadowLayer(enabled ? 3.0f : 0.0f, enabled ? 1.0f : 0.0f, enabled ? 1.0f : 0.0f, enabled ? Color.parseColor("#1E000000") : 0);
    }

    /**
     * Returns null for a null stream or on any read error. The input stream is always closed here,
     * so callers must not reuse it.
     */
    public static byte[] readStreamBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // A 32 KiB buffer. Each pass appends only the count that read returned, so short reads
            // are handled.
            byte[] buffer = new byte[32768];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // toByteArray returns a copy, so the result stays valid after the buffer stream is
            // closed in finally.
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // Any data read before the failure is dropped, and the finally block still closes both
            // streams.
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException unused) {
            }
            if (byteArrayOutputStream != null) {
                try {
                    // Closing a ByteArrayOutputStream has no effect, so this step can't lose data.
                    byteArrayOutputStream.close();
                } catch (IOException unused2) {
                }
            }
        }
    }

    /**
     * Returns null when readStreamBytes gives null, that is for a null stream or a read failure.
     * An unknown charset name is logged and also gives null. The stream is always closed by
     * readStreamBytes, even when decoding then fails.
     */
    public static String readStreamString(InputStream inputStream, String charsetName) {
        try {
            byte[] bytes = readStreamBytes(inputStream);
            return bytes == null ? null : new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both streams are closed on every path, and close failures never change the result. A null
     * input stream fails the first read and returns false. Errors other than Exception are
     * rethrown after closing.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        try {
            // A 1 KiB buffer, smaller than the one readStreamBytes uses. Only the count each read
            // returns is written.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
            // Once the loop has ended the copy counts as done, so an IOException from closing the
            // output still returns true.
            try {
                outputStream.close();
                return true;
            } catch (IOException unused2) {
                return true;
            }
        } catch (Exception unused3) {
            // Reached on any Exception from a read or a write; both streams are closed before
            // false is returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused4) {
                }
            }
            try {
                outputStream.close();
                return false;
            } catch (IOException unused5) {
                return false;
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused6) {
                }
            }
            try {
                outputStream.close();
            } catch (IOException unused7) {
            }
            throw th;
        }
    }

    /**
     * A null string writes nothing and leaves the stream open. Otherwise the stream is closed even
     * when the write fails. Bytes use the platform default charset.
     */
    public static void writeString(String text, OutputStream outputStream) {
        if (text != null) {
            try {
                outputStream.write(text.getBytes());
            } catch (Exception e) {
                // A failed write is only logged, so callers get no signal. The finally block still
                // closes the stream.
                e.printStackTrace();
            } finally {
                try {
                    outputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    /**
     * GET_ACTIVITIES also asks for activity data, though only packageName is read. A null file
     * throws inside the try and likewise returns "".
     */
    public static String getApkPackageName(Context context, File file) {
        if (context != null) {
            try {
                // An unparsable archive yields null info, which is caught here and returns "".
                return context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES).packageName;
            } catch (Throwable th) {
                th.printStackTrace();
                return "";
            }
        }
        // A null context also gives "", so callers can't tell a missing context from an archive
        // that failed to parse.
        return "";
    }

    /**
     * A missing file returns false without trying to delete. So deleteRecursively with recursive
     * false reports false for an absent path, but true with recursive true.
     */
    public static boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }

    /**
     * With recursive false, or when the path is a file, this is a single delete, so a non-empty
     * directory fails. With recursive true, a path that is neither file nor directory (absent)
     * counts as success.
     */
    public static boolean deleteRecursively(@NonNull File file, boolean recursive) {
        // The isFile check sends plain files to the single delete at the end. Directories and
        // absent paths take this branch.
        if (recursive && !file.isFile()) {
            boolean isDirectory = file.isDirectory();
            boolean allDeleted = true;
            if (isDirectory) {
                File[] listFiles = file.listFiles();
                // listFiles returns null when the directory can't be listed. The loop then visits
                // no children, and the final delete of the directory fails if any remain.
                for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                    if (listFiles[i].isFile()) {
                        // The non-short-circuit & keeps deleting the remaining children after one
                        // fails. The result is false if any deletion failed.
                        allDeleted &= deleteFile(listFiles[i]);
                    } else {
                        allDeleted &= deleteRecursively(listFiles[i], true);
                    }
                }
                // The directory itself is removed only after its children, since a non-empty
                // directory cannot be deleted.
                return allDeleted & deleteFile(file);
            }
            return true;
        }
        return deleteFile(file);
    }

    /**
     * Works like deleteFile but builds the File from a path. A null or empty path returns false
     * before the file system is touched. A directory is deleted only when it is empty.
     */
    public static boolean deleteFileByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Other drawable types are left as they are. ColorStateList.valueOf gives the same color to
     * every state, so pressed and focused look alike.
     */
    public static void setRippleColor(Drawable drawable, @ColorInt int color) {
        if (drawable instanceof RippleDrawable) {
            ((RippleDrawable) drawable).setColor(ColorStateList.valueOf(color));
        }
    }

    /**
     * An empty string returns before any directory or file is created. append selects append
     * instead of overwrite. Write errors propagate; close errors are swallowed.
     */
    public static void writeFile(@NonNull File file, @NonNull String content, boolean append) throws IOException {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The result of mkdirs is not checked. If the directory still doesn't exist, the
        // FileOutputStream constructor throws FileNotFoundException, which reaches the caller.
        file.getParentFile().mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, append);
            // Bytes use the platform default charset, as writeString does.
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Writes the url, body and encrypt keys that parseCrashConfig reads back, overwriting any
     * existing file. The path is returned even when the write failed.
     */
    public static String writeDumpFile(File dir, String fileName, String url, JSONObject body, boolean encrypt) {
        // The result of mkdirs is not checked here either. A failure shows up as an IOException
        // from writeFile, which is only logged.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dumpFile = new File(dir, fileName);
        JSONObject dump = new JSONObject();
        try {
            dump.put("url", url);
            dump.put("body", body);
            // dump_file is always written as an empty string.
            dump.put("dump_file", "");
            dump.put("encrypt", encrypt);
            writeFile(dumpFile, dump.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return dumpFile.getAbsolutePath();
    }

    /**
     * A missing key or non-numeric text gives 0.
     */
    public static long parseLongField(JSONObject json, String key) {
        // optString also turns a JSON number into text, so 42 parses to 42, but 4.2 fails to parse
        // and gives 0. A null json is not caught.
        try {
            return Long.parseLong(json.optString(key));
        } catch (NumberFormatException unused) {
            return 0L;
        }
    }

    /**
     * Lines are joined without line breaks. An empty path returns null, and a missing file throws
     * FileNotFoundException.
     */
    public static String readFile(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // FileReader decodes with the platform default charset, matching how writeFile
            // encodes.
            bufferedReader = new BufferedReader(new FileReader(file));
            for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                // readLine strips "\n", "\r\n" and "\r", so a file holding "a", a line break and
                // "b" reads back as "ab".
                sb.append(readLine);
            }
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable unused) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * Masking with 255 avoids sign extension, so byte -96 becomes 160 and gives "a0". For example,
     * {0x0F, 0xA0} gives "0fa0".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] hexDigits = "0123456789abcdef".toCharArray();
        // Each byte yields exactly two characters, so an empty array gives an empty string.
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 255;
            int pos = i * 2;
            // The high nibble comes first. For 160 (binary 1010 0000), 160 >>> 4 is 10, which
            // picks 'a', and 160 & 15 is 0, which picks '0'.
            hexChars[pos] = hexDigits[value >>> 4];
            hexChars[pos + 1] = hexDigits[value & 15];
        }
        return new String(hexChars);
    }

    @SuppressLint({"PrivateApi"})
    public static Activity getTopActivity() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null target.
            Object activityThread = cls.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            // mActivities is private, so it is made accessible before being read from the thread
            // object.
            Field declaredField = cls.getDeclaredField("mActivities");
            declaredField.setAccessible(true);
            ArrayMap arrayMap = (ArrayMap) declaredField.get(activityThread);
            // An empty map has no records to check, so null is returned before the loop.
            if (arrayMap.size() < 1) {
                return null;
            }
            // Returns the first record whose paused field is false, in map iteration order. Any
            // reflection failure returns null.
            for (Object record : arrayMap.values()) {
                Class<?> cls2 = record.getClass();
                Field pausedField = cls2.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = cls2.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // Whatever the record's activity field holds is returned as it is, including
                    // null.
                    return (Activity) activityField.get(record);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Zero is neither positive nor negative, so both this and isNegative return false for 0.
     */
    public static boolean isPositive(int i) {
        return i > 0;
    }

    public static boolean isNegative(int i) {
        return i < 0;
    }

    /**
     * When the values are equal, or either is NaN, the first argument is returned.
     */
    public static float minFloat(float a, float b) {
        return a > b ? b : a;
    }

    /**
     * Rounds up rather than to nearest. The offset keeps the sum positive, so the int cast (which
     * truncates toward zero) acts as a floor of the shifted value. For example, 2.3 becomes
     * 16387.29…, then 16387, then 3. And 2.0 becomes 16386.99…, then 16386, then 2. This holds
     * only for inputs above about -16385.
     */
    public static int roundToInt(float f) {
        return ((int) (f + 16384.999999999996d)) - 16384;
    }

    /**
     * Rounds down for inputs at or above -16384, for the same reason. For example, 2.7 gives 2 and
     * -2.5 gives 16381.5, then 16381, then -3.
     */
    public static int floatToInt(float f) {
        // The offset is a whole number, so inputs that are already whole come back unchanged; for
        // example 5.0 gives 16389, then 5.
        return ((int) (f + 16384.0d)) - 16384;
    }

    /**
     * No escaping is done, so ("a_b", "c", 7) and ("a", "b_c", 7) both give "a_b_c_7".
     */
    public static String buildKey(String first, String second, long time) {
        return first + "_" + second + "_" + time;
    }

    /**
     * PrefsUtils.getLong is read with a default of 0, so a missing count gives 0.
     */
    public static int getSignInTimes(Context context) {
        // The stored long is narrowed to int.
        return (int) PrefsUtils.getLong(context, "key_sign_in_times", 0L);
    }

    /**
     * Returns an empty set when nothing is saved and null on an exception. Duplicates collapse,
     * and an empty saved string gives a set holding "".
     */
    @Nullable
    public static Set<String> getPrefStringSet(String key) {
        // Created before the try, so the case where nothing is saved returns this empty set and
        // not null.
        HashSet<String> hashSet = new HashSet<>();
        try {
            // Reads through the application instance, not a passed-in context. Values are
            // comma-separated: "a,b,a" gives {a, b}, and split drops trailing empty items, so
            // "a,b," gives {a, b}.
            String saved = PrefsUtils.getString(App.getInstance(), key, null);
            if (saved != null) {
                String[] items = saved.split(",");
                for (int i = 0; i < items.length; i++) {
                    hashSet.add(items[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hashSet = null;
        }
        return hashSet;
    }

    /**
     * Nothing is caught, so a failure while reading the current user reaches the caller. HashMap
     * keeps no key order, so anything that serializes these maps sees keys in hash order.
     */
    public static Map<String, String> buildWeixinTokenParams(String code) {
        Map<String, String> params = new HashMap<>();
        // The m, c and a keys follow the same pattern in all three builders.
        params.put("m", "weixin");
        params.put("c", "weixin");
        params.put("a", "getToken");
        params.put("code", code);
        // The gold value is taken when the map is built, not when it is sent.
        params.put("gold", String.valueOf(UserProxy.getInstance().getUser().getGold()));
        return params;
    }

    /**
     * The flag is sent as "1" for true and "0" for false. The uid is read from the current user at
     * call time.
     */
    public static Map<String, String> buildChangeVipParams(boolean z) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "appuser");
        params.put("c", "appuser");
        params.put("a", "changeVIP");
        params.put("uid", UserProxy.getInstance().getUser().getUid());
        params.put("mode", String.valueOf(z ? 1 : 0));
        return params;
    }

    /**
     * All numbers are sent as decimal strings; for example topic 17, page 2 gives tid "17" and
     * page "2".
     */
    public static Map<String, String> buildDiscussListParams(int type, int topicId, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "book");
        params.put("c", "book");
        params.put("a", "listDiscuss");
        params.put("type", String.valueOf(type));
        params.put("tid", String.valueOf(topicId));
        params.put("page", String.valueOf(page));
        // The page size is fixed at 30.
        params.put("pageSize", String.valueOf(30));
        return params;
    }

}
