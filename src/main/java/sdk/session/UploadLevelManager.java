/*
 * Decides whether data upload is permitted, from a persisted upload level (default 2) combined
 * with the app's cached config entry: its disabled flag, launch count, mode and mode value.
 * isUploadAllowed and canUploadNow apply different rules to the same inputs. reportPlacement
 * tracks configs that match one of two level and launch-count combinations, once per id per
 * process. The instance is a singleton whose context is fixed by the first getInstance call.
 */
package sdk.session;

import android.content.Context;

import com.afollestad.materialdialogs.util.CommonUtils;

import lib.ads.sdk.cache.AdCacheEntry;
import lib.ads.sdk.cache.AdCacheManager;
import lib.ads.sdk.core.TrackingWriter;
import lib.ads.sdk.core.util.Poster;

import java.util.concurrent.ConcurrentHashMap;

public final class UploadLevelManager {
    private static UploadLevelManager instance;
    Context context;
    /**
     * Persisted under UPLOAD_DATA_LEVEL. When no usable entry exists, the decision methods block
     * upload at level 1 and allow it at any other level.
     */
    int uploadLevel = 2;
    private ConcurrentHashMap<Integer, Boolean> reportedPlacements;

    private UploadLevelManager(Context context) {
        reportedPlacements = new ConcurrentHashMap<Integer, Boolean>(5);
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        uploadLevel = CommonUtils.getPrefInt(this.context, AdConstants.PREF_NAME, "UPLOAD_DATA_LEVEL", 2);
    }


    public static synchronized UploadLevelManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadLevelManager(context);
        }
        return instance;
    }

    public final int getUploadLevel() {
        return this.uploadLevel;
    }

    public final void setUploadLevel(int level) {
        this.uploadLevel = level;
        CommonUtils.putPrefInt(context, AdConstants.PREF_NAME, "UPLOAD_DATA_LEVEL", level);
    }

    /**
     * Runs on the worker queue. The id is marked reported after the checks, whether or not
     * anything was tracked, so later calls with that id do nothing.
     */
    public final void reportPlacement(final int id) {
        Poster.getInstance().post(
                new Runnable() {
                    @Override
                    public final void run() {
                        if (!isPlacementReported(id)) {
                            UploadLevelManager manager = UploadLevelManager.getInstance(SessionCore.getInstance().getContext());
                            AdCacheEntry placementInfo = AdCacheManager.getInstance(SessionCore.getInstance().getContext()).getEntry(SessionCore.getInstance().getAppId());
                            if (placementInfo != null && manager.uploadLevel == 2 && placementInfo.getLaunchCount() == 1 &&
                                    placementInfo.getUploadCount() == 0) {
                                TrackingWriter.trackUploadLevel(1, manager.uploadLevel, placementInfo.getLaunchCount(), id);
                            }

                            if (placementInfo != null && manager.uploadLevel == 1 && placementInfo.getMode() == 0 && placementInfo.getLaunchCount() == 0) {
                                TrackingWriter.trackUploadLevel(2, manager.uploadLevel, placementInfo.getLaunchCount(), id);
                            }

                            reportedPlacements.put(id, true);
                        }
                    }
                });
    }

    /**
     * Without an entry, or with a disabled one, any level but 1 allows upload. With a launch count
     * of 0 it always allows. Otherwise the entry's mode value replaces the level when mode is 1,
     * and only 0 allows. Example: level 2, mode 1, mode value 0 and launch count 3 gives true.
     */
    public final boolean isUploadAllowed() {

        AdCacheEntry placementInfo = AdCacheManager.getInstance(context).getEntry(SessionCore.getInstance().getAppId());


        if (placementInfo == null || placementInfo.isDisabled()) {
            return uploadLevel != 1;
        } else {

            if (placementInfo.getLaunchCount() == 0) {
                return true;
            } else {
                int currentLevel = uploadLevel;
                if (placementInfo.getMode() == 1) {
                    currentLevel = placementInfo.getModeValue();
                }
                switch (currentLevel) {
                    case 0:
                        return true;
                    case 1:
                        return false;
                    case 2:
                        return false;
                    default:
                        return false;
                }
            }
        }
    }

    /**
     * Unlike isUploadAllowed, level 2 here depends only on the launch count and ignores the
     * entry's mode: level 2, mode 1, mode value 0 and launch count 3 gives false. For other
     * levels, mode 1 follows its mode value, level 0 allows, and any remaining level allows only
     * at launch count 0.
     */
    public final boolean canUploadNow() {
        AdCacheEntry placementInfo = AdCacheManager.getInstance(context).getEntry(SessionCore.getInstance().getAppId());


        if (placementInfo == null || placementInfo.isDisabled()) {
            return uploadLevel != 1;
        } else {
            if (uploadLevel == 2) {
                if (placementInfo.getLaunchCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (placementInfo.getMode() == 1) {
                if (placementInfo.getModeValue() == 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (uploadLevel == 0) {
                return true;
            } else if (placementInfo.getLaunchCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public final boolean isPlacementReported(int placementId) {
        // A missing id counts as not reported; the null check avoids unboxing null.
        return reportedPlacements.get(placementId) != null && reportedPlacements.get(placementId);
    }

    /**
     * 是否为EU用户
     */
    public final boolean isEuUser() {
        // True only when the stored EU_INFO value is 1. An absent key reads as the default and
        // gives false.
        return CommonUtils.getPrefInt(context, AdConstants.PREF_NAME, "EU_INFO", -100) == 1;
    }
}
