/*
 * Holds a list of books in a field named data, returned as is.
 */
package com.dramenix.dragonmap.model.book;

import java.util.List;

public class BookList {

    private List<Book> data;

    public BookList() {
    }

    public List<Book> getData() {
        return data;
    }
}
