package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /clientGetBookDaShang (parsed by hand): the lines of the tip or red-ticket marquee.
 */
public class GetBookDashang {

    /**
     * Stays null when unset, so check before iterating.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
