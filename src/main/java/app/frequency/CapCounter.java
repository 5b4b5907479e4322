/*
 * Counts ad displays per ad-slot type and per ad in day and hour buckets, using "yyyyMMdd" and
 * "yyyyMMddHH" keys and storing them through CounterDao. recordHit loads the per-ad counts,
 * restarts or increments each bucket and saves the record. isCapped checks the slot-type totals
 * against a rule, and isAdCapped checks one ad's counts. A cap of -1 means no limit. cleanUp
 * passes today's day key to the store on the Poster.
 */
package app.frequency;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.common.CounterRecord;
import app.sdk.core.common.db.CounterDao;
import app.sdk.core.common.db.DaoFactory;
import app.sdk.core.common.task.Poster;
import app.sdk.core.strategy.FrequencyRule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class CapCounter {
    private static CapCounter instance;
    Context context;
    CounterDao store;
    /**
     * These shared formatters serve every query and record method on the caller's thread.
     */
    SimpleDateFormat dayFormat;
    SimpleDateFormat hourFormat;

    private CapCounter(Context context) {
        this.store = CounterDao.getInstance(DaoFactory.get(context));
        this.context = context;
        this.dayFormat = new SimpleDateFormat("yyyyMMdd");
        this.hourFormat = new SimpleDateFormat("yyyyMMddHH");
    }

    public static CapCounter getInstance(Context context) {
        if (instance == null) {
            // The first Context passed is kept, and later calls ignore their argument.
            instance = new CapCounter(context);
        }
        return instance;
    }

    public final CounterRecord.Counts getRecord(String adSclTy, String group) {
        long now = System.currentTimeMillis();
        // Day and hour both come from the same instant, so the two keys agree even at an hour
        // boundary.
        String day = dayFormat.format(new Date(now));
        String hour = hourFormat.format(new Date(now));
        return store.queryAdCounts(adSclTy, group, day, hour);
    }

    public final CounterRecord getCounter(String adSclTy) {
        long now = System.currentTimeMillis();
        String day = dayFormat.format(new Date(now));
        String hour = hourFormat.format(new Date(now));
        return store.query(adSclTy, day, hour);
    }

    public final Map<String,CounterRecord> getCountersByType(int displayFreq) {
        long now = System.currentTimeMillis();
        String day = dayFormat.format(new Date(now));
        String hour = hourFormat.format(new Date(now));
        return store.queryAll(displayFreq, day, hour);
    }

    public final void cleanUp() {
        Poster.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                // Runs on the Poster, off the caller's thread, and passes only today's day key. It
                // formats with its own formatter, as SimpleDateFormat is not safe across threads.
                store.clearExpired(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
            }
        });
    }

    public final void recordHit(String displayFreq, String adSclTy, String limiterId) {
        long now = System.currentTimeMillis();
        String day = dayFormat.format(new Date(now));
        String hour = hourFormat.format(new Date(now));
        // A non-numeric displayFreq throws NumberFormatException here, before any count is
        // changed.
        int freq = Integer.parseInt(displayFreq);
        CounterRecord.Counts counter = getRecord(adSclTy, limiterId);
        if (counter == null) {
            counter = new CounterRecord.Counts();
            // A new record has no day or hour key yet, so both checks below start its counts at 1.
            counter.adId = limiterId;
        }
        // Each bucket restarts when its key no longer matches. For example, dayCount 4 and
        // hourCount 2 saved in an earlier hour of the same day become dayCount 5 and hourCount 1.
        if (!TextUtils.equals(day, counter.day)) {
            counter.dayCount = 1;
            counter.day = day;
        } else {
            counter.dayCount += 1;
        }
        if (!TextUtils.equals(hour, counter.hour)) {
            counter.hourCount = 1;
            counter.hour = hour;
        } else {
            counter.hourCount = counter.hourCount + 1;
        }
        counter.updateTime = now;
        this.store.save(freq, adSclTy, counter);
    }

    public final boolean isCapped(FrequencyRule rule, String adSclTy) {
        // When both caps are -1, the method returns before any store query is made.
        boolean hasCap = !(rule.getDayCap() == -1 && rule.getHourCap() == -1);
        if (!hasCap) {
            return false;
        }
        long now = System.currentTimeMillis();
        String day = dayFormat.format(new Date(now));
        String hour =  hourFormat.format(new Date(now));
        CounterRecord counter = store.query(adSclTy, day, hour);
        int currentDay = 0;
        int currentHour = 0;
        if (counter != null) {
            currentDay = counter.dayCount;
            currentHour = counter.hourCount;
        }
        // For example, dayCap 10, hourCap -1 and a stored dayCount of 10 give true; with dayCount
        // 9 it is false.
        return (rule.getDayCap() != -1 && currentDay >= rule.getDayCap()) || (rule.getHourCap() != -1 && currentHour >= rule.getHourCap());
    }

    // true once the ad has reached its hourly or daily cap
    public final boolean isAdCapped(String adSclTy, FrequencyRule.AdItem ad) {
        if (ad.hourCap == -1 && ad.dayCap == -1) {
            return false;
        }
        long now = System.currentTimeMillis();
        String day = dayFormat.format(new Date(now));
        String hour = hourFormat.format(new Date(now));
        CounterRecord.Counts counter = store.queryAdCounts(adSclTy, ad.id, day, hour);
        if (counter == null) {
            // With no stored row, the ad is checked against a new, empty Counts instead.
            counter = new CounterRecord.Counts();
        }
        if (ad.hourCap != -1 && counter.hourCount >= ad.hourCap) {
            return true;
        }
        return ad.dayCap != -1 && counter.dayCount >= ad.dayCap;
    }

}
