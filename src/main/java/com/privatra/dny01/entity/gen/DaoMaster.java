/*
 * Opens the app's greenDAO database at schema version 1. It creates or drops every table through
 * each DAO's static methods and registers the same DAO classes so that sessions receive their
 * configurations. It also supplies open helpers that build the schema on first open. DevOpenHelper
 * handles a version change by dropping and recreating all tables, which discards stored rows.
 */
package com.privatra.dny01.entity.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to AbstractDaoMaster and to the open helpers. Raising it makes Android's open
     * helper call onUpgrade for a database file that holds an older version.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates its own table. A DAO added to the schema has to appear here, in
        // dropAllTables and in the constructor's registrations.
        BookMarkDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        GoogleOrderEntityDao.createTable(db, ifNotExists);
        BookShelfDao.createTable(db, ifNotExists);
        JiangPinPopDao.createTable(db, ifNotExists);
        BookDao.createTable(db, ifNotExists);
        BookCatelogDao.createTable(db, ifNotExists);
        BookBeanDao.createTable(db, ifNotExists);
        PopwindowNumbersDao.createTable(db, ifNotExists);
        BookDownloadDao.createTable(db, ifNotExists);
        BookChapterDao.createTable(db, ifNotExists);
        PopWindowDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        BookMarkDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        GoogleOrderEntityDao.dropTable(db, ifExists);
        BookShelfDao.dropTable(db, ifExists);
        JiangPinPopDao.dropTable(db, ifExists);
        BookDao.dropTable(db, ifExists);
        BookCatelogDao.dropTable(db, ifExists);
        BookBeanDao.dropTable(db, ifExists);
        PopwindowNumbersDao.dropTable(db, ifExists);
        BookDownloadDao.dropTable(db, ifExists);
        BookChapterDao.dropTable(db, ifExists);
        PopWindowDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through DevOpenHelper, so a schema version change wipes
        // existing data before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass call adds a configuration to daoConfigMap, which every session created
     * by newSession receives.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BookMarkDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(GoogleOrderEntityDao.class);
        registerDaoClass(BookShelfDao.class);
        registerDaoClass(JiangPinPopDao.class);
        registerDaoClass(BookDao.class);
        registerDaoClass(BookCatelogDao.class);
        registerDaoClass(BookBeanDao.class);
        registerDaoClass(PopwindowNumbersDao.class);
        registerDaoClass(BookDownloadDao.class);
        registerDaoClass(BookChapterDao.class);
        registerDaoClass(PopWindowDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice within one session returns
        // the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passes SCHEMA_VERSION so the platform helper can compare it with the version stored
            // in the database file.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The false argument means a table left over on a fresh database makes creation fail
            // instead of being silently kept.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop succeed even for tables missing from the old schema;
            // onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
