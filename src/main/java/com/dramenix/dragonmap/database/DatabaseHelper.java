/*
 * Singleton SQLiteOpenHelper for databases.db at schema version 4, holding four tables.
 * getWritableDatabase is overridden so that a full disk shows a toast and returns null instead of
 * throwing. New installs get every table from onCreate, while upgrades add the book and mark
 * tables based on the old version.
 */
package com.dramenix.dragonmap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dramenix.dragonmap.App;
import com.jiuan.mapbook.R;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade. A new table must go both into onCreate and into a new
     * version branch there.
     */
    private static final int VERSION = 4;
    private static final String DATABASE_NAME = "databases.db";

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (SQLiteFullException e) {
            // Posted to the main looper because callers may be on a background thread, and a toast
            // needs a looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), R.string.disk_full, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Null only in the disk-full case. Other exceptions from super propagate. Callers must
        // handle a null result.
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns have no declared type, so SQLite keeps each value as supplied, for example
        // bookId as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS http_request(_id integer PRIMARY KEY AUTOINCREMENT, url , last_request_time , json )");
        db.execSQL("CREATE TABLE IF NOT EXISTS buyRecord(_id integer PRIMARY KEY AUTOINCREMENT, uniqueId , goodsType )");
        db.execSQL("CREATE TABLE IF NOT EXISTS book(bookId PRIMARY KEY , json )");
        db.execSQL("CREATE TABLE IF NOT EXISTS mark(markId PRIMARY KEY , json )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: upgrading from 2 runs both branches, and upgrading from 3 runs only the mark
        // branch. IF NOT EXISTS makes a repeat harmless.
        if (oldVersion <= 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS book(bookId PRIMARY KEY , json )");
        }
        if (oldVersion <= 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS mark(markId PRIMARY KEY , json )");
        }
    }
}
