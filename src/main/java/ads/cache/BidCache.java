/*
 * Caches bid responses by ad unit id in an in-memory map shared through one process-wide instance.
 * Responses whose network firm id is 66 are also saved as a JSON string in the preference store
 * named by BID_STORE_NAME. For that firm id, getBid can then restore them after the map has lost
 * the entry, and putBid, getBid and removeBid keep the map and the saved copy in step.
 */
package ads.cache;

import android.content.Context;
import android.text.TextUtils;

import ads.core.AdData.BidResponse;
import com.afollestad.materialdialogs.util.CommonUtils;
import sdk.session.AdConstants;
import sdk.session.SessionCore;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class BidCache {

    private static BidCache                     INSTANCE;
    ConcurrentHashMap<String, BidResponse>      entries = new ConcurrentHashMap<>();

    private BidCache() {
    }

    /**
     * Created on first use under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized BidCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BidCache();
        }
        return INSTANCE;
    }

    /**
     * The caller supplies the firm id. For 66 the saved copy is deleted as well; for any other id
     * only the map entry is removed.
     */
    public final void removeBid(String unitId, int firmId) {
        entries.remove(unitId);
        if (firmId == 66) {
            Context ctx = SessionCore.getInstance().getContext();
            CommonUtils.removePref(ctx, AdConstants.BID_STORE_NAME, unitId);
        }
    }
    
    public final void putBid(String unitId, BidResponse response) {
        entries.put(unitId, response);
        if (response.networkFirmId == 66) {
            Context ctx = SessionCore.getInstance().getContext();
            JSONObject object = new JSONObject();
            // Any failing put is swallowed, so the stored string holds whatever keys were added
            // before the failure, down to an empty object.
            try {
                object.put("bid_id", response.bidId);
                object.put("cur", response.currency);
                object.put("price", response.price);
                object.put("nurl", response.winNoticeUrl);
                object.put("lurl", response.lossNoticeUrl);
                object.put("unit_id", response.unitId);
                object.put("nw_firm_id", response.networkFirmId);
                object.put("is_success", response.success ? 1 : 0);
                object.put("err_code", response.errorCode);
                object.put("err_msg", response.errorMessage);
                object.put("expire", response.expire);
                object.put("out_data_time", response.outDataTime);
                object.put("is_send_winurl", response.sendWinUrl);
                object.put("offer_data", response.offerData);
            } catch (Throwable e) {
            }
            CommonUtils.putPrefString(ctx, AdConstants.BID_STORE_NAME, unitId, object.toString());
        }
    }

    public final BidResponse getBid(String unitId, int firmId) {
        BidResponse response = entries.get(unitId);
        // Reads the saved JSON only on a map miss for firm 66. A parsed result is put back into
        // the map so the next lookup skips parsing, while an empty stored string or a null parse
        // returns null.
        if (response == null && firmId == 66) {
            Context ctx = SessionCore.getInstance().getContext();
            String boffer = CommonUtils.getPrefString(ctx, AdConstants.BID_STORE_NAME, unitId, "");
            if (!TextUtils.isEmpty(boffer)) {
                response = BidResponse.fromJson(boffer);
            }
            if (response != null) {
                entries.put(unitId, response);
            }
        }
        return response;
    }

}
