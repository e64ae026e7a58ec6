package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.BookCatelog;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_catelog".
*/
public class BookCatelogDao extends AbstractDao<BookCatelog, Long> {

    public static final String TABLENAME = "book_catelog";

    /**
     * Properties of entity BookCatelog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the createTable column order, the bind index minus one, and the
         * readEntity offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Bookid = new Property(1, int.class, "bookid", false, "bookid");
        public final static Property Bookfile = new Property(2, String.class, "bookfile", false, "bookfile");
        public final static Property Catelogcontent = new Property(3, String.class, "catelogcontent", false, "catelogcontent");
        public final static Property Addtime = new Property(4, java.util.Date.class, "addtime", false, "addtime");
    }


    public BookCatelogDao(DaoConfig config) {
        super(config);
    }
    
    public BookCatelogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"book_catelog\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bookid\" INTEGER NOT NULL ," + // 1: bookid
                "\"bookfile\" TEXT," + // 2: bookfile
                "\"catelogcontent\" TEXT," + // 3: catelogcontent
                "\"addtime\" INTEGER);"); // 4: addtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_catelog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookCatelog entity) {
        // Cleared first because null fields are skipped, not bound. Without it a reused statement
        // would keep the previous entity's strings or addtime.
        stmt.clearBindings();
 
        // With id unbound, SQLite picks the rowid for the INTEGER PRIMARY KEY, and
        // updateKeyAfterInsert writes it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookid());
 
        String bookfile = entity.getBookfile();
        if (bookfile != null) {
            stmt.bindString(3, bookfile);
        }
 
        String catelogcontent = entity.getCatelogcontent();
        if (catelogcontent != null) {
            stmt.bindString(4, catelogcontent);
        }
 
        // Stored as epoch milliseconds. NULL reads back as null, while 0 reads back as a Date at
        // the epoch.
        java.util.Date addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(5, addtime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookCatelog entity) {
        // Same bindings as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookid());
 
        String bookfile = entity.getBookfile();
        if (bookfile != null) {
            stmt.bindString(3, bookfile);
        }
 
        String catelogcontent = entity.getCatelogcontent();
        if (catelogcontent != null) {
            stmt.bindString(4, catelogcontent);
        }
 
        java.util.Date addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(5, addtime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a row whose id is NULL, matching the nullable Long key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookCatelog readEntity(Cursor cursor, int offset) {
        // bookid is read without a null check because its column is NOT NULL; a NULL would come
        // back as 0.
        BookCatelog entity = new BookCatelog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookfile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // catelogcontent
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // addtime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookCatelog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.getInt(offset + 1));
        entity.setBookfile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCatelogcontent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddtime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookCatelog entity, long rowId) {
        // rowId is the SQLite row id, which for an INTEGER PRIMARY KEY table equals the id column.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookCatelog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookCatelog entity) {
        // False until the entity has been inserted or given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
