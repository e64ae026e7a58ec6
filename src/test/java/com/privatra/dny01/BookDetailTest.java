package com.privatra.dny01;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.browser.BrowserActivity;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.AuthorActivity;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.LoginActivity;
import com.privatra.dny01.ui.activity.PayActivity;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookDetailTest extends AppTest {

    /** Registers a phone user through the server as RegisterActivity does and saves it. */
    static UserEntity login(String phone) {
        // The server only records a code once one is sent, and lastCode reads that code back for
        // the registration.
        RetrofitWithGsonHelper.getService().sendmobcode(phone, "register").blockingGet();
        RegisterResponse r = RetrofitWithGsonHelper.getService()
                .registermob(phone, BookServer.lastCode(phone), "secret1").blockingGet();
        UserEntity u = new UserEntity();
        u.uid = Integer.parseInt(r.getUid());
        u.username = r.getUsername();
        u.nickname = r.getNickname();
        u.usercode = r.getUsercode();
        // P30 is given the same usercode the server returned.
        u.P30 = r.getUsercode();
        MyApplication.getMyApplication().saveDATA(MyApplication.getMyApplication(), u);
        return u;
    }

    /** Opens the detail screen of a book as Tools.openBookDetailActivity starts it, and waits for its info. */
    static BookDeatailActivity openDetail(String bid) {
        Application app = RuntimeEnvironment.getApplication();
        Tools.openBookDetailActivity(app, bid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        BookDeatailActivity a = Robolectric.buildActivity(BookDeatailActivity.class, intent).setup().get();
        // The book info has loaded only once both the controller bar and the second list are
        // visible.
        waitFor(() -> a.findViewById(R.id.ll_book_controller).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.recyclerview_second).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Searches depth-first for a TextView whose text equals the given text exactly, and returns
     * the first match in child order. Returns null when nothing matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list that shows the text. */
    static void tap(View list, String text) {
        waitFor(() -> withText(list, text) != null);
        View v = withText(list, text);
        // The matching text is often a label without its own listener, so this climbs to the
        // nearest ancestor that has one. It relies on such an ancestor existing.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static Intent next(Activity a) {
        // Peeking does not consume the intent while waiting. The get below then removes it, so the
        // next call sees the following screen.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsBookSectionsCatalogueAndStartsReading() {
        BookDeatailActivity a = openDetail("101");
        assertEquals("星河剑歌", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("林北辰", ((TextView) a.findViewById(R.id.tv_author)).getText().toString());
        assertEquals(a.getString(R.string.is_writing), ((TextView) a.findViewById(R.id.tv_intro)).getText().toString());
        assertEquals("第四章 初试锋芒", ((TextView) a.findViewById(R.id.mulu)).getText().toString());
        RecyclerView recommended = a.findViewById(R.id.recyclerview_horizontal);
        waitFor(() -> recommended.getAdapter().getItemCount() > 0);
        RecyclerView other = a.findViewById(R.id.auther_other_recycler);
        waitFor(() -> withText(other, "《铁轨尽头的城》") != null);
        waitFor(() -> a.findViewById(R.id.comment_head).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.rl_catalog).performClick();
        Intent catalogue = next(a);
        assertEquals(BrowserActivity.class.getName(), catalogue.getComponent().getClassName());
        assertTrue(catalogue.getStringExtra("go_url").contains("bookreader/101.do"));

        a.findViewById(R.id.book_detail_read_lt).performClick();
        Intent read = next(a);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("101", read.getStringExtra(ReadActivity.BOOKID));
        unshelve(101); // reading put the book on the shelf
    }

    private static void unshelve(int bid) {
        if (!DbSeeionHelper.getInstance().getBookShelf(bid).isEmpty()) { // the delete runs in the background
            DbSeeionHelper.getInstance().deleteBookShelf("" + bid);
            waitFor(() -> DbSeeionHelper.getInstance().getBookShelf(bid).isEmpty());
        }
    }

    @Test
    public void addToShelfAsksLoginThenStoresBookOnce() {
        // An earlier run may have left the book shelved, and the count check below needs an empty
        // start.
        unshelve(103);
        BookDeatailActivity a = openDetail("103");
        a.findViewById(R.id.book_detail_collection_lt).performClick();
        // Without a user the tap opens login and stores nothing.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(DbSeeionHelper.getInstance().getBookShelf(103).isEmpty());

        login("13900000301");
        a.findViewById(R.id.book_detail_collection_lt).performClick();
        waitFor(() -> a.getString(R.string.reading_add_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DbSeeionHelper.getInstance().getBookShelf(103).size());
        assertEquals(a.getString(R.string.ready_collection1), ((TextView) a.findViewById(R.id.collection_text)).getText().toString());
        // A second tap on a shelved book only shows a toast, and the shelf keeps its single row.
        a.findViewById(R.id.book_detail_collection_lt).performClick();
        assertEquals(a.getString(R.string.book_detail_collcetioned), ShadowToast.getTextOfLatestToast());
        unshelve(103);
    }

    /** Whether the whole view shows in its window: a dialog fixes its window's height when it opens. */
    private static boolean shown(View v) {
        Rect r = new Rect();
        // getGlobalVisibleRect is true even when only part of the view shows. Equal heights mean
        // nothing is clipped.
        return v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
    }

    /**
     * Returns null before any toast. Otherwise it reads the text from the toast's own view by
     * R.id.text.
     */
    private static String toastText() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void sendFlowerNeedsLoginAndCountsUp() {
        BookDeatailActivity a = openDetail("106");
        View second = a.findViewById(R.id.recyclerview_second);
        // Before login, a like is refused with zan_error.
        tap(second, "点赞");
        waitFor(() -> a.getString(R.string.zan_error).equals(toastText()));

        login("13900000302");
        View first = a.findViewById(R.id.recyclerview_first);
        waitFor(() -> withText(first, "点赞") != null);
        // The count sits in the same row of the first list as the 点赞 label.
        TextView num = ((View) withText(first, "点赞").getParent()).findViewById(R.id.num);
        // The count is read before sending, so the check holds whatever earlier runs added.
        int before = Integer.parseInt(num.getText().toString());
        tap(second, "点赞");
        waitFor(() -> a.getString(R.string.sendzan_success).equals(toastText()));
        assertEquals("" + (before + 1), num.getText().toString());
    }

    @Test
    public void tipIsRefusedWithoutCoinsAndPaidAfterCredit() {
        UserEntity u = login("13900000303");
        BookDeatailActivity a = openDetail("105");
        View second = a.findViewById(R.id.recyclerview_second);
        tap(second, "打赏");
        Dialog d = ShadowDialog.getLatestDialog();
        TextView pay = d.findViewById(R.id.dashang_pay);
        tap(d.findViewById(R.id.dashang_recyclerview), "清茶");
        // A fresh user has 0 coins, so the pay button turns into the no_money prompt.
        waitFor(() -> a.getString(R.string.no_money).equals(pay.getText().toString()));
        assertTrue(shown(pay));
        pay.performClick();
        assertEquals(PayActivity.class.getName(), next(a).getComponent().getClassName());
        // The refused tip charged nothing.
        assertEquals(0, BookServer.balance(u.usercode));

        // The account starts at 100 coins and a 清茶 tip costs 10, so the balance goes from 100 to
        // 90.
        BookServer.credit(u.usercode, 100);
        tap(second, "打赏");
        Dialog paid = ShadowDialog.getLatestDialog();
        TextView left = paid.findViewById(R.id.sheng_money);
        // The balance must show before a gift is picked.
        waitFor(() -> left.getText().toString().contains("100"));
        tap(paid.findViewById(R.id.dashang_recyclerview), "清茶");
        TextView pay2 = paid.findViewById(R.id.dashang_pay);
        waitFor(() -> pay2.getText().toString().contains("清茶"));
        pay2.performClick();
        waitFor(() -> "打赏成功，感谢支持".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(90, BookServer.balance(u.usercode));
        assertEquals(a.getString(R.string.my_money, "90"), left.getText().toString());
    }

    @Test
    public void redTicketVoteNeedsATicket() throws Exception {
        login("13900000304");
        BookDeatailActivity a = openDetail("104");
        View second = a.findViewById(R.id.recyclerview_second);
        tap(second, "投红票");
        Dialog d = ShadowDialog.getLatestDialog();
        // A fresh user holds 0 red tickets.
        waitFor(() -> ((TextView) d.findViewById(R.id.tril)).getText().toString().equals(a.getString(R.string.my_red_ticket, "0")));
        View info = d.findViewById(R.id.toupiao).findViewById(R.id.text);
        waitFor(() -> info.isShown() && shown(d.findViewById(R.id.ticket_pay)));
        // With no tickets, pressing pay opens the red ticket page instead of voting.
        d.findViewById(R.id.add).performClick();
        d.findViewById(R.id.ticket_pay).performClick();
        assertTrue(next(a).getStringExtra("go_url").contains("redticket.do"));

        // the daily check-in page (opened from the shelf) gives one ticket
        HttpUtils.getOkhttpClick().newCall(new Request.Builder().url(HttpUtils.buildP30(Constant.USER_SIGN)).build()).execute().close();
        tap(second, "投红票");
        Dialog vote = ShadowDialog.getLatestDialog();
        TextView tickets = vote.findViewById(R.id.tril);
        waitFor(() -> tickets.getText().toString().equals(a.getString(R.string.my_red_ticket, "1")));
        // With one ticket held, two taps on add still show 1, so the count never exceeds the
        // tickets held.
        vote.findViewById(R.id.add).performClick();
        vote.findViewById(R.id.add).performClick();
        assertEquals(a.getString(R.string.song, "1"), ((TextView) vote.findViewById(R.id.ticket_pay)).getText().toString());
        vote.findViewById(R.id.ticket_pay).performClick();
        waitFor(() -> "投票成功，感谢支持".equals(ShadowToast.getTextOfLatestToast()));
        // A successful vote closes the dialog.
        assertFalse(vote.isShowing());
    }

    @Test
    public void authorPageListsTheAuthorsBooks() {
        BookDeatailActivity a = openDetail("108");
        a.findViewById(R.id.tv_author).performClick();
        Intent intent = next(a);
        AuthorActivity author = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
        View list = author.findViewById(R.id.recyclerview);
        // The list header gives the author's count of 2 books.
        waitFor(() -> withText(list, "作者作品共2本") != null);
        assertNotNull(withText(list, "顾青禾"));
        tap(list, "长安小食记");
        Intent book = next(author);
        assertEquals(BookDeatailActivity.class.getName(), book.getComponent().getClassName());
        // 长安小食记 opens as bid 105.
        assertEquals("105", book.getStringExtra("bid"));
    }

    @Test
    public void failedInfoRefreshKeepsTheCachedInfo() {
        BookDeatailActivity a = openDetail("102");
        a.clientGetBookInfoSuccess(null); // what the presenter hands on when the info request fails
        assertEquals("雾港来信", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The error view stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.bookdetail_error).getVisibility());
    }
}
