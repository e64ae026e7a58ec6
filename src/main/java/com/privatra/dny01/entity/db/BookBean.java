package com.privatra.dny01.entity.db;

import java.util.Date;

/**
 * 最近阅读记录.
 * id is the row key and may be null on a new record; bookid is the book the record belongs to.
 */
public class BookBean {
    /**
     * Long, not long, so a new record can hold null until the row key is assigned.
     */
    private Long id;
    /**
     * bookid, chapterid and lastchapter are ints; the no-argument constructor leaves them at 0.
     */
    private int bookid;
    private String bookname;
    private String bookimg;
    private String bookdesc;
    private int chapterid;
    private int lastchapter;
    /**
     * Stored by reference: the setter and getter share one Date, so changing that object changes
     * the record.
     */
    private Date recenttime;

    /**
     * Arguments follow field order; chapterid and lastchapter are adjacent ints, so swapping them
     * still compiles.
     */
    public BookBean(Long id, int bookid, String bookname, String bookimg, String bookdesc, int chapterid, int lastchapter, Date recenttime) {
        this.id = id;
        this.bookid = bookid;
        this.bookname = bookname;
        this.bookimg = bookimg;
        this.bookdesc = bookdesc;
        this.chapterid = chapterid;
        this.lastchapter = lastchapter;
        this.recenttime = recenttime;
    }

    /**
     * Leaves every object field null and every int at 0.
     */
    public BookBean() {
    }

    @Override
    public String toString() {
        return "BookBean{" +
                "id=" + id +
                ", bookid=" + bookid +
                ", bookname='" + bookname + '\'' +
                ", bookimg='" + bookimg + '\'' +
                ", bookdesc='" + bookdesc + '\'' +
                ", chapterid=" + chapterid +
                ", lastchapter=" + lastchapter +
                ", recenttime=" + recenttime +
                '}';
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

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookimg() {
        return bookimg;
    }

    public void setBookimg(String bookimg) {
        this.bookimg = bookimg;
    }

    public String getBookdesc() {
        return bookdesc;
    }

    public void setBookdesc(String bookdesc) {
        this.bookdesc = bookdesc;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getLastchapter() {
        return lastchapter;
    }

    public void setLastchapter(int lastchapter) {
        this.lastchapter = lastchapter;
    }

    public Date getRecenttime() {
        return recenttime;
    }

    public void setRecenttime(Date recenttime) {
        this.recenttime = recenttime;
    }
}
