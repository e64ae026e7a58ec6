package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.Book;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book".
*/
public class BookDao extends AbstractDao<Book, Long> {

    public static final String TABLENAME = "book";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is a primitive long with a NOT NULL key column, so each book must carry its id before
         * insert; SQLite does not assign one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Author = new Property(2, String.class, "author", false, "author");
        public final static Property Information = new Property(3, String.class, "information", false, "information");
        /**
         * categoryid, sitebookid and chaptercount are long and their columns are NOT NULL, so they
         * are always bound and read without null checks. A default object stores 0.
         */
        public final static Property Categoryid = new Property(4, long.class, "categoryid", false, "categoryid");
        public final static Property Isfinished = new Property(5, String.class, "isfinished", false, "isfinished");
        public final static Property Imageurl = new Property(6, String.class, "imageurl", false, "imageurl");
        public final static Property Categoryname = new Property(7, String.class, "categoryname", false, "categoryname");
        public final static Property Sitebookid = new Property(8, long.class, "sitebookid", false, "sitebookid");
        public final static Property Chaptercount = new Property(9, long.class, "chaptercount", false, "chaptercount");
        public final static Property Updatedate = new Property(10, java.util.Date.class, "updatedate", false, "updatedate");
    }


    public BookDao(DaoConfig config) {
        super(config);
    }
    
    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Property ordinals: the bind index is ordinal + 1 and
        // readEntity reads offset + ordinal. For example, updatedate is ordinal 10, bound at 11,
        // and read at offset + 10.
        db.execSQL("CREATE TABLE " + constraint + "\"book\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"author\" TEXT," + // 2: author
                "\"information\" TEXT," + // 3: information
                "\"categoryid\" INTEGER NOT NULL ," + // 4: categoryid
                "\"isfinished\" TEXT," + // 5: isfinished
                "\"imageurl\" TEXT," + // 6: imageurl
                "\"categoryname\" TEXT," + // 7: categoryname
                "\"sitebookid\" INTEGER NOT NULL ," + // 8: sitebookid
                "\"chaptercount\" INTEGER NOT NULL ," + // 9: chaptercount
                "\"updatedate\" INTEGER);"); // 10: updatedate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // Cleared first because null Strings and a null updatedate are skipped, not bound. A
        // reused statement would otherwise carry over the previous book's values.
        stmt.clearBindings();
        // Bound even when 0, so an unset id becomes key 0 and a second unset book collides with it
        // on a plain insert.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String information = entity.getInformation();
        if (information != null) {
            stmt.bindString(4, information);
        }
        stmt.bindLong(5, entity.getCategoryid());
 
        // isfinished is kept as text, so it is compared as a string, not as a boolean.
        String isfinished = entity.getIsfinished();
        if (isfinished != null) {
            stmt.bindString(6, isfinished);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(7, imageurl);
        }
 
        String categoryname = entity.getCategoryname();
        if (categoryname != null) {
            stmt.bindString(8, categoryname);
        }
        stmt.bindLong(9, entity.getSitebookid());
        stmt.bindLong(10, entity.getChaptercount());
 
        // Stored as milliseconds since the epoch, so a Date 2000 ms after the epoch is stored as
        // 2000. A null updatedate stays NULL.
        java.util.Date updatedate = entity.getUpdatedate();
        if (updatedate != null) {
            stmt.bindLong(11, updatedate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Must stay identical to the DatabaseStatement overload above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String information = entity.getInformation();
        if (information != null) {
            stmt.bindString(4, information);
        }
        stmt.bindLong(5, entity.getCategoryid());
 
        String isfinished = entity.getIsfinished();
        if (isfinished != null) {
            stmt.bindString(6, isfinished);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(7, imageurl);
        }
 
        String categoryname = entity.getCategoryname();
        if (categoryname != null) {
            stmt.bindString(8, categoryname);
        }
        stmt.bindLong(9, entity.getSitebookid());
        stmt.bindLong(10, entity.getChaptercount());
 
        java.util.Date updatedate = entity.getUpdatedate();
        if (updatedate != null) {
            stmt.bindLong(11, updatedate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so no null check is needed and the result is never null.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        Book entity = new Book( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // information
            cursor.getLong(offset + 4), // categoryid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isfinished
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageurl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // categoryname
            cursor.getLong(offset + 8), // sitebookid
            cursor.getLong(offset + 9), // chaptercount
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // updatedate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInformation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryid(cursor.getLong(offset + 4));
        entity.setIsfinished(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategoryname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSitebookid(cursor.getLong(offset + 8));
        entity.setChaptercount(cursor.getLong(offset + 9));
        entity.setUpdatedate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id equals the bound id, so a caller-set id is kept.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Book entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Book entity) {
        // Always throws. The primitive id has no unset state, so hasKey cannot tell inserted books
        // from new ones and must not be called for Book.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
