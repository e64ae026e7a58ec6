package com.privatra.dny01.entity;

/**
 * Reply of /sendmobcode.do.
 */
public class SendCodeResponse {

    /**
     * 1 when the code was sent.
     */
    private int status;
    private String message;

    /**
     * Reads 0 when unset; message then stays null.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
