package com.privatra.dny01;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;

import com.igexin.sdk.PushManager;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DaoDbHelper;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.dialog.ExitDialog;
import com.privatra.dny01.dialog.HomeDialog;
import com.privatra.dny01.dialog.InstallShowDialog;
import com.privatra.dny01.dialog.UpdateMessageDialog;
import com.privatra.dny01.entity.LocalBookEntityJson;
import com.privatra.dny01.entity.gen.DaoSession;
import com.privatra.dny01.push.PushIntentService;
import com.privatra.dny01.push.PushService;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;

import static com.privatra.dny01.PersonTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's start: update check, popups, exit dialog and push registration. */
public class HomeTest extends AppTest {
    /**
     * The tests read and restore keys in this file so that one test's choices do not leak into the
     * next.
     */
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dny01_settings", Context.MODE_PRIVATE);
    }

    /**
     * Counts every dialog of the class shown in this test, dismissed ones included, so the count
     * never drops.
     */
    private static long shown(Class<? extends Dialog> cls) {
        return ShadowDialog.getShownDialogs().stream().filter(cls::isInstance).count();
    }

    /** Lets the start's requests answer: runs the main looper for a while. */
    private static void settle() {
        // Wall-clock deadline: the looper keeps running for 2 s of real time, so answers from
        // other threads can arrive.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Only a key-down is sent; the tests rely on the activity reacting to it alone.
     */
    private static void back(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void newerReleaseIsAnnouncedDownloadedAndInstalled() {
        MyApplication app = MyApplication.getMyApplication();
        // The installed version code lives on the shared application object, so it is restored in
        // the finally block for later tests.
        int installed = app.mVesrionCode;
        try {
            // the server's release (books.json) is the installed version: nothing is shown
            Robolectric.buildActivity(HomeActivity.class).setup();
            settle();
            assertEquals(0, shown(UpdateMessageDialog.class));

            // an older app on the phone: the start announces the new release
            app.mVesrionCode = installed - 1;
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> shown(UpdateMessageDialog.class) == 1);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals("发现新版本", ((TextView) update.findViewById(R.id.install_log_title)).getText().toString());
            assertFalse(((TextView) update.findViewById(R.id.install_log_text)).getText().toString().isEmpty());
            update.findViewById(R.id.install_install_btn).performClick();
            assertFalse(update.isShowing());
            // The download goes on after the dialog closes; this toast is its only sign until the
            // install dialog shows.
            assertEquals("正在后台下载", ShadowToast.getTextOfLatestToast());

            // the announced file downloads; 立即安装 hands it to the installer
            waitFor(() -> shown(InstallShowDialog.class) == 1);
            Dialog install = ShadowDialog.getLatestDialog();
            assertEquals("新版本已经准备就绪", ((TextView) install.findViewById(R.id.install_log_title)).getText().toString());
            // as on a phone, the app's data folder lies in the external storage that the FileProvider shares
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constant.PATH_DATA));
            install.findViewById(R.id.install_install_btn).performClick();
            Intent installer = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertTrue(installer.getData().getPath().endsWith("/updata.apk"));
        } finally {
            // Restored even on failure, so later starts see no pending update.
            app.mVesrionCode = installed;
        }
    }

    @Test
    public void popupShownOnceAndOpensItsLink() {
        DaoSession session = DaoDbHelper.getInstance().getSession();
        // Clearing both tables removes the stored popup types and the day's shown count, so a
        // popup is due again.
        session.getPopWindowDao().deleteAll();
        session.getPopwindowNumbersDao().deleteAll();
        // The previous guide flags are kept so the finally block removes only the keys this test
        // set.
        boolean storeGuide = SharedPreferencesUtil.getGuide("home_store_guide", RuntimeEnvironment.getApplication());
        boolean shelfGuide = SharedPreferencesUtil.getGuide("home_shelf_guide", RuntimeEnvironment.getApplication());
        // a returning user: the tab guides were seen before
        SharedPreferencesUtil.setGuide("home_store_guide", RuntimeEnvironment.getApplication());
        SharedPreferencesUtil.setGuide("home_shelf_guide", RuntimeEnvironment.getApplication());
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // the start stores the server's popup types; the next tab shown asks for its popup
            waitFor(() -> session.getPopWindowDao().count() > 0);
            home.findViewById(R.id.find_relative).performClick();
            home.findViewById(R.id.shelf_relative).performClick();
            waitFor(() -> shown(HomeDialog.class) == 1 && ShadowDialog.getLatestDialog().isShowing());
            Dialog popup = ShadowDialog.getLatestDialog();
            // The day's count, keyed by today's date, reaches 1 once the popup has been shown.
            waitFor(() -> DbSeeionHelper.getInstance().getPopWindowNumbers(Tools.formatCurrentDay()) == 1);

            popup.findViewById(R.id.home_dialog_img).performClick();
            assertFalse(popup.isShowing());
            Intent detail = shadowOf(home).getNextStartedActivity();
            assertEquals(BookDeatailActivity.class.getName(), detail.getComponent().getClassName());

            // the day's allowance is used: switching tabs shows no popup again
            home.findViewById(R.id.home_relative).performClick();
            home.findViewById(R.id.shelf_relative).performClick();
            settle();
            // Still 1 in total: no second popup was shown after the allowance was used.
            assertEquals(1, shown(HomeDialog.class));
        } finally {
            SharedPreferences.Editor e = settings().edit();
            if (!storeGuide) {
                e.remove("home_store_guide");
            }
            if (!shelfGuide) {
                e.remove("home_shelf_guide");
            }
            e.commit();
        }
    }

    @Test
    public void backAsksStartTabOnceThenNeedsTwoPresses() {
        // A null value means the key was absent, so the finally block removes it again instead of
        // storing null.
        String open = settings().getString("open", null);
        // With no start tab stored, back opens the exit dialog instead of the double-press
        // warning.
        settings().edit().remove("open").commit();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            back(home);
            Dialog exit = ShadowDialog.getLatestDialog();
            assertTrue(exit instanceof ExitDialog && exit.isShowing());
            exit.findViewById(R.id.cancle).performClick();
            assertFalse(exit.isShowing());
            assertFalse(home.isFinishing());

            back(home);
            // The start tab is chosen in the dialog and stored before the screen finishes.
            exit.findViewById(R.id.one).performClick();
            exit.findViewById(R.id.yes).performClick();
            assertEquals("one", SharedPreferencesUtil.getOpen(home));
            assertTrue(home.isFinishing());

            // the start tab is chosen: back twice within 2 s leaves, a single back only warns
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            back(again);
            assertEquals(again.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
            // Three seconds passes the 2 s window, so the next back again counts as a first press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            back(again);
            assertFalse(again.isFinishing());
            back(again);
            assertTrue(again.isFinishing());
            // Runs out any delayed work the presses queued before the test ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } finally {
            if (open == null) {
                settings().edit().remove("open").commit();
            } else {
                settings().edit().putString("open", open).commit();
            }
        }
    }

    @Test
    public void registersPushAndShowsPushedMessage() {
        PushManager push = PushManager.getInstance();
        push.initialize(RuntimeEnvironment.getApplication(), null);
        push.registerPushIntentService(RuntimeEnvironment.getApplication(), null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Right after the start the service class is still unset; it is set only after 3 s of
        // looper time.
        assertNull(push.getPushServiceClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(PushService.class, push.getPushServiceClass());
        assertEquals(PushIntentService.class, push.getPushIntentServiceClass());

        Robolectric.buildService(PushIntentService.class,
                new Intent().putExtra(PushIntentService.EXTRA_PAYLOAD, "《星河剑歌》更新了")).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == 1);
        assertEquals("《星河剑歌》更新了", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void readerMenuPushSwitchStoresChoice() {
        DbSeeionHelper db = DbSeeionHelper.getInstance();
        LocalBookEntityJson book = new Gson().fromJson("{\"SiteBookID\":\"106\",\"Name\":\"月下拾光\"}", LocalBookEntityJson.class);
        db.insertBookShelfToDB(book);
        Intent read = new Intent().putExtra(ReadActivity.BOOKID, "106").putExtra(ReadActivity.CHAPTERID, "10601")
                .putExtra("is_favorite", true);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        reader.findViewById(R.id.read_tv_brief).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.reader_top_more_menu_listview);
        // The push switch is in the fifth row of the menu; reordering the rows moves it.
        Switch pushSwitch = find(menu.getChildAt(4), Switch.class);
        assertFalse(pushSwitch.isChecked());

        // turning it on asks first; confirming stores it
        pushSwitch.setPressed(true);
        pushSwitch.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.widget_custom_dialog_positive).performClick();
        // keyid1 holds the book's push choice: 1 for on, 0 for off.
        assertEquals(1, db.getBookShelf(106).get(0).getKeyid1());
        pushSwitch.setPressed(false);
        pushSwitch.performClick();
        assertEquals(0, db.getBookShelf(106).get(0).getKeyid1());
        db.deleteBookShelf("106");
        // The shelf is left as it was found; the wait covers a delete that lands later.
        waitFor(() -> db.getBookShelf(106).isEmpty());
    }
}
