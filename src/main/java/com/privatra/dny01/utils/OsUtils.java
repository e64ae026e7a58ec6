package com.privatra.dny01.utils;

import android.app.Activity;
import android.graphics.Rect;

public class OsUtils {

    /**
     * Bottom of the window's visible area in screen coordinates, i.e. the height above which
     * content can be shown.
     */
    public static int getContentHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // This moves up while the soft keyboard or other system windows cover the bottom.
        return rect.bottom;
    }
}
