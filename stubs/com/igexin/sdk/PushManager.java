package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager: records the push service and the intent service
 * the app registers, and once it is initialized and has an intent service, hands that service the
 * client id it makes (under "clientid"), as the SDK does when it comes online. No push connection
 * is made, so no message is ever delivered.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /**
     * A new random id in every process here, where the real SDK uses a client id issued by its
     * push service.
     */
    private final String mClientId = UUID.randomUUID().toString().replace("-", "");
    private volatile Class<?> mPushServiceClass;
    private volatile Class<?> mIntentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        mPushServiceClass = userServiceClass;
        deliverClientId(context);
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        mIntentServiceClass = userIntentServiceClass;
        deliverClientId(context);
    }

    private void deliverClientId(Context context) {
        if (mPushServiceClass != null && mIntentServiceClass != null) {
            context.startService(new Intent(context, mIntentServiceClass).putExtra("clientid", mClientId));
        }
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
