package com.privatra.dny01.entity;

/**
 * One chapter as the server sends it (chapter lists and /Bookajax/downloadchapter.do), with the
 * server's capitalised keys as public fields. ID is not sent: callers copy Chapter_ID into it.
 */
public class ChapterEntity {

    /**
     * Not sent by the server; it stays 0 until a caller copies Chapter_ID into it.
     */
    public int ID;
    public int Chapter_ID;
    public int BookID;
    public String ChapterName;
    public int IsVipChapter;
    public int Category_ID;
    /**
     * Id of the previous chapter as text; "firstpage" for the first chapter.
     */
    public String PreviousChapterId;
    public String NextChapterId;
    public String ChapterCategoryName;
    public int IsOrder;
    /**
     * The chapter text, Base64 encoded; null in chapter lists.
     */
    public String Content;

    @Override
    public String toString() {
        // Content is left out, so logging a downloaded chapter does not print its whole Base64
        // text.
        return "ChapterEntity{" +
                "ID=" + ID +
                ", Chapter_ID=" + Chapter_ID +
                ", BookID=" + BookID +
                ", ChapterName='" + ChapterName + '\'' +
                ", IsVipChapter=" + IsVipChapter +
                ", Category_ID=" + Category_ID +
                ", PreviousChapterId='" + PreviousChapterId + '\'' +
                ", NextChapterId='" + NextChapterId + '\'' +
                ", ChapterCategoryName='" + ChapterCategoryName + '\'' +
                ", IsOrder=" + IsOrder +
                '}';
    }
}
