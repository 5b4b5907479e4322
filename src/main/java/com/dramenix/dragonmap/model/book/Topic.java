/*
 * Plain chapter data with getters only and identity based on the id.
 */
package com.dramenix.dragonmap.model.book;

/**
 * One chapter of a book: its web page. Topics are the same topic when their ids match, so copies
 * read from JSON compare equal.
 */
public class Topic {

    private int id;
    private String title;
    private String url;

    public Topic() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Topic && ((Topic) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id, so topics that are equal hash alike, as HashMap and HashSet require.
        return id;
    }
}
