/*
 * Static helpers that move ad data between objects and JSON. They copy fields from an ad unit item
 * or a frequency rule into a tracking object, parse server replies into offer objects, and build
 * JSON for device, request and report parameters. Other helpers read per-id settings by key with a
 * default, and add patch, report-config or crash-config data. Inputs come from arguments or from
 * the global object returned by g.d(). Most methods catch Throwable or Exception, so a failure
 * gives null, a partly filled object, or nothing logged rather than an exception.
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.d.b.j;
import b.b.d.b.n;
import sdk.session.d_2;
import sdk.session.g;
import b.b.d.e.f$A;
import b.b.d.e.f$B;
import b.b.d.e.f$C;
import b.b.d.e.f$i;
import b.b.d.e.f$k;
import b.b.d.e.f$n;
import b.b.d.e.f$o;
import b.b.d.e.f$y;
import b.b.d.e.f$z;
import b.l.a.b.a.k.x;

import com.anythink.basead.a.a.f;
import com.bytedance.tea.crash.m$e;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.ss.android.downloadlib.c$i;
import com.ss.android.socialbase.appdownloader.e_2;
import com.ss.android.socialbase.appdownloader.l;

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
 * Every method is static and keeps no state of its own between calls. updateTrackingCounters and
 * buildReportParams read the same counter map from b.b.d.a.a_2.a(context).d(type) and sum it the
 * same way.
 */
@TargetApi(21)

/**
 * The members of CommonUtils that need the ad SDKs, which are not part of this build (kept out of the
 * build in the pom; see README).
 */
public class AdSdkHelpers {
    public static b.c.a.a_2 sAdHelper;

    /**
     * A missing record from b(...) makes both per-placement counts 0.
     */
    public static f$i fillTrackingInfo(b.b.d.b.b_2 baseAd, f$i trackingInfo, b.b.d.d.c_2.a_2 adItem, int i) {
        // The record is looked up with the context from g.d().q(), with trackingInfo.c() (the
        // value reportTracking sends as placementId) and with adItem.t. Only its e and d fields
        // are read below.
        f$C.a_2 record = b.b.d.a.a_2.a(g.d().q()).b(trackingInfo.c(), adItem.t);
        trackingInfo.o0(adItem.b);
        trackingInfo.W(adItem.t);
        trackingInfo.O(adItem.x);
        trackingInfo.S(adItem.y);
        trackingInfo.Y(i);
        trackingInfo.c0(adItem.f);
        trackingInfo.e0(record != null ? record.e : 0);
        trackingInfo.g0(record != null ? record.d : 0);
        trackingInfo.q(adItem.l);
        trackingInfo.V(adItem.m);
        trackingInfo.y(adItem.n);
        trackingInfo.e = adItem.i;
        trackingInfo.K(adItem.A);
        trackingInfo.M(adItem.B);
        // A failing network SDK version lookup is skipped, so it cannot stop the remaining fields
        // from being filled.
        try {
            trackingInfo.z = baseAd.getNetworkSDKVersion();
        } catch (Throwable unused) {
        }
        // Falls back to the ad's own network name when adItem.c is empty.
        trackingInfo.g(TextUtils.isEmpty(adItem.c) ? baseAd.getNetworkName() : adItem.c);
        trackingInfo.t(baseAd.getClass().getName());
        // baseAd gets adItem, the refresh flag and trackingInfo only after every field has been
        // set. The same trackingInfo object is also returned to the caller.
        baseAd.setmUnitgroupInfo(adItem);
        // Refresh is true only when y0() is exactly 1.
        boolean refresh = true;
        if (trackingInfo.y0() != 1) {
            refresh = false;
        }
        baseAd.setRefresh(refresh);
        baseAd.setTrackingInfo(trackingInfo);
        return trackingInfo;
    }

    /**
     * Arguments map to setters differently than in buildTrackingInfo: here str goes to m, str2 to
     * k and str3 to i, while there str goes to k and str2 to i.
     */
    public static f$i newTrackingInfo(String str, String str2, String str3, b.b.d.d.c_2 frequencyRule, int i) {
        f$i trackingInfo = new f$i();
        trackingInfo.m(str);
        trackingInfo.i(str3);
        trackingInfo.k(str2);
        trackingInfo.l0(i);
        // A null frequencyRule gives 0, 0 and "" for these three fields.
        trackingInfo.l(frequencyRule != null ? frequencyRule.O() : 0);
        trackingInfo.p0(frequencyRule != null ? frequencyRule.f() : 0);
        trackingInfo.h(frequencyRule != null ? frequencyRule.U() : "");
        return trackingInfo;
    }

