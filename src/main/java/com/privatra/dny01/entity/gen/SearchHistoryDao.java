package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.SearchHistory;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "search_history".
*/
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "search_history";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give the column positions in createTable and in the cursor reads. Insert_time
         * is a Date stored in an INTEGER column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Tag_id = new Property(2, String.class, "tag_id", false, "tag_id");
        public final static Property Is_cartoon = new Property(3, String.class, "is_cartoon", false, "is_cartoon");
        public final static Property Related_page = new Property(4, String.class, "related_page", false, "related_page");
        public final static Property Insert_time = new Property(5, java.util.Date.class, "insert_time", false, "insert_time");
    }


    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets table creation run on a database that already has this table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"search_history\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"tag_id\" TEXT," + // 2: tag_id
                "\"is_cartoon\" TEXT," + // 3: is_cartoon
                "\"related_page\" TEXT," + // 4: related_page
                "\"insert_time\" INTEGER);"); // 5: insert_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"search_history\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Five of the six fields are nullable and bound only when set. Clearing first keeps a
        // reused statement from carrying over the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id inserts as NULL, and SQLite then assigns the rowid.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tag_id = entity.getTag_id();
        if (tag_id != null) {
            stmt.bindString(3, tag_id);
        }
 
        String is_cartoon = entity.getIs_cartoon();
        if (is_cartoon != null) {
            // is_cartoon is kept as TEXT, whatever values it carries.
            stmt.bindString(4, is_cartoon);
        }
 
        String related_page = entity.getRelated_page();
        if (related_page != null) {
            stmt.bindString(5, related_page);
        }
 
        java.util.Date insert_time = entity.getInsert_time();
        if (insert_time != null) {
            // The Date is stored as milliseconds since the epoch, so it carries no time zone. For
            // example, a Date one second after the epoch is stored as 1000.
            stmt.bindLong(6, insert_time.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tag_id = entity.getTag_id();
        if (tag_id != null) {
            stmt.bindString(3, tag_id);
        }
 
        String is_cartoon = entity.getIs_cartoon();
        if (is_cartoon != null) {
            stmt.bindString(4, is_cartoon);
        }
 
        String related_page = entity.getRelated_page();
        if (related_page != null) {
            stmt.bindString(5, related_page);
        }
 
        java.util.Date insert_time = entity.getInsert_time();
        if (insert_time != null) {
            // Same millisecond encoding as the DatabaseStatement variant. A null Date leaves slot
            // 6 NULL.
            stmt.bindLong(6, insert_time.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the entity's offset; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // Arguments follow columns 0 to 5. Every field, including insert_time, goes through an
        // isNull check because no column here is NOT NULL.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // is_cartoon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // related_page
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // insert_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_cartoon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRelated_page(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Uses the same decoding as the constructor path, so refreshing an instance gives the same
        // Date a fresh read would.
        entity.setInsert_time(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // The rowid chosen by SQLite is written into the entity for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistory entity) {
        // Returns null for a null entity as well as for an unsaved one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        // A missing id means the history row has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Instances can be refilled through their setters.
        return true;
    }
    
}
