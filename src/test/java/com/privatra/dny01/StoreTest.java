package com.privatra.dny01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.base.Constant;
import com.privatra.dny01.browser.BrowserActivity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.BoutiqueActivity;
import com.privatra.dny01.ui.activity.CategoryActivity;
import com.privatra.dny01.ui.activity.FreeActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.JingPinActivity;
import com.privatra.dny01.ui.activity.LikeActivity;
import com.privatra.dny01.ui.activity.RankActivity;
import com.privatra.dny01.ui.activity.WanjieActivity;
import com.privatra.dny01.ui.adapter.HomeRecommendItemAdapter;
import com.privatra.dny01.ui.fragment.BookStoreIndexBoyFragment;
import com.privatra.dny01.ui.fragment.BookStoreIndexFragment;
import com.privatra.dny01.ui.fragment.HomeFragment;
import com.privatra.dny01.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book store: its home with the two channels, and the screens its menu opens (girl channel, the default). */
@Config(qualifiers = "zh-rCN")
public class StoreTest extends AppTest {

    /** The texts of the TextViews under root that are shown. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    static boolean shows(View root, String text) {
        return root != null && texts(root).contains(text);
    }

    /** Taps the shown text as a user does: the click goes to the nearest view that listens. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor(() -> true);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View channel(HomeActivity home, Class<? extends Fragment> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(c) && c.getView() != null) {
                        return c.getView();
                    }
                }
            }
        }
        return null;
    }

    /** The store tab of the home screen once the girl channel shows its modules. */
    private static HomeActivity openStore() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_relative).performClick();
        waitFor(() -> shows(channel(home, BookStoreIndexFragment.class), "主编力荐"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the start of the app opened
        }
        return home;
    }

    /** The Intent the store's menu entry starts. */
    private static Intent menu(String entry) {
        HomeActivity home = openStore();
        tap(channel(home, BookStoreIndexFragment.class), entry);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void storeHomeShowsTheGirlChannelThenTheBoyChannel() {
        HomeActivity home = openStore();
        View girl = channel(home, BookStoreIndexFragment.class);
        // editors' pick (most favourites) and the information flow, both from the girl books
        assertTrue(shows(girl.findViewById(R.id.recycler_view), "长安小食记"));
        waitFor(() -> shows(girl.findViewById(R.id.recycler_bottom), "月下拾光"));
        assertFalse(shows(girl, "青锋过境"));
        tap(home.findViewById(R.id.tablayout), "男生");
        waitFor(() -> shows(channel(home, BookStoreIndexBoyFragment.class), "青锋过境"));
        assertFalse(shows(channel(home, BookStoreIndexBoyFragment.class), "长安小食记"));
    }

    @Test
    public void moduleBookListHiddenWhileEmptyShowsWhenItsBooksArrive() {
        // a store row's book list as BookStoreIndexAdapter joins it: one adapter, kept when the row is bound again
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(screen);
        grid.setLayoutManager(new GridLayoutManager(screen, 3));
        screen.setContentView(grid);
        HomeRecommendItemAdapter books = new HomeRecommendItemAdapter(screen, 2, grid);
        grid.setAdapter(books);
        waitFor(() -> grid.getVisibility() == View.GONE);
        ListmodulesBean.DataBean.ContentBean book = new ListmodulesBean.DataBean.ContentBean();
        book.setCatename("长安小食记");
        book.setCover("");
        books.setData(Collections.singletonList(book));
        books.notifyDataSetChanged();
        waitFor(() -> grid.isShown() && grid.getChildCount() == 1);
    }

    @Test
    public void readingPreferenceNeedsTwoClassesAndIsStored() {
        HomeActivity home = openStore();
        View girl = channel(home, BookStoreIndexFragment.class);
        waitFor(() -> girl.findViewById(R.id.pianhao) != null);
        girl.findViewById(R.id.pianhao).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LikeActivity.class.getName(), intent.getComponent().getClassName());
        LikeActivity like = Robolectric.buildActivity(LikeActivity.class, intent).setup().get();
        View list = like.findViewById(R.id.like_recyclerview);
        waitFor(() -> shows(list, "古代言情"));
        SharedPreferences prefs = like.getSharedPreferences("select_class_id_file", Context.MODE_PRIVATE);
        tap(list, "古代言情");
        like.findViewById(R.id.save_like).performClick();
        assertEquals("请您至少选择两个分类", ShadowToast.getTextOfLatestToast());
        assertFalse(like.isFinishing());
        assertEquals("", prefs.getString("nv_select_class_id", ""));
        tap(list, "幻想言情");
        like.findViewById(R.id.save_like).performClick();
        assertTrue(like.isFinishing());
        assertEquals("11,13,", prefs.getString("nv_select_class_id", ""));
        assertEquals("11,13,", prefs.getString("select_class_id", ""));
    }

    @Test
    public void readingPreferenceSwitchedToBoysListsAndStoresTheBoyClasses() {
        LikeActivity like = Robolectric.buildActivity(LikeActivity.class).setup().get();
        View list = like.findViewById(R.id.like_recyclerview);
        waitFor(() -> shows(list, "古代言情"));
        like.findViewById(R.id.bottom_change_btn).performClick();
        waitFor(() -> shows(list, "玄幻"));
        assertFalse(shows(list, "古代言情"));
        tap(list, "玄幻");
        tap(list, "武侠");
        like.findViewById(R.id.save_like).performClick();
        assertTrue(like.isFinishing());
        SharedPreferences prefs = like.getSharedPreferences("select_class_id_file", Context.MODE_PRIVATE);
        assertEquals("1,3,", prefs.getString("nan_select_class_id", ""));
        assertEquals("", prefs.getString("nv_select_class_id", ""));
    }

    @Test
    public void rankModuleMoreOpensTheRankListNamedByTheModule() {
        HomeActivity home = openStore();
        tap(channel(home, BookStoreIndexFragment.class), "更多");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("人气榜", intent.getStringExtra("type"));
    }

    @Test
    public void rankOpensTheListTheStoreNamedAndSwitchesLists() {
        Intent intent = menu("排行");
        assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
        // the store's ranking module puts the list's name as "type"
        intent.putExtra("type", "红票榜");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        View right = rank.findViewById(R.id.recycler_right);
        // the red ticket list: its rows show the tickets instead of the author
        waitFor(() -> texts(right).stream().anyMatch(t -> t.endsWith("枚")));
        assertTrue(shows(right, "月下拾光"));
        tap(rank.findViewById(R.id.recycler_left), "人气榜");
        waitFor(() -> texts(right).stream().noneMatch(t -> t.endsWith("枚")));
        assertTrue(shows(right, "长安小食记"));
        assertFalse(shows(right, "青锋过境"));
    }

    @Test
    public void rankWithNoListsOpensEmpty() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("store_ranklistsfalse", "{\"status\":1,\"data\":[]}", ACache.TIME_DAY); // the girls' ranking, cached without lists
        try {
            RankActivity rank = Robolectric.buildActivity(RankActivity.class, new Intent()).setup().get();
            waitFor(() -> !((SwipeRefreshLayout) rank.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
            assertEquals(0, ((RecyclerView) rank.findViewById(R.id.recycler_left)).getAdapter().getItemCount());
        } finally {
            cache.put("store_ranklistsfalse", "", 0);
        }
    }

    @Test
    public void categoryOpensTheClassSearchInTheBrowser() {
        Intent intent = menu("分类");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        View list = category.findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "幻想言情"));
        assertFalse(shows(list, "玄幻"));
        tap(list, "幻想言情");
        Intent browser = shadowOf(category).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("go_url").startsWith(
                Constant.HOST + "newsearch.do?classid=13"));
    }

    @Test
    public void freeListsTheGirlsFreeBooks() {
        Intent intent = menu("免费");
        FreeActivity free = Robolectric.buildActivity(FreeActivity.class, intent).setup().get();
        View content = free.findViewById(R.id.container_framelayout);
        waitFor(() -> shows(content, "长安小食记") && shows(content, "月下拾光"));
        assertFalse(shows(content, "铁轨尽头的城"));
    }

    @Test
    public void finishedListsOnlyFinishedBooks() {
        Intent intent = menu("完本");
        assertEquals(WanjieActivity.class.getName(), intent.getComponent().getClassName());
        WanjieActivity wanjie = Robolectric.buildActivity(WanjieActivity.class, intent).setup().get();
        View content = wanjie.findViewById(R.id.container_framelayout);
        waitFor(() -> shows(content, "长安小食记"));
        assertFalse(shows(content, "月下拾光"));
    }

    @Test
    public void boutiqueAndJingpinShowTheirBooksAndOpenThem() {
        Intent intent = menu("精品");
        JingPinActivity jingpin = Robolectric.buildActivity(JingPinActivity.class, intent).setup().get();
        View list = jingpin.findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "长安小食记"));
        tap(list, "长安小食记");
        Intent book = shadowOf(jingpin).getNextStartedActivity();
        assertEquals(BookDeatailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("105", book.getStringExtra("bid"));
        Intent newbooks = menu("新书");
        assertEquals(BoutiqueActivity.class.getName(), newbooks.getComponent().getClassName());
        BoutiqueActivity boutique = Robolectric.buildActivity(BoutiqueActivity.class, newbooks).setup().get();
        View content = boutique.findViewById(R.id.container_framelayout);
        waitFor(() -> shows(content, "听雪楼的春天"));
        tap(content, "听雪楼的春天");
        Intent detail = shadowOf(boutique).getNextStartedActivity();
        assertEquals(BookDeatailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("108", detail.getStringExtra("bid"));
    }
}
