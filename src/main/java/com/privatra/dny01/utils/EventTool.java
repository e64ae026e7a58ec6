package com.privatra.dny01.utils;

import com.privatra.dny01.application.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events, forwarded to Umeng.
 */
public class EventTool {

    /**
     * Counts one occurrence of the event.
     */
    public static void pointCount(String eventId) {
        // Uses the application context, so events can be sent from any screen.
        MobclickAgent.onEvent(MyApplication.getMyApplication(), eventId);
    }

    public static void submiteventId(String eventId) {
        // Sends the same event call as pointCount.
        MobclickAgent.onEvent(MyApplication.getMyApplication(), eventId);
    }

    /**
     * Records that the user opened a page (a name or a URL), as the label of "client_active".
     */
    public static void submitClientActive(String page) {
        MobclickAgent.onEvent(MyApplication.getMyApplication(), "client_active", page);
    }
}
