package com.privatra.dny01;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.browser.AgentWebFragment;
import com.privatra.dny01.browser.BrowserActivity;
import com.privatra.dny01.browser.JSHandler;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.LoginActivity;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser: the page a link opens, and the page's commands through JSHandler. */
public class BrowserTest extends AppTest {
    /**
     * Returns the first WebView in depth-first order, or null if there is none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Opens the page as Tools.openWebIntent builds it for a link. */
    private static BrowserActivity open(String link) {
        Intent intent = Tools.openWebIntent(RuntimeEnvironment.getApplication(), link);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static JSHandler js(Activity page) {
        // The page's commands reach this handler under the name JS_NAME.
        return (JSHandler) shadowOf(webView(page.getWindow().getDecorView()))
                .getJavascriptInterface(AgentWebFragment.JS_NAME);
    }

    /** Waits for the next screen the page starts (some commands start it from the handler's thread). */
    private static Intent next(Activity page) {
        // A lambda cannot assign a local, so the array carries the result out. The intent is taken
        // from the application's started list, so each call consumes one.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loadsLinkWithAccountAndRoutesOpenCommands() {
        BrowserActivity page = open("ranklists.do");
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // The link is prefixed with Constant.HOST and given a query that includes version.
        assertTrue(url, url.startsWith(Constant.HOST + "ranklists.do?") && url.contains("version="));
        JSHandler js = js(page);

        // The text after "open//" is a path under HOST. A books/…html path opens the detail screen
        // with the full URL.
        js.do_command("{\"Action\":\"open//books/105.html\"}");
        Intent detail = next(page);
        assertEquals(BookDeatailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Constant.HOST + "books/105.html", detail.getStringExtra("book_detail_url"));

        js.do_command("{\"Action\":\"open//free.do?\"}");
        Intent web = next(page);
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("go_url").startsWith(Constant.HOST + "free.do?"));

        js.do_command("{\"Action\":\"open//userlogin.do?\"}");
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());

        js.do_command("{\"Action\":\"open//myshelf.do?\"}");
        Intent shelf = next(page);
        assertEquals(HomeActivity.class.getName(), shelf.getComponent().getClassName());
        // The shelf opens as home tab 1 and the bookstore as tab 0.
        assertEquals(1, shelf.getIntExtra("tab", -1));

        js.do_command("{\"Action\":\"bookstore\"}");
        assertEquals(0, next(page).getIntExtra("tab", -1));

        // not a command: nothing happens
        assertNull(js.do_command("not json"));
    }

    @Test
    public void addsBookToShelfOnceAndReadsOnline() {
        DbSeeionHelper db = DbSeeionHelper.getInstance();
        // The delete runs in the background, so the wait is needed before the empty-shelf start.
        if (!db.getBookShelf(104).isEmpty()) { // the delete runs in the background
            db.deleteBookShelf("104");
            waitFor(() -> db.getBookShelf(104).isEmpty());
        }
        BrowserActivity page = open("bookreader/104.do");
        JSHandler js = js(page);
        String book = "{\"SiteBookID\":\"104\",\"Name\":\"铁轨尽头的城\",\"Author\":\"林北辰\",\"ChapterCount\":4}";

        js.do_command("{\"Action\":\"onlineRead\",\"Chpid\":10402,\"Data\":" + book + "}");
        Intent read = next(page);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("104", read.getStringExtra(ReadActivity.BOOKID));
        assertEquals("10402", read.getStringExtra(ReadActivity.CHAPTERID));
        // The book is not shelved yet, so it is not a favorite.
        assertFalse(read.getBooleanExtra("is_favorite", true));

        // booksin answers "1" when it adds the book and "0" when the book is already there, and
        // the shelf keeps one row either way.
        assertEquals("1", js.do_command("{\"Action\":\"booksin\",\"Chpid\":10401,\"Data\":" + book + "}"));
        assertEquals("铁轨尽头的城", db.getBookShelf(104).get(0).getBookname());
        assertEquals("0", js.do_command("{\"Action\":\"booksin\",\"Chpid\":10401,\"Data\":" + book + "}"));
        assertEquals(1, db.getBookShelf(104).size());
        // The word boundaries keep ids such as 1040 or 1104 from matching.
        assertTrue(js.do_command("{\"Action\":\"getShelfParams\"}").matches(".*\\b104\\b.*"));

        js.do_command("{\"Action\":\"onlineRead\",\"Chpid\":10402,\"Data\":" + book + "}");
        assertTrue(next(page).getBooleanExtra("is_favorite", false));
        db.deleteBookShelf("104");
        waitFor(() -> db.getBookShelf(104).isEmpty());
    }

    @Test
    public void catalogueOpensReaderAtChapter() throws Exception {
        BrowserActivity page = open("bookreader/102.do?");
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        String html = HttpUtils.getOkhttpClick().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The chapter link's onclick holds a JSON string literal, and Gson below turns it back
        // into the raw command string.
        Matcher chapter = Pattern.compile("onclick='android\\.do_command\\(([^']*)\\)'>第二章 三点整<").matcher(html);
        assertTrue(html, html.contains("第四章 末班车") && chapter.find());
        js(page).do_command(new Gson().fromJson(chapter.group(1), String.class)); // as the page's script calls it
        Intent read = next(page);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra(ReadActivity.BOOKID));
        // Chapter 2 of book 102 is 10202.
        assertEquals("10202", read.getStringExtra(ReadActivity.CHAPTERID));
    }

    @Test
    public void toastAndBackCommands() {
        BrowserActivity page = open("helpfeedback.do");
        JSHandler js = js(page);
        js.do_command("{\"Action\":\"Toast\",\"Message\":\"已复制\"}");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // A Toast command alone leaves the page open.
        assertFalse(page.isFinishing());

        js.do_command("{\"Action\":\"clientBack\",\"Message\":\"提交成功\"}");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        // a child page closes itself and asks the page below to reload
        BrowserActivity parent = open("mymsg.do");
        WebView parentView = webView(parent.getWindow().getDecorView());
        BrowserActivity child = open("myprofile.do");
        // The count is taken after the child opens, so the parent's earlier loads are not counted.
        int loads = shadowOf(parentView).getReloadInvocations();
        js(child).do_command("{\"Action\":\"close_child_webview\"}");
        waitFor(() -> shadowOf(parentView).getReloadInvocations() > loads);
        assertTrue(child.isFinishing());
        assertFalse(parent.isFinishing());
    }
}
