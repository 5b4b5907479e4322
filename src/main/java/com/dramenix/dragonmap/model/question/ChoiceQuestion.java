/*
 * A multiple-choice question stored in a local database row. It has a title, an answer, the user's
 * answer and optional images. The getters that end in WithImage build HTML by appending an img tag
 * for the image file under FILE_BASE_URL when one is present. parseCursor and toContentValues map
 * the same column names in both directions.
 */
package com.dramenix.dragonmap.model.question;

import android.content.ContentValues;
import android.database.Cursor;

import com.dramenix.dragonmap.StringConstants;

public class ChoiceQuestion extends Question {

    private String title;
    private String titleImage;
    private int answer;
    private int userAnswer;
    private String analysisImage;



    public ChoiceQuestion() {
    }



    /**
     * Without an image it returns the analysis unchanged. Otherwise it appends "<br>" and an img
     * tag for image/question2/analysisImage, so the result must be shown as HTML.
     */
    public String getAnalysisImageWithImage() {
        if (analysisImage == null) {
            return analysis;
        } else {
            return analysis + "<br><img src=\"" + StringConstants.FILE_BASE_URL
                    + "image/question2/" + analysisImage + "\"/>";
        }
    }

    /**
     * The stored answer is 1-based and is returned 0-based, so stored 3 gives 2.
     */
    public int getAnswer() {
        return answer - 1;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Same HTML building as the analysis: the title image is appended under FILE_BASE_URL when
     * present.
     */
    public String getTitleWithImage() {
        if (titleImage == null) {
            return title;
        } else {
            return title
                    + "<br><img src=\""
                    + StringConstants.FILE_BASE_URL + "image/question2/"
                    + titleImage + "\"/>";
        }
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    /**
     * Zero or more counts as answered, and any negative value means no answer.
     */
    public boolean isAnswer() {
        return userAnswer >= 0;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }




    /**
     * Reads every field by column name. Any exception, such as a missing column giving index -1,
     * makes the method return null instead of a half-filled object.
     */
    public static ChoiceQuestion parseCursor(Cursor cursor) {
        ChoiceQuestion question = new ChoiceQuestion();
        try {
            question.id = cursor.getInt(cursor.getColumnIndex("id"));
            question.title = cursor.getString(cursor.getColumnIndex("title"));
            question.titleImage = cursor.getString(cursor.getColumnIndex("titleImage"));
            question.answer = cursor.getInt(cursor.getColumnIndex("answer"));
            question.userAnswer = cursor.getInt(cursor.getColumnIndex("userAnswer"));
            question.analysisImage = cursor.getString(cursor.getColumnIndex("analysisImage"));
            question.options = cursor.getString(cursor.getColumnIndex("options"));
            question.analysis = cursor.getString(cursor.getColumnIndex("analysis"));
        } catch (Exception e) {
            e.printStackTrace();
            question = null;
        }

        return question;
    }

    /**
     * Writes the raw fields, with answer still 1-based, so parseCursor reads back the same values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("titleImage", titleImage);
        values.put("answer", answer);
        values.put("userAnswer", userAnswer);
        values.put("analysisImage", analysisImage);
        values.put("options", options);
        values.put("analysis", analysis);
        return values;
    }
}
