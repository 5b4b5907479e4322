/*
 * Plain data holding an id and a URL, with getters only and no setters.
 */
package com.dramenix.dragonmap.model.question;

/**
 * The questionnaire offered on the home banner, read from the online param "user_ques".
 */
public class UserQuestion {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
