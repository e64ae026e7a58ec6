package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.BookBean;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_bean".
*/
public class BookBeanDao extends AbstractDao<BookBean, Long> {

    public static final String TABLENAME = "book_bean";

    /**
     * Properties of entity BookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It must match the column position in
         * createTable, the bind index minus one, and the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Bookid = new Property(1, int.class, "bookid", false, "bookid");
        public final static Property Bookname = new Property(2, String.class, "bookname", false, "bookname");
        public final static Property Bookimg = new Property(3, String.class, "bookimg", false, "bookimg");
        public final static Property Bookdesc = new Property(4, String.class, "bookdesc", false, "bookdesc");
        public final static Property Chapterid = new Property(5, int.class, "chapterid", false, "chapterid");
        public final static Property Lastchapter = new Property(6, int.class, "lastchapter", false, "lastchapter");
        public final static Property Recenttime = new Property(7, java.util.Date.class, "recenttime", false, "recenttime");
    }


    public BookBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept as is, even if its columns differ from
        // this schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"book_bean\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bookid\" INTEGER NOT NULL ," + // 1: bookid
                "\"bookname\" TEXT," + // 2: bookname
                "\"bookimg\" TEXT," + // 3: bookimg
                "\"bookdesc\" TEXT," + // 4: bookdesc
                "\"chapterid\" INTEGER NOT NULL ," + // 5: chapterid
                "\"lastchapter\" INTEGER NOT NULL ," + // 6: lastchapter
                "\"recenttime\" INTEGER);"); // 7: recenttime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookBean entity) {
        // The statement may be reused across entities, and null fields below are skipped rather
        // than bound. Clearing first makes them NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves the key unbound. "id" is INTEGER PRIMARY KEY, so SQLite assigns the
        // next rowid, which updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookid());
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(3, bookname);
        }
 
        String bookimg = entity.getBookimg();
        if (bookimg != null) {
            stmt.bindString(4, bookimg);
        }
 
        String bookdesc = entity.getBookdesc();
        if (bookdesc != null) {
            stmt.bindString(5, bookdesc);
        }
        stmt.bindLong(6, entity.getChapterid());
        stmt.bindLong(7, entity.getLastchapter());
 
        // Dates are stored as milliseconds since the epoch, so a Date 1500 ms after the epoch is
        // stored as 1500. A null Date stays NULL.
        java.util.Date recenttime = entity.getRecenttime();
        if (recenttime != null) {
            stmt.bindLong(8, recenttime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookBean entity) {
        // Must bind the same values at the same indices as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookid());
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(3, bookname);
        }
 
        String bookimg = entity.getBookimg();
        if (bookimg != null) {
            stmt.bindString(4, bookimg);
        }
 
        String bookdesc = entity.getBookdesc();
        if (bookdesc != null) {
            stmt.bindString(5, bookdesc);
        }
        stmt.bindLong(6, entity.getChapterid());
        stmt.bindLong(7, entity.getLastchapter());
 
        java.util.Date recenttime = entity.getRecenttime();
        if (recenttime != null) {
            stmt.bindLong(8, recenttime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code works
        // when they follow other columns. bookid, chapterid and lastchapter need no null check
        // because their columns are NOT NULL.
        BookBean entity = new BookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookimg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookdesc
            cursor.getInt(offset + 5), // chapterid
            cursor.getInt(offset + 6), // lastchapter
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // recenttime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.getInt(offset + 1));
        entity.setBookname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookimg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookdesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterid(cursor.getInt(offset + 5));
        entity.setLastchapter(cursor.getInt(offset + 6));
        entity.setRecenttime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookBean entity) {
        // A null id means the object has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
