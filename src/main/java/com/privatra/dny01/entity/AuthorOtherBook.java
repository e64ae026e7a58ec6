package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /clientGetAuthorOtherBook: the other books of a book's author.
 */
public class AuthorOtherBook {

    /**
     * Stays null unless the reply sets it; callers check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String bid;
        private String catename;

        public String getBid() {
            return bid;
        }

        public String getCatename() {
            return catename;
        }
    }
}
