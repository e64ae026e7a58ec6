package com.privatra.dny01.utils;

import android.content.Context;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        // Same result as DensityUtil.dip2px with the same arguments.
        return DensityUtil.dip2px(context, dpValue);
    }
}
