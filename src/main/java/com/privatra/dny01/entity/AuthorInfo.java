package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of clientGetAuthorInfoAndOtherBook, parsed by hand in AuthorActivity: a status, the author
 * (authordata), the total number of the author's books and one page of them (bookdata).
 */
public class AuthorInfo {

    /**
     * The status as the server sends it; this class does not check it.
     */
    private int status;
    private AuthordataBean authordata;
    /**
     * The count of all the author's books. It can be larger than bookdata, which holds only one
     * page.
     */
    private int totalbook;
    /**
     * Stays null unless the reply sets it, so check it before iterating.
     */
    private List<BookdataBean> bookdata;

    public int getStatus() {
        return status;
    }

    public AuthordataBean getAuthordata() {
        return authordata;
    }

    public int getTotalbook() {
        return totalbook;
    }

    public List<BookdataBean> getBookdata() {
        return bookdata;
    }

    /**
     * The author shown in the page header.
     */
    public static class AuthordataBean {

        private String author;
        private String authorfaceurl;
        /**
         * Contract status text shown as is under the name.
         */
        private String isqianyuestr;

        public String getAuthor() {
            return author;
        }

        public String getAuthorfaceurl() {
            return authorfaceurl;
        }

        public String getIsqianyuestr() {
            return isqianyuestr;
        }
    }

    /**
     * One book of the author. charnum is text and is converted by StringUtils.
     */
    public static class BookdataBean {

        private String bid;
        private String catename;
        private String intro;
        private String classname;
        private String charnum;
        /**
         * Text here, unlike the long total_hit in BookStatus.
         */
        private String total_hit;
        private String bookfaceurl;

        public String getBid() {
            return bid;
        }

        public String getCatename() {
            return catename;
        }

        public String getIntro() {
            return intro;
        }

        public String getClassname() {
            return classname;
        }

        public String getCharnum() {
            return charnum;
        }

        public String getTotal_hit() {
            return total_hit;
        }

        public String getBookfaceurl() {
            return bookfaceurl;
        }
    }
}
