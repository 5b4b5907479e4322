/*
 * Enforces a minimum gap between displays, using last-display times stored in preferences. The
 * static pair works per slot type, with key "pacing_<type>", and the instance pair per ad, with
 * key "pacing_<type>_<id>". A gap of -1 turns the check off. A stored time in the future is
 * replaced with the current time and counts as not paced. Per-ad writes run on the Poster through
 * PacingWriter.
 */
package app.frequency;

import com.afollestad.materialdialogs.util.CommonUtils;

import sdk.session.AdConstants;
import sdk.session.SessionCore;
import app.sdk.core.common.task.Poster;
import app.sdk.core.strategy.FrequencyRule;

public final class PacingGate {
    private static PacingGate instance;

    public static PacingGate getInstance() {
        if (instance == null) {
            instance = new PacingGate();
        }
        return instance;
    }

    public static void recordPacing(String adSclTy) {
        try {
            // Any failure is ignored, so the earlier timestamp stays in place.
            CommonUtils.putPrefLong(SessionCore.getInstance().getContext(), AdConstants.ATTR_FREQUENCY, "pacing_".concat(String.valueOf(adSclTy)), System.currentTimeMillis());
        } catch (Exception e) {
        }
    }

    public final void recordPacingAsync(String adSclTy, String adId) {
        Poster.getInstance().post(new PacingWriter(this, adSclTy, adId));
    }

    public final boolean isPacedFor(String adSclTy, FrequencyRule.AdItem ad) {
        if (ad.pacing == -1) {
            return false;
        }
        // With nothing stored the time reads as 0, so the elapsed time is the whole clock value
        // and the ad is not paced.
        long lastPaceTime = CommonUtils.getPrefLong(SessionCore.getInstance().getContext(), AdConstants.ATTR_FREQUENCY, "pacing_" + adSclTy + "_" + ad.id, 0L);
        // a stored time in the future means the clock moved back; store a fresh one
        if (System.currentTimeMillis() - lastPaceTime < 0) {
            recordPacingAsync(adSclTy, ad.id);
            return false;
        }
        // With pacing 30000 ms and a last display 10 s ago this returns true, meaning the gap has
        // not yet passed.
        return System.currentTimeMillis() - lastPaceTime < ad.pacing;
    }

    public static boolean isPaced(String adSclTy, FrequencyRule rule) {
        if (rule == null) {
            // No rule is treated as paced.
            return true;
        }
        if (rule.getPacingInterval() == -1) {
            return false;
        }
        long lastPaceTime = CommonUtils.getPrefLong(SessionCore.getInstance().getContext(), AdConstants.ATTR_FREQUENCY, "pacing_".concat(String.valueOf(adSclTy)), 0L);
        // Same clock-back handling as the per-ad check, but the new time is written right away on
        // this thread.
        if (System.currentTimeMillis() - lastPaceTime < 0) {
            recordPacing(adSclTy);
            return false;
        }
        return System.currentTimeMillis() - lastPaceTime < rule.getPacingInterval();
    }


}
