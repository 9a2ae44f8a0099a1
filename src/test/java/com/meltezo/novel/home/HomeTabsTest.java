/*
 * Opens HomeActivity under Robolectric with a tab index in its start intent, clicks bottom-bar
 * tabs and checks which fragment's view is visible, then sends back-key presses and checks the
 * exit toast and whether activities are finishing. open builds the activity, shown maps the single
 * visible fragment to its tab label, and back sends one full key press. The second test depends on
 * real time: it sleeps just past the two-second window between presses.
 */
package com.meltezo.novel.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.bikan.novel.R;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.bookshelf.view.BookshelfFragment;
import com.meltezo.novel.bookstore.view.BookstoreFragment;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.sort.fragment.SortFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bottom bar and the start intent's tab pick the fragment shown; back twice leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * The app context from AppHost.start(true) builds the intent, and the tab index goes under
     * "param_tab"; setup() runs the activity through create, start and resume, so its fragments
     * exist before the caller looks at them.
     */
    private static HomeActivity open(int tab) {
        Intent intent = new Intent(AppHost.start(true), HomeActivity.class);
        intent.putExtra("param_tab", tab);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The one of 书城 / 分类 / 书架 whose fragment view is visible, failing if not exactly one is. */
    private static String shown(HomeActivity home) throws Exception {
        AppHost.settle(0);
        String shown = null;
        // Each fragment with a visible view is mapped to its tab label; a fragment of any other
        // type is named by its toString, so a failed comparison shows what was on screen. If no
        // view is visible, null is returned.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getVisibility() == View.VISIBLE) {
                // A second visible fragment fails here, because shown is already set by the first.
                assertEquals("only one tab shows", null, shown);
                shown = f instanceof BookstoreFragment ? "书城" : f instanceof SortFragment ? "分类"
                        : f instanceof BookshelfFragment ? "书架" : f.toString();
            }
        }
        return shown;
    }

    /**
     * Activity handles the back key on the up event that follows a tracked down event, so both
     * events are sent.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() throws Exception {
        // Tab 2 from the intent must select the third tab and show the bookshelf before any click
        // happens.
        HomeActivity home = open(2);
        TabLayout tabs = home.findViewById(R.id.navigation);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("书架", shown(home));
        ((View) tabs.getTabAt(1).view).performClick();
        assertEquals("分类", shown(home));
        ((View) tabs.getTabAt(0).view).performClick();
        assertEquals("书城", shown(home));

        // A second activity is created before the back presses; it must also be finishing after
        // the second press, so leaving closes the whole app, not only home.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        back(home);
        // The first press only toasts and keeps home open.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }

    /** A second back after the 2 s window only warns again; the window restarts from that warning. */
    @Test
    public void backAfterTwoSecondsWarnsAgain() throws Exception {
        HomeActivity home = open(0);
        back(home);
        // 2100 ms is just past the two-second window, so the second press counts as a first press
        // again: two toasts in total, and home stays open.
        Thread.sleep(2100);
        back(home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // The third press follows the second warning at once, inside the restarted window, and
        // finishes home.
        back(home);
        assertTrue(home.isFinishing());
    }
}
