package com.privatra.dny01.entity;

import com.privatra.dny01.entity.db.BookShelf;

/**
 * One cell of the shelf grid. The shelf list is padded with blank beans whose bookShelf is null.
 */
public class BookShelfBean {

    /**
     * Null for the blank padding cells, so check it before reading the book.
     */
    private BookShelf bookShelf;

    public BookShelf getBookShelf() {
        return bookShelf;
    }

    public void setBookShelf(BookShelf bookShelf) {
        this.bookShelf = bookShelf;
    }
}