    /**
     * Unlike newTrackingInfo, frequencyRule must be non-null here.
     */
    public static f$i buildTrackingInfo(String str, String str2, String str3, b.b.d.d.c_2 frequencyRule, String str4, int i, boolean z) {
        f$i trackingInfo = new f$i();
        trackingInfo.i(str2);
        trackingInfo.k(str);
        // Reads six more values from the rule than newTrackingInfo does (X, K, J, I, L and M). It
        // also sets the fixed values w=0, v=2 and x=0 directly on public fields.
        trackingInfo.p0(frequencyRule.f());
        Integer.parseInt("1");
        // m holds the rule's X() as decimal text, so 42 becomes "42". newTrackingInfo stores the
        // caller's str in m instead.
        trackingInfo.m(String.valueOf(frequencyRule.X()));
        TextUtils.isEmpty(str3);
        trackingInfo.l(frequencyRule.O());
        trackingInfo.Z(str4);
        trackingInfo.i0(i);
        // l0 is 1 when z is true and 0 otherwise; newTrackingInfo passes its int to l0 unchanged.
        trackingInfo.l0(z ? 1 : 0);
        trackingInfo.w = 0;
        trackingInfo.v = 2;
        trackingInfo.h(frequencyRule.U());
        trackingInfo.x = 0;
        trackingInfo.Q(frequencyRule.K());
        trackingInfo.T(frequencyRule.J());
        trackingInfo.u(frequencyRule.I());
        trackingInfo.s(frequencyRule.L());
        trackingInfo.z(frequencyRule.M());
        return trackingInfo;
    }

    /**
     * Every value is read from trackingInfo when the call runs, so call it only after the reported
     * fields have been set, for example by fillTrackingInfo.
     */
    public static void reportTracking(f$i trackingInfo, String action, String result, String msg) {
        // Nothing is built unless j.c() is true and trackingInfo is non-null. A failing put leaves
        // the object partly filled, and it is still sent.
        if (j.c() && trackingInfo != null) {
            JSONObject jSONObject = new JSONObject();
            try {
                if (trackingInfo.q0()) {
                    // isDefault is written only when true; otherwise the key is absent.
                    jSONObject.put("isDefault", true);
                }
                jSONObject.put("placementId", trackingInfo.c());
                jSONObject.put("adType", trackingInfo.f());
                jSONObject.put("action", action);
                // refresh is the raw y0() value, the same one fillTrackingInfo compares with 1.
                jSONObject.put("refresh", trackingInfo.y0());
                jSONObject.put("result", result);
                jSONObject.put("position", trackingInfo.r0());
                jSONObject.put("networkType", trackingInfo.A0());
                jSONObject.put("networkName", trackingInfo.a());
                jSONObject.put("networkVersion", trackingInfo.z);
                jSONObject.put("networkUnit", trackingInfo.z0());
                jSONObject.put("isHB", trackingInfo.h0());
                jSONObject.put("msg", msg);
                jSONObject.put("hourly_frequency", trackingInfo.u0());
                jSONObject.put("daily_frequency", trackingInfo.v0());
                jSONObject.put("network_list", trackingInfo.w0());
                jSONObject.put("request_network_num", trackingInfo.x0());
                jSONObject.put("handle_class", trackingInfo.p());
            } catch (Throwable unused) {
            }
            g.d();
            String str4 = d_2.a;
            g.j("anythink_network", jSONObject.toString());
        }
    }

