/*
 * Robolectric tests that drive ReaderActivity and its PageView with synthetic touches, checking
 * shelving, page turns, the saved reading place, the end page, resizing, and the failure states.
 * The helpers open the reader for a book id, wait until child 0 of the page view is a laid-out
 * page, tap at a point, and read the title or body text from that current page. A tap on the right
 * sixth turns forward, a tap on the left sixth turns back, and a tap in the centre opens the
 * toolbar. Each test calls AppHost.start(true) first, and some delete the book's shelf row so
 * reading begins at the first chapter.
 */
package com.meltezo.novel.book;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bikan.novel.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.book.activity.ReaderActivity;
import com.meltezo.novel.common_business.page.loader.PageLoader;
import com.meltezo.novel.common_business.page.widget.PageFlipView;
import com.meltezo.novel.common_business.page.widget.PageView;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.novel.model.database.dao.ChapterStore;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.novel.model.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader shelves the book, shows its pages, turns them, and its end page leads back to the store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    static ReaderActivity open(long bookId) {
        // setup().visible() takes the activity through create, start and resume and attaches it to
        // a window, so its views get a size; the book id travels as a long extra under book_id.
        return Robolectric.buildActivity(ReaderActivity.class, new Intent().putExtra("book_id", bookId)).setup().visible().get();
    }

    static PageView showPage(ReaderActivity reader) throws Exception {
        PageView pageView = reader.findViewById(R.id.page_view);
        // Child 0 becomes a ViewGroup once a real page is shown, and the text helpers below read
        // from that child, so they must not run earlier.
        AppHost.waitFor("a page", () -> pageView.getChildAt(0) instanceof ViewGroup);
        return pageView;
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share the same down time and point, 50 ms apart, so the view sees a tap
        // rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(PageView pageView, int id) {
        return ((TextView) pageView.getChildAt(0).findViewById(id)).getText().toString();
    }

    static String content(PageView pageView) {
        // The body is the page's second child. CRLF breaks are removed so that consecutive pages
        // can be joined and compared with the chapter text: a page showing "ab\r\ncd" yields
        // "abcd".
        return ((TextView) ((ViewGroup) pageView.getChildAt(0)).getChildAt(1)).getText().toString().replace("\r\n", "");
    }

    @Test
    public void readerShelvesTheBookAndTurnsPages() throws Exception {
        AppHost.start(true);
        // Read before opening because the expected guide visibility depends on it: the guide shows
        // only if it was not yet marked seen, and afterwards the flag must be set.
        boolean guideSeen = AppSettings.getInstance().isGuideShown();
        ReaderActivity reader = open(101);
        PageView pageView = showPage(reader);
        // Opening a book leaves a shelf row for it, carrying the book's name.
        assertEquals("青石镇的铸剑人", BookshelfStore.getInstance().getBookshelf(101).getName());
        // Stored chapter content may contain tags; stripping them gives the plain text the pages
        // are compared with.
        String chapter = ChapterStore.getInstance().getChapter(101001).getContent().replaceAll("<[^>]*>", "");
        assertEquals("第一章 铁水会说话", text(pageView, R.id.tv_chapter_name));
        String first = content(pageView);
        assertTrue(chapter.startsWith(first));
        assertFalse(reader.getLoadingDialog().isShowing());
        assertEquals(guideSeen ? View.GONE : View.VISIBLE, reader.findViewById(R.id.iv_guide).getVisibility());
        assertTrue(AppSettings.getInstance().isGuideShown());

        // A forward turn must continue exactly where the first page stopped, so first plus second
        // is still a prefix of the chapter.
        tap(pageView, pageView.getWidth() * 5 / 6f, pageView.getHeight() / 2f);
        String second = content(pageView);
        assertNotEquals(first, second);
        assertTrue(chapter.startsWith(first + second));

        // The toolbar is hidden while reading. A centre tap must show it, with the book's name in
        // one of its TextViews, and must leave the page unchanged.
        assertEquals(View.GONE, reader.findViewById(R.id.toolbar).getVisibility());
        tap(pageView, pageView.getWidth() / 2f, pageView.getHeight() / 2f);
        ViewGroup bar = reader.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        boolean named = false;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The |= keeps a match once found, so any single child with the name is enough;
            // contentEquals compares the CharSequence without converting it.
            named |= bar.getChildAt(i) instanceof TextView && "青石镇的铸剑人".contentEquals(((TextView) bar.getChildAt(i)).getText());
        }
        assertTrue(named);
        assertEquals(second, content(pageView));
    }

    @Test
    public void turningSavesThePlaceAndTheEndPageLeadsToTheStore() throws Exception {
        Application app = AppHost.start(true);
        // A shelf row saved before opening puts the reading place at the start of chapter 102002,
        // so the reader must resume there and not at the first chapter.
        Bookshelf shelf = new Bookshelf();
        shelf.setBookId(102L);
        shelf.setName("云上书院");
        shelf.setHistoryChapterId(102002);
        shelf.setHistoryPos(0L);
        BookshelfStore.getInstance().saveBookshelf(shelf);
        ReaderActivity reader = open(102);
        PageView pageView = showPage(reader);
        assertEquals("第二章 扫不完的落叶", text(pageView, R.id.tv_chapter_name));
        // Turns forward at most ten times until the third chapter's title shows; the bound stops a
        // broken turn from looping forever.
        for (int i = 0; i < 10 && !text(pageView, R.id.tv_chapter_name).equals("第三章 下山"); i++) {
            tap(pageView, pageView.getWidth() * 5 / 6f, pageView.getHeight() / 2f);
        }
        // The saved place is polled for rather than read at once; on the first page of the new
        // chapter the saved position is 0.
        AppHost.waitFor("place saved at chapter 3", () -> BookshelfStore.getInstance().getBookshelf(102).getHistoryChapterId() == 102003);
        assertEquals(0, BookshelfStore.getInstance().getBookshelf(102).getHistoryPos());
        // The end page is recognised by its go-to-store button being present on the current page.
        for (int i = 0; i < 10 && pageView.getChildAt(0).findViewById(R.id.tv_go_store) == null; i++) {
            tap(pageView, pageView.getWidth() * 5 / 6f, pageView.getHeight() / 2f);
        }
        assertEquals("已经看到最后一页啦～", text(pageView, R.id.tv_end_title));
        pageView.getChildAt(0).findViewById(R.id.tv_go_store).performClick();
        // Lets queued work run so the click's activity start is recorded before it is read.
        AppHost.settle(0);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 lets a missing extra fail the check instead of reading as tab 0.
        assertEquals(0, next.getIntExtra("param_tab", -1));
        assertTrue(reader.isFinishing());
    }

    /**
     * Gives each page a comparable key: "end" for the end page, otherwise title plus body. The
     * forward and backward passes can then be matched page for page.
     */
    static String page(PageView pageView) {
        return pageView.getChildAt(0).findViewById(R.id.tv_go_store) != null ? "end"
                : text(pageView, R.id.tv_chapter_name) + content(pageView);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void chaptersOfTwoPagesTurnToTheEndAndBack() throws Exception {
        AppHost.start(true);
        // Without a shelf row the reader starts at the first chapter rather than at a saved place.
        BookshelfStore.getInstance().daoSession.getBookshelfDao().deleteByKey(104L);
        PageView pageView = showPage(open(104));
        List<String> pages = new ArrayList<>();
        pages.add(page(pageView));
        while (!pages.get(pages.size() - 1).equals("end")) {
            assertTrue(pages.size() < 10);
            // Waits until the loader has the next page ready before tapping, then requires a
            // different view object as child 0 after the turn.
            AppHost.waitFor("page " + (pages.size() + 1), () -> pageView.getPageLoader().hasNext());
            View before = pageView.getChildAt(0);
            tap(pageView, pageView.getWidth() * 5 / 6f, pageView.getHeight() / 2f);
            assertNotEquals(before, pageView.getChildAt(0));
            pages.add(page(pageView));
        }
        assertEquals(7, pages.size());
        // Keys 2 and 4, the third and fifth pages, must open the second and third chapters, which
        // confirms two pages per chapter.
        assertTrue(pages.get(2).startsWith("第二章") && pages.get(4).startsWith("第三章"));
        // Walks back from the second-to-last key to the first with left-sixth taps. Each page must
        // match its forward key, and at the first page there is no previous page left.
        for (int i = pages.size() - 2; i >= 0; i--) {
            AppHost.waitFor("page " + (i + 1) + " again", () -> pageView.getPageLoader().hasPrev());
            tap(pageView, pageView.getWidth() / 6f, pageView.getHeight() / 2f);
            assertEquals(pages.get(i), page(pageView));
        }
        assertFalse(pageView.getPageLoader().hasPrev());
    }

    /**
     * Collects every PageFlipView child; the resize test expects exactly one.
     */
    static List<View> flipViews(PageView pageView) {
        List<View> flips = new ArrayList<>();
        for (int i = 0; i < pageView.getChildCount(); i++) {
            if (pageView.getChildAt(i) instanceof PageFlipView) {
                flips.add(pageView.getChildAt(i));
            }
        }
        return flips;
    }

    @Test
    public void aDragTowardNoPageThatTurnsBackTurnsForward() throws Exception {
        AppHost.start(true);
        BookshelfStore.getInstance().daoSession.getBookshelfDao().deleteByKey(105L);
        PageView pageView = showPage(open(105));
        String first = content(pageView);
        float x = pageView.getWidth() / 2f, y = pageView.getHeight() / 2f;
        // Drag distances are multiples of the touch slop, so they cross the drag threshold on any
        // density: right by 3 slops, then back to -3 and -6, released at -6. The drag first points
        // toward the previous page, which the first page lacks, then reverses.
        float slop = ViewConfiguration.get(pageView.getContext()).getScaledTouchSlop();
        long t = SystemClock.uptimeMillis();
        pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float dx : new float[]{3, -3, -6}) {
            // Each move's event time is 20 ms after the last, because t is advanced in place.
            pageView.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x + dx * slop, y, 0));
        }
        pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 6 * slop, y, 0));
        // the turn is made: the loader is on the second page
        assertTrue(pageView.getPageLoader().hasPrev());
        assertNotEquals(first, content(pageView));
    }

    @Test
    public void aResizedReaderKeepsOneFlipView() throws Exception {
        AppHost.start(true);
        BookshelfStore.getInstance().daoSession.getBookshelfDao().deleteByKey(105L);
        PageView pageView = showPage(open(105));
        int height = pageView.getHeight();
        // Shrinks the page view by 100 px and waits for the relayout; the new size must still
        // leave one flip view, not two.
        pageView.getLayoutParams().height = height - 100;
        pageView.requestLayout();
        AppHost.waitFor("the new size", () -> pageView.getHeight() == height - 100);
        assertEquals(1, flipViews(pageView).size());
    }

    @Test
    public void chaptersThatFailToLoadLeaveAnEmptyPage() throws Exception {
        AppHost.start(true);
        // A bare Activity hosts a new PageView, so its loader is driven directly without
        // ReaderActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        PageView pageView = new PageView(host);
        host.setContentView(pageView);
        AppHost.waitFor("the loader", () -> pageView.getPageLoader() != null);
        Bookshelf shelf = new Bookshelf();
        shelf.setBookId(103L);
        shelf.setHistoryChapterId(103998);
        // Gson accepts the unquoted keys here and fills three catalog entries; the shelf's reading
        // place is the middle one, and the test expects it to fail to load.
        List<CatalogBean> catalog = new Gson().fromJson("[{chapterId:103997},{chapterId:103998},{chapterId:103999}]",
                new TypeToken<List<CatalogBean>>() {}.getType());
        ((PageLoader) pageView.getPageLoader()).open(new BookDetailBean(), catalog, shelf, 103);
        // Two children mark the failed state; the front child is then not a flip view and nothing
        // follows.
        AppHost.waitFor("the failed page", () -> pageView.getChildCount() == 2);
        assertFalse(pageView.getChildAt(0) instanceof PageFlipView);
        assertFalse(pageView.getPageLoader().hasNext());
    }

    @Test
    public void unknownBookShowsTheErrorView() throws Exception {
        AppHost.start(true);
        // Id 999 is expected to match no book: the error view shows, the page view is gone, the
        // loading dialog is closed, and no shelf row is made.
        ReaderActivity reader = open(999);
        AppHost.waitFor("error view", () -> reader.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reader.findViewById(R.id.page_view).getVisibility());
        assertFalse(reader.getLoadingDialog().isShowing());
        assertNull(BookshelfStore.getInstance().getBookshelf(999));
    }
}
