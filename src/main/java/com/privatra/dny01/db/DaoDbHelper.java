package com.privatra.dny01.db;

import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.entity.gen.DaoMaster;
import com.privatra.dny01.entity.gen.DaoSession;

/**
 * Opens the app database once, through MySQLiteOpenHelper so that schema upgrades keep the rows,
 * and hands out the one DaoSession that DbSeeionHelper and the rest of the app work with.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "dny01.db";

    /**
     * volatile, so the double-checked lock never hands out a partly built instance.
     */
    private static volatile DaoDbHelper sInstance;
    private final DaoSession mSession;

    /**
     * Uses the application context, so the database outlives every activity. MyApplication must
     * have been created before the first call.
     */
    private DaoDbHelper() {
        MySQLiteOpenHelper openHelper = new MySQLiteOpenHelper(MyApplication.getMyApplication(), DB_NAME, null);
        // getWritableDb creates or upgrades the schema here, on the first getInstance call.
        mSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}
