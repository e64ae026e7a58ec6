package com.privatra.dny01;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.db.SearchHistory;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.SearchActivity;
import com.privatra.dny01.ui.activity.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** Texts of the given view in each shown row of a list. */
    private static List<String> texts(View list, int id) {
        // getChildCount counts only the rows the RecyclerView has laid out, so rows scrolled out
        // of view are never read; hidden views are skipped as well.
        List<String> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i).findViewById(id);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The shown row of a list whose view with the given id reads text (as given or as the app converts it). */
    static View row(View list, int id, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i).findViewById(id);
            // A row whose view is missing or is not a TextView gives null here and can never
            // match.
            String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
            if (text.equals(shown) || Tools.convertToCurrentLanguage(text).equals(shown)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the view with the given id in the row reading text. */
    private static void tap(View list, int id, String text) {
        // Throws NullPointerException when no row reads text, which is why callers first wait for
        // the row to appear.
        row(list, id, text).findViewById(id).performClick();
    }

    /**
     * Reads the database rather than the screen, and callers poll it with waitFor instead of
     * asserting once.
     */
    private static boolean inHistory(String name) {
        for (SearchHistory h : DbSeeionHelper.getInstance().getAllSearchHistory()) {
            if (name.equals(h.getName())) {
                return true;
            }
        }
        return false;
    }

    private static SearchActivity openSearch() {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    }

    private static SearchResultActivity openResults(String title) {
        // "title" is the same extra that startedTitle reads back from the search screen's intents.
        Intent intent = new Intent().putExtra("title", title);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static String startedTitle(android.app.Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each start can be checked once;
        // with nothing started it returns null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getStringExtra("title");
    }

    @Test
    public void shelfSearchIconShowsHotWordsAndTappingOneSearchesIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The icon is tapped only once it is actually shown.
        waitFor(() -> home.findViewById(R.id.iv_search) != null && home.findViewById(R.id.iv_search).isShown());
        home.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the very intent the home screen started, so whatever home passes along is
        // what this screen gets.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View hot = search.findViewById(R.id.flow_recyclerview);
        waitFor(() -> row(hot, R.id.text_view, "长安") != null);
        tap(hot, R.id.text_view, "长安");
        assertEquals("长安", startedTitle(search, SearchResultActivity.class));
        waitFor(() -> inHistory("长安"));
    }

    @Test
    public void typingShowsSuggestionsAndTappingOneSearchesIt() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("长安");
        // Typing swaps the hot-word and history panel for the suggestion panel.
        assertTrue(search.findViewById(R.id.search_hint).getVisibility() == View.VISIBLE);
        assertTrue(search.findViewById(R.id.content).getVisibility() == View.GONE);
        View books = search.findViewById(R.id.bookname);
        waitFor(() -> row(books, R.id.text_view, "长安小食记") != null);
        row(books, R.id.text_view, "长安小食记").performClick();
        assertEquals("长安小食记", startedTitle(search, SearchResultActivity.class));
        waitFor(() -> inHistory("长安小食记"));

        // Clearing the box brings the content panel back; idling the main looper runs the posted
        // UI updates before the checks.
        search.findViewById(R.id.image_delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.content).getVisibility());
        // No suggestions may remain after the box is cleared.
        assertEquals(0, ((RecyclerView) books).getAdapter().getItemCount());
    }

    @Test
    public void emptyKeywordIsRefusedAndHistoryReopensAndClears() {
        SearchActivity search = openSearch();
        // The box is empty here, so the tap only toasts: nothing is started and no empty entry is
        // saved.
        search.findViewById(R.id.search_text).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(inHistory(""));

        ((EditText) search.findViewById(R.id.search_edit)).setText("月下");
        search.findViewById(R.id.search_text).performClick();
        assertEquals("月下", startedTitle(search, SearchResultActivity.class));
        waitFor(() -> inHistory("月下"));

        // A fresh activity must load the history from the database, so the row proves the word was
        // stored and is not just held in memory.
        SearchActivity again = openSearch();
        View his = again.findViewById(R.id.flow_recyclerview_his);
        waitFor(() -> row(his, R.id.text_view1, "月下") != null);
        row(his, R.id.text_view1, "月下").performClick();
        assertEquals("月下", startedTitle(again, SearchResultActivity.class));

        again.findViewById(R.id.clear).performClick();
        // The database is emptied first; the looper is then idled so the list adapter catches up.
        waitFor(() -> DbSeeionHelper.getInstance().getAllSearchHistory().isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) his).getAdapter().getItemCount());
    }

    @Test
    public void twoSearchesInARowAreBothInTheHistoryOnComingBack() {
        // The controller is kept so the same activity can be cycled as if the user came back from
        // the results screen.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        SearchActivity search = controller.get();
        for (String word : new String[]{"月下", "长安"}) {
            ((EditText) search.findViewById(R.id.search_edit)).setText(word);
            search.findViewById(R.id.search_text).performClick();
            assertEquals(word, startedTitle(search, SearchResultActivity.class));
            // Stands in for leaving to the results screen and returning.
            controller.pause().stop().restart().start().resume();
            // Clears the box so the history panel shows again before the next word is typed.
            search.findViewById(R.id.image_delete).performClick();
        }
        View his = search.findViewById(R.id.flow_recyclerview_his);
        // The older word is waited for; the newer one must then be listed as well.
        waitFor(() -> row(his, R.id.text_view1, "月下") != null);
        assertNotNull(row(his, R.id.text_view1, "长安"));
    }

    @Test
    public void resultsListTheMatchesEndPagingAndOpenABook() {
        SearchResultActivity result = openResults("顾青禾");
        RecyclerView list = result.findViewById(R.id.recycler_allcomment);
        waitFor(() -> texts(list, R.id.tv_title).size() == 2);
        assertTrue(texts(list, R.id.tv_title).contains("长安小食记"));
        assertTrue(texts(list, R.id.tv_title).contains("听雪楼的春天"));
        // The count line goes through the same language conversion as other app text.
        assertEquals(Tools.convertToCurrentLanguage("搜索到2条结果"), ((TextView) result.findViewById(R.id.allcomment)).getText().toString());
        // Everything found is shown, so the load-more row says there is no more.
        waitFor(() -> result.findViewById(R.id.loadding_done) != null && result.findViewById(R.id.loadding_done).isShown());

        row(list, R.id.tv_title, "长安小食记").performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(BookDeatailActivity.class.getName(), next.getComponent().getClassName());
        // The book id travels as a string extra.
        assertEquals("105", next.getStringExtra("bid"));
    }

    @Test
    public void filtersNarrowTheResults() {
        SearchResultActivity result = openResults("顾青禾");
        RecyclerView list = result.findViewById(R.id.recycler_allcomment);
        // This view is shown only when the filters leave nothing, and hidden when results are
        // listed.
        View nothing = result.findViewById(R.id.myMainScrollView);
        waitFor(() -> texts(list, R.id.tv_title).size() == 2);
        // The filter panel opens from the view in the first result row.
        list.getChildAt(0).findViewById(R.id.shaixuan).performClick();

        View status = result.findViewById(R.id.filter_three);
        waitFor(() -> row(status, R.id.filter_item, "连载") != null);
        tap(status, R.id.filter_item, "连载");
        // wancheng applies the chosen filters to the list.
        result.findViewById(R.id.wancheng).performClick();
        waitFor(() -> texts(list, R.id.tv_title).size() == 1);
        assertEquals("听雪楼的春天", texts(list, R.id.tv_title).get(0));

        // No book of the set has over a million characters.
        tap(result.findViewById(R.id.filter_two), R.id.filter_item, "100万字以上");
        result.findViewById(R.id.wancheng).performClick();
        waitFor(() -> nothing.getVisibility() == View.VISIBLE);

        // chongzhi resets every filter, so the category check below starts again from both books.
        result.findViewById(R.id.chongzhi).performClick();
        waitFor(() -> nothing.getVisibility() == View.GONE && texts(list, R.id.tv_title).size() == 2);

        // Both of the author's books are 古代言情.
        View category = result.findViewById(R.id.filter_one);
        waitFor(() -> row(category, R.id.filter_item, "现代言情") != null);
        tap(category, R.id.filter_item, "现代言情");
        result.findViewById(R.id.wancheng).performClick();
        waitFor(() -> nothing.getVisibility() == View.VISIBLE);
    }

    @Test
    public void nothingFoundShowsHotWordsAndRecommendations() {
        SearchResultActivity result = openResults("无此书名");
        waitFor(() -> result.findViewById(R.id.myMainScrollView).getVisibility() == View.VISIBLE);
        // With no match, the results list itself is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.refresh).getVisibility());
        waitFor(() -> row(result.findViewById(R.id.flow_recyclerview), R.id.text_view, "长安") != null);
        RecyclerView recommended = result.findViewById(R.id.recycler_bottom);
        waitFor(() -> texts(recommended, R.id.tv_title).size() > 0);
        recommended.getChildAt(0).performClick();
        assertEquals(BookDeatailActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
