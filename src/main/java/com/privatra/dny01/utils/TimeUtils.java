package com.privatra.dny01.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * A month counts as 31 days and a year as 12 such months (372 days), so "1年前" starts after 372
     * days.
     */
    private static final long MONTH = 31 * DAY;
    private static final long YEAR = 12 * MONTH;

    /**
     * Remaining time of a countdown: "2天03:04:05", or "03:04:05" under a day.
     */
    public static String convertRemainingTime(long millis) {
        // Past deadlines show 00:00:00.
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        // Example: 183845000 ms is 183845 s, which is 2 days, 3 h, 4 min and 5 s, giving
        // "2天03:04:05".
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * How long ago the date was: "刚刚", "5分钟前", "3小时前", "2天前", "1个月前", "1年前".
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();
        // The comparisons are strict, so exactly one minute ago still gives 刚刚. A future date
        // gives a negative diff and also 刚刚.
        if (diff > YEAR) {
            return diff / YEAR + "年前";
        }
        if (diff > MONTH) {
            return diff / MONTH + "个月前";
        }
        if (diff > DAY) {
            return diff / DAY + "天前";
        }
        if (diff > HOUR) {
            return diff / HOUR + "小时前";
        }
        if (diff > MINUTE) {
            return diff / MINUTE + "分钟前";
        }
        return "刚刚";
    }

    /**
     * Formats a timestamp in seconds with the given pattern in the default time zone.
     */
    public static String timeStamp2Date(String seconds, String format) {
        // Null or non-numeric text throws NumberFormatException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
