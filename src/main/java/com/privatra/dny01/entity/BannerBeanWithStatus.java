package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /clientbanner with a type (the shelf banner). data is null when there is no banner to
 * show.
 */
public class BannerBeanWithStatus {

    /**
     * Null means the shelf shows no banner; an empty list leaves nothing to show either.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String imgurl;
        private String clickurl;

        public String getImgurl() {
            return imgurl;
        }

        public String getClickurl() {
            return clickurl;
        }
    }
}
