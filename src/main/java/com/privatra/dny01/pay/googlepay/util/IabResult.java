package com.privatra.dny01.pay.googlepay.util;

/**
 * Outcome of an in-app billing operation: the response code (0 is success) and a message.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The code is kept in the text. For example, "Success" with code 0 becomes "Success
        // (response: 0)".
        mMessage = message + " (response: " + response + ")";
    }

    public boolean isFailure() {
        // Every nonzero code, including the helper's negative ones, is a failure.
        return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
