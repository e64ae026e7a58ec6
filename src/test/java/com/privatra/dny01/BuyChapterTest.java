package com.privatra.dny01;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.dialog.BuyAllChapterDialog;
import com.privatra.dny01.dialog.CommonActionSheetDialog;
import com.privatra.dny01.dialog.ReaderRewardDialog;
import com.privatra.dny01.entity.DownloadEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.DownloadList;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.PayActivity;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.ui.widght.page.BookManager;
import com.privatra.dny01.ui.widght.page.PageLoader;
import com.privatra.dny01.ui.widght.page.PageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import bookserver.BookServer;

import static com.privatra.dny01.ReaderTest.get;
import static com.privatra.dny01.ReaderTest.loader;
import static com.privatra.dny01.ReaderTest.login;
import static com.privatra.dny01.ReaderTest.more;
import static com.privatra.dny01.ReaderTest.open;
import static com.privatra.dny01.ReaderTest.page;
import static com.privatra.dny01.ReaderTest.ready;
import static com.privatra.dny01.ReaderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP chapters: refusal, buying one, buying all, the reading reward and downloading chapters. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyChapterTest extends AppTest {

    /** Taps a control of the purchase panel the page draws at its bottom, laid out as PageLoader lays it out. */
    private static void tapPanel(PageView pv, int id) {
        // The panel is inflated with no parent, so its place on the page is worked out here
        // instead of being read from the view tree.
        View panel = LayoutInflater.from(pv.getContext()).inflate(R.layout.dingyue, null, false);
        // The width is exactly the page width and the height is capped at a large bound, so the
        // panel takes its natural height.
        panel.measure(View.MeasureSpec.makeMeasureSpec(pv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
        View control = panel.findViewById(id);
        // The control may sit deep inside the panel, so its bounds are moved into panel
        // coordinates before the tap point is taken.
        Rect r = new Rect(0, 0, control.getWidth(), control.getHeight());
        ((ViewGroup) panel).offsetDescendantRectToMyCoords(control, r);
        // The panel ends 32 dp above the page bottom. For example, a 1600 px page at density 2.0
        // with a 400 px panel gives a top of 1600 - 64 - 400 = 1136.
        int top = pv.getHeight() - (int) (32 * pv.getResources().getDisplayMetrics().density) - panel.getMeasuredHeight();
        tap(pv, r.centerX(), top + r.centerY());
    }

    private static int coins(PageLoader pl) {
        // Every non-digit is dropped and the remaining digits are joined. "12 coins" gives 12, and
        // "1,200" gives 1200.
        return Integer.parseInt(pl.getDingyues().getNeed_money().replaceAll("[^0-9]", ""));
    }

    @Test
    public void vipChapterIsRefusedUntilBoughtAndAutoOrderBuysTheNextOne() {
        // Each test logs in with its own number, so credits and balances here do not mix with
        // other tests.
        String user = login("85291100021");
        BookServer.credit(user, 1000);
        ReadActivity a = open("102", "10203", false).get();
        PageLoader pl = loader(a);
        waitFor(() -> pl.getPageStatus() == 8);
        // With 1000 coins on the account, the panel does not ask for a top-up.
        assertFalse(pl.getDingyues().isNeed_charge());
        int price = coins(pl);
        // Opening the chapter up to the purchase panel charges nothing.
        assertEquals(1000, BookServer.balance(user));

        tapPanel(page(a), R.id.buy_action_btn);
        ready(a, 10203);
        // One purchase takes exactly the panel's price.
        assertEquals(1000 - price, BookServer.balance(user));
        assertTrue(ReaderTest.text(pl).contains(Tools.convertToCurrentLanguage("第二天的信来得更早")));

        // "auto subscribe" was ticked: the next VIP chapter is bought as the reader reaches it
        while (pl.getPagePos() < ((SeekBar) a.findViewById(R.id.read_sb_chapter_progress)).getMax()) {
            tap(a, 0.9f);
        }
        // One more turn crosses into the next chapter, which the auto order must buy.
        tap(a, 0.9f);
        ready(a, 10204);
        // The balance only has to drop; the next chapter's price is not read.
        assertTrue(BookServer.balance(user) < 1000 - price);
    }

    @Test
    public void buyAllShowsItsPriceSendsToPayWithoutCoinsAndBuysTheRest() {
        String user = login("85291100022");
        ReadActivity a = open("101", "10103", false).get();
        PageLoader pl = loader(a);
        waitFor(() -> pl.getPageStatus() == 8);
        // With no coins on the account, the panel asks for a top-up.
        assertTrue(pl.getDingyues().isNeed_charge());
        tapPanel(page(a), R.id.buy_action_btn);
        // Without coins, the buy button sends the reader to PayActivity instead of buying.
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        tapPanel(page(a), R.id.piliang);
        // The dialog shows asynchronously, so the test waits for it instead of reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuyAllChapterDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog all = ShadowDialog.getLatestDialog();
        String total = ((TextView) all.findViewById(R.id.buy_all_need_money_tv)).getText().toString();
        // The total for every remaining chapter exceeds one chapter's price. The text is passed as
        // the failure message.
        assertTrue(total, Integer.parseInt(total.replaceAll("[^0-9]", "")) > coins(pl));
        // Without coins, the dialog's button carries the top-up label.
        assertEquals(a.getString(R.string.order_charge_money), ((TextView) all.findViewById(R.id.buy_action_btn)).getText().toString());
        all.findViewById(R.id.buy_action_btn).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Going to PayActivity takes nothing from the account.
        assertEquals(0, BookServer.balance(user));

        BookServer.credit(user, 1000);
        tapPanel(page(a), R.id.piliang);
        // The same dialog instance is shown again, and its label now reflects the new balance.
        waitFor(() -> all.isShowing());
        assertEquals(a.getString(R.string.reader_buy_all_action), ((TextView) all.findViewById(R.id.buy_action_btn)).getText().toString());
        all.findViewById(R.id.buy_action_btn).performClick();
        // After the purchase the current chapter reloads and the dialog closes.
        ready(a, 10103);
        assertFalse(all.isShowing());
        int left = BookServer.balance(user);
        // Exactly the shown total is taken. For example, a total of 300 leaves 700.
        assertEquals(1000 - Integer.parseInt(total.replaceAll("[^0-9]", "")), left);
        tap(a, 0.9f);
        ready(a, 10104);
        // The next chapter was covered by buy all, so turning into it costs nothing.
        assertEquals(left, BookServer.balance(user));
    }

    /** The app's code (ui.activity) is instrumented so that the five minutes it measures pass on the test clock. */
    @Test
    @Config(instrumentedPackages = "com.privatra.dny01.ui.activity")
    public void fiveMinutesOfReadingAreRewarded() throws Exception {
        String user = login("85291100023");
        ReadActivity a = open("104", "10401", false).get();
        ready(a, 10401);
        // Advances the test clock by five minutes; this only reaches the reader because its
        // package is instrumented.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The reward is shown on the page turn that follows the five minutes.
        tap(a, 0.9f);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReaderRewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals("获得元宝+10", ((TextView) reward.findViewById(R.id.text)).getText().toString());
        // The server records the same 10 the dialog announces.
        assertTrue(get("Userajax/checkusercode?P30=" + user).contains("\"egold\":10"));
    }

    private static void sheetItem(Dialog sheet, int item) {
        ListView list = findList(sheet.getWindow().getDecorView());
        // performItemClick needs a row view, so one is built from the adapter instead of relying
        // on laid-out children.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        // Runs what the click posted to the main thread before the caller checks toasts or
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first, this returns the first ListView under v, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void readerDownloadsTheFreeChaptersIntoTheDownloadList() throws Exception {
        login("85291100024");
        // Clears a record left by an earlier run, so the counts checked below start from nothing.
        if (DbSeeionHelper.getInstance().getDownLoadEntity("102") != null) { // the delete runs in the background
            DbSeeionHelper.getInstance().deleteDownload("102");
            waitFor(() -> DbSeeionHelper.getInstance().getDownLoadEntity("102") == null);
        }
        try {
            ReadActivity a = open("102", "10201", false).get();
            ready(a, 10201);
            more(a, 3).dismiss();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonActionSheetDialog);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // downloading every chapter needs coins
            sheetItem(sheet, 1);
            assertEquals(a.getString(R.string.order_charge_money), ShadowToast.getTextOfLatestToast());
            more(a, 3).dismiss();
            // The waiting must skip the old sheet, because a new instance is shown each time.
            waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
            // Item 0 downloads the free chapters.
            sheetItem(ShadowDialog.getLatestDialog(), 0);
            // the reader tells "added" 100 ms after the download starts
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return a.getString(R.string.download_added).equals(ShadowToast.getTextOfLatestToast());
            });
            waitFor(() -> {
                DownloadEntity d = DbSeeionHelper.getInstance().getDownLoadEntity("102");
                return d != null && d.getStatus() == DownloadEntity.FINSHED;
            });
            DownloadEntity done = DbSeeionHelper.getInstance().getDownLoadEntity("102");
            // The 2 of 2 are the free chapters; 10202 is one of them and is now cached.
            assertEquals(2, done.getNownum());
            assertEquals(2, done.getTotalnum());
            assertTrue(BookManager.isChapterCached("102", "10202"));

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> home.findViewById(R.id.shelf_recyclerView) != null && home.findViewById(R.id.shelf_recyclerView).isShown());
            home.findViewById(R.id.shelf_nav_right_menu).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The menu item three opens the download list.
            pop.getContentView().findViewById(R.id.three).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(DownloadList.class.getName(), intent.getComponent().getClassName());
            DownloadList list = Robolectric.buildActivity(DownloadList.class, intent).setup().get();
            RecyclerView rows = list.findViewById(R.id.download_list_rv);
            // Rows load asynchronously, so the test waits for the book's row.
            waitFor(() -> ReaderTest.row(rows, R.id.download_item_name, "雾港来信") != null);
            View row = ReaderTest.row(rows, R.id.download_item_name, "雾港来信");
            assertEquals(list.getString(R.string.download_list_progress, 2, 2),
                    ((TextView) row.findViewById(R.id.download_item_progress)).getText().toString());
            assertEquals(list.getString(R.string.download_list_finished),
                    ((TextView) row.findViewById(R.id.download_item_status)).getText().toString());
            row.performClick();
            // Tapping a finished row opens the reader for that book.
            Intent read = shadowOf(list).getNextStartedActivity();
            assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
            assertEquals("102", read.getStringExtra(ReadActivity.BOOKID));
            // Deleting removes both the stored record and the row.
            row.findViewById(R.id.download_item_delete).performClick();
            waitFor(() -> DbSeeionHelper.getInstance().getDownLoadEntity("102") == null);
            waitFor(() -> ReaderTest.row(rows, R.id.download_item_name, "雾港来信") == null);
        } finally {
            // Runs even on failure, so later tests do not find this download or shelf entry.
            DbSeeionHelper.getInstance().deleteDownload("102");
            DbSeeionHelper.getInstance().deleteBookShelf("102");
        }
    }
}
