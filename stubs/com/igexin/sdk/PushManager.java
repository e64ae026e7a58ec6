package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager: records the push service and the intent service
 * the app registers. No push connection is made, so no client id and no message is ever
 * delivered.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile Class<?> mPushServiceClass;
    private volatile Class<?> mIntentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        mPushServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        mIntentServiceClass = userIntentServiceClass;
    }

    /**
     * The service class given to initialize, or null.
     */
    public Class<?> getPushServiceClass() {
        return mPushServiceClass;
    }

    /**
     * The intent service class given to registerPushIntentService, or null.
     */
    public Class<?> getPushIntentServiceClass() {
        return mIntentServiceClass;
    }
}
