package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.PopwindowNumbers;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "popwindow_numbers".
*/
public class PopwindowNumbersDao extends AbstractDao<PopwindowNumbers, Long> {

    public static final String TABLENAME = "popwindow_numbers";

    /**
     * Properties of entity PopwindowNumbers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Number here is an int mapped to an INTEGER column; the number column of jiang_pin_pop is
         * TEXT. Ordinals match createTable's column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Day = new Property(1, String.class, "day", false, "day");
        public final static Property Number = new Property(2, int.class, "number", false, "number");
    }


    public PopwindowNumbersDao(DaoConfig config) {
        super(config);
    }
    
    public PopwindowNumbersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating again on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"popwindow_numbers\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"day\" TEXT," + // 1: day
                "\"number\" INTEGER NOT NULL );"); // 2: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"popwindow_numbers\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PopwindowNumbers entity) {
        // Cleared first so a null day binds as NULL, not as the value left by the entity bound
        // before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite assigns the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(2, day);
        }
        // number is the third column, so slot 3 (ordinal 2 plus 1). A NOT NULL int is always
        // bound, zero included.
        stmt.bindLong(3, entity.getNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PopwindowNumbers entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(2, day);
        }
        stmt.bindLong(3, entity.getNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the entity's column offset; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PopwindowNumbers readEntity(Cursor cursor, int offset) {
        // Arguments are in column order: id, day, number.
        PopwindowNumbers entity = new PopwindowNumbers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // day
            cursor.getInt(offset + 2) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PopwindowNumbers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // number is read without a null check since the column is NOT NULL.
        entity.setNumber(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PopwindowNumbers entity, long rowId) {
        // The rowid from the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PopwindowNumbers entity) {
        // A null entity has a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PopwindowNumbers entity) {
        // Having no id marks the entity as not stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
