package com.privatra.dny01;

import android.support.v4.app.Fragment;

import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.fragment.BookShelfFragment;
import com.privatra.dny01.ui.fragment.FindFragment;
import com.privatra.dny01.ui.fragment.HomeFragment;
import com.privatra.dny01.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTest {
    /**
     * Tab switches commit through the fragment manager on the looper, so this can return null or
     * the previous tab until the switch lands; callers wait.
     */
    static Fragment shown(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_content && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void opensOnShelfAndSwitchesTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen starts on the shelf tab.
        waitFor(() -> shown(home) instanceof BookShelfFragment);
        home.findViewById(R.id.home_relative).performClick();
        waitFor(() -> shown(home) instanceof HomeFragment);
        home.findViewById(R.id.find_relative).performClick();
        waitFor(() -> shown(home) instanceof FindFragment);
        home.findViewById(R.id.person_relative).performClick();
        waitFor(() -> shown(home) instanceof PersonFragment);
        assertTrue(shown(home).getView().isShown());
    }
}
