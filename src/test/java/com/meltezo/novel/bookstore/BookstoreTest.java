/*
 * Robolectric tests of BookstoreFragment's list, which sits inside a CRecyclerView wrapper, both
 * within HomeActivity and alone in a bare FragmentActivity. The tests expect the first page to
 * give 8 adapter rows, with row 0 a heading, and the next page to bring the total to 12. To make
 * requests fail they point UrlRouter's browser domain at loopback port 1 or at a local server that
 * answers with empty data, then call AppHost.start(true) again before expecting success. The
 * helpers wait for a row's holder, read the adapter data, scroll to the end to ask for the next
 * page, and simulate a pull gesture.
 */
package com.meltezo.novel.bookstore;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.book.activity.BookDetailActivity;
import com.meltezo.novel.book.activity.ReaderActivity;
import com.meltezo.novel.bookstore.view.BookstoreFragment;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.novel.model.net.http.url.UrlRouter;
import com.meltezo.novel.search.activity.SearchActivity;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bookstore tab lists /book/list page by page and opens a tapped book. */
@RunWith(RobolectricTestRunner.class)
public class BookstoreTest {
    /**
     * The wrapper that openHome or openStore finds; every helper works through it.
     */
    private CRecyclerView list;

    private void openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookstoreFragment) {
                list = f.getView().findViewById(R.id.recycler_view);
            }
        }
    }

    /** The bookstore alone, so that no other tab's request meets a failing server. */
    private void openStore() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        BookstoreFragment store = new BookstoreFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        list = store.getView().findViewById(R.id.recycler_view);
    }

    private RecyclerView.ViewHolder shown(int position) throws Exception {
        RecyclerView rv = list.getRecyclerView();
        // Rows bind only after layout, so the holder is polled for before it is returned.
        AppHost.waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private List<BookPreviewBean> rows() {
        return list.getBaseAdapter().getData();
    }

    private void scrollToEnd() {
        RecyclerView rv = list.getRecyclerView();
        rv.scrollBy(0, -20);
        // A scroll far past the bottom is clamped at the last row, which shows the list's end and
        // asks for the next page.
        rv.scrollBy(0, 100000);
    }

    @Test
    public void listsPagesAndOpensABook() throws Exception {
        AppHost.start(true);
        openHome();
        // Row 0 is a heading whose first child holds the section title; row 1 is the first book.
        AppHost.waitFor("page 0", () -> rows().size() == 8);
        ViewGroup head = (ViewGroup) shown(0).itemView;
        assertEquals("主编力荐", ((TextView) head.getChildAt(0)).getText().toString());
        RecyclerView.ViewHolder first = shown(1);
        assertEquals("青石镇的铸剑人", ((TextView) first.itemView.findViewById(R.id.tv_book_title)).getText().toString());

        scrollToEnd();
        // The next page adds four rows, the first of them book 109 at index 8.
        AppHost.waitFor("page 1", () -> rows().size() == 12);
        assertEquals(109, rows().get(8).getBookId());

        // Scrolling to row 12 first lays it out so its holder exists; tapping that book, which is
        // not shelved, opens the detail screen for 112.
        list.getRecyclerView().scrollToPosition(12);
        shown(12).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(112L, next.getLongExtra("book_id", 0));

        ((View) list.getParent().getParent()).findViewById(R.id.tv_search).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A book already on the shelf opens in the reader. */
    @Test
    public void shelvedBookOpensReader() throws Exception {
        AppHost.start(true);
        openStore();
        AppHost.waitFor("page 0", () -> rows().size() == 8);
        // A shelf row holding only the book id is enough to count book 102, expected at row 2, as
        // shelved, so the tap opens the reader instead of the detail screen.
        Bookshelf shelved = new Bookshelf();
        shelved.setBookId(102L);
        BookshelfStore.getInstance().saveBookshelf(shelved);
        try {
            shown(2).itemView.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(102L, next.getLongExtra("book_id", 0));
        } finally {
            // the store outlives the test in this JVM
            BookshelfStore.getInstance().daoSession.getBookshelfDao().deleteByKey(102L);
        }
    }

    private void pull() {
        // Child 0 of the wrapper receives a fixed-x drag from y 100 through 140 to 600 and a
        // release at 600, a 500 px downward pull; every event uses time 0.
        View layout = list.getChildAt(0);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {100, 140, 600, 600};
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
        }
    }

    /** A failed next page is asked again, and a pull restarts the paging at page 0. */
    @Test
    public void pagingStepsBackOnFailureAndRestartsOnPull() throws Exception {
        AppHost.start(true);
        openStore();
        AppHost.waitFor("page 0", () -> rows().size() == 8);
        // Loopback port 1 makes the next-page request fail and show a toast. Once routing is
        // restored, the following scroll must still bring the first book of page 1, 109, so the
        // failed page was asked again rather than skipped.
        UrlRouter.getInstance().putDomain("browser", "http://127.0.0.1:1/");
        scrollToEnd();
        AppHost.waitFor("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
        AppHost.start(true);
        scrollToEnd();
        AppHost.waitFor("page 1 after the failure", () -> rows().size() == 12);
        assertEquals(109, rows().get(8).getBookId());

        // Returns to the top of the list before pulling. After the pull the list is back to 8
        // rows, and the next page again starts at book 109.
        list.getRecyclerView().scrollBy(0, -100000);
        pull();
        AppHost.waitFor("page 0 again", () -> rows().size() == 8);
        scrollToEnd();
        AppHost.waitFor("page 1 after the pull", () -> rows().size() == 12);
        assertEquals(109, rows().get(8).getBookId());
    }

    /** A failed or empty first page shows rl_error in place of the list; a tap on it loads again. */
    @Test
    public void errorViewOnFailureOrEmptyPageReloadsOnTap() throws Exception {
        // Port 0 lets the system pick a free port; every path answers code 0 with an empty data
        // array.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> {
            byte[] body = "{\"code\":0,\"data\":[]}".getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        empty.start();
        try {
            AppHost.start(true);
            UrlRouter.getInstance().putDomain("browser", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
            openStore();
            View error = ((View) list.getParent()).findViewById(R.id.rl_error);
            // An empty first page shows the error view and hides the list.
            AppHost.waitFor("error view on an empty page", () -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getVisibility());

            // With the failing domain, a tap on the error view retries: the failure toast appears
            // and the error view stays.
            UrlRouter.getInstance().putDomain("browser", "http://127.0.0.1:1/");
            error.performClick();
            AppHost.waitFor("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(View.VISIBLE, error.getVisibility());

            // With routing restored, a tap loads 8 rows, hides the error view, and shows the list
            // again.
            AppHost.start(true);
            error.performClick();
            AppHost.waitFor("page 0", () -> rows().size() == 8);
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            empty.stop(0);
        }
    }

    /** Each Mode enables pulling to refresh and loading more at the end as its name says. */
    @Test
    public void modesEnablePullAndLoadMore() throws Exception {
        AppHost.start(true);
        openStore();
        AppHost.waitFor("page 0", () -> rows().size() == 8);
        // calls[0] counts refreshes and calls[1] counts load-more requests, accumulated across all
        // modes.
        int[] calls = new int[2];
        list.setOnRefreshListener(layout -> calls[0]++);
        list.setOnLoadMoreListener(layout -> calls[1]++);
        CRecyclerView.Mode[] modes = {CRecyclerView.Mode.DISABLED, CRecyclerView.Mode.PULL_FROM_START,
                CRecyclerView.Mode.PULL_FROM_END, CRecyclerView.Mode.BOTH};
        // Expected counts are running totals: DISABLED fires nothing; PULL_FROM_START adds a
        // refresh (1,0); PULL_FROM_END adds a load more (1,1); BOTH adds one of each (2,2).
        int[][] expected = {{0, 0}, {1, 0}, {1, 1}, {2, 2}};
        for (int i = 0; i < modes.length; i++) {
            list.setMode(modes[i]);
            pull();
            // Each gesture is ended with finishRefreshing before the next one runs.
            list.finishRefreshing();
            scrollToEnd();
            list.finishRefreshing();
            list.getRecyclerView().scrollBy(0, -100000);
            assertEquals(modes[i] + " refresh", expected[i][0], calls[0]);
            assertEquals(modes[i] + " load more", expected[i][1], calls[1]);
        }
    }
}
