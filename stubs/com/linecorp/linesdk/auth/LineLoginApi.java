package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

/**
 * Stand-in for the LINE SDK's LineLoginApi. There is no LINE sign-in here: the login intent opens
 * LineAuthenticationActivity, which answers at once, and the result read back is CANCEL, unless a
 * test has set another result with setLoginResult.
 */
public final class LineLoginApi {

    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";

    private static final LineLoginResult CANCELED =
            new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError("canceled"));

    private static volatile LineLoginResult sLoginResult = CANCELED;

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        // The intent is ignored here; the SDK reads the result out of it.
        return sLoginResult;
    }

    /**
     * For tests: the result the next sign-ins read back; null restores CANCEL.
     */
    public static void setLoginResult(LineLoginResult result) {
        sLoginResult = result == null ? CANCELED : result;
    }
}
