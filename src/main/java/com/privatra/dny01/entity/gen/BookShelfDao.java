/*
 * Maps BookShelf objects to rows of the book_collect table for greenDAO. It creates and drops the
 * table, binds an entity's 25 fields to statement parameters for writes, and rebuilds entities
 * from cursor rows on reads. One column order runs through all of it: Properties ordinal n is
 * cursor column offset+n and statement parameter n+1, and the CREATE TABLE column list follows
 * that order. Object-typed fields (Long, String, Date) may be NULL in the table, while primitive
 * fields map to NOT NULL columns and are always bound. Dates are stored as epoch milliseconds in
 * INTEGER columns.
 */
package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.BookShelf;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_collect".
*/
public class BookShelfDao extends AbstractDao<BookShelf, Long> {

    /**
     * Table name shared in spirit with createTable and dropTable, which hard-code the same quoted
     * name, so a rename must touch all three places.
     */
    public static final String TABLENAME = "book_collect";

    /**
     * Properties of entity BookShelf.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index used by bindValues (index+1) and readEntity
         * (offset+index). Only Id is flagged as the primary key, and each Java property name
         * equals its column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Bookname = new Property(1, String.class, "bookname", false, "bookname");
        public final static Property Bookfile = new Property(2, String.class, "bookfile", false, "bookfile");
        public final static Property Bookid = new Property(3, int.class, "bookid", false, "bookid");
        public final static Property Chapterid = new Property(4, int.class, "chapterid", false, "chapterid");
        public final static Property Pos = new Property(5, int.class, "pos", false, "pos");
        public final static Property Readdate = new Property(6, java.util.Date.class, "readdate", false, "readdate");
        public final static Property Chaptername = new Property(7, String.class, "chaptername", false, "chaptername");
        /**
         * progress is a Java float bound with bindDouble into a REAL column and read back with
         * getFloat. For example, 0.1f widens exactly to a double on write and narrows back to the
         * same float on read.
         */
        public final static Property Progress = new Property(8, float.class, "progress", false, "progress");
        public final static Property Imageurl = new Property(9, String.class, "imageurl", false, "imageurl");
        public final static Property Filetype = new Property(10, int.class, "filetype", false, "filetype");
        public final static Property Encoding = new Property(11, String.class, "encoding", false, "encoding");
        public final static Property Shelfmod = new Property(12, int.class, "shelfmod", false, "shelfmod");
        public final static Property Updatedate = new Property(13, java.util.Date.class, "updatedate", false, "updatedate");
        public final static Property Chaptercount = new Property(14, int.class, "chaptercount", false, "chaptercount");
        public final static Property Syncdate = new Property(15, java.util.Date.class, "syncdate", false, "syncdate");
        public final static Property Synccount = new Property(16, int.class, "synccount", false, "synccount");
        public final static Property Downloaddate = new Property(17, java.util.Date.class, "downloaddate", false, "downloaddate");
        public final static Property Downloadcount = new Property(18, int.class, "downloadcount", false, "downloadcount");
        public final static Property Keyinfor1 = new Property(19, String.class, "keyinfor1", false, "keyinfor1");
        public final static Property Keyid1 = new Property(20, int.class, "keyid1", false, "keyid1");
        public final static Property Keyid2 = new Property(21, int.class, "keyid2", false, "keyid2");
        public final static Property Keyinfor2 = new Property(22, String.class, "keyinfor2", false, "keyinfor2");
        public final static Property Needupdate = new Property(23, int.class, "needupdate", false, "needupdate");
        public final static Property Currentchapter = new Property(24, int.class, "currentchapter", false, "currentchapter");
    }


    /**
     * Builds the DAO from the config alone, with no session attached.
     */
    public BookShelfDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; the DaoSession given here is handed on to AbstractDao.
     */
    public BookShelfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false and the table already exists, SQLite rejects the statement and
        // execSQL throws; DaoMaster.OpenHelper.onCreate uses that strict form.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. id INTEGER PRIMARY KEY makes id an
        // alias of SQLite's rowid, so an insert with a NULL id lets SQLite assign the next rowid.
        // Primitive-backed columns carry NOT NULL because bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"book_collect\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bookname\" TEXT," + // 1: bookname
                "\"bookfile\" TEXT," + // 2: bookfile
                "\"bookid\" INTEGER NOT NULL ," + // 3: bookid
                "\"chapterid\" INTEGER NOT NULL ," + // 4: chapterid
                "\"pos\" INTEGER NOT NULL ," + // 5: pos
                "\"readdate\" INTEGER," + // 6: readdate
                "\"chaptername\" TEXT," + // 7: chaptername
                "\"progress\" REAL NOT NULL ," + // 8: progress
                "\"imageurl\" TEXT," + // 9: imageurl
                "\"filetype\" INTEGER NOT NULL ," + // 10: filetype
                "\"encoding\" TEXT," + // 11: encoding
                "\"shelfmod\" INTEGER NOT NULL ," + // 12: shelfmod
                "\"updatedate\" INTEGER," + // 13: updatedate
                "\"chaptercount\" INTEGER NOT NULL ," + // 14: chaptercount
                "\"syncdate\" INTEGER," + // 15: syncdate
                "\"synccount\" INTEGER NOT NULL ," + // 16: synccount
                "\"downloaddate\" INTEGER," + // 17: downloaddate
                "\"downloadcount\" INTEGER NOT NULL ," + // 18: downloadcount
                "\"keyinfor1\" TEXT," + // 19: keyinfor1
                "\"keyid1\" INTEGER NOT NULL ," + // 20: keyid1
                "\"keyid2\" INTEGER NOT NULL ," + // 21: keyid2
                "\"keyinfor2\" TEXT," + // 22: keyinfor2
                "\"needupdate\" INTEGER NOT NULL ," + // 23: needupdate
                "\"currentchapter\" INTEGER NOT NULL );"); // 24: currentchapter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw. DevOpenHelper passes
        // true so an upgrade still succeeds when some tables were never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_collect\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement from the entity before it is written. Parameter n carries
     * the property with ordinal n-1, so bookname (ordinal 1) goes to parameter 2 and
     * currentchapter (ordinal 24) to parameter 25.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelf entity) {
        // Clearing first matters because statements are reused. A null field is skipped below, so
        // without this a value left from the previous entity would be written instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY column receives a rowid
        // from SQLite, which updateKeyAfterInsert then copies back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(2, bookname);
        }
 
        String bookfile = entity.getBookfile();
        if (bookfile != null) {
            stmt.bindString(3, bookfile);
        }
        // Primitive int getters cannot yield null, so these parameters are bound unconditionally,
        // matching the NOT NULL columns.
        stmt.bindLong(4, entity.getBookid());
        stmt.bindLong(5, entity.getChapterid());
        stmt.bindLong(6, entity.getPos());
 
        java.util.Date readdate = entity.getReaddate();
        if (readdate != null) {
            // Dates become epoch milliseconds: a Date whose getTime() is 1500 is stored as the
            // integer 1500 and read back as new Date(1500).
            stmt.bindLong(7, readdate.getTime());
        }
 
        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(8, chaptername);
        }
        stmt.bindDouble(9, entity.getProgress());
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(10, imageurl);
        }
        stmt.bindLong(11, entity.getFiletype());
 
        String encoding = entity.getEncoding();
        if (encoding != null) {
            stmt.bindString(12, encoding);
        }
        stmt.bindLong(13, entity.getShelfmod());
 
        java.util.Date updatedate = entity.getUpdatedate();
        if (updatedate != null) {
            stmt.bindLong(14, updatedate.getTime());
        }
        stmt.bindLong(15, entity.getChaptercount());
 
        java.util.Date syncdate = entity.getSyncdate();
        if (syncdate != null) {
            stmt.bindLong(16, syncdate.getTime());
        }
        stmt.bindLong(17, entity.getSynccount());
 
        java.util.Date downloaddate = entity.getDownloaddate();
        if (downloaddate != null) {
            stmt.bindLong(18, downloaddate.getTime());
        }
        stmt.bindLong(19, entity.getDownloadcount());
 
        String keyinfor1 = entity.getKeyinfor1();
        if (keyinfor1 != null) {
            stmt.bindString(20, keyinfor1);
        }
        stmt.bindLong(21, entity.getKeyid1());
        stmt.bindLong(22, entity.getKeyid2());
 
        String keyinfor2 = entity.getKeyinfor2();
        if (keyinfor2 != null) {
            stmt.bindString(23, keyinfor2);
        }
        stmt.bindLong(24, entity.getNeedupdate());
        stmt.bindLong(25, entity.getCurrentchapter());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Both must
     * stay in step, or rows written through one path would differ from rows written through the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelf entity) {
        // The statement is reused, so clearing prevents stale values surviving in parameters that
        // are skipped for null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(2, bookname);
        }
 
        String bookfile = entity.getBookfile();
        if (bookfile != null) {
            stmt.bindString(3, bookfile);
        }
        stmt.bindLong(4, entity.getBookid());
        stmt.bindLong(5, entity.getChapterid());
        stmt.bindLong(6, entity.getPos());
 
        java.util.Date readdate = entity.getReaddate();
        if (readdate != null) {
            stmt.bindLong(7, readdate.getTime());
        }
 
        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(8, chaptername);
        }
        stmt.bindDouble(9, entity.getProgress());
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(10, imageurl);
        }
        stmt.bindLong(11, entity.getFiletype());
 
        String encoding = entity.getEncoding();
        if (encoding != null) {
            stmt.bindString(12, encoding);
        }
        stmt.bindLong(13, entity.getShelfmod());
 
        java.util.Date updatedate = entity.getUpdatedate();
        if (updatedate != null) {
            stmt.bindLong(14, updatedate.getTime());
        }
        stmt.bindLong(15, entity.getChaptercount());
 
        java.util.Date syncdate = entity.getSyncdate();
        if (syncdate != null) {
            stmt.bindLong(16, syncdate.getTime());
        }
        stmt.bindLong(17, entity.getSynccount());
 
        java.util.Date downloaddate = entity.getDownloaddate();
        if (downloaddate != null) {
            stmt.bindLong(18, downloaddate.getTime());
        }
        stmt.bindLong(19, entity.getDownloadcount());
 
        String keyinfor1 = entity.getKeyinfor1();
        if (keyinfor1 != null) {
            stmt.bindString(20, keyinfor1);
        }
        stmt.bindLong(21, entity.getKeyid1());
        stmt.bindLong(22, entity.getKeyid2());
 
        String keyinfor2 = entity.getKeyinfor2();
        if (keyinfor2 != null) {
            stmt.bindString(23, keyinfor2);
        }
        stmt.bindLong(24, entity.getNeedupdate());
        stmt.bindLong(25, entity.getCurrentchapter());
    }

    /**
     * Reads only the id column at offset, so a caller can get the key without building a whole
     * entity; a NULL id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 25 consecutive columns starting at offset, so this table's columns
     * can sit after other columns in the same row. For example, with offset 10, bookname is read
     * from column 11 and currentchapter from column 34.
     */
    @Override
    public BookShelf readEntity(Cursor cursor, int offset) {
        BookShelf entity = new BookShelf( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookfile
            cursor.getInt(offset + 3), // bookid
            cursor.getInt(offset + 4), // chapterid
            cursor.getInt(offset + 5), // pos
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // readdate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chaptername
            cursor.getFloat(offset + 8), // progress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imageurl
            cursor.getInt(offset + 10), // filetype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // encoding
            cursor.getInt(offset + 12), // shelfmod
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // updatedate
            cursor.getInt(offset + 14), // chaptercount
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // syncdate
            cursor.getInt(offset + 16), // synccount
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // downloaddate
            cursor.getInt(offset + 18), // downloadcount
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // keyinfor1
            cursor.getInt(offset + 20), // keyid1
            cursor.getInt(offset + 21), // keyid2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // keyinfor2
            cursor.getInt(offset + 23), // needupdate
            cursor.getInt(offset + 24) // currentchapter
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity in place from the row at offset. It uses the
     * same column mapping as the constructing readEntity, so an object already held by callers is
     * refreshed rather than replaced.
     */
    @Override
    public void readEntity(Cursor cursor, BookShelf entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookfile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookid(cursor.getInt(offset + 3));
        entity.setChapterid(cursor.getInt(offset + 4));
        entity.setPos(cursor.getInt(offset + 5));
        entity.setReaddate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setChaptername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProgress(cursor.getFloat(offset + 8));
        entity.setImageurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFiletype(cursor.getInt(offset + 10));
        entity.setEncoding(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShelfmod(cursor.getInt(offset + 12));
        entity.setUpdatedate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setChaptercount(cursor.getInt(offset + 14));
        entity.setSyncdate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setSynccount(cursor.getInt(offset + 16));
        entity.setDownloaddate(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setDownloadcount(cursor.getInt(offset + 18));
        entity.setKeyinfor1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setKeyid1(cursor.getInt(offset + 20));
        entity.setKeyid2(cursor.getInt(offset + 21));
        entity.setKeyinfor2(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setNeedupdate(cursor.getInt(offset + 23));
        entity.setCurrentchapter(cursor.getInt(offset + 24));
     }
    
    /**
     * Receives the rowid SQLite assigned on insert and stores it as the entity's id, giving it the
     * key that later updates and deletes match on.
     */
    @Override
    protected final Long updateKeyAfterInsert(BookShelf entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates null: a null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(BookShelf entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False while the id is still null, for instance before an insert has run
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(BookShelf entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true permits updates of existing rows in this table, not only inserts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
