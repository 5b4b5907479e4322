/*
 * Keeps an event count per ad-slot type within a time window, held in memory and saved to
 * preferences as the CountWindow's string form. The saved copy is read only the first time a type
 * is looked up. recordEvent starts a new window once the current one has run longer than the
 * rule's duration, then increments the count and saves it. isWindowLimitReached reports true only
 * while the window is still open and its count has reached the limit.
 */
package app.frequency;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.common.CountWindow;
import sdk.session.AdConstants;
import app.sdk.core.strategy.FrequencyRule;

import com.afollestad.materialdialogs.util.CommonUtils;

import java.util.concurrent.ConcurrentHashMap;

public class FrequencyCache {

    private static FrequencyCache instance;

    final String tag = FrequencyCache.class.getSimpleName();
    /**
     * After the first load, the in-memory entry for a type is the copy read and changed.
     */
    ConcurrentHashMap<String,CountWindow> cache = new ConcurrentHashMap();

    public static synchronized FrequencyCache getInstance() {
        if (instance == null) {
            instance = new FrequencyCache();
        }
        return instance;
    }

    // true while the count in the current window has reached the rule's limit
    public final boolean isWindowLimitReached(Context context, String adSclTy, FrequencyRule rule) {
        // A limit of zero or less turns the check off.
        if (rule.getWindowLimit() <= 0) {
            return false;
        }
        CountWindow countWindow = cache.get(adSclTy);
        if (countWindow == null) {
            String restoredCount = CommonUtils.getPrefString(context, AdConstants.PREF_COUNT_WINDOW, adSclTy, "");
            countWindow = new CountWindow();
            if (!TextUtils.isEmpty(restoredCount)) {
                countWindow.parse(restoredCount);
            }
            cache.put(adSclTy, countWindow);
        }
        countWindow.toString();
        // With limit 3 and duration 60000 ms, a count of 3 started 30 s ago gives true, but 70 s
        // ago gives false, even though the count is only reset by the next recordEvent.
        return countWindow.count >= rule.getWindowLimit() && System.currentTimeMillis() - countWindow.startTime <= rule.getWindowDuration();
    }

    public final void recordEvent(Context context, String adSclTy, FrequencyRule rule) {
        CountWindow countWindow = cache.get(adSclTy);
        if (countWindow == null) {
            String restoredCount = CommonUtils.getPrefString(context, AdConstants.PREF_COUNT_WINDOW, adSclTy, "");
            countWindow = new CountWindow();
            if (!TextUtils.isEmpty(restoredCount)) {
                countWindow.parse(restoredCount);
            }
            cache.put(adSclTy, countWindow);
        }
        // An expired window restarts at the current time with a count of zero, so this event makes
        // it 1.
        if (System.currentTimeMillis() - countWindow.startTime > rule.getWindowDuration()) {
            countWindow.startTime = System.currentTimeMillis();
            countWindow.count = 0;
        }
        countWindow.count += 1;
        countWindow.toString();
        CommonUtils.putPrefString(context, AdConstants.PREF_COUNT_WINDOW, adSclTy, countWindow.toString());
    }
}
