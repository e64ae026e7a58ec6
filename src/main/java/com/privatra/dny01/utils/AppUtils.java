package com.privatra.dny01.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AppUtils {
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void runOnUIDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0: only whether the package is known matters, not its details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
