package com.privatra.dny01;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.privatra.dny01.StoreTest.shows;
import static com.privatra.dny01.StoreTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: hot words (the most read books of the channel) and the information flow. */
@Config(qualifiers = "zh-rCN")
public class FindTest extends AppTest {

    /**
     * Returns null while the tab's fragment is not yet added or not yet visible, so callers wait
     * on it instead of reading it once.
     */
    private static View find(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void discoverShowsHotBooksAndTheFlowAndOpensThem() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.find_relative).performClick();
        waitFor(() -> find(home) != null);
        View hot = find(home).findViewById(R.id.flow_recyclerview);
        View flow = find(home).findViewById(R.id.recycler_bottom);
        // Both lists fill from answers that arrive after the tab shows, so the checks below run
        // only once both titles are on screen.
        waitFor(() -> shows(hot, "月下拾光") && shows(flow, "云间渡"));
        // Checked after the wait, so an absent title means the list loaded without it, not that it
        // has not loaded yet.
        assertFalse(shows(hot, "青锋过境"));
        // Empties the queue of started screens, so the next read returns the screen the tap
        // opened.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the start of the app opened
        }
        tap(hot, "月下拾光");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(BookDeatailActivity.class.getName(), detail.getComponent().getClassName());
        // The two lists open the same detail screen with different extras: a hot item passes a
        // detail URL, a flow item a bid.
        assertTrue(detail.getStringExtra("book_detail_url").contains("books/106"));
        tap(flow, "云间渡");
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(BookDeatailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("107", detail.getStringExtra("bid"));
    }

    @Test
    public void pullToRefreshReplacesTheFlow() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.find_relative).performClick();
        waitFor(() -> find(home) != null);
        RecyclerView flow = find(home).findViewById(R.id.recycler_bottom);
        waitFor(() -> shows(flow, "云间渡"));
        letAnswersLand();
        int shown = flow.getAdapter().getItemCount();
        // SwipeRefreshLayout has no public getter for its listener, so the private field is read;
        // calling it runs the refresh without a swipe.
        SwipeRefreshLayout.OnRefreshListener refresh =
                ReflectionHelpers.getField(find(home).findViewById(R.id.swipe_refresh_layout), "mListener");
        refresh.onRefresh();
        waitFor(() -> shows(flow, "云间渡"));
        letAnswersLand();
        // An unchanged count means the refresh replaced the flow rather than appending to it.
        assertEquals(shown, flow.getAdapter().getItemCount());
    }
}
