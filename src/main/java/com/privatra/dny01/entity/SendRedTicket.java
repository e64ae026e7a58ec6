package com.privatra.dny01.entity;

/**
 * Reply of /clientSendRedTicket after a successful vote (parsed by hand).
 */
public class SendRedTicket {

    /**
     * Null when unset; this class has no status field.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
