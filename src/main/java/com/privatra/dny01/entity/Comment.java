package com.privatra.dny01.entity;

/**
 * Reply of /addComment.
 */
public class Comment {

    /**
     * 1 on success.
     */
    private int status;
    /**
     * The server's text for the result, for example to show to the user.
     */
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
