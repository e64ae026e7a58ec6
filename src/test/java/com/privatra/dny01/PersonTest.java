package com.privatra.dny01;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.browser.BrowserActivity;
import com.privatra.dny01.browser.JSHandler;
import com.privatra.dny01.entity.PersonMenuEntity;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.About;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.LikeActivity;
import com.privatra.dny01.ui.activity.LoginActivity;
import com.privatra.dny01.ui.activity.SettingActivity;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.umeng.socialize.ShareAction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person tab: user header, menu, unread messages, check-in, avatar; and sharing a book from a web page. */
public class PersonTest extends AppTest {
    /**
     * The start lies between 200000000 and 899999999, so each number has nine digits, and with
     * "13" in front the phone has eleven. A start of 200000000 + 123456789 gives 13323456790
     * first. The time-based start keeps reruns against one server from reusing phones.
     */
    private static final AtomicLong PHONES = new AtomicLong(200000000L + System.currentTimeMillis() % 700000000L);

    /** A new member registered through the server's register calls and saved as the app saves it. */
    private static UserEntity login() {
        // incrementAndGet gives each call in the run its own number.
        String phone = "13" + PHONES.incrementAndGet();
        // blockingGet waits until the server has issued the code that lastCode reads.
        RetrofitWithGsonHelper.getService().sendmobcode(phone, "register").blockingGet();
        MyApplication app = MyApplication.getMyApplication();
        app.autoregisterSucess(RetrofitWithGsonHelper.getService()
                .registermob(phone, BookServer.lastCode(phone), "secret6").blockingGet());
        // Returns the user as the app stored it, not the raw register answer.
        return app.getUserEntity(app);
    }

