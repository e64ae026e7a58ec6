package com.linecorp.linesdk;

/**
 * Stand-in for the LINE SDK's LineApiResponseCode: how a sign-in ended.
 */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    /**
     * The SDK's enum has further codes, such as NETWORK_ERROR.
     */
    AUTHENTICATION_AGENT_ERROR
}
