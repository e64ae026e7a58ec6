package com.privatra.dny01.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows of the given DAO tables across a schema upgrade: each existing table is copied
 * to a temporary table, all tables are dropped and created again in the new schema, the columns
 * both versions have are copied back, and the temporary tables are dropped. Tables of DAOs not
 * passed in are recreated empty.
 */
public class MigrationHelper {
    private static final String TEMP_SUFFIX = "_temp";

    /**
     * Drops and creates every table of the schema, normally through DaoMaster.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig supplies each DAO's table name.
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        // A table that the old schema did not have yet has nothing to keep.
        for (String table : tables) {
            if (!tableExists(db, "sqlite_master", table)) {
                continue;
            }
            String temp = table + TEMP_SUFFIX;
            // Drops a temp table left by an earlier migration that stopped partway.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            // The copy keeps data but not keys or constraints. Temporary tables live in
            // sqlite_temp_master and vanish with the connection.
            db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
        }

        // Drops every table of the schema, including tables of DAOs not passed in, whose rows are
        // lost.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            // Only tables copied above have a temp table.
            if (!tableExists(db, "sqlite_temp_master", temp)) {
                continue;
            }
            List<String> oldColumns = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + temp + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    oldColumns.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String value;
                    // Example: old (_id, name), new (_id, name, count INTEGER NOT NULL, note TEXT)
                    // gives INSERT INTO "t" ("_id","name","count") SELECT "_id","name",0 FROM
                    // "t_temp".
                    if (oldColumns.contains(name)) {
                        value = "\"" + name + "\"";
                    } else if (cursor.getInt(cursor.getColumnIndex("notnull")) == 1
                            && cursor.getInt(cursor.getColumnIndex("pk")) == 0) {
                        // A new NOT NULL column (a primitive field) gets its Java default, so the
                        // old rows still fit the new table.
                        value = "TEXT".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("type"))) ? "''" : "0";
                    } else {
                        // New nullable or key columns are left out, so SQLite fills them with NULL
                        // or a row id. Old columns missing from the new table are lost.
                        continue;
                    }
                    if (columns.length() > 0) {
                        columns.append(",");
                        values.append(",");
                    }
                    columns.append("\"").append(name).append("\"");
                    values.append(value);
                }
            } finally {
                cursor.close();
            }
            // With no shared column, no rows are copied and the table stays empty.
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + values + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String master, String table) {
        // Only the table name is bound as an argument; master is one of the two fixed names above.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
