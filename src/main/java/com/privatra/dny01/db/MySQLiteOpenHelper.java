/*
 * Upgrades the greenDAO-managed SQLite schema when the database version rises, then salvages the
 * rows of a legacy book_shelf table. onUpgrade first hands the listed DAO classes to
 * MigrationHelper, with a listener that lets it drop and recreate all tables through DaoMaster. It
 * then reads each book_shelf row into a BookShelf through fillShelfEntity, passes the list to the
 * application object and drops the table. Any exception in that salvage step is printed and
 * swallowed, so it cannot make the upgrade itself fail.
 */
package com.privatra.dny01.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.entity.gen.BookBeanDao;
import com.privatra.dny01.entity.gen.BookCatelogDao;
import com.privatra.dny01.entity.gen.BookChapterDao;
import com.privatra.dny01.entity.gen.BookDao;
import com.privatra.dny01.entity.gen.BookDownloadDao;
import com.privatra.dny01.entity.gen.BookMarkDao;
import com.privatra.dny01.entity.gen.BookShelfDao;
import com.privatra.dny01.entity.gen.DaoMaster;
import com.privatra.dny01.entity.gen.GoogleOrderEntityDao;
import com.privatra.dny01.entity.gen.JiangPinPopDao;
import com.privatra.dny01.entity.gen.PopWindowDao;
import com.privatra.dny01.entity.gen.PopwindowNumbersDao;
import com.privatra.dny01.entity.gen.SearchHistoryDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.greendao.database.Database;

/**
 * As a DaoMaster.OpenHelper, table creation on first open is inherited; only the upgrade path is
 * customised, and SQLiteOpenHelper calls onUpgrade when the stored version is lower than the
 * requested one.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // The listener gives MigrationHelper a way to drop and recreate the whole schema via
        // DaoMaster; the DAO classes after it are the set handed to the migration.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }

        }, BookChapterDao.class,
                BookShelfDao.class,
                BookDao.class,
                BookDownloadDao.class,
                BookCatelogDao.class,
                BookMarkDao.class,
                SearchHistoryDao.class,
                PopWindowDao.class,
                PopwindowNumbersDao.class,
                BookBeanDao.class,
                GoogleOrderEntityDao.class,
                JiangPinPopDao.class
        );
        // Salvage step, run after the migration: copy every book_shelf row into BookShelf objects,
        // then drop the table. The cursor starts null so finally closes only a cursor that was
        // actually opened.
        Cursor cursor = null;
        ArrayList<BookShelf> bookShelfList = null;
        try {
            cursor = db.rawQuery("select * from book_shelf", new String[]{});
            // The list is only allocated when the query returns at least one row.
            if (cursor.getCount() > 0) {
                bookShelfList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    bookShelfList.add(fillShelfEntity(cursor));
                }
            }
            Log.e("list is", bookShelfList.toString());
            // The rows go to the application singleton before the drop, so the drop only runs once
            // the data has been handed over; an exception anywhere earlier skips the drop.
            MyApplication.getMyApplication().setOldBookShelf(bookShelfList);
            db.execSQL("drop table book_shelf");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * Maps the cursor's current row, looked up by column name, so the caller must already have
     * moved the cursor onto a row. A missing column makes getColumnIndex return -1 and the getter
     * throw, which ends the whole salvage in onUpgrade's catch.
     */
    private BookShelf fillShelfEntity(Cursor cursor) {
        BookShelf bookShelf = new BookShelf();
        bookShelf.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
        int bookid = cursor.getInt(cursor.getColumnIndex("bookid"));
        bookShelf.setBookid(cursor.getInt(cursor.getColumnIndex("bookid")));
        bookShelf.setBookname(cursor.getString(cursor.getColumnIndex("bookname")));
        bookShelf.setBookfile(cursor.getString(cursor.getColumnIndex("bookfile")));
        bookShelf.setChapterid(cursor.getInt(cursor.getColumnIndex("chapterid")));
        bookShelf.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
        bookShelf.setChaptername(cursor.getString(cursor.getColumnIndex("chaptername")));
        bookShelf.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
        bookShelf.setProgress(cursor.getFloat(cursor.getColumnIndex("progress")));
        bookShelf.setShelfmod(cursor.getInt(cursor.getColumnIndex("shelfmod")));
        bookShelf.setEncoding(cursor.getString(cursor.getColumnIndex("encoding")));
        bookShelf.setFiletype(cursor.getInt(cursor.getColumnIndex("filetype")));
        bookShelf.setKeyinfor1(cursor.getString(cursor.getColumnIndex("keyinfor1")));
        // chaptercount is read only for positive ids; a row with bookid 0 keeps BookShelf's
        // default chapter count.
        if (bookid > 0) {
            bookShelf.setChaptercount(cursor.getInt(cursor.getColumnIndex("chaptercount")));
        }
        // readdate is expected as text shaped like year-month-day hour:minute:second. A null
        // column becomes the string "null" through + "", so parse throws and the date stays unset.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            bookShelf.setReaddate(format.parse(cursor.getString(cursor.getColumnIndex("readdate")) + ""));
        } catch (Exception e) {
            // unparsable read date is left unset
        }
        return bookShelf;
    }
}
