/*
 * Mutable bean with an all-fields constructor, a no-argument constructor, one getter and setter
 * per field, and a toString. Nothing links the fields: there are no checks, and any field may be
 * set on its own.
 */
package com.privatra.dny01.entity.db;

import java.util.Date;

/**
 * 记录书籍缓存信息
 */
public class BookDownload {
    /**
     * A long, while BookChapter, BookCatelog and BookMark keep bookid as an int. Copying between
     * them needs a narrowing cast, which truncates values above Integer.MAX_VALUE.
     */
    private long bookid;
    /**
     * totalnum and nownum are plain ints with no bounds check between them.
     */
    private int totalnum;
    private int nownum;
    private int finish;
    private String bookname;
    private Date addtime;
    /**
     * Stored as a String, like BookChapter's nextchapterid, while bookid is a long.
     */
    private String nextChapterId;
    private int onlyfree;
    /**
     * addtime and updatetime are mutable Date references kept as passed. Changing a Date after
     * storing it also changes this record.
     */
    private Date updatetime;
    private int keyid1;
    private String keyinfor1;

    /**
     * Dates print through Date.toString, which uses the default time zone. Null fields print as
     * the text null.
     */
    @Override
    public String toString() {
        return "BookDownload{" +
                "bookid=" + bookid +
                ", totalnum=" + totalnum +
                ", nownum=" + nownum +
                ", finish=" + finish +
                ", bookname='" + bookname + '\'' +
                ", addtime=" + addtime +
                ", nextChapterId='" + nextChapterId + '\'' +
                ", onlyfree=" + onlyfree +
                ", updatetime=" + updatetime +
                ", keyid1=" + keyid1 +
                ", keyinfor1='" + keyinfor1 + '\'' +
                '}';
    }

    /**
     * Copies eleven arguments in order. Several int parameters sit next to each other, so a
     * swapped call still compiles and fills the wrong fields.
     */
    public BookDownload(long bookid, int totalnum, int nownum, int finish, String bookname, Date addtime, String nextChapterId, int onlyfree, Date updatetime, int keyid1, String keyinfor1) {
        this.bookid = bookid;
        this.totalnum = totalnum;
        this.nownum = nownum;
        this.finish = finish;
        this.bookname = bookname;
        this.addtime = addtime;
        this.nextChapterId = nextChapterId;
        this.onlyfree = onlyfree;
        this.updatetime = updatetime;
        this.keyid1 = keyid1;
        this.keyinfor1 = keyinfor1;
    }

    public BookDownload() {
    }

    public long getBookid() {
        return bookid;
    }

    public void setBookid(long bookid) {
        this.bookid = bookid;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public int getNownum() {
        return nownum;
    }

    public void setNownum(int nownum) {
        this.nownum = nownum;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }

    public String getNextChapterId() {
        return nextChapterId;
    }

    public void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    public int getOnlyfree() {
        return onlyfree;
    }

    public void setOnlyfree(int onlyfree) {
        this.onlyfree = onlyfree;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public int getKeyid1() {
        return keyid1;
    }

    public void setKeyid1(int keyid1) {
        this.keyid1 = keyid1;
    }

    public String getKeyinfor1() {
        return keyinfor1;
    }

    public void setKeyinfor1(String keyinfor1) {
        this.keyinfor1 = keyinfor1;
    }
}
