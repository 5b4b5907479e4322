/*
 * Static UI helpers. They convert dp to pixels, check that a fragment is alive, find a view's
 * activity and pick a gold-balance message by hundreds. They also read the screen size, compare
 * the stored install version with another version string, and set system UI flags. dpToPx and
 * goldRemainingText fall back to the App instance when given a null context.
 */
package com.dramenix.dragonmap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.jiuan.mapbook.R;

public class UiUtils {

    public static int dpToPx(Context context, float dpValue) {
        float scale = (context == null ? App.getInstance().getResources() : context.getResources())
                .getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && !fragment.isDetached() && fragment.getActivity() != null;
    }

    public static Activity getActivity(View v) {
        // Checks the view's context, then only one ContextWrapper level below it. An activity
        // wrapped more deeply yields null.
        if (v.getContext() instanceof Activity) {
            return (Activity) v.getContext();
        } else if (((ContextWrapper) (v.getContext())).getBaseContext() instanceof Activity) {
            return (Activity) ((ContextWrapper) (v.getContext())).getBaseContext();
        }
        return null;
    }

    public static String goldRemainingText(Context context) {
        int gold = UserProxy.getInstance().getUser()
                .getGold();

        // Integer division buckets the balance by hundreds. 0–99 gives 0, 150 gives 1, 250 gives
        // 2. 300 and above, and negatives of -100 or less, fall through to the default case.
        int goldRange = gold / 100;
        int[] arr;
        switch (goldRange) {
            case 0:
                arr = new int[]{R.string.gold_remaining_000, gold};
                break;
            case 1:
                arr = new int[]{R.string.gold_remaining_100, gold};
                break;
            case 2:
                arr = new int[]{R.string.gold_remaining_200, gold};
                break;
            case 3:
            default:
                arr = new int[]{R.string.gold_remaining_300, gold};
                break;
        }

        // arr[0] is the string resource and arr[1] is the balance passed as its format argument.
        return (context == null ? App.getInstance() : context).getString(arr[0], arr[1]);
    }

    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return new int[]{metric.widthPixels, metric.heightPixels};
    }

    /**
     * Returns true only when the stored install version is lower than compareVersion, comparing
     * the dot-separated parts numerically. An empty stored value counts as "1.0.0". Missing or
     * non-numeric parts count as 0, so "1.2" equals "1.2.0". For example, stored "1.9.3" against
     * "1.10" finds 9 < 10 at the second part and returns true.
     */
    public static boolean isVersionNewer(String compareVersion) {
        String currentVersion = PrefsUtils.getString(App.getInstance(),
                "app_install_version_10248", "");
        if (TextUtils.isEmpty(currentVersion)) {
            currentVersion = "1.0.0";
        }
        String[] curVersionArr = null;
        if (currentVersion != null) {
            curVersionArr = currentVersion.split("\\.");
        }
        String[] comVersionArr = compareVersion.split("\\.");
        int depth =
                Math.max(curVersionArr == null ? 0 : curVersionArr.length, comVersionArr == null ? 0 : comVersionArr.length);
        int comResult = 0;
        for (int i = 0; i < depth; i++) {
            int currentI = 0;
            if (i < curVersionArr.length) {
                try {
                    currentI = Integer.parseInt(curVersionArr[i]);
                } catch (Exception e) {

                }
            }

            int compareI = 0;
            if (i < comVersionArr.length) {
                try {
                    compareI = Integer.parseInt(comVersionArr[i]);
                } catch (Exception e) {

                }
            }
            if (currentI > compareI) {
                comResult = 1;
                break;
            } else if (currentI < compareI) {
                comResult = -1;
                break;
            }
        }
        return comResult < 0;
    }

    public static void setFullscreen(boolean fullscreen, Window window) {
        // Each branch replaces all system UI flags. true sets only the light-status-bar flag, and
        // false clears every flag.
        if (fullscreen) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
