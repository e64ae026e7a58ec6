package com.privatra.dny01;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.privatra.dny01.base.Constant;
import com.privatra.dny01.browser.BrowserActivity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.About;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.SettingActivity;
import com.privatra.dny01.ui.fragment.BookShelfFragment;
import com.privatra.dny01.ui.fragment.HomeFragment;
import com.privatra.dny01.utils.ReadSettingManager;
import com.privatra.dny01.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.privatra.dny01.HomeActivityTest.shown;
import static com.privatra.dny01.PersonTest.pick;
import static com.privatra.dny01.PersonTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (reading choices, start tab, language) and the about page. */
public class SettingTest extends AppTest {

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromPersonAndStoresReadingChoices() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.person_relative).performClick();
        waitFor(() -> home.findViewById(R.id.setting) != null);
        home.findViewById(R.id.setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(home, SettingActivity.class))
                .setup().get();

        // These choices are stored outside the activity, so they are put back in finally even when
        // an assert fails.
        ReadSettingManager prefs = ReadSettingManager.getInstance();
        int play = prefs.getAutoPlayTime();
        int count = prefs.getAutoDownLoadCount();
        int check = prefs.getAutoCheckBookUpdate();
        try {
            settings.findViewById(R.id.rl_auto_scroll_time_setting).performClick();
            pick("20秒");
            settings.findViewById(R.id.rl_read_pre_num).performClick();
            pick("10" + settings.getString(R.string.gezhangjie));
            settings.findViewById(R.id.rl_check_update_time).performClick();
            pick("2" + settings.getString(R.string.hour));
            assertEquals(20, prefs.getAutoPlayTime());
            assertEquals(10, prefs.getAutoDownLoadCount());
            // Two hours are stored in milliseconds: 2 × 3600 × 1000 = 7200000.
            assertEquals(7200000, prefs.getAutoCheckBookUpdate());

            // A new screen shows that the labels are read back from the stored values.
            SettingActivity again = openSettings();
            assertEquals(Tools.convertToCurrentLanguage("20秒"), text(again, R.id.tv_scroll_time));
            assertEquals(Tools.convertToCurrentLanguage("10个章节"), text(again, R.id.tv_read_pre_num));
            // The hour label is built from a string resource, so it is compared without
            // conversion.
            assertEquals("2" + settings.getString(R.string.hour), text(again, R.id.tv_check_time));
        } finally {
            prefs.setAutoPlayTime(play);
            prefs.setAutoDownLoadCount(count);
            prefs.setAutoCheckBookUpdate(check);
        }
    }

    @Test
    public void startTabChoiceDecidesHomeTab() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.book).performClick();
        // "one" opens the store tab at start and "two" opens the shelf.
        assertEquals("one", SharedPreferencesUtil.getOpen(settings));
        HomeActivity store = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shown(store) instanceof HomeFragment);

        settings.findViewById(R.id.cartoon).performClick();
        assertEquals("two", SharedPreferencesUtil.getOpen(settings));
        HomeActivity shelf = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shown(shelf) instanceof BookShelfFragment);
    }

    @Test
    public void switchesLanguageOnlyWhenItChanges() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingActivity settings = openSettings();
        String current = Tools.getLanage();
        // other names the language not in use and same names the current one.
        String other = current.equals("zh") ? settings.getString(R.string.tradition_chinese)
                : settings.getString(R.string.simple_chinese);
        String same = current.equals("zh") ? settings.getString(R.string.simple_chinese)
                : settings.getString(R.string.tradition_chinese);

        settings.findViewById(R.id.rl_switch_language).performClick();
        pick(same);
        // Choosing the language already in use only shows a toast and leaves it unchanged.
        assertEquals(settings.getString(R.string.change_language_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(current, Tools.getLanage());

        settings.findViewById(R.id.rl_switch_language).performClick();
        pick(other);
        assertEquals(current.equals("zh") ? "zh-hant" : "zh", Tools.getLanage());
        assertEquals(other, text(settings, R.id.tv_current_language));
        // Advancing the main looper by 600 ms runs the delayed work that recreates home; a new
        // HomeActivity instance must then be the current one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(HomeActivity.getActivity());
        assertNotSame(home, HomeActivity.getActivity());
    }

    @Test
    public void aboutShowsVersionAndOpensPages() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_about_apk).performClick();
        About about = Robolectric.buildActivity(About.class, started(settings, About.class)).setup().get();
        // The version line is the label string followed directly by BuildConfig.VERSION_NAME.
        assertEquals(about.getString(R.string.version_name) + BuildConfig.VERSION_NAME, text(about, R.id.about_version));

        ListView list = about.findViewById(R.id.about_listview);
        // Position 1 opens feedback and position 2 the privacy policy; startsWith allows for
        // anything appended to the base URL.
        list.performItemClick(null, 1, 1);
        assertTrue(started(about, BrowserActivity.class).getStringExtra("go_url").startsWith(Constant.FEEDBACK));
        list.performItemClick(null, 2, 2);
        assertTrue(started(about, BrowserActivity.class).getStringExtra("go_url").startsWith(Constant.PRIVACY_POLICY));
    }
}
