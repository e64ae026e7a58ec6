package com.privatra.dny01.ui.view.xbanner;

import android.view.View;

/**
 * Click listener that ignores taps coming less than a second after the last accepted one, so a
 * double tap runs the action once.
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap always passes. Only accepted taps move the
        // window forward.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
