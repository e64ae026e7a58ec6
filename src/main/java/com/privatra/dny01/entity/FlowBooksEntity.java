package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /getInformationFlowBooks: one page of the endless book feed, in data.content.
 */
public class FlowBooksEntity {

    /**
     * Null when unset, so getData().getContent() needs two null checks.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One book of the feed. tags is a comma separated list; poolnamecolor is a hex colour without
         * the leading "#".
         */
        public static class ContentBean {

            /**
             * Every field here, counts such as total_fav and charnum included, is text; parse
             * before doing arithmetic.
             */
            private String bid;
            private String catename;
            private String intro;
            private String faceurl;
            private String total_fav;
            private String charnum;
            private String pool_title;
            private String poolnamecolor;
            /**
             * Kept as one string; this class does not split it.
             */
            private String tags;

            /**
             * The book id is text here, unlike the int bookid in BookBean and BookShelf.
             */
            public String getBid() {
                return bid;
            }

            public String getCatename() {
                return catename;
            }

            public String getIntro() {
                return intro;
            }

            public String getFaceurl() {
                return faceurl;
            }

            public String getTotal_fav() {
                return total_fav;
            }

            public String getCharnum() {
                return charnum;
            }

            public String getPool_title() {
                return pool_title;
            }

            public String getPoolnamecolor() {
                return poolnamecolor;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}
