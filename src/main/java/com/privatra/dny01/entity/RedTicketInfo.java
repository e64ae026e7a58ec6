package com.privatra.dny01.entity;

/**
 * Reply of /clientGetRedTicketInfo (parsed by hand): the red-ticket description text.
 */
public class RedTicketInfo {

    /**
     * A single string, not a list; null when unset.
     */
    private String data;

    public String getData() {
        return data;
    }
}
