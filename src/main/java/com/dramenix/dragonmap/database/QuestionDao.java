/*
 * Static access to a question database shipped as the asset knowledge.db. Before each query or
 * update, openKnowledgeDatabase copies the asset over the file in the database directory when the
 * file is missing or the saved knowledge_version is below 4. It then returns one shared connection
 * held in a static field. The loaders return null or 0 when anything fails, while the updates let
 * exceptions reach the caller. Rows are chosen by an integer id column written into the where
 * clause.
 */
package com.dramenix.dragonmap.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.model.question.CYQuestion;
import com.dramenix.dragonmap.model.question.ChoiceQuestion;
import com.dramenix.dragonmap.json.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// reads and updates questions in the bundled knowledge database
public class QuestionDao {

    /**
     * Opened on the first call and reused by every later one. The copy check still runs on each
     * call.
     */
    private static SQLiteDatabase database;

    /**
     * tableName must name an existing table. Example: id 12 gives the selection "id==12". Returns
     * the first matching row parsed, or null when there is no row or on any exception.
     */
    public static CYQuestion loadCYQuestion(Context context, String tableName, int id) {
        CYQuestion question = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openKnowledgeDatabase(context);
            cursor = db.query(tableName, null, "id==" + id, null, null, null, null);
            if (cursor.moveToNext()) {
                question = CYQuestion.parseCursor(cursor);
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
        return question;
    }

    /**
     * Returns the cursor's row count only after a first row exists. An empty table gives 0, a
     * table with 30 rows gives 30, and a missing table throws inside and gives 0.
     */
    public static int countQuestions(Context context, String tableName) {
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openKnowledgeDatabase(context);
            cursor = db.query(tableName, null, null, null, null, null, null);
            if (cursor.moveToNext()) {
                count = cursor.getCount();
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
        return count;
    }

    /**
     * Same flow as loadCYQuestion, but the row is parsed as a ChoiceQuestion.
     */
    public static ChoiceQuestion loadChoiceQuestion(Context context, String tableName, int id) {
        ChoiceQuestion question = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openKnowledgeDatabase(context);
            cursor = db.query(tableName, null, "id==" + id, null, null, null, null);
            if (cursor.moveToNext()) {
                question = ChoiceQuestion.parseCursor(cursor);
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
        return question;
    }

    private static SQLiteDatabase openKnowledgeDatabase(Context context) {
        String fileName = "knowledge.db";
        File databaseFile = context.getDatabasePath(fileName);
        //数据库文件没有或版本过低，覆盖
        if (!databaseFile.exists()
                || (int) PrefsUtils.getLong(App.getInstance(), "knowledge_version", 0L) < 4) {
            try {
                InputStream is = context.getAssets().open(fileName);
                // FileOutputStream truncates any existing file, so the asset copy fully replaces
                // the old database.
                FileOutputStream fs = new FileOutputStream(databaseFile);
                // The version is saved only when the copy reports success, so a failed copy is
                // retried on the next call.
                if (com.afollestad.materialdialogs.util.CommonUtils.copyStream(is, fs)) {
                    PrefsUtils.putLong(App.getInstance(), "knowledge_version", 4);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Checked after the copy step, so the first open sees the copied file.
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        }
        return database;
    }

    public static void updateCYQuestion(Context context, String tableName, final CYQuestion question) {
        SQLiteDatabase db = openKnowledgeDatabase(context);
        // The where clause is built from the question's id. If no row matches, nothing is updated
        // and no error is raised.
        db.update(tableName, question.toContentValues(), "id=" + question.getId(), null);
    }

    public static void updateChoiceQuestion(Context context, String tableName, final ChoiceQuestion question) {
        SQLiteDatabase db = openKnowledgeDatabase(context);
        db.update(tableName, question.toContentValues(), "id=" + question.getId(), null);
    }

}
