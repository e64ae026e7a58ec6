/*
 * Tracks download progress for one book as a count of chapters done out of a total, a status int
 * taken from four constants, and the id of the next chapter. The class holds plain state, and the
 * only derived value is isFinished.
 */
package com.privatra.dny01.entity;

public class DownloadEntity {
    /**
     * 被下载的书
     */
    private int bookid;
    /**
     * 书的总章节
     */
    private int totalnum;
    /**
     * 已下载章节
     */
    private int nownum;

    /** 下载中 */
    public static final int DOWNLOADING=0;
    /** 下载完成*/
    public static final int FINSHED=1;
    /** 暂停*/
    public static final int PAUSE=2;
    /** 错误*/
    public static final int ERROR=3;

    /**书名*/
    private String bookname;
    /**下载状态*/
    private int finish;
    /**
     * Null until setNextChapterId runs.
     */
    private String nextChapterId;
    /**
     * A raw int with no constants defined for it; it reads 0 when never set.
     */
    private int onlyfree;

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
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

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    /**
     * Reads finish, the same field that getFinish returns. There is no setStatus, so the status is
     * written through setFinish. Unset, it reads 0, which equals DOWNLOADING.
     */
    public int getStatus() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    @Override
    public String toString() {
        // Null Strings print inside the quotes, for example nextChapterId='null'.
        return "DownloadEntity{" +
                "bookid=" + bookid +
                ", totalnum=" + totalnum +
                ", nownum=" + nownum +
                ", bookname='" + bookname + '\'' +
                ", finish=" + finish +
                ", nextChapterId='" + nextChapterId + '\'' +
                ", onlyfree=" + onlyfree +
                '}';
    }

    public int getFinish() {
        return finish;
    }

    /**
     * Judges only the counts and never finish. nownum 12 with totalnum 12 gives true and 11 gives
     * false. A fresh entity with both 0 also gives true.
     */
    public boolean isFinished(){
        return nownum>=totalnum;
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
}
