package com.privatra.dny01.entity;

/**
 * Reply of /uploadavatar.do.
 */
public class UploadResult {

    /**
     * 1 on success.
     */
    private int status;
    /**
     * The new avatar address.
     */
    private String url;

    public int getStatus() {
        return status;
    }

    /**
     * Null when unset; check it before loading.
     */
    public String getUrl() {
        return url;
    }
}
