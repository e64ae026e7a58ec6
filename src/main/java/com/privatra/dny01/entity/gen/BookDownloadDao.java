package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.BookDownload;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_download".
 * The key is bookid, so a book has at most one download record; DbSeeionHelper's raw queries read
 * this table by name.
*/
public class BookDownloadDao extends AbstractDao<BookDownload, Long> {

    /**
     * The column order here, in the Properties ordinals, in createTable and in every bind and read
     * below must stay in step. Property ordinal n is cursor offset + n and statement bind index n
     * + 1.
     */
    public static final String TABLENAME = "book_download";

    /**
     * Properties of entity BookDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Bookid is a primitive long, so it is never null. It is always written as given, and a
         * record with bookid 0 is stored under key 0.
         */
        public final static Property Bookid = new Property(0, long.class, "bookid", true, "bookid");
        public final static Property Totalnum = new Property(1, int.class, "totalnum", false, "totalnum");
        public final static Property Nownum = new Property(2, int.class, "nownum", false, "nownum");
        public final static Property Finish = new Property(3, int.class, "finish", false, "finish");
        public final static Property Bookname = new Property(4, String.class, "bookname", false, "bookname");
        /**
         * Dates are stored as INTEGER milliseconds since the epoch. A Date 1.5 seconds after the
         * epoch is stored as 1500. A null Date is stored as NULL.
         */
        public final static Property Addtime = new Property(5, java.util.Date.class, "addtime", false, "addtime");
        public final static Property NextChapterId = new Property(6, String.class, "nextChapterId", false, "nextChapterId");
        public final static Property Onlyfree = new Property(7, int.class, "onlyfree", false, "onlyfree");
        public final static Property Updatetime = new Property(8, java.util.Date.class, "updatetime", false, "updatetime");
        public final static Property Keyid1 = new Property(9, int.class, "keyid1", false, "keyid1");
        public final static Property Keyinfor1 = new Property(10, String.class, "keyinfor1", false, "keyinfor1");
    }


    public BookDownloadDao(DaoConfig config) {
        super(config);
    }
    
    public BookDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Total, current and finish counts, onlyfree and keyid1 are NOT NULL. They come from
        // primitive fields, so a row always has a value for them.
        db.execSQL("CREATE TABLE " + constraint + "\"book_download\" (" + //
                "\"bookid\" INTEGER PRIMARY KEY NOT NULL ," + // 0: bookid
                "\"totalnum\" INTEGER NOT NULL ," + // 1: totalnum
                "\"nownum\" INTEGER NOT NULL ," + // 2: nownum
                "\"finish\" INTEGER NOT NULL ," + // 3: finish
                "\"bookname\" TEXT," + // 4: bookname
                "\"addtime\" INTEGER," + // 5: addtime
                "\"nextChapterId\" TEXT," + // 6: nextChapterId
                "\"onlyfree\" INTEGER NOT NULL ," + // 7: onlyfree
                "\"updatetime\" INTEGER," + // 8: updatetime
                "\"keyid1\" INTEGER NOT NULL ," + // 9: keyid1
                "\"keyinfor1\" TEXT);"); // 10: keyinfor1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_download\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookDownload entity) {
        // The statement is reused for each entity. Clearing first makes every column skipped below
        // (null on the entity) go in as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // bookid is always bound, so SQLite never picks the key itself. The row gets exactly this
        // bookid, and inserting a bookid that is already stored fails unless the insert replaces.
        stmt.bindLong(1, entity.getBookid());
        stmt.bindLong(2, entity.getTotalnum());
        stmt.bindLong(3, entity.getNownum());
        stmt.bindLong(4, entity.getFinish());
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(5, bookname);
        }
 
        java.util.Date addtime = entity.getAddtime();
        if (addtime != null) {
            // getTime() gives epoch milliseconds. readEntity turns them back with new Date(long),
            // so the round trip keeps millisecond precision.
            stmt.bindLong(6, addtime.getTime());
        }
 
        String nextChapterId = entity.getNextChapterId();
        if (nextChapterId != null) {
            stmt.bindString(7, nextChapterId);
        }
        stmt.bindLong(8, entity.getOnlyfree());
 
        java.util.Date updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(9, updatetime.getTime());
        }
        stmt.bindLong(10, entity.getKeyid1());
 
        String keyinfor1 = entity.getKeyinfor1();
        if (keyinfor1 != null) {
            stmt.bindString(11, keyinfor1);
        }
    }

    /**
     * This overload writes the same values to the same indexes as the DatabaseStatement one. Any
     * column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookDownload entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBookid());
        stmt.bindLong(2, entity.getTotalnum());
        stmt.bindLong(3, entity.getNownum());
        stmt.bindLong(4, entity.getFinish());
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(5, bookname);
        }
 
        java.util.Date addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(6, addtime.getTime());
        }
 
        String nextChapterId = entity.getNextChapterId();
        if (nextChapterId != null) {
            stmt.bindString(7, nextChapterId);
        }
        stmt.bindLong(8, entity.getOnlyfree());
 
        java.util.Date updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(9, updatetime.getTime());
        }
        stmt.bindLong(10, entity.getKeyid1());
 
        String keyinfor1 = entity.getKeyinfor1();
        if (keyinfor1 != null) {
            stmt.bindString(11, keyinfor1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed here because bookid is INTEGER PRIMARY KEY NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BookDownload readEntity(Cursor cursor, int offset) {
        // The argument order must match the BookDownload constructor's parameter order. Nullable
        // columns map NULL to null; primitive columns are read directly.
        BookDownload entity = new BookDownload( //
            cursor.getLong(offset + 0), // bookid
            cursor.getInt(offset + 1), // totalnum
            cursor.getInt(offset + 2), // nownum
            cursor.getInt(offset + 3), // finish
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookname
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // addtime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nextChapterId
            cursor.getInt(offset + 7), // onlyfree
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // updatetime
            cursor.getInt(offset + 9), // keyid1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // keyinfor1
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given entity in place, including setting nullable fields to
     * null when the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, BookDownload entity, int offset) {
        entity.setBookid(cursor.getLong(offset + 0));
        entity.setTotalnum(cursor.getInt(offset + 1));
        entity.setNownum(cursor.getInt(offset + 2));
        entity.setFinish(cursor.getInt(offset + 3));
        entity.setBookname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddtime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setNextChapterId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOnlyfree(cursor.getInt(offset + 7));
        entity.setUpdatetime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setKeyid1(cursor.getInt(offset + 9));
        entity.setKeyinfor1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * bookid is INTEGER PRIMARY KEY, so it is the table's rowid. The rowId returned by the insert
     * equals the bound bookid: inserting bookid 42 gives rowId 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(BookDownload entity, long rowId) {
        entity.setBookid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookDownload entity) {
        if(entity != null) {
            return entity.getBookid();
        } else {
            return null;
        }
    }

    /**
     * With a primitive key every entity looks keyed, so stored and unsaved records cannot be told
     * apart. Any caller that asks hasKey gets this exception.
     */
    @Override
    public boolean hasKey(BookDownload entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Entities are mutable. The reads into an existing object and the key write-back after insert
     * rely on that.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
