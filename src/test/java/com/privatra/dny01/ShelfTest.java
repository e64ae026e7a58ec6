package com.privatra.dny01;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.ui.activity.RecentReadActivity;
import com.privatra.dny01.ui.fragment.BookShelfFragment;
import com.privatra.dny01.utils.ReadSettingManager;
import com.privatra.dny01.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.privatra.dny01.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShelfTest extends AppTest {

    /**
     * Base URL of the test server, from the system property dny01.server. Paths are appended with
     * no leading slash, so it must end in one. If the property is unset, every URL starts with
     * "null".
     */
    private static final String SERVER = System.getProperty("dny01.server");

    /**
     * Returns the whole response body as one string, because "\\A" matches only at the start of
     * input. An empty body makes next() throw NoSuchElementException.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(SERVER + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static boolean onShelf(int bid) {
        return !DbSeeionHelper.getInstance().getBookShelf(bid).isEmpty();
    }

    /**
     * Returns the recent-read entry for bid, or null when there is none. blockingGet holds the
     * test thread until the query answers.
     */
    private static BookBean recent(int bid) {
        for (BookBean b : DbSeeionHelper.getInstance().getBookRecentWithSingle().blockingGet()) {
            if (b.getBookid() == bid) {
                return b;
            }
        }
        return null;
    }

    /** Puts a book on the local shelf as the app stores it, knowing only its first chapters. */
    private static void shelve(int bid, String name, int chapters) {
        if (onShelf(bid)) { // the delete runs in the background: wait for it before the insert
            DbSeeionHelper.getInstance().deleteBookShelf("" + bid);
            waitFor(() -> !onShelf(bid));
        }
        BookEntity book = new BookEntity();
        book.setData(new BookEntity.DataBean());
        book.getData().setName(name);
        book.getData().setSiteBookID("" + bid);
        book.getData().setImageUrl(SERVER + "img/cover" + bid + ".png");
        // The first chapter's id is bid * 100 + 1: book 107 gives 10701, the chapter the shelf
        // test expects the reader to open.
        book.getData().setChpid("" + (bid * 100 + 1));
        // A count below the server's lets the next update check find new chapters.
        book.getData().setChapterCount("" + chapters);
        DbSeeionHelper.getInstance().insertBookShelfToDB(book);
        // The insert is checked at once, with no wait, unlike the delete above.
        assertTrue(onShelf(bid));
    }

    /** Logs a guest in as the app does after its automatic registration. */
    private static RegisterResponse login(String device) throws Exception {
        RegisterResponse user = new Gson().fromJson(get("Userajax/autoregister?action=get&P28=" + device), RegisterResponse.class);
        MyApplication.getMyApplication().autoregisterSucess(user);
        return user;
    }

    private static void waitForCloudShelf(RegisterResponse user, String title) {
        waitFor(() -> {
            try {
                return get("usershelf.do?P30=" + user.getUsercode()).contains(title);
            } catch (Exception e) {
                // get throws checked exceptions, so they leave the condition wrapped in an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    private static ActivityController<ReadActivity> read(int bid) {
        Intent intent = new Intent().putExtra(ReadActivity.BOOKID, "" + bid).putExtra(ReadActivity.CHAPTERID, "" + (bid * 100 + 1))
                .putExtra("is_favorite", false);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        RecyclerView chapters = reader.get().findViewById(R.id.read_iv_category);
        // The chapter list fills later than setup(), so callers get the reader only once it has
        // chapters.
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        return reader;
    }

    private static HomeActivity openShelf() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The shelf grid may not be on screen as soon as setup() returns, so wait until it is
        // shown.
        waitFor(() -> home.findViewById(R.id.shelf_recyclerView) != null && home.findViewById(R.id.shelf_recyclerView).isShown());
        return home;
    }

    private static void shelfMenu(HomeActivity home, int item) {
        home.findViewById(R.id.shelf_nav_right_menu).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(item).performClick();
        // Runs what the click posted to the main thread before the caller checks its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void shelfListsBooksWithBannerRecommendationsAndUpdateBadgeAndOpensOne() {
        shelve(107, "云间渡", 1);
        HomeActivity home = openShelf();
        View grid = home.findViewById(R.id.shelf_recyclerView);
        waitFor(() -> row(grid, R.id.cover_book_name_tv, "云间渡") != null);
        // The server has 3 chapters where the shelf knew 1: the book is marked updated.
        waitFor(() -> row(grid, R.id.cover_book_name_tv, "云间渡").findViewById(R.id.shelf_update_img).getVisibility() == View.VISIBLE);
        BookShelf stored = DbSeeionHelper.getInstance().getBookShelf(107).get(0);
        // The update check stored the server's 3 chapters and flagged the book for update.
        assertEquals(1, stored.getNeedupdate());
        assertEquals(3, stored.getChaptercount());
        waitFor(() -> home.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        waitFor(() -> home.findViewById(R.id.shelf_header_recommend_tv) != null
                && ((TextView) home.findViewById(R.id.shelf_header_recommend_tv)).getText().length() > 0);

        row(grid, R.id.cover_book_name_tv, "云间渡").performClick();
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("107", read.getStringExtra(ReadActivity.BOOKID));
        assertEquals("10701", read.getStringExtra(ReadActivity.CHAPTERID));
    }

    @Test
    public void updateCheckWaitsForTheChosenInterval() throws InterruptedException {
        ReadSettingManager prefs = ReadSettingManager.getInstance();
        int check = prefs.getAutoCheckBookUpdate();
        try {
            prefs.setAutoCheckBookUpdate(-1); // 进入书架时: each load checks
            shelve(107, "云间渡", 1);
            openShelf();
            waitFor(() -> DbSeeionHelper.getInstance().getBookShelf(107).get(0).getChaptercount() == 3);
            letAnswersLand(); // the shelf loads more than once: let every check's answer land first

            // an hour: reloading the shelf right after that check sends none
            prefs.setAutoCheckBookUpdate(3600000);
            // The first check raised the stored count to 3. Shelving again sets it back to 1, so
            // an unwanted check would show.
            shelve(107, "云间渡", 1);
            View grid = openShelf().findViewById(R.id.shelf_recyclerView);
            waitFor(() -> row(grid, R.id.cover_book_name_tv, "云间渡") != null);
            // The absence of a check cannot be awaited. Wait a fixed 1.5 s, after which the count
            // must still be 1.
            long end = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(1, DbSeeionHelper.getInstance().getBookShelf(107).get(0).getChaptercount());

            prefs.setAutoCheckBookUpdate(-1);
            openShelf();
            waitFor(() -> DbSeeionHelper.getInstance().getBookShelf(107).get(0).getChaptercount() == 3);
        } finally {
            // The setting outlives the test, so put back what it was.
            prefs.setAutoCheckBookUpdate(check);
        }
    }

    @Test
    public void editModeDeletesTheSelectedBooks() {
        shelve(106, "月下拾光", 4);
        shelve(108, "听雪楼的春天", 3);
        HomeActivity home = openShelf();
        View grid = home.findViewById(R.id.shelf_recyclerView);
        waitFor(() -> row(grid, R.id.cover_book_name_tv, "月下拾光") != null && row(grid, R.id.cover_book_name_tv, "听雪楼的春天") != null);

        shelfMenu(home, R.id.two);
        // editModel is static, so every test sees it; the delete below must turn it off again.
        assertTrue(BookShelfFragment.editModel);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View pick = row(grid, R.id.cover_book_name_tv, "月下拾光");
        assertEquals(View.VISIBLE, pick.findViewById(R.id.shelf_selector).getVisibility());
        pick.performClick();
        menu.getContentView().findViewById(R.id.shelf_bottom_del_btn).performClick();

        waitFor(() -> !onShelf(106));
        assertTrue(onShelf(108));
        assertFalse(BookShelfFragment.editModel);
        assertFalse(menu.isShowing());
        waitFor(() -> row(grid, R.id.cover_book_name_tv, "月下拾光") == null);
        assertTrue(row(grid, R.id.cover_book_name_tv, "听雪楼的春天") != null);
    }

    @Test
    public void backLeavesEditModeInsteadOfLeavingTheApp() {
        SharedPreferencesUtil.setOpen("two", RuntimeEnvironment.getApplication());
        shelve(108, "听雪楼的春天", 3);
        HomeActivity home = openShelf();
        View grid = home.findViewById(R.id.shelf_recyclerView);
        waitFor(() -> row(grid, R.id.cover_book_name_tv, "听雪楼的春天") != null);
        // A long press also enters edit mode.
        row(grid, R.id.cover_book_name_tv, "听雪楼的春天").performLongClick();
        assertTrue(BookShelfFragment.editModel);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        // Back while editing only leaves edit mode: the activity must not finish and the book
        // stays on the shelf.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(BookShelfFragment.editModel);
        assertFalse(menu.isShowing());
        assertFalse(home.isFinishing());
        assertTrue(onShelf(108));
    }

    @Test
    public void detailScreenAddsTheBookToTheCloudShelfToo() throws Exception {
        // The delete runs in the background, so wait until the book is gone before adding it
        // again.
        DbSeeionHelper.getInstance().deleteBookShelf("105");
        waitFor(() -> !onShelf(105));
        RegisterResponse user = login("shelftest-detail");
        BookDeatailActivity detail = Robolectric.buildActivity(BookDeatailActivity.class, new Intent().putExtra("bid", "105")).setup().get();
        // Wait for the detail to load, shown by its download button, before adding the book.
        waitFor(() -> detail.findViewById(R.id.book_detail_download_lt).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.book_detail_collection_lt).performClick();
        waitFor(() -> onShelf(105));
        waitForCloudShelf(user, "长安小食记");
    }

    @Test
    public void leavingTheReaderOffersTheShelfAndAddsTheBookThere() throws Exception {
        DbSeeionHelper.getInstance().deleteBookShelf("104");
        waitFor(() -> !onShelf(104));
        RegisterResponse user = login("shelftest-reader");
        ActivityController<ReadActivity> reader = read(104);
        reader.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.add_shelf_lt).performClick();
        assertEquals(reader.get().getString(R.string.reading_add_favorite_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reader.get().isFinishing());
        // Robolectric does not move a finishing activity through its lifecycle itself, so pause is
        // driven here before waiting for the shelf entry.
        reader.pause();
        waitFor(() -> onShelf(104));
        waitForCloudShelf(user, "铁轨尽头的城");
    }

    @Test
    public void readingFillsRecentReadsWhichOpenAndDeleteTheirBooks() {
        DbSeeionHelper.getInstance().deleteRecentRead("105");
        waitFor(() -> recent(105) == null);
        read(105).pause();
        waitFor(() -> recent(105) != null && "长安小食记".equals(recent(105).getBookname()));

        HomeActivity home = openShelf();
        shelfMenu(home, R.id.four);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(RecentReadActivity.class.getName(), intent.getComponent().getClassName());
        RecentReadActivity recents = Robolectric.buildActivity(RecentReadActivity.class, intent).setup().get();
        View list = recents.findViewById(R.id.recycler_view);
        waitFor(() -> row(list, R.id.tv_title, "长安小食记") != null);

        row(list, R.id.tv_title, "长安小食记").performClick();
        Intent open = shadowOf(recents).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("105", open.getStringExtra(ReadActivity.BOOKID));
        // Reopens at the chapter the recent entry stores.
        assertEquals("" + recent(105).getChapterid(), open.getStringExtra(ReadActivity.CHAPTERID));

        row(list, R.id.tv_title, "长安小食记").findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.widget_center_dialog_confirm).performClick();
        waitFor(() -> recent(105) == null);
        assertFalse(confirm.isShowing());
        // Deleting the last entry may hide the whole list, so either a hidden list or a missing
        // row passes.
        waitFor(() -> !list.isShown() || row(list, R.id.tv_title, "长安小食记") == null);
    }
}
