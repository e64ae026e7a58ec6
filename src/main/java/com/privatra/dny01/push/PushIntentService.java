package com.privatra.dny01.push;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.HomeActivity;

/**
 * Receives what the push SDK delivers (registered by PushManager.registerPushIntentService): the
 * client id under "clientid", a message under "payload".
 */
public class PushIntentService extends IntentService {

    /**
     * The SDK delivers the client id under this key.
     */
    public static final String EXTRA_CLIENT_ID = "clientid";
    /**
     * The SDK delivers message text under this key.
     */
    public static final String EXTRA_PAYLOAD = "payload";

    private static final String CHANNEL_ID = "push";

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
        // A missing or empty id leaves both stored ids as they were; a non-empty one sets both to
        // the same value.
        if (!TextUtils.isEmpty(clientId)) {
            MyApplication.mClientId = clientId;
            MyApplication.pushClientID = clientId;
            // The guest registration at start waits for the client id.
            Tools.autoRegister();
        }
        String payload = intent.getStringExtra(EXTRA_PAYLOAD);
        if (!TextUtils.isEmpty(payload)) {
            showMessage(payload);
        }
    }

    /**
     * Shows the message as a notification that opens the app.
     */
    private void showMessage(String message) {
        // Channels exist only from API 26 on. Creating the same id on each message is allowed and
        // keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with the same Intent makes every notification share one PendingIntent.
        // FLAG_IMMUTABLE is required when targeting API 31 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_push_small)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id is the current time cut to int, so each message gets its own notification instead
        // of replacing the last. Two messages in the same millisecond share one.
        NotificationManagerCompat.from(this).notify((int) System.currentTimeMillis(), builder.build());
    }
}
