/*
 * Robolectric tests of the bookshelf tab in HomeActivity, checking its list against rows saved
 * straight into BookshelfStore. setUp starts the app and deletes every shelf row, so each test
 * sees only the books it shelves. openShelf builds the activity, selects tab index 2, and finds
 * the BookshelfFragment's view, which later lookups go through. awaitRows polls until the list is
 * shown, holds the expected count, and has row 0 bound, so row reads never meet an unbound holder.
 * The tests cover row contents, reloading, order by update time, and the empty shelf.
 */
package com.meltezo.novel.bookshelf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.Ui;
import com.meltezo.novel.book.activity.ReaderActivity;
import com.meltezo.novel.bookshelf.view.BookshelfFragment;
import com.meltezo.novel.bookstore.view.BookstoreFragment;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.novel.model.database.entity.Bookshelf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 书架 tab lists the shelved books of the database and opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
    private Application app;
    /**
     * Kept as a controller so a test can pause and resume the activity.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Root view of the BookshelfFragment, set by openShelf.
     */
    private View shelf;

    @Before
    public void setUp() {
        app = AppHost.start(true);
        // Clears all shelf rows so that rows from other tests cannot change the counts and order
        // expected here.
        BookshelfStore.getInstance().daoSession.getBookshelfDao().deleteAll();
    }

    private static void shelve(long bookId, String name, long updateTime) {
        Bookshelf book = new Bookshelf();
        book.setBookId(bookId);
        book.setName(name);
        book.setAllonym("作者" + bookId);
        book.setCover("http://127.0.0.1:9/iyoo.png");
        // The reading place is the book id followed by chapter 002, e.g. 105 gives 105002, the
        // same id pattern the reader tests use.
        book.setHistoryChapterId(bookId * 1000 + 2);
        book.setHistoryChapterName("第二章");
        // Update time sets the order: the list shows the newest first.
        book.setUpdateTime(updateTime);
        BookshelfStore.getInstance().saveBookshelf(book);
    }

    private TabLayout tabs() {
        return home.get().findViewById(R.id.navigation);
    }

    private RecyclerView openShelf() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().visible();
        tabs().getTabAt(2).select();
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            // The ternary keeps the view already found when a later fragment is not the shelf; if
            // no fragment matches, shelf stays null and the next line fails.
            shelf = f instanceof BookshelfFragment ? f.getView() : shelf;
        }
        return shelf.findViewById(R.id.recyclerView);
    }

    private static String title(RecyclerView list, int position) {
        // The holder is null for a row that is not laid out, so callers wait with awaitRows first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_book_title)).getText().toString();
    }

    private static void awaitRows(final RecyclerView list, final int rows) throws Exception {
        AppHost.waitFor(rows + " rows", () -> list.getVisibility() == View.VISIBLE && list.isShown()
                && list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void shelfReloadsAndRowOpensReader() throws Exception {
        shelve(105, "边关烽火录", 1000);
        RecyclerView list = openShelf();
        awaitRows(list, 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("边关烽火录", title(list, 0));
        assertEquals("作者105", ((TextView) row.findViewById(R.id.tv_book_author)).getText().toString());
        assertEquals("第二章", ((TextView) row.findViewById(R.id.tv_chapter_name)).getText().toString());

        // Three ways of reloading are checked in turn, each after shelving one more book: leaving
        // the tab and coming back, a pause and resume, and a pull on the refresh layout.
        tabs().getTabAt(0).select();
        shelve(106, "运河上的盐商", 2000);
        tabs().getTabAt(2).select();
        awaitRows(list, 2);
        shelve(107, "第七号空间站", 3000);
        home.pause().resume();
        awaitRows(list, 3);
        shelve(108, "雾城来信", 4000);
        Ui.pull(shelf.findViewById(R.id.refreshLayout));
        awaitRows(list, 4);

        // Row 0 is the newest book, 108 at time 4000, so the reader is started for it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(108, reader.getLongExtra("book_id", 0));
    }

    @Test
    public void newestFirst() throws Exception {
        shelve(109, "梨花落尽时", 2000);
        shelve(110, "绣坊春深", 3000);
        shelve(111, "旧书店谜案", 1000);
        RecyclerView list = openShelf();
        awaitRows(list, 3);
        assertEquals("绣坊春深", title(list, 0));
        assertEquals("梨花落尽时", title(list, 1));
        assertEquals("旧书店谜案", title(list, 2));
    }

    /** Books shelved in the same moments: 32 rows whose times alternate between two values all list, newest first. */
    @Test
    public void equalUpdateTimesList() throws Exception {
        // Even i get time 2000 and the "新" prefix, odd i get 1000 and "旧": 16 rows each. All 32
        // must list, and the first must come from the newer group.
        for (int i = 0; i < 32; i++) {
            shelve(200 + i, (i % 2 == 0 ? "新" : "旧") + i, i % 2 == 0 ? 2000 : 1000);
        }
        RecyclerView list = openShelf();
        awaitRows(list, 32);
        assertTrue(title(list, 0).startsWith("新"));
    }

    @Test
    public void emptyShelfLeadsToStore() throws Exception {
        RecyclerView list = openShelf();
        View error = shelf.findViewById(R.id.rl_error);
        // An empty shelf shows rl_error in place of the list. Its button must switch to tab 0,
        // show the bookstore fragment, and hide the shelf.
        AppHost.waitFor("empty shelf", () -> error.getVisibility() == View.VISIBLE);
        assertFalse(list.isShown());
        shelf.findViewById(R.id.tv_go_store).performClick();
        // Gives the tab switch and fragment change time to run before their results are checked.
        AppHost.settle(100);
        assertEquals(0, tabs().getSelectedTabPosition());
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof BookstoreFragment) {
                assertTrue(f.isVisible());
            }
        }
        assertFalse(shelf.isShown());
    }
}
