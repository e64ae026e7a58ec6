/*
 * Mutable bean with an all-fields constructor, a no-argument constructor, and one getter and
 * setter per field. It has no validation and no toString.
 */
package com.privatra.dny01.entity.db;

import java.util.Date;

/**
 * 记录本地书签
 */
public class BookMark {
    /**
     * A boxed Long that is null after the no-argument constructor. Auto-unboxing it to a long
     * before it is set throws NullPointerException.
     */
    private Long id;
    private String markname;
    private String bookmd5;
    private int pos;
    private int chapterid;
    private String info;
    /**
     * A float, so values are stored with single precision, and no range is enforced.
     */
    private float progress;
    private String filepath;
    private int bookid;
    /**
     * A mutable Date kept by reference, as in the other entities here.
     */
    private Date addtime;

    /**
     * Takes ten arguments in field order. pos, chapterid and bookid are all int, so a misplaced
     * one compiles and lands in the wrong field.
     */
    public BookMark(Long id, String markname, String bookmd5, int pos, int chapterid, String info, float progress, String filepath, int bookid, Date addtime) {
        this.id = id;
        this.markname = markname;
        this.bookmd5 = bookmd5;
        this.pos = pos;
        this.chapterid = chapterid;
        this.info = info;
        this.progress = progress;
        this.filepath = filepath;
        this.bookid = bookid;
        this.addtime = addtime;
    }

    public BookMark() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMarkname() {
        return markname;
    }

    public void setMarkname(String markname) {
        this.markname = markname;
    }

    public String getBookmd5() {
        return bookmd5;
    }

    public void setBookmd5(String bookmd5) {
        this.bookmd5 = bookmd5;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }
}
