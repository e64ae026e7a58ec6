package com.privatra.dny01;

import android.database.sqlite.SQLiteDatabase;

import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.db.DaoDbHelper;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.db.MySQLiteOpenHelper;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.DownloadEntity;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.entity.db.BookMark;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.entity.db.SearchHistory;
import com.privatra.dny01.entity.gen.DaoMaster;
import com.privatra.dny01.entity.gen.DaoSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local database through DbSeeionHelper, as the screens call it; async writes are waited for. */
public class DatabaseTest extends AppTest {
    private final DbSeeionHelper db = DbSeeionHelper.getInstance();

    private static BookEntity bookInfo(String bid) {
        // Fetched on an io thread and waited for, so the test has the server's book before
        // writing.
        return RetrofitWithGsonHelper.getService().getBookInfo(bid).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The stored row, read afresh (the session caches entities, and background writes change the table). */
    private BookShelf shelfRow(int bid) {
        // The session hands back cached entities; detaching forces a read of the table as it is
        // now.
        DaoDbHelper.getInstance().getSession().getBookShelfDao().detachAll();
        List<BookShelf> rows = db.getBookShelf(bid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void shelfAddUpdateDelete() {
        // Each book is cleared first, so the row counts below start from zero.
        for (int bid : new int[]{107, 108}) { // deletes run in the background: wait for each
            if (shelfRow(bid) != null) {
                db.deleteBookShelf("" + bid);
                waitFor(() -> shelfRow(bid) == null);
            }
        }
        // book detail: add the book the server describes, twice
        BookEntity book = bookInfo("107");
        db.insertBookShelfToDB(book);
        // Book 107 is added twice but still gives one row, because the row's id is the book id.
        db.insertBookShelfToDB(book);
        assertEquals(1, db.getBookShelf(107).size());
        BookShelf row = shelfRow(107);
        assertEquals("云间渡", row.getBookname());
        assertEquals(107L, (long) row.getId());
        assertEquals(3, row.getChaptercount());
        // shelf update check, then the reader's progress (PageLoader.saveRecord keeps the stored row)
        db.setBookShelfUpdateData("107", 1, "5", new Date());
        assertEquals(5, shelfRow(107).getChaptercount());
        assertEquals(1, shelfRow(107).getNeedupdate());
        BookShelf record = shelfRow(107);
        record.setChapterid(10702);
        record.setCurrentchapter(2);
        db.savePos(record);
        // savePos writes in the background, so the test waits. The name must survive the position
        // update.
        waitFor(() -> shelfRow(107).getCurrentchapter() == 2);
        assertEquals("云间渡", shelfRow(107).getBookname());
        // delete one, then several at once (shelf edit mode)
        db.deleteBookShelf("107");
        waitFor(() -> shelfRow(107) == null);
        db.insertBookShelfToDB(book);
        db.insertBookShelfToDB(bookInfo("108"));
        db.deleteMoreBookShelf(new ArrayList<>(Arrays.asList(shelfRow(107), shelfRow(108))));
        waitFor(() -> shelfRow(107) == null && shelfRow(108) == null);
    }

    private static long lastSearchTime;

    private static SearchHistory search(String name, String tagId) {
        // the list is ordered by time: each search gets its own millisecond, so the newest comes first
        lastSearchTime = Math.max(lastSearchTime + 1, System.currentTimeMillis());
        SearchHistory h = new SearchHistory();
        h.setName(name);
        h.setTag_id(tagId);
        // A typed word has no tag and so no page.
        h.setRelated_page(tagId == null ? null : "books/" + tagId + ".html");
        h.setInsert_time(new Date(lastSearchTime));
        return h;
    }

    @Test
    public void searchHistoryKeepsOneRowPerSearchAndClears() {
        if (!db.getAllSearchHistory().isEmpty()) { // the clear runs in the background: wait for it
            db.clearSearchHistory();
            waitFor(() -> db.getAllSearchHistory().isEmpty());
        }
        // a hot tag (matched by tag id and page) and a typed word (matched by name), each searched twice
        for (String[] s : new String[][]{{"长安小食记", "105"}, {"剑", null}, {"长安小食记", "105"}, {"剑", null}}) {
            db.insertSearchHistory(search(s[0], s[1]));
            // Inserts are asynchronous, so each search waits until it is the newest row. That
            // keeps the insert order fixed.
            waitFor(() -> db.getAllSearchHistory().stream().findFirst().map(h -> s[0].equals(h.getName())).orElse(false));
        }
        // Four searches of two kinds leave two rows, because a repeat replaces the earlier row.
        assertEquals(2, db.getAllSearchHistory().size());
        db.clearSearchHistory();
        waitFor(() -> db.getAllSearchHistory().isEmpty());
    }

    @Test
    public void bookmarkAddedOnceAndDeleted() {
        BookMark mark = new BookMark();
        mark.setBookid(101);
        mark.setChapterid(10102);
        mark.setPos(7);
        mark.setAddtime(new Date());
        mark.setMarkname("夜里，断剑悬在破屋的半空");
        db.addBookMark(mark);
        waitFor(() -> db.isBookMark(101, 10102, 7) == 1);
        BookMark again = new BookMark();
        again.setBookid(101);
        again.setChapterid(10102);
        again.setPos(7);
        again.setMarkname("again");
        // A mark at the same book, chapter and position replaces the first one instead of adding a
        // row.
        db.addBookMark(again);
        waitFor(() -> db.getBooMarkets("101").blockingGet().stream().anyMatch(m -> "again".equals(m.getMarkname())));
        assertEquals(1, db.isBookMark(101, 10102, 7));
        db.deleteMark(101, 10102, 7);
        waitFor(() -> db.isBookMark(101, 10102, 7) == 0);
    }

    private List<BookBean> recent(int bid) {
        List<BookBean> out = new ArrayList<>();
        for (BookBean b : db.getBookRecentWithSingle().blockingGet()) {
            if (b.getBookid() == bid) {
                out.add(b);
            }
        }
        return out;
    }

    /** As PageLoader.saveRecent builds it: keyed by the book id, no cover when the book is not on the shelf. */
    private static BookBean read(int bid, int chapter) {
        BookBean bean = new BookBean();
        // Keyed by the book id, so a later save for the same book replaces the row.
        bean.setId((long) bid);
        bean.setBookid(bid);
        // For example, book 104, chapter 2 gives chapter id 10402.
        bean.setChapterid(bid * 100 + chapter);
        bean.setLastchapter(chapter);
        bean.setRecenttime(new Date());
        return bean;
    }

    @Test
    public void recentReadSavedUpdatedAndDeleted() {
        db.deleteRecentRead("104");
        waitFor(() -> recent(104).isEmpty());
        db.saveRecentBook(read(104, 1));
        // no cover: the name comes from the server
        waitFor(() -> recent(104).size() == 1 && "铁轨尽头的城".equals(recent(104).get(0).getBookname()));
        db.saveRecentBook(read(104, 2));
        waitFor(() -> recent(104).get(0).getLastchapter() == 2);
        // The second save for the book updated its row instead of adding one.
        assertEquals(1, recent(104).size());
        db.deleteRecentRead("104");
        waitFor(() -> recent(104).isEmpty());
    }

    private static boolean listed(List<DownloadEntity> list, int bid) {
        return list.stream().anyMatch(d -> d.getBookid() == bid);
    }

    @Test
    public void downloadRecordFollowsTheDownload() {
        int bid = 103;
        if (db.getDownLoadEntity("" + bid) != null) { // the delete runs in the background: wait for it
            db.deleteDownload("" + bid);
            waitFor(() -> db.getDownLoadEntity("" + bid) == null);
        }
        // Tools.downloadZip: a record of 1 chapter, 0 done, in progress
        db.setDownload(bid, 1, 0, "青锋过境", "", 0);
        waitFor(() -> db.getDownLoadEntity("" + bid) != null);
        // An in-progress record appears in list 0.
        assertTrue(listed(db.getDownloadList(0), bid));
        // chapters saved: 4 of 4; listing them marks the download finished
        db.setDownload(bid, 4, 4, "青锋过境", "10304", 0);
        waitFor(() -> db.getDownLoadEntity("" + bid).getNownum() == 4);
        assertTrue(listed(db.getDownloadList(2), bid));
        waitFor(() -> db.getDownLoadEntity("" + bid).getFinish() == DownloadEntity.FINSHED);
        assertTrue(listed(db.getDownloadList(1), bid));
        // Once finished, the record moves to list 1 and leaves list 0.
        assertFalse(listed(db.getDownloadList(0), bid));
        db.deleteDownload("" + bid);
        waitFor(() -> db.getDownLoadEntity("" + bid) == null);
    }

    @Test
    public void upgradeKeepsRowsAndMovesLegacyShelf() {
        MyApplication app = MyApplication.getMyApplication();
        File file = app.getDatabasePath("upgrade-test.db");
        file.getParentFile().mkdirs();
        // Starts from an empty file, so leftovers from a previous run do not affect the upgrade.
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE book_collect (id INTEGER PRIMARY KEY, bookname TEXT, bookid INTEGER NOT NULL, chapterid INTEGER NOT NULL)");
        old.execSQL("INSERT INTO book_collect VALUES (9001, '旧书', 9001, 900101)");
        old.execSQL("CREATE TABLE search_history (id INTEGER PRIMARY KEY, name TEXT, insert_time INTEGER)");
        old.execSQL("INSERT INTO search_history VALUES (1, '雾港', 0)");
        old.execSQL("CREATE TABLE book_shelf (id INTEGER PRIMARY KEY, bookid INTEGER, bookname TEXT, bookfile TEXT, chapterid INTEGER,"
                + " pos INTEGER, chaptername TEXT, imageurl TEXT, progress REAL, shelfmod INTEGER, encoding TEXT, filetype INTEGER,"
                + " keyinfor1 TEXT, chaptercount INTEGER, readdate TEXT)");
        old.execSQL("INSERT INTO book_shelf VALUES (1, 9002, '书架旧书', '', 900203, 12, '第三章', '', 50.0, 0, 'utf-8', 0, '简介', 4,"
                + " '2020-01-02 03:04:05')");
        // What SQLiteOpenHelper does for an older user_version: onUpgrade in a transaction, then the new version.
        // (DaoMaster's SCHEMA_VERSION is 1, so opening cannot reach onUpgrade: version 0 means onCreate.)
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(app, "upgrade-test.db", null);
        old.beginTransaction();
        helper.onUpgrade(old, 0, DaoMaster.SCHEMA_VERSION);
        // With the version set to SCHEMA_VERSION, the helper's later open neither creates nor
        // upgrades.
        old.setVersion(DaoMaster.SCHEMA_VERSION);
        old.setTransactionSuccessful();
        old.endTransaction();
        old.close();

        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();
        // book_collect rows keep their ids and chapters in the new shelf table.
        BookShelf kept = session.getBookShelfDao().load(9001L);
        assertEquals("旧书", kept.getBookname());
        assertEquals(900101, kept.getChapterid());
        assertEquals("雾港", session.getSearchHistoryDao().loadAll().get(0).getName());
        // The legacy book_shelf table is gone from the upgraded file.
        assertEquals(0, session.getDatabase().rawQuery("select * from sqlite_master where name='book_shelf'", null).getCount());
        helper.close();

        // Only the legacy book_shelf row is handed over.
        List<BookShelf> moved = app.getOldBookShelf();
        assertEquals(1, moved.size());
        assertEquals("书架旧书", moved.get(0).getBookname());
        assertEquals(4, moved.get(0).getChaptercount());
        assertEquals(900203, moved.get(0).getChapterid());
        // HomeActivity then puts the old shelf into the app's shelf
        db.insertBookShelfsToDB(moved);
        waitFor(() -> shelfRow(9002) != null);
        assertEquals("书架旧书", shelfRow(9002).getBookname());
        // book_collect rows stay in the upgraded file and never reach the app's shelf.
        assertNull(shelfRow(9001));
        db.deleteBookShelf("9002");
        waitFor(() -> shelfRow(9002) == null);
    }
}
