package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /clientbanner without a type: the store banners, one image and one target each.
 */
public class BannerBean {

    /**
     * Null when the reply has no data key, so check it before building slides.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The slide image, loaded as given.
         */
        private String imgurl;
        /**
         * Opened through Tools.openBroActivity when the slide is tapped.
         */
        private String clickurl;

        public String getImgurl() {
            return imgurl;
        }

        public String getClickurl() {
            return clickurl;
        }
    }
}
