package com.privatra.dny01.entity.db;

import java.util.Date;

/**
 * 书架上的书籍 (table book_collect).
 * The full constructor takes the 25 columns in BookShelfDao's column order; many neighbouring
 * arguments share a type, so a swap compiles but stores values in the wrong fields.
 */
public class BookShelf {
    /**
     * Long, not long, so a new row can carry null until a key is given.
     */
    private Long id;
    private String bookname;
    private String bookfile;
    /**
     * An int here, while FlowBooksEntity carries bid as text.
     */
    private int bookid;
    private int chapterid;
    private int pos;
    /**
     * readdate, updatedate, syncdate and downloaddate are stored by reference, not copied, in the
     * constructor and the setters alike.
     */
    private Date readdate;
    /**
     * chaptername and chapterid are set independently; nothing here keeps them in step.
     */
    private String chaptername;
    /**
     * A float with no range enforced here.
     */
    private float progress;
    private String imageurl;
    /**
     * filetype and shelfmod are plain ints with no range check.
     */
    private int filetype;
    /**
     * Free text; nothing here checks it against a charset name.
     */
    private String encoding;
    private int shelfmod;
    private Date updatedate;
    /**
     * chaptercount, synccount and downloadcount are ints with no lower bound here, so negative
     * values are stored as given.
     */
    private int chaptercount;
    private Date syncdate;
    private int synccount;
    private Date downloaddate;
    private int downloadcount;
    /**
     * keyinfor1 and keyinfor2 are text and keyid1 and keyid2 are ints; none of them is checked
     * here.
     */
    private String keyinfor1;
    private int keyid1;
    private int keyid2;
    private String keyinfor2;
    /**
     * An int, not a boolean, so any value can be stored.
     */
    private int needupdate;
    /**
     * currentchapter and chapterid are separate ints; nothing here keeps them equal.
     */
    private int currentchapter;

    /**
     * Same-typed neighbours include bookid, chapterid and pos; keyid1 and keyid2; and needupdate
     * and currentchapter. Each group lines up by position only.
     */
    public BookShelf(Long id, String bookname, String bookfile, int bookid, int chapterid, int pos, Date readdate, String chaptername, float progress, String imageurl, int filetype, String encoding, int shelfmod, Date updatedate, int chaptercount, Date syncdate, int synccount, Date downloaddate, int downloadcount, String keyinfor1, int keyid1, int keyid2, String keyinfor2, int needupdate, int currentchapter) {
        this.id = id;
        this.bookname = bookname;
        this.bookfile = bookfile;
        this.bookid = bookid;
        this.chapterid = chapterid;
        this.pos = pos;
        this.readdate = readdate;
        this.chaptername = chaptername;
        this.progress = progress;
        this.imageurl = imageurl;
        this.filetype = filetype;
        this.encoding = encoding;
        this.shelfmod = shelfmod;
        this.updatedate = updatedate;
        this.chaptercount = chaptercount;
        this.syncdate = syncdate;
        this.synccount = synccount;
        this.downloaddate = downloaddate;
        this.downloadcount = downloadcount;
        this.keyinfor1 = keyinfor1;
        this.keyid1 = keyid1;
        this.keyid2 = keyid2;
        this.keyinfor2 = keyinfor2;
        this.needupdate = needupdate;
        this.currentchapter = currentchapter;
    }

    /**
     * Leaves every object field null, every int at 0 and progress at 0.0.
     */
    public BookShelf() {
    }

    @Override
    public String toString() {
        // Lists all 25 fields; Dates print through Date.toString and null fields as "null".
        return "BookShelf{" +
                "id=" + id +
                ", bookname='" + bookname + '\'' +
                ", bookfile='" + bookfile + '\'' +
                ", bookid=" + bookid +
                ", chapterid=" + chapterid +
                ", pos=" + pos +
                ", readdate=" + readdate +
                ", chaptername='" + chaptername + '\'' +
                ", progress=" + progress +
                ", imageurl='" + imageurl + '\'' +
                ", filetype=" + filetype +
                ", encoding='" + encoding + '\'' +
                ", shelfmod=" + shelfmod +
                ", updatedate=" + updatedate +
                ", chaptercount=" + chaptercount +
                ", syncdate=" + syncdate +
                ", synccount=" + synccount +
                ", downloaddate=" + downloaddate +
                ", downloadcount=" + downloadcount +
                ", keyinfor1='" + keyinfor1 + '\'' +
                ", keyid1=" + keyid1 +
                ", keyid2=" + keyid2 +
                ", keyinfor2='" + keyinfor2 + '\'' +
                ", needupdate=" + needupdate +
                ", currentchapter=" + currentchapter +
                '}';
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookfile() {
        return bookfile;
    }

    public void setBookfile(String bookfile) {
        this.bookfile = bookfile;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public Date getReaddate() {
        return readdate;
    }

    public void setReaddate(Date readdate) {
        this.readdate = readdate;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Stores any float, NaN included.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public int getShelfmod() {
        return shelfmod;
    }

    public void setShelfmod(int shelfmod) {
        this.shelfmod = shelfmod;
    }

    public Date getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(Date updatedate) {
        this.updatedate = updatedate;
    }

    public int getChaptercount() {
        return chaptercount;
    }

    public void setChaptercount(int chaptercount) {
        this.chaptercount = chaptercount;
    }

    public Date getSyncdate() {
        return syncdate;
    }

    public void setSyncdate(Date syncdate) {
        this.syncdate = syncdate;
    }

    public int getSynccount() {
        return synccount;
    }

    public void setSynccount(int synccount) {
        this.synccount = synccount;
    }

    public Date getDownloaddate() {
        return downloaddate;
    }

    public void setDownloaddate(Date downloaddate) {
        this.downloaddate = downloaddate;
    }

    public int getDownloadcount() {
        return downloadcount;
    }

    public void setDownloadcount(int downloadcount) {
        this.downloadcount = downloadcount;
    }

    public String getKeyinfor1() {
        return keyinfor1;
    }

    public void setKeyinfor1(String keyinfor1) {
        this.keyinfor1 = keyinfor1;
    }

    public int getKeyid1() {
        return keyid1;
    }

    public void setKeyid1(int keyid1) {
        this.keyid1 = keyid1;
    }

    public int getKeyid2() {
        return keyid2;
    }

    public void setKeyid2(int keyid2) {
        this.keyid2 = keyid2;
    }

    public String getKeyinfor2() {
        return keyinfor2;
    }

    public void setKeyinfor2(String keyinfor2) {
        this.keyinfor2 = keyinfor2;
    }

    public int getNeedupdate() {
        return needupdate;
    }

    public void setNeedupdate(int needupdate) {
        this.needupdate = needupdate;
    }

    public int getCurrentchapter() {
        return currentchapter;
    }

    public void setCurrentchapter(int currentchapter) {
        this.currentchapter = currentchapter;
    }
}
