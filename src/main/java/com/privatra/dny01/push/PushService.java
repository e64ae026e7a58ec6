package com.privatra.dny01.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push SDK runs its connection in (handed to PushManager.initialize); the app
 * binds nothing to it.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses every bind, so the service only runs when started.
        return null;
    }
}
