package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.PopWindow;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "pop_window".
*/
public class PopWindowDao extends AbstractDao<PopWindow, Long> {

    public static final String TABLENAME = "pop_window";

    /**
     * Properties of entity PopWindow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets. Only id is
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Cycle = new Property(3, int.class, "cycle", false, "cycle");
        public final static Property Lasttime = new Property(4, String.class, "lasttime", false, "lasttime");
    }


    public PopWindowDao(DaoConfig config) {
        super(config);
    }
    
    public PopWindowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes creation a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"pop_window\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"type\" TEXT," + // 1: type
                "\"title\" TEXT," + // 2: title
                "\"cycle\" INTEGER NOT NULL ," + // 3: cycle
                "\"lasttime\" TEXT);"); // 4: lasttime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pop_window\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PopWindow entity) {
        // Clearing first matters because type, title and lasttime are bound only when non-null.
        // Otherwise a reused statement would keep the previous row's strings.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound lets SQLite pick the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // cycle is a primitive int in a NOT NULL column, so it is bound every time, including
        // zero.
        stmt.bindLong(4, entity.getCycle());
 
        String lasttime = entity.getLasttime();
        if (lasttime != null) {
            // lasttime is the last column, so it takes slot 5 (ordinal 4 plus 1). It is stored as
            // TEXT, not as a date.
            stmt.bindString(5, lasttime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PopWindow entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getCycle());
 
        String lasttime = entity.getLasttime();
        if (lasttime != null) {
            stmt.bindString(5, lasttime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0. A NULL here means the row has no id and yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PopWindow readEntity(Cursor cursor, int offset) {
        // Argument order must follow ordinals 0 to 4. cycle is read with getInt, the others with
        // null checks.
        PopWindow entity = new PopWindow( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // cycle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // lasttime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PopWindow entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // cycle needs no null check because its column is NOT NULL.
        entity.setCycle(cursor.getInt(offset + 3));
        entity.setLasttime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PopWindow entity, long rowId) {
        // Stores the generated rowid on the entity, so a second insert or save is not treated as
        // new.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PopWindow entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PopWindow entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Instances can be refilled in place through their setters.
        return true;
    }
    
}