    /**
     * The JSON is built inside the try, so a failing put, or a null trackingInfo or adItem, skips
     * logBox and nothing is logged. reportTracking, by contrast, sends a partly filled object.
     * Counts come from the caller and the matching limits from adItem.e and adItem.d.
     */
    public static void reportFrequencyLimit(String placementId, f$i trackingInfo, String reason, b.b.d.d.c_2.a_2 adItem, int hourlyCount, int dailyCount) {
        if (j.c()) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("reason", reason);
                jSONObject.put("placementId", placementId);
                // adtype comes from trackingInfo.f(), the value reportTracking sends as adType.
                jSONObject.put("adtype", trackingInfo.f());
                jSONObject.put("networkFirmId", adItem.b);
                jSONObject.put("content", trackingInfo.z0());
                jSONObject.put("hourly_frequency", hourlyCount);
                jSONObject.put("hourly_limit", adItem.e);
                jSONObject.put("daily_frequency", dailyCount);
                jSONObject.put("daily_limit", adItem.d);
                jSONObject.put("pacing_limit", adItem.h);
                jSONObject.put("request_fail_interval", adItem.C);
                String str3 = d_2.a;
                // error is passed as true on every call, so every frequency-limit record takes
                // logBox's error branch.
                logBox("anythink_network", jSONObject.toString(), true);
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * A null adItem throws at its first read, and the catch swallows it, so nothing is logged.
     * bidPrice is adItem.l, the value insertSortedByPrice orders by.
     */
    public static void reportHeadBidding(String result, String placementId, String adType, b.b.d.d.c_2.a_2 adItem) {
        if (j.c()) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("action", "headbidding");
                jSONObject.put("result", result);
                jSONObject.put("placementId", placementId);
                jSONObject.put("adtype", adType);
                jSONObject.put("networkFirmId", adItem.b);
                jSONObject.put("content", adItem.f);
                jSONObject.put("bidPrice", adItem.l);
                jSONObject.put("msg", adItem.o);
                String str4 = d_2.a;
                // error is true only when the result is exactly "fail".
                logBox("anythink_network", jSONObject.toString(), TextUtils.equals("fail", result));
            } catch (Throwable unused) {
            }
        }
    }

    // Builds a boxed, pretty-printed text; the text itself is not printed.
    public static void logBox(String tag, String text, boolean error) {
        // Lines are split on the system line separator, so text that uses a different separator
        // stays a single row.
        String lineSeparator = System.getProperty("line.separator");
        try {
            // Text that is not JSON, or is malformed JSON, is boxed unchanged; indent 4 applies
            // only to parsed JSON.
            if (text.startsWith("{")) {
                // Valid JSON is re-serialized with an indent of four spaces, which puts each key
                // on its own row of the box.
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            }
        } catch (JSONException unused) {
        }
        String boxed = "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";
        // Prepending a separator makes the first split element empty, so the box opens with a
        // blank row. split takes a regex and drops trailing empty lines.
        for (String line : (lineSeparator + text).split(lineSeparator)) {
            boxed = b.a.b.a.a_2.z(b.a.b.a.a_2.y(boxed, "\n"), "\u2551 ", line);
        }
        String box = b.a.b.a.a_2.y(boxed,
                "\n\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        if (error) {
            " \n".concat(String.valueOf(box));
            return;
        }
        " \n".concat(String.valueOf(box));
    }

    /**
     * Changes the caller's list in place and ignores a null list. An empty list takes adItem
     * without reading its l, so only a non-empty list needs a non-null adItem.
     */
    public static void insertSortedByPrice(List<b.b.d.d.c_2.a_2> list, b.b.d.d.c_2.a_2 adItem) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            list.add(adItem);
            return;
        }
        // Every pass either continues or returns. An item below every l reaches the last index and
        // is appended, so the list grows only right before the method returns.
        for (int i = 0; i < list.size(); i++) {
            b.b.d.d.c_2.a_2 next = list.get(i);
            // Keeps the list in descending l order. An item whose l equals an existing one goes in
            // front of it. For example, [5,3] plus 4 gives [5,4,3], and [5,3] plus 1 is appended
            // at the end.
            if (adItem.l >= next.l) {
                list.add(i, adItem);
                return;
            } else if (i == list.size() - 1) {
                list.add(adItem);
                return;
            }
        }
    }

    public static boolean shouldHandlePatch(b.l.a.b.a.i.a_2 adSettings, String mimeType) {
        // Null settings return false; an absent apk_update_handler_enable setting counts as
        // enabled.
        if (adSettings == null || adSettings.b("apk_update_handler_enable", 1) != 1) {
            return false;
        }
        // Calling equals on the constant makes a null mimeType return false.
        return "application/ttpatch".equals(mimeType);
    }

    /**
     * k() true gives 1 and false gives 0. Any failure, including a null adRecord or a null JSON
     * object, is printed, and keys already written are kept.
     */
    public static void putPatchInfo(com.ss.android.downloadad.a.c.a_2 adRecord, JSONObject jSONObject) {
        try {
            jSONObject.put("is_patch_apply_handled", adRecord.k() ? 1 : 0);
            jSONObject.put("origin_mime_type", adRecord.j());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Writes into the caller's JSON in place. A null object returns before any settings are read.
     */
    public static void addAntiHijackInfo(JSONObject jSONObject, int i) {
        if (jSONObject == null) {
            return;
        }
        // The three package blocks are each added only when that package resolves. The first
        // exception skips the remaining keys, including rom_version.
        b.l.a.b.a.i.a_2 settings = b.l.a.b.a.i.a_2.d(i);
        // Without this object, none of the package keys and no rom_version are written.
        JSONObject reportConfig = settings.o("anti_hijack_report_config");
        if (reportConfig != null) {
            try {
                // optString yields "" for a missing key, and that "" is still passed to e_2.c;
                // only a null result skips a block. Each block writes name, version code and
                // version name from a(), b() and c() of the result.
                l installer = e_2.c(reportConfig.optString("report_installer_pkg_name"));
                if (installer != null) {
                    jSONObject.put("installer_package_name", installer.a());
                    jSONObject.put("installer_version_code", installer.b());
                    jSONObject.put("installer_version_name", installer.c());
                }
                l fileManager = e_2.c(reportConfig.optString("report_file_manager_pkg_name"));
                if (fileManager != null) {
                    jSONObject.put("file_manager_package_name", fileManager.a());
                    jSONObject.put("file_manager_version_code", fileManager.b());
                    jSONObject.put("file_manager_version_name", fileManager.c());
                }
                l appStore = e_2.c(reportConfig.optString("report_appstore_pkg_name"));
                if (appStore != null) {
                    jSONObject.put("appstore_package_name", appStore.a());
                    jSONObject.put("appstore_version_code", appStore.b());
                    jSONObject.put("appstore_version_name", appStore.c());
                }
                jSONObject.put("rom_version", x.h());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // The unknown-source flag is reported only when report_unknown_source is 1, and it does
        // not depend on reportConfig. The setting defaults to off.
        if (settings.b("report_unknown_source", 0) != 1) {
            return;
        }
        try {
            // A failure here drops only is_unknown_source_enabled; keys written above stay.
            boolean unknownSourceEnabled = e_2.h(com.ss.android.socialbase.downloader.downloader.b_2.g());
            jSONObject.put("is_unknown_source_enabled", unknownSourceEnabled ? 1 : 0);
        } catch (Throwable unused) {
        }
    }

    public static boolean isCleanSpaceEnabled(int i) {
        // An absent switch defaults to 0, meaning off.
        return b.l.a.b.a.i.a_2.d(i).c("clean_space_optimise_switch", 0L) == 1;
    }

    /**
     * Returns null for a null model. With t() true, the result is null when c$i.x() has no "ad"
     * object, because optJSONObject returns null for a missing or non-object value.
     */
    public static JSONObject getAdJson(b.l.a.a.a.c.d_2 adModel) {
        if (adModel == null) {
            return null;
        }
        // When t() is true, the "ad" object comes from the shared c$i.x() JSON instead of the
        // model's own.
        return adModel.t() ? c$i.x().optJSONObject("ad") : adModel.p();
    }

    /**
     * url becomes "" and body becomes null when absent, through optString and optJSONObject.
     * Invalid JSON, or any other failure, returns null.
     */
    public static com.bytedance.tea.crash.e.c_2 parseCrashConfig(String path) {
        try {
            // A null or empty path makes readFile return null, so the JSONObject constructor
            // throws and null is returned. encrypt defaults to false.
            JSONObject jSONObject = new JSONObject(readFile(path));
            com.bytedance.tea.crash.e.c_2 crashRequest = new com.bytedance.tea.crash.e.c_2();
            crashRequest.b(jSONObject.optString("url"));
            crashRequest.c(jSONObject.optJSONObject("body"));
            jSONObject.optString("dump_file");
            crashRequest.d(jSONObject.optBoolean("encrypt", false));
            return crashRequest;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Takes the offer from "data" when present, otherwise from the top-level object, which must
     * then hold "seatbid". Only the first seatbid entry is read. Missing strings become "",
     * missing ints 0, and crt_type defaults to 1. Any structural failure returns null.
     */
    public static final f$k parseAdOffer(String str, JSONObject jSONObject) {
        try {
            JSONObject jSONObject2 = jSONObject.optJSONObject("data");
            if (jSONObject2 == null) {
                if (!jSONObject.has("seatbid")) {
                    return null;
                }
            } else {
                // From here on, every offer field comes from the data object; the outer object is
                // not read again.
                jSONObject = jSONObject2;
            }
            // If seatbid is missing from the chosen object, optJSONArray returns null and the
            // chained call throws. An empty array gives a null entry that throws on the next read.
            // Both cases reach the catch and return null.
            JSONObject optJSONObject = jSONObject.optJSONArray("seatbid").optJSONObject(0);
            f$k adOffer = new f$k();
            adOffer.b0(str);
            adOffer.i(optJSONObject.optString("oid"));
            adOffer.l(optJSONObject.optString("c_id"));
            adOffer.J(optJSONObject.optString("pkg"));
            adOffer.n(optJSONObject.optString("title"));
            adOffer.p(optJSONObject.optString("desc"));
            adOffer.k(optJSONObject.optInt("rating"));
            adOffer.r(optJSONObject.optString("icon_u"));
            adOffer.v(optJSONObject.optString("full_u"));
            adOffer.b(optJSONObject.optInt("unit_type"));
            adOffer.x(optJSONObject.optString("tp_logo_u"));
            adOffer.z(optJSONObject.optString("cta"));
            adOffer.B(optJSONObject.optString("video_u"));
            adOffer.R(optJSONObject.optInt("video_l"));
            adOffer.T(optJSONObject.optString("video_r"));
            adOffer.U(optJSONObject.optString("ec_u"));
            adOffer.D(optJSONObject.optString("store_u"));
            adOffer.h(optJSONObject.optInt("link_type"));
            adOffer.H(optJSONObject.optString("click_u"));
            adOffer.F(optJSONObject.optString("deeplink"));
            adOffer.S(optJSONObject.optInt("crt_type", 1));
            adOffer.V(optJSONObject.optString("img_list"));
            adOffer.W(optJSONObject.optString("banner_xhtml"));
            // f$A.M and f$B.G convert the ctrl and tk strings. An exception there is caught like
            // any other, and the whole offer is discarded.
            adOffer.P(f$A.M(optJSONObject.optString("ctrl")));
            adOffer.Q(f$B.G(optJSONObject.optString("tk")));
            return adOffer;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Requires a "data" object and reads only the first entry of "offers". Missing strings become
     * "" and missing ints and longs 0.
     */
    public static final f$y parseAdResponse(f$n offerRequest, JSONObject jSONObject) {
        try {
            JSONObject jSONObject2 = jSONObject.optJSONObject("data");
            if (jSONObject2 == null) {
                return null;
            }
            // A data object without offers, or with an empty offers array, throws on the next read
            // and returns null.
            JSONObject optJSONObject = jSONObject2.optJSONArray("offers").optJSONObject(0);
            f$y offerInfo = new f$y();
            // offerRequest.f is copied first, so a null offerRequest throws here and also returns
            // null.
            offerInfo.d0(offerRequest.f);
            offerInfo.i(optJSONObject.optString("oid"));
            offerInfo.l(optJSONObject.optString("c_id"));
            offerInfo.J(optJSONObject.optString("pkg"));
            offerInfo.n(optJSONObject.optString("title"));
            offerInfo.p(optJSONObject.optString("desc"));
            offerInfo.k(optJSONObject.optInt("rating"));
            offerInfo.r(optJSONObject.optString("icon_u"));
            offerInfo.v(optJSONObject.optString("full_u"));
            offerInfo.b(optJSONObject.optInt("unit_type"));
            offerInfo.x(optJSONObject.optString("tp_logo_u"));
            offerInfo.z(optJSONObject.optString("cta"));
            offerInfo.B(optJSONObject.optString("video_u"));
            offerInfo.R(optJSONObject.optInt("video_l"));
            offerInfo.T(optJSONObject.optString("video_r"));
            offerInfo.U(optJSONObject.optString("ec_u"));
            offerInfo.D(optJSONObject.optString("store_u"));
            offerInfo.h(optJSONObject.optInt("link_type"));
            offerInfo.H(optJSONObject.optString("click_u"));
            offerInfo.F(optJSONObject.optString("deeplink"));
            offerInfo.e0(optJSONObject.optInt("r_target"));
            // expire is read as a long, so values beyond the int range keep their value.
            offerInfo.b0(optJSONObject.optLong("expire"));
            offerInfo.L(optJSONObject.optString("ad_logo_title"));
            // crt_type defaults to 1 when absent, as in parseAdOffer; every other missing int is
            // 0.
            offerInfo.S(optJSONObject.optInt("crt_type", 1));
            offerInfo.V(optJSONObject.optString("img_list"));
            offerInfo.W(optJSONObject.optString("banner_xhtml"));
            // sdk_updatetime is read from the outer object, not from "data".
            offerInfo.c0(jSONObject.optLong("sdk_updatetime"));
            offerInfo.P(f$A.M(optJSONObject.optString("ctrl")));
            offerInfo.Q(f$B.G(optJSONObject.optString("tk")));
            return offerInfo;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Only IOException is caught. The entry text is built before the write, so a failing write
     * loses just this entry.
     */
    public static void appendLog(Context context, String tag, String msg) {
        try {
            // One line per entry in the form "<millis> <tag> <msg>", with null parts written as
            // "null". The file is appended to.
            String entry = System.currentTimeMillis() + " " + (tag == null ? "null" : tag) + " " + (msg == null ? "null" : msg) + "\n";
            writeFile(m$e.i(context), entry, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String buildRequestSign(Context context) {
        // The fields are, in order: d_2.f(context), d_2.q(), this F() value, the current millis
        // and the random int. buildDeviceInfo sends the same f(context) as android_id and q() as
        // gaid.
        String upId = g.d().F();
        // Five fields are joined with "&". The current time and a random value from 0 to 9999 make
        // each result differ between calls.
        return b.b.d.e.n.e_2.a(new StringBuffer().append(b.b.d.e.n.d_2.f(context)).append("&").append(b.b.d.e.n.d_2.q()).append("&").append(upId).append("&").append(System.currentTimeMillis()).append("&").append(new Random().nextInt(10000)).toString());
    }

    public static f getVideoSize(FileDescriptor fileDescriptor) {
        if (fileDescriptor == null) {
            return null;
        }
        // videoInfo is declared before the try so the catch can return whatever was filled.
        f videoInfo = null;
        try {
            videoInfo = new f();
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(fileDescriptor);
            // Only a null descriptor yields null; a later failure returns the partly filled object.
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            mediaMetadataRetriever.release();
            // If width parses but height is missing, a is set and b is not, and that object is
            // returned. A missing width leaves both unset.
            videoInfo.a = Integer.parseInt(width);
            videoInfo.b = Integer.parseInt(height);
            return videoInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return videoInfo;
        }
    }

    public static JSONObject buildDeviceInfo() {
        // appSettings is null when no settings exist for g.d().B(); the ext info is then empty,
        // and the id is sent.
        Context context = g.d().q();
        JSONObject jSONObject = new JSONObject();
        b.b.d.d.a_2 appSettings = b.b.d.d.b_2.c(context).j(g.d().B());
        try {
            String mapExtInfo = appSettings != null ? appSettings.M() : "";
            boolean sendAndroidId = false;
            if (!TextUtils.isEmpty(mapExtInfo)) {
                try {
                    // For example, {"a":"1"} still sends the id because optInt converts numeric
                    // text, while {"a":"x"} or {"a":0} send "".
                    JSONObject jSONObject2 = new JSONObject(mapExtInfo);
                    // The id is sent when ext info is empty, is not valid JSON, or has "a" absent,
                    // null or equal to 1. Any other "a" value sends an empty string.
                    if (jSONObject2.isNull("a") || jSONObject2.optInt("a") == 1) {
                        sendAndroidId = true;
                    }
                } catch (Exception unused) {
                    sendAndroidId = true;
                }
            } else {
                sendAndroidId = true;
            }
            jSONObject.put("android_id", sendAndroidId ? b.b.d.e.n.d_2.f(context) : "");
            jSONObject.put("gaid", b.b.d.e.n.d_2.q());
            n extraFiller = g.d().l();
            if (extraFiller != null) {
                // The filler writes into the same JSON and receives appSettings, which may be
                // null. Any value it puts under is_cn_sdk is replaced by the flag written next.
                extraFiller.fillRequestData(jSONObject, appSettings);
                // is_cn_sdk is "1" exactly when an extra-data filler is registered, and it runs
                // before the flag is written.
                jSONObject.put("is_cn_sdk", "1");
            } else {
                jSONObject.put("is_cn_sdk", "0");
            }
            String installSource = b.b.d.e.n.d_2.s(context);
            // A null or empty install source is sent as "".
            jSONObject.put("it_src", TextUtils.isEmpty(installSource) ? "" : installSource);
        } catch (Exception unused2) {
        }
        // An exception stops filling, but the object is still returned with the keys put so far;
        // the result is never null.
        return jSONObject;
    }

    public static JSONObject buildDeviceParams() {
        b.b.d.e.n.d_2.y(g.d().q());
        JSONObject jSONObject = new JSONObject();
        Context context = g.d().q();
        // Keys are put in a fixed order inside one try, so a failure skips every later key,
        // including upid, ps_id and the two init values.
        try {
            jSONObject.put("platform", 1);
            jSONObject.put("os_vn", b.b.d.e.n.d_2.o());
            jSONObject.put("os_vc", b.b.d.e.n.d_2.m());
            jSONObject.put("package_name", b.b.d.e.n.d_2.r(context));
            jSONObject.put("app_vn", b.b.d.e.n.d_2.n(context));
            jSONObject.put("app_vc", b.b.d.e.n.d_2.l(context));
            jSONObject.put("brand", b.b.d.e.n.d_2.j());
            jSONObject.put("model", b.b.d.e.n.d_2.g());
            jSONObject.put("screen", b.b.d.e.n.d_2.p(context));
            jSONObject.put("network_type", b.b.d.e.n.d_2.v(context));
            jSONObject.put("mnc", b.b.d.e.n.d_2.e());
            jSONObject.put("mcc", b.b.d.e.n.d_2.a());
            jSONObject.put("language", b.b.d.e.n.d_2.h(context));
            jSONObject.put("timezone", b.b.d.e.n.d_2.k());
            // sdk_ver, platform and system are constants, not read from the device.
            jSONObject.put("sdk_ver", "UA_5.7.5");
            jSONObject.put("gp_ver", b.b.d.e.n.d_2.w(context));
            jSONObject.put("ua", b.b.d.e.n.d_2.u());
            jSONObject.put("orient", b.b.d.e.n.d_2.i(context));
            jSONObject.put("system", 1);
            if (!TextUtils.isEmpty(g.d().x())) {
                jSONObject.put("channel", g.d().x());
            }
            if (!TextUtils.isEmpty(g.d().z())) {
                jSONObject.put("sub_channel", g.d().z());
            }
            // upid is sent only when j.b(context).f() is true, otherwise as an empty string. The
            // channel keys above are omitted when empty, and abtest_id is omitted when there are
            // no settings.
            jSONObject.put("upid", b.b.d.e.b.j.b(context).f() ? g.d().F() : "");
            jSONObject.put("ps_id", g.d().D());
            b.b.d.d.a_2 appSettings = b.b.d.d.b_2.c(context).j(g.d().B());
            if (appSettings != null) {
                // An empty H() is sent as "", so abtest_id is present whenever settings exist.
                jSONObject.put("abtest_id", TextUtils.isEmpty(appSettings.H()) ? "" : appSettings.H());
            }
            jSONObject.put("first_init_time", g.d().s());
            jSONObject.put("days_from_first_init", g.d().t());
            // gdpr_cs is sent as the text form of a(), not as a number.
            jSONObject.put("gdpr_cs", String.valueOf(b.b.d.e.b.j.b(context).a()));
        } catch (Exception unused) {
        }
        return jSONObject;
    }

    /**
     * Sums every counter for the type, plus the counters for placementId. For example, with
     * p1(a=2,b=1), p2(a=3,b=0) and placementId=p1, this gives ads=5, ahs=1, pds=2 and phs=1. A
     * missing placement reports 0 for both.
     */
    public static JSONObject buildReportParams(Context context, String requestId, String placementId, int type, int i2) {
        // The map is read and summed before the try, so a null map makes this method throw to the
        // caller instead of returning JSON.
        HashMap<String, f$C> counters = (HashMap) b.b.d.a.a_2.a(context).d(type);
        int placementHourCount = 0;
        int dayTotal = 0;
        int hourTotal = 0;
        for (f$C counter : counters.values()) {
            dayTotal += counter.a;
            hourTotal += counter.b;
        }
        f$C placementCounter = counters.get(placementId);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("sr", "tp");
            jSONObject.put("rid", requestId);
            jSONObject.put("ads", dayTotal);
            jSONObject.put("ahs", hourTotal);
            // pds and phs fall back to 0 when placementId has no counter, while ads and ahs still
            // sum every placement.
            jSONObject.put("pds", placementCounter != null ? placementCounter.a : 0);
            if (placementCounter != null) {
                placementHourCount = placementCounter.b;
            }
            jSONObject.put("phs", placementHourCount);
            jSONObject.put("ap", i2);
            jSONObject.put("tpl", placementId);
        } catch (Exception unused) {
        }
        return jSONObject;
    }

    /**
     * Stores each count one higher than the recorded value. With counters p1(a=2,b=1) and
     * p2(a=3,b=0) and placement p1, this sets r=6, x=2, C=3 and G=2. trackingInfo.e() must parse
     * as an int, or NumberFormatException is thrown.
     */
    public static void updateTrackingCounters(Context context, f$i trackingInfo) {
        System.currentTimeMillis();
        // The type is trackingInfo.e() parsed as an int, and the placement key is
        // trackingInfo.c(); trackingInfo is updated in place.
        HashMap<String, f$C> counters = (HashMap) b.b.d.a.a_2.a(context).d(Integer.parseInt(trackingInfo.e()));
        int placementCount = 0;
        int dayTotal = 0;
        int hourTotal = 0;
        for (f$C counter : counters.values()) {
            dayTotal += counter.a;
            hourTotal += counter.b;
        }
        f$C placementCounter = counters.get(trackingInfo.c());
        // Both totals include this placement's own counts. With an empty map, r and x both become
        // 1.
        trackingInfo.r(dayTotal + 1);
        trackingInfo.x(hourTotal + 1);
        if (placementCounter != null) {
            placementCount = placementCounter.a;
        }
        // With no record for this placement, placementCount is still 0 here and at the next step,
        // so both per-placement values become 1.
        trackingInfo.C(placementCount + 1);
        // placementCount is reused for the hour count, so C must be set before this reassignment
        // or it would receive b instead of a.
        if (placementCounter != null) {
            placementCount = placementCounter.b;
        }
        trackingInfo.G(placementCount + 1);
        System.currentTimeMillis();
    }

    /**
     * Afterwards the request and the holder share one control object. If the holder has none, it
     * takes the request's instance. Otherwise eight values are copied into the holder's object,
     * and the request is pointed at it.
     */
    public static void syncOfferControl(f$n offerRequest, f$z offerHolder) {
        f$o offerBase;
        // Only an f$A instance is synced; any other f$o type leaves both sides untouched.
        if (offerRequest == null || offerHolder == null || (offerBase = offerRequest.j) == null || !(offerBase instanceof f$A)) {
            return;
        }
        f$o holderControl = offerHolder.X();
        if (holderControl == null) {
            offerHolder.P((f$A) offerRequest.j);
            return;
        }
        // Eight values pass through the matching setter and getter pairs. After the assignment
        // below, j no longer refers to the request's old object.
        holderControl.G(offerBase.J());
        holderControl.I(offerBase.K());
        holderControl.w(offerBase.z());
        holderControl.j(offerBase.x());
        holderControl.y(offerBase.B());
        holderControl.u(offerBase.v());
        holderControl.i(offerBase.p());
        holderControl.s(offerBase.t());
        // X() is typed f$o, so afterwards j may hold an object that is not an f$A, and a later
        // call then returns at the instanceof check.
        offerRequest.j = holderControl;
    }

    /**
     * For any type other than 1, an empty map is still passed on. The saved string is logged in
     * full.
     */
    public static void saveMultiProcessData(Context context, int type, String data) {
        try {
            // A new map is made on each call, so no entry carries over between calls.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            if (type == 1) {
                linkedHashMap.put("tnc_config", data);
            }
            b.e.a.b.e.c_2.c("MultiProcessFileUtils", "saveData = " + data);
            // Any exception, including one from the log call, is swallowed, so the caller cannot
            // tell whether the data was handed on.
            b.e.a.b.a_2.a().a(context, linkedHashMap);
        } catch (Exception unused) {
        }
    }
}
