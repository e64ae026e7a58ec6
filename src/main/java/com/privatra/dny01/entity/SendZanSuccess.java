package com.privatra.dny01.entity;

/**
 * Reply of /clientSendFlower.
 */
public class SendZanSuccess {

    /**
     * 1 on success.
     */
    private int status;
    /**
     * The book's new flower count, as text.
     */
    private String flowernum;

    public int getStatus() {
        return status;
    }

    /**
     * Text, not an int; parse it before use.
     */
    public String getFlowernum() {
        return flowernum;
    }
}
