/*
 * Mutable bean for one chapter with a full constructor, a no-argument constructor, accessors for
 * every field and a toString. The chapter's own id is a long, while previouschapterid and
 * nextchapterid are Strings. Relating a chapter to its neighbours therefore means converting
 * between the two forms.
 */
package com.privatra.dny01.entity.db;

public class BookChapter {
    private long id;
    private String chaptername;
    private int bookid;
    private int isvipchapter;
    private int category_id;
    /**
     * previouschapterid and nextchapterid are kept as Strings while id is a long. Comparing one
     * with another chapter's id needs Long.parseLong or String.valueOf, and parsing a null value
     * here throws NumberFormatException.
     */
    private String previouschapterid;
    private String nextchapterid;
    private String chaptercategoryname;
    private int isorder;

    /**
     * Copies the nine arguments in order. bookid, isvipchapter, category_id and isorder are all
     * int, so a misordered call compiles yet stores values in the wrong fields.
     */
    public BookChapter(long id, String chaptername, int bookid, int isvipchapter, int category_id, String previouschapterid, String nextchapterid, String chaptercategoryname, int isorder) {
        this.id = id;
        this.chaptername = chaptername;
        this.bookid = bookid;
        this.isvipchapter = isvipchapter;
        this.category_id = category_id;
        this.previouschapterid = previouschapterid;
        this.nextchapterid = nextchapterid;
        this.chaptercategoryname = chaptercategoryname;
        this.isorder = isorder;
    }

    @Override
    public String toString() {
        // Shows the numeric fields bare and the four String fields in single quotes. For example,
        // a default object prints id=0, chaptername='null', ..., isorder=0.
        return "BookChapter{" +
                "id=" + id +
                ", chaptername='" + chaptername + '\'' +
                ", bookid=" + bookid +
                ", isvipchapter=" + isvipchapter +
                ", category_id=" + category_id +
                ", previouschapterid='" + previouschapterid + '\'' +
                ", nextchapterid='" + nextchapterid + '\'' +
                ", chaptercategoryname='" + chaptercategoryname + '\'' +
                ", isorder=" + isorder +
                '}';
    }

    /**
     * Leaves every int and long at 0 and every String null. Callers fill the fields through the
     * setters.
     */
    public BookChapter() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public int getIsvipchapter() {
        return isvipchapter;
    }

    public void setIsvipchapter(int isvipchapter) {
        this.isvipchapter = isvipchapter;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getPreviouschapterid() {
        return previouschapterid;
    }

    public void setPreviouschapterid(String previouschapterid) {
        this.previouschapterid = previouschapterid;
    }

    public String getNextchapterid() {
        return nextchapterid;
    }

    public void setNextchapterid(String nextchapterid) {
        this.nextchapterid = nextchapterid;
    }

    public String getChaptercategoryname() {
        return chaptercategoryname;
    }

    public void setChaptercategoryname(String chaptercategoryname) {
        this.chaptercategoryname = chaptercategoryname;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }
}
