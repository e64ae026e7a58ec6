package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /gethotwordslist and /gethotwordsnewlist: the hot search words. Search history rows are
 * also shown as DataBean items.
 */
public class HotTag {

    /**
     * 1 on success.
     */
    private int status;
    /**
     * Null when unset; a status of 1 does not by itself mean data is present.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One hot word. An empty related_page means "search for name"; otherwise it is a page path
     * under Constant.HOST.
     */
    public static class DataBean {

        /**
         * Unlike the other replies, this bean has setters, so it can also be built by hand.
         */
        private String id;
        private String name;
        /**
         * Text, not a boolean; compare it as a string.
         */
        private String is_cartoon;
        private String related_page;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_cartoon() {
            return is_cartoon;
        }

        public void setIs_cartoon(String is_cartoon) {
            this.is_cartoon = is_cartoon;
        }

        public String getRelated_page() {
            return related_page;
        }

        public void setRelated_page(String related_page) {
            this.related_page = related_page;
        }

        @Override
        public String toString() {
            // Lists every field for logging; null fields print as "null".
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", is_cartoon='" + is_cartoon + '\'' +
                    ", related_page='" + related_page + '\'' +
                    '}';
        }
    }
}
