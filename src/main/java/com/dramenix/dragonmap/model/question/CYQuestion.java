/*
 * A question stored in a local database row. parseCursor reads the row into an object and
 * toContentValues writes it back with the same column names. It adds the answer and a finished
 * flag to the shared id, options and analysis, and builds its image URL from the id.
 */
package com.dramenix.dragonmap.model.question;

import android.content.ContentValues;
import android.database.Cursor;

import com.dramenix.dragonmap.StringConstants;

public class CYQuestion extends Question {

    private String answer;
    protected boolean isFinished;

    public CYQuestion() {
    }

    public String getAnswer() {
        return answer;
    }

    public String getImageUrl() {
        // The image path is built from the id, e.g. id 12 gives "image/question2/ic_cy_12.jpg"
        // under FILE_BASE_URL.
        return StringConstants.FILE_BASE_URL + "image/question2/ic_cy_" + id + ".jpg";
    }

    /**
     * Splits options into single characters, so "ABCD" gives four chars. Null options throw.
     */
    public char[] getOptionsArray() {
        return options.toCharArray();
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }


    /**
     * Reads the columns id, answer, options, analysis and isFinished. Any exception, such as a
     * missing column giving index -1, makes the method return null instead of a half-filled
     * object.
     */
    public static CYQuestion parseCursor(Cursor cursor) {
        CYQuestion question = new CYQuestion();
        try {
            question.id = cursor.getInt(cursor.getColumnIndex("id"));
            question.answer = cursor.getString(cursor.getColumnIndex("answer"));
            question.options = cursor.getString(cursor.getColumnIndex("options"));
            question.analysis = cursor.getString(cursor.getColumnIndex("analysis"));
            // The flag is stored as text. Only "true", in any case, reads as true; null or other
            // text reads as false.
            question.isFinished = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isFinished")));
        } catch (Exception e) {
            e.printStackTrace();
            question = null;
        }

        return question;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("answer", answer);
        values.put("options", options);
        values.put("analysis", analysis);
        // Written as text so that parseCursor's Boolean.parseBoolean reads it back.
        values.put("isFinished", String.valueOf(isFinished));
        return values;
    }
}
