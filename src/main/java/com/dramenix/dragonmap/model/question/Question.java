/*
 * Base for the quiz questions: id, comma-separated options and analysis text, all filled in by the
 * subclasses.
 */
package com.dramenix.dragonmap.model.question;

public class Question {

    protected int id;
    protected String options;
    protected String analysis;

    public Question() {
    }

    public int getId() {
        return id;
    }

    /**
     * Splits on commas, so "a,b,c" gives three entries. Null options throw.
     */
    public String[] getOptions() {
        return options.split(",");
    }

    public String getAnalysis() {
        return analysis;
    }
}
