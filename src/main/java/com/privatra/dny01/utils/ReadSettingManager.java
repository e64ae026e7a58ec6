package com.privatra.dny01.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.ui.widght.page.PageStyle;

/**
 * Reader settings kept in SharedPreferences.
 */
public class ReadSettingManager {
    /**
     * Saved settings are found by these names, so renaming one drops what users already set.
     */
    private static final String PREF_NAME = "read_setting";
    private static final String KEY_PAGE_STYLE = "page_style";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_BRIGHTNESS_AUTO = "brightness_auto";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_AUTO_PLAY_TIME = "auto_play_time";
    private static final String KEY_AUTO_DOWNLOAD_COUNT = "auto_download_count";
    private static final String KEY_AUTO_CHECK_BOOK_UPDATE = "auto_check_book_update";
    private static final String KEY_TEXT_SIZE = "text_size";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile ReadSettingManager sInstance;

    private final SharedPreferences mPrefs;

    private ReadSettingManager() {
        mPrefs = MyApplication.getMyApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    public PageStyle getPageStyle() {
        String name = mPrefs.getString(KEY_PAGE_STYLE, PageStyle.BG_0.name());
        // A stored name that matches no PageStyle constant falls back to BG_0 instead of throwing.
        try {
            return PageStyle.valueOf(name);
        } catch (IllegalArgumentException e) {
            return PageStyle.BG_0;
        }
    }

    public void setPageStyle(PageStyle pageStyle) {
        // Stored by enum name, so renaming a PageStyle constant resets that choice to BG_0. apply
        // writes to disk in the background, but the new value is readable from mPrefs at once.
        mPrefs.edit().putString(KEY_PAGE_STYLE, pageStyle.name()).apply();
    }

    /**
     * Text size of the reader's page, in sp.
     */
    public int getTextSize() {
        return mPrefs.getInt(KEY_TEXT_SIZE, 18);
    }

    /**
     * No range check: any int is stored as given.
     */
    public void setTextSize(int sp) {
        mPrefs.edit().putInt(KEY_TEXT_SIZE, sp).apply();
    }

    /**
     * Window brightness for the reader, 0 to 255.
     */
    public int getBrightness() {
        return mPrefs.getInt(KEY_BRIGHTNESS, 100);
    }

    /**
     * Not clamped here. A value outside 0 to 255 is saved as it is.
     */
    public void setBrightness(int brightness) {
        mPrefs.edit().putInt(KEY_BRIGHTNESS, brightness).apply();
    }

    /**
     * Whether the reader follows the system brightness.
     */
    public boolean isBrightnessAuto() {
        return mPrefs.getBoolean(KEY_BRIGHTNESS_AUTO, true);
    }

    public void setBrightnessAuto(boolean auto) {
        mPrefs.edit().putBoolean(KEY_BRIGHTNESS_AUTO, auto).apply();
    }

    public boolean isNightMode() {
        return mPrefs.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean isNight) {
        mPrefs.edit().putBoolean(KEY_NIGHT_MODE, isNight).apply();
    }

    /**
     * Seconds per page when reading automatically.
     */
    public int getAutoPlayTime() {
        return mPrefs.getInt(KEY_AUTO_PLAY_TIME, 15);
    }

    public void setAutoPlayTime(int seconds) {
        mPrefs.edit().putInt(KEY_AUTO_PLAY_TIME, seconds).apply();
    }

    /**
     * Number of chapters downloaded ahead while reading.
     */
    public int getAutoDownLoadCount() {
        return mPrefs.getInt(KEY_AUTO_DOWNLOAD_COUNT, 5);
    }

    public void setAutoDownLoadCount(int count) {
        mPrefs.edit().putInt(KEY_AUTO_DOWNLOAD_COUNT, count).apply();
    }

    /**
     * Interval of the shelf's update check in milliseconds; a negative value means "when the shelf
     * is opened".
     */
    public int getAutoCheckBookUpdate() {
        // The default -1 means the check runs when the shelf is opened.
        return mPrefs.getInt(KEY_AUTO_CHECK_BOOK_UPDATE, -1);
    }

    public void setAutoCheckBookUpdate(int millis) {
        // An int of milliseconds caps the interval at 2147483647 ms, about 24.8 days.
        mPrefs.edit().putInt(KEY_AUTO_CHECK_BOOK_UPDATE, millis).apply();
    }
}
