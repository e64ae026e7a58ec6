package com.privatra.dny01.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness: reads the system setting and sets it on the activity window only.
 */
public class BrightnessUtils {

    public static boolean isAutoBrightness(Activity activity) {
        try {
            // A missing mode setting counts as manual.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * System brightness, 0 to 255.
     */
    public static int getScreenBrightness(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        // Gives 255, full brightness, when the setting is missing.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets the window brightness; brightness runs from 0 to 255.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window takes 0 to 1, so 128 becomes about 0.50. Values outside 0 to 255 are not
        // clamped here.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Lets the window follow the system brightness again.
     */
    public static void setDefaultBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Removes the window's own brightness, so the system setting applies again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
