package com.privatra.dny01;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.dialog.AutoReadSettingDialog;
import com.privatra.dny01.dialog.ReadSettingDialog;
import com.privatra.dny01.dialog.ReaderViewAddShelfDialog;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.LoginActivity;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.ui.widght.page.PageLoader;
import com.privatra.dny01.ui.widght.page.PageStyle;
import com.privatra.dny01.ui.widght.page.PageView;
import com.privatra.dny01.utils.ReadSettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Scanner;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a book: opening, turning, catalogue, settings, auto read, bookmarks, exit prompt, pages and chapter states. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends AppTest {

    /**
     * The server's base address comes from the dny01.server system property. An empty answer
     * throws NoSuchElementException, unlike PersonTest.fetch.
     */
    static String get(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty("dny01.server") + path).openStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Registers the phone on the server as the register screen does and saves the user; its usercode. */
    static String login(String phone) {
        RetrofitWithGsonHelper api = RetrofitWithGsonHelper.getService();
        api.sendmobcode(phone, "register").blockingGet();
        RegisterResponse user = api.registermob(phone, BookServer.lastCode(phone), "secret1").blockingGet();
        MyApplication.getMyApplication().autoregisterSucess(user);
        return user.getUsercode();
    }

    /** The reader for the Intent the shelf (fav) or the book detail (not fav) starts, not yet created. */
    static ActivityController<ReadActivity> start(String bid, String cid, boolean fav) {
        // The reader is launched from a plain activity so that startActivity builds the real
        // Intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReadActivity.startActivity(from, bid, cid, fav);
        // The activity is not created yet, so a caller can step through the lifecycle itself.
        return Robolectric.buildActivity(ReadActivity.class, shadowOf(from).getNextStartedActivity());
    }

    static ActivityController<ReadActivity> open(String bid, String cid, boolean fav) {
        return start(bid, cid, fav).setup();
    }

    static PageView page(ReadActivity a) {
        return a.findViewById(R.id.read_pv_page);
    }

    /** The page's loader (made when the reader opened). */
    static PageLoader loader(ReadActivity a) {
        return page(a).getPageLoader(null);
    }

    static int chapter(PageLoader pl) {
        // Returns the current chapter's id, not its position in the list.
        return pl.getmChapterList().get(pl.getChapterPos()).Chapter_ID;
    }

    /** Waits until the chapter's text is shown. */
    static PageLoader ready(ReadActivity a, int cid) {
        PageLoader pl = loader(a);
        // Both conditions must hold: status 2 while still on another chapter does not count.
        waitFor(() -> pl.getPageStatus() == 2 && chapter(pl) == cid);
        return pl;
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at one point, 50 ms apart, reads as a tap and not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the posted work, so the turn or menu change is done on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the page at a fraction of its width: 0.9 turns forward, 0.1 back, 0.5 opens the menu. */
    static void tap(ReadActivity a, float at) {
        // The tap is always at mid height. On a page 1080 pixels wide, 0.9 taps at x 972.
        tap(page(a), page(a).getWidth() * at, page(a).getHeight() / 2f);
    }

    static String text(PageLoader pl) {
        // Lines are joined with nothing between them.
        return String.join("", pl.getmCurPage().lines);
    }

    /** Clicks an item of the reader's top "more" menu (0 details, 1 bookmark, 3 download); the menu. */
    static PopupWindow more(ReadActivity a, int item) throws InterruptedException {
        // A center tap while the menu shows would hide it, as the bookmark test checks, so the tap
        // happens only when the menu is hidden.
        if (a.findViewById(R.id.read_abl_top_menu).getVisibility() != View.VISIBLE) {
            tap(a, 0.5f);
        }
        Thread.sleep(1100); // the button ignores a click within a second of the last one
        a.findViewById(R.id.read_tv_brief).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView list = menu.getContentView().findViewById(R.id.reader_top_more_menu_listview);
        // The item index serves as both position and id.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** The shown row of a list whose text view with the id reads the text (as given or converted to the app's language). */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            // Rows may show the text converted to the app's language, so both forms match.
            if (v != null && (text.equals(v.getText().toString())
                    || Tools.convertToCurrentLanguage(text).equals(v.getText().toString()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void opensAtTheSavedPageTurnsPagesAndChaptersAndUsesTheCatalogue() {
        int size = ReadSettingManager.getInstance().getTextSize();
        ReadSettingManager.getInstance().setTextSize(32); // two pages a chapter
        try {
            ActivityController<ReadActivity> first = open("104", "10401", true);
            ready(first.get(), 10401);
            tap(first.get(), 0.9f);
            // One forward tap on the first page lands on page 1.
            assertEquals(1, loader(first.get()).getPagePos());
            // Destroying the reader saves the place.
            first.pause().stop().destroy();
            // the place is saved to the shelf row and to recent reads
            BookShelf saved = DbSeeionHelper.getInstance().getBookShelf(104).get(0);
            assertEquals(10401, saved.getChapterid());
            assertEquals(1, saved.getPos());
            // The recent read is written in the background.
            waitFor(() -> DbSeeionHelper.getInstance().getBookRecentWithSingle().blockingGet().stream()
                    .anyMatch((BookBean b) -> b.getBookid() == 104 && b.getChapterid() == 10401));

            ReadActivity a = open("104", "" + saved.getChapterid(), true).get();
            PageLoader pl = ready(a, 10401);
            // Reopening from the shelf returns to the saved page.
            assertEquals(1, pl.getPagePos());
            // Forward from the last of two pages goes to the next chapter's first page. Back from
            // there returns to page 1.
            tap(a, 0.9f);
            ready(a, 10402);
            assertEquals(0, pl.getPagePos());
            tap(a, 0.1f);
            ready(a, 10401);
            assertEquals(1, pl.getPagePos());

            tap(a, 0.5f);
            a.findViewById(R.id.read_tv_category).performClick();
            RecyclerView catalogue = a.findViewById(R.id.read_iv_category);
            // Catalogue rows load in the background.
            waitFor(() -> row(catalogue, R.id.category_tv_chapter, "第三章 离开") != null);
            row(catalogue, R.id.category_tv_chapter, "第三章 离开").findViewById(R.id.category_tv_chapter).performClick();
            ready(a, 10403);
            assertEquals(0, pl.getPagePos());
        } finally {
            // The text size is restored and the shelf and recent rows removed, so other tests
            // start from defaults.
            ReadSettingManager.getInstance().setTextSize(size);
            DbSeeionHelper.getInstance().deleteBookShelf("104");
            DbSeeionHelper.getInstance().deleteRecentRead("104");
        }
    }

    /** The pages of the open chapter, read by turning forward from the first. */
    private static String allPages(ReadActivity a, int pages) {
        PageLoader pl = loader(a);
        int cid = chapter(pl);
        while (pl.getPagePos() > 0) {
            tap(a, 0.1f);
        }
        StringBuilder all = new StringBuilder(text(pl));
        for (int i = 1; i < pages; i++) {
            tap(a, 0.9f);
            assertEquals(cid, chapter(pl));
            assertEquals(i, pl.getPagePos());
            all.append(text(pl));
        }
        return all.toString();
    }

    @Test
    public void chapterSplitsIntoPagesHoldingAllItsTextInOrderAndTextSizeRepaginates() throws Exception {
        ChapterEntity c = new Gson().fromJson(get("Bookajax/downloadchapter.do?bid=104&chpid=10401"), ChapterEntity.class);
        // The expected text is the title plus the Base64-decoded content in the app's language.
        // Newlines are dropped because the pages break lines on their own.
        String expected = Tools.convertToCurrentLanguage(c.ChapterName
                + new String(Base64.getDecoder().decode(c.Content), StandardCharsets.UTF_8)).replace("\n", "");
        int size = ReadSettingManager.getInstance().getTextSize();
        ReadActivity a = open("104", "10401", false).get();
        ready(a, 10401);
        SeekBar progress = a.findViewById(R.id.read_sb_chapter_progress);
        // The seek bar runs from page index 0 to the last index, so a max of 3 means 4 pages.
        int before = progress.getMax() + 1;
        assertEquals(expected, allPages(a, before).replace("\n", ""));
        try {
            tap(a, 0.5f);
            a.findViewById(R.id.read_tv_setting).performClick();
            ReadSettingDialog settings = (ReadSettingDialog) ShadowDialog.getLatestDialog();
            for (int i = size; i <= 32; i++) { // the last click is past the largest size, 32
                settings.findViewById(R.id.read_setting_tv_font_plus).performClick();
            }
            // The label stays at 32 after the extra click.
            assertEquals("32", ((TextView) settings.findViewById(R.id.read_setting_tv_font)).getText().toString());
            assertEquals(32, ReadSettingManager.getInstance().getTextSize());
            settings.dismiss();
            int after = progress.getMax() + 1;
            // Larger text must need more pages for the same chapter.
            assertTrue(before + " pages became " + after, after > before);
            // The repaginated pages must still hold the whole text in order.
            assertEquals(expected, allPages(a, after).replace("\n", ""));
            tap(a, 0.9f);
            // The chapter's end still leads on to the next chapter.
            ready(a, 10402);
        } finally {
            ReadSettingManager.getInstance().setTextSize(size);
        }
    }

    @Test
    public void nightModePageStyleAndBrightnessApplyAndAreSaved() throws Exception {
        ReadActivity a = open("104", "10401", false).get();
        ready(a, 10401);
        TextView night = a.findViewById(R.id.read_tv_night_mode);
        try {
            tap(a, 0.5f);
            night.performClick();
            assertTrue(ReadSettingManager.getInstance().isNightMode());
            // The button now offers day mode.
            assertEquals(a.getString(R.string.nb_mode_morning), night.getText().toString());

            a.findViewById(R.id.read_tv_setting).performClick();
            Dialog settings = ShadowDialog.getLatestDialog();
            RecyclerView styles = settings.findViewById(R.id.read_setting_rv_bg);
            // Three page styles are offered.
            waitFor(() -> styles.getChildCount() == 3);
            styles.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Row 1 is BG_1.
            assertEquals(PageStyle.BG_1, ReadSettingManager.getInstance().getPageStyle());
            // choosing a style ends night mode
            assertFalse(ReadSettingManager.getInstance().isNightMode());
            assertEquals(a.getString(R.string.nb_mode_night), night.getText().toString());

            View follow = settings.findViewById(R.id.read_setting_cb_brightness_auto);
            SeekBar bar = settings.findViewById(R.id.read_setting_sb_brightness);
            // Following the system is turned off first so that the slider sets the window
            // brightness.
            if (ReadSettingManager.getInstance().isBrightnessAuto()) {
                follow.performClick();
            }
            // The listener is called directly, as if the user moved the slider to 51.
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 51, true);
            // 51 of 255 gives a window brightness of 0.2.
            assertEquals(51 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
            assertEquals(51, ReadSettingManager.getInstance().getBrightness());
            follow.performClick();
            assertTrue(ReadSettingManager.getInstance().isBrightnessAuto());
            // BRIGHTNESS_OVERRIDE_NONE hands the brightness back to the system.
            assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, a.getWindow().getAttributes().screenBrightness, 0.001f);
        } finally {
            // Style and night mode are reset for later tests.
            ReadSettingManager.getInstance().setPageStyle(PageStyle.BG_0);
            ReadSettingManager.getInstance().setNightMode(false);
        }
    }

    @Test
    public void autoReadTurnsPagesPausesOnTouchForItsSpeedAndStops() {
        int speed = ReadSettingManager.getInstance().getAutoPlayTime();
        ReadActivity a = open("104", "10401", false).get();
        PageLoader pl = ready(a, 10401);
        try {
            tap(a, 0.5f);
            a.findViewById(R.id.read_tv_auto_read).performClick();
            assertTrue(pl.getIsRunning());
            // Idling one second past the speed lets the due automatic turn fire: a speed of 5
            // idles for 6 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(speed + 1));
            ready(a, 10402);

            tap(a, 0.5f);
            // A center tap pauses auto reading and shows its dialog.
            assertFalse(pl.getIsRunning());
            AutoReadSettingDialog dialog = (AutoReadSettingDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.add_speed).performClick();
            // The speed is shown in whole seconds, one more after the click.
            assertEquals(a.getString(R.string.nowspeed, (speed + 1) + "秒"),
                    ((TextView) dialog.findViewById(R.id.now_speed)).getText().toString());
            // Cancelling the dialog resumes auto reading at the new speed.
            dialog.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pl.getIsRunning());
            assertEquals(speed + 1, ReadSettingManager.getInstance().getAutoPlayTime());

            tap(a, 0.5f);
            dialog.findViewById(R.id.close_auto).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(pl.getIsRunning());
            assertFalse(dialog.isShowing());
            // Stopping leaves no auto-read bitmap.
            assertEquals(null, page(a).getAutoBitmap());
        } finally {
            ReadSettingManager.getInstance().setAutoPlayTime(speed);
        }
    }

    @Test
    public void bookmarkIsAddedListedOpenedAndDeleted() throws Exception {
        ReadActivity a = open("104", "10403", false).get();
        PageLoader pl = ready(a, 10403);
        // Item 1 adds a bookmark on the shown page.
        PopupWindow menu = more(a, 1);
        assertEquals(a.getString(R.string.reader_add_mark), ShadowToast.getTextOfLatestToast());
        // The mark is stored in the background, at page position 0.
        waitFor(() -> DbSeeionHelper.getInstance().isBookMark(104, 10403, 0) > 0);
        ListView items = menu.getContentView().findViewById(R.id.reader_top_more_menu_listview);
        // With the mark stored, the same item now offers deletion.
        assertEquals(Tools.convertToCurrentLanguage("删除书签"),
                ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.name)).getText().toString());
        menu.dismiss();
        tap(a, 0.5f);
        // A center tap now closes the menus, so the tap toggles them.
        assertEquals(View.GONE, a.findViewById(R.id.read_abl_top_menu).getVisibility());

        // Back from the first page of 10403 goes to 10402.
        tap(a, 0.1f);
        ready(a, 10402);
        a.findViewById(R.id.read_tv_category).performClick();
        a.findViewById(R.id.shuqian).performClick();
        RecyclerView marks = a.findViewById(R.id.iv_shuqian);
        assertEquals(View.VISIBLE, marks.getVisibility());
        // The row label counts pages from one, while the mark is at page position 0.
        waitFor(() -> row(marks, R.id.page, "第1页") != null);
        row(marks, R.id.page, "第1页").performClick();
        ready(a, 10403);
        assertEquals(0, pl.getPagePos());

        // The same item on a marked page deletes the mark.
        more(a, 1).dismiss();
        assertEquals(a.getString(R.string.reader_delete_mark), ShadowToast.getTextOfLatestToast());
        waitFor(() -> DbSeeionHelper.getInstance().isBookMark(104, 10403, 0) == 0);
        // Reopening the bookmark list must show it empty.
        a.findViewById(R.id.shuqian).performClick();
        waitFor(() -> marks.getAdapter().getItemCount() == 0);
    }

    @Test
    public void leavingABookNotOnTheShelfAsksToAddIt() throws Exception {
        // The user is logged in so that adding to the shelf also reaches the server's shelf.
        String user = login("85291100011");
        if (!DbSeeionHelper.getInstance().getBookShelf(104).isEmpty()) { // the delete runs in the background
            DbSeeionHelper.getInstance().deleteBookShelf("104");
            waitFor(() -> DbSeeionHelper.getInstance().getBookShelf(104).isEmpty());
        }
        try {
            ReadActivity no = open("104", "10401", false).get();
            ready(no, 10401);
            // Back on a book not on the shelf asks before leaving.
            no.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask instanceof ReaderViewAddShelfDialog && ask.isShowing());
            // Declining closes the reader without adding the book.
            ask.findViewById(R.id.notadd_lt).performClick();
            assertTrue(no.isFinishing());
            assertTrue(DbSeeionHelper.getInstance().getBookShelf(104).isEmpty());
            letAnswersLand(); // the shelf delete runs in the background: let it end before the book is added

            ActivityController<ReadActivity> yes = open("104", "10401", false);
            ready(yes.get(), 10401);
            yes.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Accepting adds the book and closes the reader.
            ShadowDialog.getLatestDialog().findViewById(R.id.add_shelf_lt).performClick();
            assertEquals(yes.get().getString(R.string.reading_add_favorite_success), ShadowToast.getTextOfLatestToast());
            assertTrue(yes.get().isFinishing());
            // Pausing saves the reading progress.
            yes.pause();
            waitFor(() -> !DbSeeionHelper.getInstance().getBookShelf(104).isEmpty()); // the reading progress is saved in the background
            assertEquals(10401, DbSeeionHelper.getInstance().getBookShelf(104).get(0).getChapterid());
            waitFor(() -> {
                // A lambda cannot throw the checked exception that get declares, so it is rethrown
                // as an AssertionError.
                try {
                    return get("usershelf.do?P30=" + user).contains("铁轨尽头的城");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            // The shelf row is removed whether the test passes or fails.
            DbSeeionHelper.getInstance().deleteBookShelf("104");
        }
    }

    @Test
    public void chapterIsLoadingThenLoggedOutVipIsAnErrorAndLoggedInVipIsOffered() {
        // loading until the page is laid out and the chapter asked for
        ActivityController<ReadActivity> out = start("103", "10303", false).create().start().resume();
        PageLoader pl = loader(out.get());
        // Status 1 means loading. The page is not laid out yet, so the chapter has not been asked
        // for.
        assertEquals(1, pl.getPageStatus());
        // Making the activity visible lays out the page and starts the request.
        out.visible();
        waitFor(() -> pl.getPageStatus() == 3);
        // A logged-out reader of a paid chapter is sent to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(out.get()).getNextStartedActivity().getComponent().getClassName());
        out.pause().stop().destroy();

        // Logged in, the same flow offers a paid chapter for purchase (status 8).
        login("85291100012");
        ReadActivity in = open("108", "10803", false).get();
        PageLoader offered = loader(in);
        waitFor(() -> offered.getPageStatus() == 8);
        // The offer names the chapter asked for and requires payment.
        assertEquals("10803", offered.getDingyues().getChapterinfo().getChapter_ID());
        assertTrue(offered.getDingyues().isNeed_charge());
    }
}
