package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /clientGetDaShangPrize (parsed by hand in BookDetailDialog): the gifts a reader can tip.
 */
public class DaShangPrice {

    /**
     * No setter or constructor fills this, so it stays null unless set by reflection, and getData
     * then returns null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Fields are null or 0 until filled by reflection; price is an int but integral is text.
     */
    public static class DataBean {

        private String id;
        private String name;
        /**
         * Price of one gift.
         */
        private int price;
        /**
         * Fan points per gift, as text.
         */
        private String integral;
        private String realimg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getIntegral() {
            return integral;
        }

        public String getRealimg() {
            return realimg;
        }
    }
}
