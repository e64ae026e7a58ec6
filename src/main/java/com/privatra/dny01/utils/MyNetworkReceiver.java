package com.privatra.dny01.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.privatra.dny01.event.Event;

/**
 * Registered for CONNECTIVITY_ACTION; posts Event.HaveNet on the RxBus when a network is
 * connected.
 */
public class MyNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast also arrives on disconnect. Only a connected network posts HaveNet.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && NetWorkUtils.isNetworkConnected(context)) {
            RxBus.getInstance().post(new Event.HaveNet());
        }
    }
}
