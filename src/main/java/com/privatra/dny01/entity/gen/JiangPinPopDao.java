package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.JiangPinPop;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "jiang_pin_pop".
*/
public class JiangPinPopDao extends AbstractDao<JiangPinPop, Long> {

    public static final String TABLENAME = "jiang_pin_pop";

    /**
     * Properties of entity JiangPinPop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is the column's position in createTable and the offset
         * readEntity reads from. The true flag marks id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Number = new Property(1, String.class, "number", false, "number");
        public final static Property Day = new Property(2, String.class, "day", false, "day");
        public final static Property Share_times = new Property(3, int.class, "share_times", false, "share_times");
        public final static Property Pop_times = new Property(4, int.class, "pop_times", false, "pop_times");
    }


    public JiangPinPopDao(DaoConfig config) {
        super(config);
    }
    
    public JiangPinPopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call can run against a database that already holds the table,
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"jiang_pin_pop\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"number\" TEXT," + // 1: number
                "\"day\" TEXT," + // 2: day
                "\"share_times\" INTEGER NOT NULL ," + // 3: share_times
                "\"pop_times\" INTEGER NOT NULL );"); // 4: pop_times
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"jiang_pin_pop\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JiangPinPop entity) {
        // The statement is reused across entities, so bindings are cleared first. A null field
        // then leaves its slot NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id is inserted as NULL, and SQLite then assigns the next rowid to this
            // INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(3, day);
        }
        // Bind slots are 1-based and Property ordinals 0-based, so Share_times (3) binds to 4.
        // Both counters are primitive ints in NOT NULL columns, so they are always bound.
        stmt.bindLong(4, entity.getShare_times());
        stmt.bindLong(5, entity.getPop_times());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JiangPinPop entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(3, day);
        }
        stmt.bindLong(4, entity.getShare_times());
        stmt.bindLong(5, entity.getPop_times());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor, so the same code reads
        // rows whose first column is not the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JiangPinPop readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 4; a new column must be added here, in
        // both bindValues methods and in createTable alike.
        JiangPinPop entity = new JiangPinPop( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // day
            cursor.getInt(offset + 3), // share_times
            cursor.getInt(offset + 4) // pop_times
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JiangPinPop entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDay(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is needed because both columns are NOT NULL.
        entity.setShare_times(cursor.getInt(offset + 3));
        entity.setPop_times(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(JiangPinPop entity, long rowId) {
        // Writes the rowid SQLite chose back into the entity, so later updates and deletes reach
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JiangPinPop entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JiangPinPop entity) {
        // An entity without an id is taken as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The setters used by the three-argument readEntity let an existing instance be refilled
        // in place.
        return true;
    }
    
}
