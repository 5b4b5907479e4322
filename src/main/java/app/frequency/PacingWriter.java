package app.frequency;

import com.afollestad.materialdialogs.util.CommonUtils;

import sdk.session.AdConstants;
import sdk.session.SessionCore;

/**
 * Stamps the current time as the last display of one ad within a slot type, under the same
 * "pacing_<type>_<id>" key that PacingGate.isPacedFor reads.
 */
final class PacingWriter implements Runnable {
    final String adSclTy;
    final String adId;

    PacingWriter(PacingGate pacingGate, String adSclTy, String adId) {
        this.adSclTy = adSclTy;
        this.adId = adId;
    }

    @Override
    public final void run() {
        try {
            // A failure to get the context or write the value is ignored, leaving the earlier
            // time.
            CommonUtils.putPrefLong(SessionCore.getInstance().getContext(), AdConstants.ATTR_FREQUENCY, "pacing_" + this.adSclTy + "_" + this.adId, System.currentTimeMillis());
        } catch (Exception e) {
        }
    }


}
