/*
 * Records purchases in the buyRecord table, holding the value PrefsUtils.md5 returns for a unique
 * id, not the id itself, together with a goods type. hasRecord applies the same transformation to
 * its argument before comparing, so lookups match stored rows. addRecord checks hasRecord first,
 * so this path skips an id that is already present.
 */
package com.dramenix.dragonmap.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramenix.dragonmap.json.PrefsUtils;

public class BuyRecordDao {

    private DatabaseHelper helper;
    private String[] columns = new String[]{"_id", "uniqueId", "goodsType"};

    private static BuyRecordDao instance;

    private BuyRecordDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Same lazy singleton pattern as the other DAOs. The first context passed decides which helper
     * is used.
     */
    public static BuyRecordDao getInstance(Context context) {
        if (instance == null) {
            synchronized (BuyRecordDao.class) {
                if (instance == null) {
                    instance = new BuyRecordDao(context);
                }
            }
        }
        return instance;
    }


    public void addRecord(String uniqueId, String goodsType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Transformed here and again inside hasRecord. Both sides must use the same function, or
        // lookups would never match.
        values.put("uniqueId", PrefsUtils.md5(uniqueId));
        values.put("goodsType", goodsType);
        // An id already recorded is skipped, even if its goodsType differs from the stored one.
        if (!hasRecord(uniqueId)) {
            db.insert("buyRecord", null, values);
        }
    }


    /**
     * Unlike the loaders elsewhere, a query exception is not caught here and reaches the caller.
     */
    public boolean hasRecord(String uniqueId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        boolean hasRecord = false;
        try {
            cursor = db.query("buyRecord", columns, "uniqueId = ? ",
                    new String[]{PrefsUtils.md5(uniqueId)}, null, null, null);
            // The loop runs at most once, so it only tests whether any row exists.
            while (cursor.moveToNext()) {
                hasRecord = true;
                break;
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return hasRecord;
    }
}