    /** The home screen with the person tab tapped, its menu loaded. */
    private static ActivityController<HomeActivity> openPerson() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.person_relative).performClick();
        // The menu has loaded once the about row can be found.
        waitFor(() -> row(c.get(), "关于我们") != null);
        return c;
    }

    private static View header(Activity home) {
        ListView list = home.findViewById(R.id.person_listview);
        // Position 0 is the header. With no view to reuse, the adapter builds a fresh one, so
        // reads reflect its current data.
        return list.getAdapter().getView(0, null, list);
    }

    private static String headerText(Activity home, int id) {
        return ((TextView) header(home).findViewById(id)).getText().toString();
    }

    /** The menu row with this title, as the list draws it (null while the menu is not there). */
    private static View row(Activity home, String title) {
        ListView list = home.findViewById(R.id.person_listview);
        if (list == null) {
            return null;
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows that are not PersonMenuEntity, such as the header, are passed over.
            if (item instanceof PersonMenuEntity && title.equals(((PersonMenuEntity) item).getItem_title())) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    static Intent started(Activity a, Class<?> cls) {
        // Unlike the helper in PayTest, this takes only the next started activity. It fails if
        // that activity is of another class or if none was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Loads a page as the web view would. */
    private static String fetch(String url) throws Exception {
        // The "\\A" delimiter makes the whole stream one token. An empty body has no token, hence
        // "".
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Picks the entry with this text in the action sheet on screen. */
    static void pick(String text) {
        // The action sheet is the latest dialog, and the first ListView in its view tree holds the
        // entries.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // Each entry's view must be a TextView.
            if (text.equals(((TextView) v).getText().toString())) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        // The search is depth-first and checks the view itself first. The first match wins, and
        // null means the tree has none.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsUserAndOpensMenuEntries() {
        UserEntity user = login();
        // The credit is made before the tab opens, so the header loads the 30.
        BookServer.credit(user.usercode, 30);
        HomeActivity home = openPerson().get();
        // The header fills in only after the server answers.
        waitFor(() -> "30".equals(headerText(home, R.id.person_header_money_tv)));
        assertEquals(user.nickname, headerText(home, R.id.person_username_tv));

        row(home, "关于我们").performClick();
        started(home, About.class);
        row(home, "设置").performClick();
        started(home, SettingActivity.class);
        row(home, "阅读偏好").performClick();
        started(home, LikeActivity.class);
        row(home, "我的红票").performClick();
        String url = started(home, BrowserActivity.class).getStringExtra("go_url");
        // The link must name the page and carry the user's usercode as P30.
        assertTrue(url, url.startsWith(Constant.HOST + "myredticket.do") && url.contains("P30=" + user.usercode));

        String language = Tools.getLanage();
        row(home, "语言切换").performClick();
        // This picks the language that is not current, so the setting always changes: "zh" becomes
        // "zh-hant" and back.
        pick(home.getString(language.equals("zh") ? R.string.tradition_chinese : R.string.simple_chinese));
        assertEquals(language.equals("zh") ? "zh-hant" : "zh", Tools.getLanage());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        HomeActivity home = openPerson().get();
        header(home).findViewById(R.id.person_upload_icon).performClick();
        // With no user, the avatar tap opens no picture sheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        row(home, "我的红票").performClick();
        // Each started() call takes one intent, so taps and checks must alternate in this order.
        started(home, LoginActivity.class);
        home.findViewById(R.id.person_signin_btn).performClick();
        started(home, LoginActivity.class);
    }

    @Test
    public void replyToOwnCommentShowsUnreadMessage() throws Exception {
        // The replier is registered first, because the reply must come from someone other than the
        // comment's author.
        UserEntity replier = login();
        UserEntity user = login();
        fetch(Constant.HOST + "addComment?bid=102&content=good+book&P30=" + user.usercode);
        JSONArray list = new JSONObject(fetch(Constant.HOST + "getcomment.do?bid=102")).getJSONArray("list");
        String id = null;
        for (int i = 0; i < list.length(); i++) {
            // uid is compared as text, and the last matching comment is the one replied to.
            if (list.getJSONObject(i).getString("uid").equals("" + user.uid)) {
                id = list.getJSONObject(i).getString("comment_id");
            }
        }
        fetch(Constant.HOST + "addreply.do?comment_id=" + id + "&content=agreed&P30=" + replier.usercode);

        ActivityController<HomeActivity> c = openPerson();
        HomeActivity home = c.get();
        // Pausing and resuming runs the screen's resume path after the reply exists.
        c.pause().resume();
        waitFor(() -> row(home, "我的消息").findViewById(R.id.person_normal_item_red_point).getVisibility() == View.VISIBLE);
        View row = row(home, "我的消息");
        assertEquals("您有新的未读消息", ((TextView) row.findViewById(R.id.person_normal_item_subtitle)).getText().toString());
        row.performClick();
        String url = started(home, BrowserActivity.class).getStringExtra("go_url");
        assertTrue(fetch(url).contains("agreed"));
    }

    @Test
    public void checkInOncePerDay() throws Exception {
        login();
        HomeActivity home = openPerson().get();
        TextView sign = home.findViewById(R.id.person_signin_btn);
        waitFor(() -> home.getString(R.string.sing).equals(sign.getText().toString()));
        sign.performClick();
        String url = started(home, BrowserActivity.class).getStringExtra("go_url");
        assertTrue(url, url.startsWith(Constant.USER_SIGN));
        // The first load signs in. Loading the same link again must report the day's check-in as
        // already done.
        assertTrue(fetch(url).contains("签到成功"));
        assertTrue(fetch(url).contains("今天已经签到过了"));

        // Leaving and re-entering the tab makes it show the new state.
        home.findViewById(R.id.shelf_relative).performClick();
        home.findViewById(R.id.person_relative).performClick();
        waitFor(() -> home.getString(R.string.singed).equals(sign.getText().toString()));
        // One check-in adds one red ticket.
        waitFor(() -> "1".equals(headerText(home, R.id.person_header_red_ticket_tv)));
    }

    @Test
    public void changeAvatarFromAlbum() throws Exception {
        UserEntity user = login();
        HomeActivity home = openPerson().get();
        // Permission is granted before the tap that reads from the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        header(home).findViewById(R.id.person_upload_icon).performClick();
        pick(home.getString(R.string.pick_photo_from_album));
        IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        File picture = new File(home.getCacheDir(), "picked.jpg");
        // A real JPEG file is written so the picked picture can be decoded.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        // No crop app runs, so the test writes the cropped picture to the output Uri the crop
        // intent names.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        // The crop result carries no data, so the picture is read from that output file.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The address is stored only after the upload ends.
        waitFor(() -> !SharedPreferencesUtil.getInstance().getString("avaimage", "").isEmpty());
        String avatar = SharedPreferencesUtil.getInstance().getString("avaimage", "");
        assertEquals(Constant.HOST + "avatar/" + user.uid + ".png", avatar);
        HttpURLConnection conn = (HttpURLConnection) new URL(avatar).openConnection();
        // The stored name ends in .png, yet the server answers with the uploaded JPEG.
        assertEquals("image/jpeg", conn.getContentType());
    }

    @Test
    public void shareBookFromWebPage() {
        BrowserActivity web = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("go_url", Constant.HOST + "redticket.do")).setup().get();
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // The page reaches JSHandler through the interface named "android".
        JSHandler js = (JSHandler) shadowOf(view).getJavascriptInterface("android");

        js.do_command("{\"Action\":\"share\",\"Data\":{\"SiteBookID\":\"999999\"}}");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // An unknown book id ends in a toast, not the share board.
        assertEquals("图书不存在", ShadowToast.getTextOfLatestToast());
        // The popup is dismissed so that the next latest popup is the share board.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        js.do_command("{\"Action\":\"share\",\"Data\":{\"SiteBookID\":\"103\"}}");
        // The board is ready once its progress bar is gone.
        waitFor(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing()
                    && w.getContentView().findViewById(R.id.share_progressbar).getVisibility() == View.GONE;
        });
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        board.findViewById(R.id.btn_wechat).performClick();
        // The expected text goes through convertToCurrentLanguage because the app shows the
        // message in its current language.
        assertEquals(Tools.convertToCurrentLanguage("您未安装微信!"), ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With a package of that name installed, the share button goes on to share.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        board.findViewById(R.id.btn_wechat).performClick();
        List<String> shares = ShareAction.getRecorded();
        // The list may hold earlier shares, so only the last one is checked.
        assertEquals("WEIXIN web " + Constant.HOST + "books/103.html", shares.get(shares.size() - 1));
    }
}
