package com.privatra.dny01.utils;

import android.content.Context;

/**
 * Whether the apps used for sharing are installed.
 */
public class CheckApkExist {
    /**
     * These package names are looked up exactly. If a name is wrong, its check returns false.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static boolean checkwxExist(Context context) {
        return AppUtils.isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean checkFacebookExist(Context context) {
        return AppUtils.isInstalled(context, FACEBOOK_PACKAGE);
    }
}
