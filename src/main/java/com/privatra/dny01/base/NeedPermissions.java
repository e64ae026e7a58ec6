package com.privatra.dny01.base;

import android.Manifest;

/**
 * Runtime permission groups the app asks for.
 */
public class NeedPermissions {
    /**
     * Both storage permissions are requested together as one group.
     */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
