package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.BookChapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "book_chapter".
*/
public class BookChapterDao extends AbstractDao<BookChapter, Long> {

    public static final String TABLENAME = "book_chapter";

    /**
     * Properties of entity BookChapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is a primitive long and the key column is NOT NULL, so every insert supplies its own
         * id instead of letting SQLite assign one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Chaptername = new Property(1, String.class, "chaptername", false, "chaptername");
        public final static Property Bookid = new Property(2, int.class, "bookid", false, "bookid");
        public final static Property Isvipchapter = new Property(3, int.class, "isvipchapter", false, "isvipchapter");
        public final static Property Category_id = new Property(4, int.class, "category_id", false, "category_id");
        public final static Property Previouschapterid = new Property(5, String.class, "previouschapterid", false, "previouschapterid");
        public final static Property Nextchapterid = new Property(6, String.class, "nextchapterid", false, "nextchapterid");
        public final static Property Chaptercategoryname = new Property(7, String.class, "chaptercategoryname", false, "chaptercategoryname");
        public final static Property Isorder = new Property(8, int.class, "isorder", false, "isorder");
    }


    public BookChapterDao(DaoConfig config) {
        super(config);
    }
    
    public BookChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Property ordinals. Bind indices are ordinal + 1, and
        // cursor reads use offset + ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"book_chapter\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"chaptername\" TEXT," + // 1: chaptername
                "\"bookid\" INTEGER NOT NULL ," + // 2: bookid
                "\"isvipchapter\" INTEGER NOT NULL ," + // 3: isvipchapter
                "\"category_id\" INTEGER NOT NULL ," + // 4: category_id
                "\"previouschapterid\" TEXT," + // 5: previouschapterid
                "\"nextchapterid\" TEXT," + // 6: nextchapterid
                "\"chaptercategoryname\" TEXT," + // 7: chaptercategoryname
                "\"isorder\" INTEGER NOT NULL );"); // 8: isorder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_chapter\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapter entity) {
        // Cleared because null Strings below are skipped. A reused statement would otherwise keep
        // the previous chapter's names or neighbour ids.
        stmt.clearBindings();
        // Always bound. An id left at 0 is stored as key 0, and a second such chapter collides
        // with it on a plain insert.
        stmt.bindLong(1, entity.getId());
 
        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(2, chaptername);
        }
        stmt.bindLong(3, entity.getBookid());
        stmt.bindLong(4, entity.getIsvipchapter());
        stmt.bindLong(5, entity.getCategory_id());
 
        // previouschapterid and nextchapterid are Strings while id is a long, so following a
        // neighbour needs a conversion. A null is stored as NULL.
        String previouschapterid = entity.getPreviouschapterid();
        if (previouschapterid != null) {
            stmt.bindString(6, previouschapterid);
        }
 
        String nextchapterid = entity.getNextchapterid();
        if (nextchapterid != null) {
            stmt.bindString(7, nextchapterid);
        }
 
        String chaptercategoryname = entity.getChaptercategoryname();
        if (chaptercategoryname != null) {
            stmt.bindString(8, chaptercategoryname);
        }
        stmt.bindLong(9, entity.getIsorder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapter entity) {
        // Same bindings as the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(2, chaptername);
        }
        stmt.bindLong(3, entity.getBookid());
        stmt.bindLong(4, entity.getIsvipchapter());
        stmt.bindLong(5, entity.getCategory_id());
 
        String previouschapterid = entity.getPreviouschapterid();
        if (previouschapterid != null) {
            stmt.bindString(6, previouschapterid);
        }
 
        String nextchapterid = entity.getNextchapterid();
        if (nextchapterid != null) {
            stmt.bindString(7, nextchapterid);
        }
 
        String chaptercategoryname = entity.getChaptercategoryname();
        if (chaptercategoryname != null) {
            stmt.bindString(8, chaptercategoryname);
        }
        stmt.bindLong(9, entity.getIsorder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed: the key column is NOT NULL, so the key is never null here.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BookChapter readEntity(Cursor cursor, int offset) {
        // The int columns are NOT NULL, so they are read directly. The nullable TEXT columns come
        // back as null rather than as an empty string.
        BookChapter entity = new BookChapter( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chaptername
            cursor.getInt(offset + 2), // bookid
            cursor.getInt(offset + 3), // isvipchapter
            cursor.getInt(offset + 4), // category_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // previouschapterid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nextchapterid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chaptercategoryname
            cursor.getInt(offset + 8) // isorder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookChapter entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setChaptername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookid(cursor.getInt(offset + 2));
        entity.setIsvipchapter(cursor.getInt(offset + 3));
        entity.setCategory_id(cursor.getInt(offset + 4));
        entity.setPreviouschapterid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNextchapterid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChaptercategoryname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsorder(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookChapter entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the bound id, so this leaves a caller-set id
        // unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookChapter entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapter entity) {
        // Always throws here. With a primitive id there is no "no key yet" state to report, so
        // callers must not use hasKey for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
