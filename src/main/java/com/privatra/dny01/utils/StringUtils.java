package com.privatra.dny01.utils;

import com.privatra.dny01.application.MyApplication;

import java.util.Locale;

public class StringUtils {

    public static String getString(int resId) {
        return MyApplication.getMyApplication().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return MyApplication.getMyApplication().getString(resId, formatArgs);
    }

    /**
     * Parses a number string; null, empty or malformed text gives 0.
     */
    public static long stringConvertLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // trim lets " 42 " parse. Text such as "1.5" or a number beyond the long range gives
            // 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Word count for display: 9876 gives "9876字", 123456 gives "12.3万字".
     */
    public static String numConvertString(long num) {
        if (num < 10000) {
            return num + "字";
        }
        // Locale.CHINA keeps "." as the decimal mark on any device locale. %.1f rounds, so 99999
        // gives "10.0万字".
        return String.format(Locale.CHINA, "%.1f万字", num / 10000f);
    }

    /**
     * Number part of a count shown with a unit: 123456 gives "12.3" (unit "万").
     */
    public static String numFormat(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // At 100000000 and above the unit is 亿, e.g. 123456789 gives "1.2".
        if (num < 100000000L) {
            return String.format(Locale.CHINA, "%.1f", num / 10000f);
        }
        return String.format(Locale.CHINA, "%.1f", num / 100000000f);
    }

    /**
     * Unit that goes with numFormat: "" below ten thousand, then "万", then "亿".
     */
    public static String danweiFormat(long num) {
        // These thresholds must match numFormat, or the number and unit disagree.
        if (num < 10000) {
            return "";
        }
        if (num < 100000000L) {
            return "万";
        }
        return "亿";
    }
}
