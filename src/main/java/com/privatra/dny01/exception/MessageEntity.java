package com.privatra.dny01.exception;

/**
 * A message from the server that goes with a failed or empty result (for a chapter request, the
 * "hs_status" header).
 */
public class MessageEntity {
    /**
     * A public field with no accessors; it stays null until set.
     */
    public String message;
}
