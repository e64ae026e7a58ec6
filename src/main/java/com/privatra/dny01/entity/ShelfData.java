package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /listmodules for the shelf (pageconfig "bookshelf", parsed by hand): the tips shown
 * above the shelf come from data[0].content.
 */
public class ShelfData {

    /**
     * Null when unset; reading the first item's content needs null and size checks on data, then a
     * null check on content.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {

            /**
             * Both fields stay null when unset.
             */
            private String title;
            /**
             * Opened through Tools.openBroActivity.
             */
            private String link;

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
