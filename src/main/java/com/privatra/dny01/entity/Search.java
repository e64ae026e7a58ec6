package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /channelajax/searchapi: the book and author names matching what is typed so far.
 */
public class Search {

    /**
     * Both lists stay null when unset; check them before iterating.
     */
    private List<String> books;
    private List<String> authors;

    public List<String> getBooks() {
        return books;
    }

    public List<String> getAuthors() {
        return authors;
    }
}
