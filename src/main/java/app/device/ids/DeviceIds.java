/*
 * Gathers three device identifiers into static fields: an advertising id (oaid), the Wi-Fi MAC
 * address and a device id from DeviceIdReader. init fills all three, and the getters return
 * whatever is stored, starting from empty strings. oaid comes from preferences if one was saved
 * there. Otherwise it is set only when the OaidHelper callback delivers a usable id, so it can
 * stay empty after init returns. getDeviceId reads the device id again when it is still empty and
 * READ_PHONE_STATE has been granted.
 */
package app.device.ids;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import sdk.session.AdConstants;
import sdk.session.SessionCore;
import app.sdk.device.oaid.OaidCallback;
import app.sdk.device.oaid.OaidHelper;

import com.afollestad.materialdialogs.util.CommonUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Pattern;

public final class DeviceIds {
    /**
     * Can end up null rather than empty, when the pre-M path gets no WifiInfo.
     */
    private static String macAddress = "";

    private static String deviceId = "";
    private static String oaid = "";

    public static String getMacAddress() {
        // waits until the session lock is free
        synchronized (SessionCore.getInstance()) {
        }
        return macAddress;
    }

    public static void init(final Context context) {
        // A stored value means no new fetch is made on later inits.
        oaid = CommonUtils.getPrefString(context, AdConstants.ATTR_FREQUENCY, "oaid", "");
        if (TextUtils.isEmpty(oaid)) {
            synchronized (SessionCore.getInstance()) {
            }
            if (TextUtils.isEmpty(oaid)) {
                OaidHelper.fetch(context, new OaidCallback() {
                    @Override
                    public final void onResult(String id, boolean flag) {
                        // ids made only of zeros and dashes are ignored
                        if (Pattern.matches("^[0-]+$", id)) {
                            return;
                        }
                        // Saving the id to preferences lets the next init use it without calling
                        // the helper again.
                        oaid = id;
                        CommonUtils.putPrefString(context, AdConstants.ATTR_FREQUENCY, "oaid", id);
                    }
                });
            }
        }

        synchronized (SessionCore.getInstance()) {
        }
        String mac = "";
        // API 23 and later read the wlan0 interface directly; older versions ask WifiManager for
        // the connection info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (byte b : hardwareAddress) {
                                // Each byte becomes two uppercase hex digits and a colon, so bytes
                                // 0x0A and 0xFF give "0A:FF:", and the trailing colon is removed
                                // below to give "0A:FF".
                                stringBuilder.append(String.format("%02X:", b));
                            }
                            // An empty address array leaves the builder empty, and deleting at
                            // index -1 would throw.
                            if (!TextUtils.isEmpty(stringBuilder)) {
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            }
                            mac = stringBuilder.toString();
                        }
                        // Stops at the first wlan0 even when it has no address, which leaves mac
                        // empty.
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure leaves mac as the empty string.
                e.printStackTrace();
            }
        } else if (context != null) {
            WifiInfo wifiInfo;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception e2) {
                wifiInfo = null;
                e2.printStackTrace();
            }
            if (wifiInfo == null) {
                // A null here is stored as is in macAddress; when context is null on pre-M, mac
                // keeps its empty value instead.
                mac = null;
            } else {
                mac = wifiInfo.getMacAddress();
                if (!TextUtils.isEmpty(mac)) {
                    // Uppercased so both paths produce the same letter case as the formatted
                    // branch above.
                    mac = mac.toUpperCase(Locale.ENGLISH);
                }
            }
        }
        macAddress = mac;

        // The device id is read again on every init, replacing any earlier value.
        deviceId = DeviceIdReader.read(context);
    }

    public static String getOaid() {
        synchronized (SessionCore.getInstance()) {
        }
        return oaid;
    }

    public static String getDeviceId(Context context) {
        synchronized (SessionCore.getInstance()) {
        }
        // Reads again only when nothing is stored and the permission is granted; otherwise it
        // returns the stored value, which may be empty.
        if (TextUtils.isEmpty(deviceId) && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = DeviceIdReader.read(context);
        }
        return deviceId;
    }

}
