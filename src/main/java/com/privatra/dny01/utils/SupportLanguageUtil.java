package com.privatra.dny01.utils;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class SupportLanguageUtil {

    /**
     * The first language of the system settings, not the one this app applied to itself.
     */
    public static Locale getSystemPreferredLanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getLocales exists from API 24. Earlier versions keep a single locale field.
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Resources.getSystem().getConfiguration().locale;
    }
}
