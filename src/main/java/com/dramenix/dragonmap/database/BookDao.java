/*
 * Keeps Book objects as JSON text in the book table, keyed by the integer id written as a string,
 * through the shared DatabaseHelper. A save replaces any row with the same key. A load returns
 * null when no row matches or when querying or parsing throws.
 */
package com.dramenix.dragonmap.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.json.PrefsUtils;

public class BookDao {

    private DatabaseHelper helper;
    private String[] columns = new String[]{"bookId", "json"};

    private static BookDao instance;

    private BookDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Lazy double-checked singleton. The context from the first call is the one used to create the
     * helper, and later context arguments are ignored.
     */
    public static BookDao getInstance(Context context) {
        if (instance == null) {
            synchronized (BookDao.class) {
                if (instance == null) {
                    instance = new BookDao(context);
                }
            }
        }
        return instance;
    }


    public void saveBook(int id, Book book) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Stored as text, for example id 7 becomes "7", which is the same form loadBook queries
        // with.
        values.put("bookId", id + "");
        values.put("json", PrefsUtils.toJson(book));
        // replace inserts or overwrites by the bookId primary key, so saving id 7 twice leaves one
        // row holding the latest JSON.
        db.replace("book", null, values);
    }


    public Book loadBook(int id) {
        Book book = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("book", columns, "bookId = ? ", new String[]{id + ""}, null, null, null);
            // Reads only the first matching row. With no rows, book stays null.
            if (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("json"));
                book = PrefsUtils.fromJson(json, Book.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }

        return book;
    }
}
