/*
 * Mutable bean with an all-fields constructor, a no-argument constructor and plain accessors.
 * Values are stored as passed, without checks.
 */
package com.privatra.dny01.entity.db;

import java.util.Date;

/**
 * 本地文件章节 缓存目录
 */
public class BookCatelog {
    /**
     * A boxed Long, so it stays null after the no-argument constructor. Unboxing it into a long
     * while it is null throws NullPointerException.
     */
    private Long id;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int bookid;
    private String bookfile;
    private String catelogcontent;
    private Date addtime;

    public BookCatelog(Long id, int bookid, String bookfile, String catelogcontent, Date addtime) {
        this.id = id;
        this.bookid = bookid;
        this.bookfile = bookfile;
        this.catelogcontent = catelogcontent;
        this.addtime = addtime;
    }

    public BookCatelog() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public String getBookfile() {
        return bookfile;
    }

    public void setBookfile(String bookfile) {
        this.bookfile = bookfile;
    }

    public String getCatelogcontent() {
        return catelogcontent;
    }

    public void setCatelogcontent(String catelogcontent) {
        this.catelogcontent = catelogcontent;
    }

    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }
}
