package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.BookMark;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_mark".
*/
public class BookMarkDao extends AbstractDao<BookMark, Long> {

    public static final String TABLENAME = "book_mark";

    /**
     * Properties of entity BookMark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a nullable Long. A null id leaves the key unbound, so SQLite assigns the next
         * rowid on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Markname = new Property(1, String.class, "markname", false, "markname");
        public final static Property Bookmd5 = new Property(2, String.class, "bookmd5", false, "bookmd5");
        public final static Property Pos = new Property(3, int.class, "pos", false, "pos");
        public final static Property Chapterid = new Property(4, int.class, "chapterid", false, "chapterid");
        public final static Property Info = new Property(5, String.class, "info", false, "info");
        /**
         * progress is a float stored as REAL. bindDouble widens it on write and getFloat narrows
         * it on read, so 0.1f comes back as 0.1f.
         */
        public final static Property Progress = new Property(6, float.class, "progress", false, "progress");
        public final static Property Filepath = new Property(7, String.class, "filepath", false, "filepath");
        public final static Property Bookid = new Property(8, int.class, "bookid", false, "bookid");
        /**
         * Dates are stored as INTEGER epoch milliseconds and read back with new Date(long). A null
         * Date is stored as NULL.
         */
        public final static Property Addtime = new Property(9, java.util.Date.class, "addtime", false, "addtime");
    }


    public BookMarkDao(DaoConfig config) {
        super(config);
    }
    
    public BookMarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column has no NOT NULL, so an insert without an id gets a generated rowid. Column
        // order must match the Properties ordinals and the bind indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"book_mark\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"markname\" TEXT," + // 1: markname
                "\"bookmd5\" TEXT," + // 2: bookmd5
                "\"pos\" INTEGER NOT NULL ," + // 3: pos
                "\"chapterid\" INTEGER NOT NULL ," + // 4: chapterid
                "\"info\" TEXT," + // 5: info
                "\"progress\" REAL NOT NULL ," + // 6: progress
                "\"filepath\" TEXT," + // 7: filepath
                "\"bookid\" INTEGER NOT NULL ," + // 8: bookid
                "\"addtime\" INTEGER);"); // 9: addtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_mark\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMark entity) {
        // The statement is reused for each entity. Clearing first makes each unbound (null) field
        // go in as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // If id is null, index 1 stays NULL and SQLite picks the key on insert. If it is set, that
        // exact id is written.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String markname = entity.getMarkname();
        if (markname != null) {
            stmt.bindString(2, markname);
        }
 
        String bookmd5 = entity.getBookmd5();
        if (bookmd5 != null) {
            stmt.bindString(3, bookmd5);
        }
        stmt.bindLong(4, entity.getPos());
        stmt.bindLong(5, entity.getChapterid());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
        // bindDouble widens the float, so the stored REAL is the float's exact double value.
        stmt.bindDouble(7, entity.getProgress());
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(8, filepath);
        }
        stmt.bindLong(9, entity.getBookid());
 
        java.util.Date addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(10, addtime.getTime());
        }
    }

    /**
     * This overload writes the same values to the same indexes as the DatabaseStatement one. Any
     * column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMark entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String markname = entity.getMarkname();
        if (markname != null) {
            stmt.bindString(2, markname);
        }
 
        String bookmd5 = entity.getBookmd5();
        if (bookmd5 != null) {
            stmt.bindString(3, bookmd5);
        }
        stmt.bindLong(4, entity.getPos());
        stmt.bindLong(5, entity.getChapterid());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
        stmt.bindDouble(7, entity.getProgress());
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(8, filepath);
        }
        stmt.bindLong(9, entity.getBookid());
 
        java.util.Date addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(10, addtime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null here means the row's id column came back NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookMark readEntity(Cursor cursor, int offset) {
        // The argument order must match the BookMark constructor's parameter order.
        BookMark entity = new BookMark( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // markname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookmd5
            cursor.getInt(offset + 3), // pos
            cursor.getInt(offset + 4), // chapterid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // info
            cursor.getFloat(offset + 6), // progress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // filepath
            cursor.getInt(offset + 8), // bookid
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // addtime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given entity in place, including setting nullable fields to
     * null when the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, BookMark entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMarkname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookmd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPos(cursor.getInt(offset + 3));
        entity.setChapterid(cursor.getInt(offset + 4));
        entity.setInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProgress(cursor.getFloat(offset + 6));
        entity.setFilepath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBookid(cursor.getInt(offset + 8));
        entity.setAddtime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /**
     * Writes the rowid SQLite assigned back into the entity. The first insert into an empty table
     * without an id gets 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(BookMark entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookMark entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the bookmark has not been stored yet and will get its key on insert.
     */
    @Override
    public boolean hasKey(BookMark entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
