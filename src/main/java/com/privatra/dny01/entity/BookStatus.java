package com.privatra.dny01.entity;

/**
 * Reply of /clientGetBookStatus: the live counters and state of a book on its detail page.
 */
public class BookStatus {

    private int iswholesale;
    /**
     * A number here, while total_comment arrives as text.
     */
    private long total_hit;
    /**
     * Text; callers parse it with Long.parseLong.
     */
    private String total_comment;
    private long total_fensi;
    private long total_flower;
    /**
     * "1" when the book is finished, anything else while it is being written.
     */
    private String lzinfo;
    private String lastupdatechptitle;
    /**
     * Time stamp of the last update in seconds, as text.
     */
    private String lastupdatetime;
    /**
     * True during a free-reading period that ends in end seconds.
     */
    private boolean isFree;
    /**
     * Seconds left of the free period; the countdown writes it back every second.
     */
    private int end;

    public int getIswholesale() {
        return iswholesale;
    }

    public long getTotal_hit() {
        return total_hit;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public long getTotal_fensi() {
        return total_fensi;
    }

    public long getTotal_flower() {
        return total_flower;
    }

    public String getLzinfo() {
        return lzinfo;
    }

    public String getLastupdatechptitle() {
        return lastupdatechptitle;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public boolean isIsFree() {
        return isFree;
    }

    public int getEnd() {
        return end;
    }

    /**
     * The free-period countdown writes each remaining second back here.
     */
    public void setEnd(int end) {
        this.end = end;
    }
}
