package com.privatra.dny01.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Simplified ("zh") and traditional ("zh-hant") Chinese: the context's configuration and text
 * conversion.
 */
public class LanguageUtil {

    /**
     * Returns a context whose configuration uses the given language.
     */
    public static Context attachBaseContext(Context context, String language) {
        // Any value other than "zh", null included, gives traditional Chinese.
        Locale locale = "zh".equals(language) ? Locale.SIMPLIFIED_CHINESE : Locale.TRADITIONAL_CHINESE;
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // From API 24 only the returned context carries the locale, so callers must use it. Older
        // versions change the given context's shared resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Converts simplified characters to traditional ones. Android offers the conversion from API
     * 29; before that the text is returned as it is.
     */
    public static String simpleToTraditional(String text) {
        return transliterate("Hans-Hant", text);
    }

    /**
     * Converts traditional characters to simplified ones (API 29 and up, see simpleToTraditional).
     */
    public static String traditionalToSimple(String text) {
        return transliterate("Hant-Hans", text);
    }

    private static String transliterate(String id, String text) {
        // Null and empty text come back unchanged without loading a transliterator.
        if (text == null || text.length() == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        return Transliterator.getInstance(id).transliterate(text);
    }
}
