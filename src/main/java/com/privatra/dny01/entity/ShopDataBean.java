package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /jifenshopmsg: the lines of the points-shop ticker, attached to the first store module.
 */
public class ShopDataBean {

    /**
     * Null when unset; check before iterating.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
