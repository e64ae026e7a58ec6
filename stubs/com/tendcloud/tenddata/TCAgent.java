package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TalkingData analytics SDK's TCAgent: records page starts, page ends and events
 * in memory, in call order ("pageStart:Name", "pageEnd:Name", "event:id"); nothing is sent.
 */
public class TCAgent {

    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    private TCAgent() {
    }

    public static void onPageStart(Context context, String pageName) {
        RECORDED.add("pageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        RECORDED.add("pageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        RECORDED.add("event:" + eventId);
    }

    /**
     * What has been recorded so far, oldest first.
     */
    public static List<String> getRecorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
