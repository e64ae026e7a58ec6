package com.privatra.dny01.entity;

import android.text.Html;
import android.text.TextUtils;

/**
 * Reply of /startread.do: the book a reader opens, in data. Also built by hand for recent reads.
 */
public class BookEntity {

    /**
     * setData lets the app build a reply by hand, for example for recent reads.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The book, with the server's capitalised keys. ID is not sent by the server: callers fill it
     * from SiteBookID (Integer.parseInt) before using it for paths and shelf rows.
     */
    public static class DataBean {

        /**
         * Local numeric book id; 0 until a caller sets it.
         */
        public int ID;
        /**
         * The server's book id as text; read both directly and through the getter.
         */
        public String SiteBookID;
        private String Name;
        private String Author;
        /**
         * Intro as sent, possibly HTML; read through getInfo.
         */
        private String Information;
        private String CategoryID;
        private String CategoryName;
        /**
         * "1" when the book is finished.
         */
        private String IsFinished;
        private String ImageUrl;
        /**
         * Parsed with Integer.parseInt by callers.
         */
        private String ChapterCount;
        /**
         * Chapter to open (parsed with Integer.parseInt by callers).
         */
        private String chpid;

        public String getSiteBookID() {
            return SiteBookID;
        }

        public void setSiteBookID(String siteBookID) {
            SiteBookID = siteBookID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getAuthor() {
            return Author;
        }

        public void setInformation(String information) {
            Information = information;
        }

        public String getCategoryID() {
            return CategoryID;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public String getIsFinished() {
            return IsFinished;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getChapterCount() {
            return ChapterCount;
        }

        public void setChapterCount(String chapterCount) {
            ChapterCount = chapterCount;
        }

        public String getChpid() {
            return chpid;
        }

        public void setChpid(String chpid) {
            this.chpid = chpid;
        }

        /**
         * The intro as plain text: "" for a null or empty Information, otherwise Html.fromHtml without the
         * markup, as in LocalBookEntityJson.
         */
        public String getInfo() {
            // TextUtils.isEmpty covers both null and "", so the result is never null.
            if (TextUtils.isEmpty(Information)) {
                return "";
            } else {
                // Html.fromHtml strips the tags and decodes entities: "<b>A</b> &amp; B" becomes
                // "A & B".
                return Html.fromHtml(Information).toString();
            }
        }
    }
}
