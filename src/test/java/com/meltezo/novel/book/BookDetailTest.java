/*
 * Drives BookDetailActivity against the stub novel server that AppHost points the "browser" domain
 * at, checking the texts it shows, its error view and retry, the catalog dialog, and the Bookshelf
 * rows saved when reading starts. setUp fixes the default time zone and locale so that formatted
 * dates and numbers match the expected strings, starts the host with permissions granted and
 * empties the bookshelf table; tearDown restores the zone and locale. open waits until either the
 * book name or the error view shows, catalog taps until the catalog dialog is up with rows, and
 * readerBookId takes the next started activity and checks that it is ReaderActivity.
 */
package com.meltezo.novel.book;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.book.activity.BookDetailActivity;
import com.meltezo.novel.book.activity.ReaderActivity;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.novel.model.net.http.url.UrlRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book detail screen, its catalog dialog and the shelf entry that reading saves. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {
    /**
     * The defaults are saved at construction, before setUp changes them, so tearDown can put them
     * back for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private Application app;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Locale.setDefault(Locale.CHINA);
        // true grants the phone-state and storage permissions up front, so no permission dialog
        // stands between the test and the screen.
        app = AppHost.start(true);
        // Clears shelf rows left by earlier tests, as readBookShelfRules depends on whether the
        // book is already shelved.
        BookshelfStore.getInstance().daoSession.getBookshelfDao().deleteAll();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    private BookDetailActivity open(long bookId) throws Exception {
        Intent intent = new Intent(app, BookDetailActivity.class).putExtra("book_id", bookId);
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().visible().get();
        // Either outcome ends the wait, so the same helper serves the failure test; waitFor gives
        // up after ten seconds.
        AppHost.waitFor("detail or error", () -> text(detail, R.id.tv_name).length() > 0
                || detail.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Taps rl_catalog until the catalog has arrived and its dialog shows; returns the dialog's list. */
    private static RecyclerView catalog(BookDetailActivity detail) throws Exception {
        // The click is repeated on every poll while no dialog is showing, because a tap that lands
        // before the catalog has arrived opens nothing.
        AppHost.waitFor("catalog dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) {
                detail.findViewById(R.id.rl_catalog).performClick();
            }
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // A view holder at position 1 means at least two rows are laid out, which the tests need
        // before tapping row 1.
        AppHost.waitFor("catalog rows", () -> list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    private static String text(BookDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private long readerBookId() {
        // Each call takes one started intent off the queue, so the final assertNull in
        // readBookShelfRules sees only launches that no earlier call took.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        return next.getLongExtra("book_id", 0);
    }

    @Test
    public void showsBookAndReadsChapterFromCatalog() throws Exception {
        BookDetailActivity detail = open(101);
        assertEquals("青石镇的铸剑人", text(detail, R.id.tv_name));
        // Author and word count are joined by three spaces; 1478 is below 10000, so the plain
        // count is shown.
        assertEquals("林远舟   1478字", text(detail, R.id.tv_allonym));
        assertEquals("玄幻", text(detail, R.id.tv_category));
        assertEquals("连载至3章", text(detail, R.id.tv_catalog_num));
        // This string is expected with the Asia/Shanghai zone that setUp sets.
        assertEquals("更新于2024-05-18 21:30", text(detail, R.id.tv_update_time));
        assertTrue(text(detail, R.id.tv_desc).startsWith("青石镇外的老铁匠"));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_error).getVisibility());

        RecyclerView list = catalog(detail);
        assertEquals("共3章", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_count)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        // Taps the second chapter; the assertions below expect its id, 101002, and its name saved
        // in the shelf entry.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(101, readerBookId());
        Bookshelf saved = BookshelfStore.getInstance().getBookshelf(101);
        assertEquals(101002, saved.getHistoryChapterId());
        assertEquals("第二章 黑石头", saved.getHistoryChapterName());
        assertEquals("林远舟", saved.getAllonym());
    }

    @Test
    public void failureShowsErrorAndTapRetries() throws Exception {
        // Points the domain at port 9 on localhost, where no server is expected, so the detail
        // request fails.
        UrlRouter.getInstance().putDomain("browser", "http://127.0.0.1:9/");
        BookDetailActivity detail = open(102);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_error).getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // The stub is restored before the error view is tapped, so the retry reaches a working
        // server.
        UrlRouter.getInstance().putDomain("browser", AppHost.stubUrl());
        detail.findViewById(R.id.rl_error).performClick();
        AppHost.waitFor("retried detail", () -> text(detail, R.id.tv_name).length() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_error).getVisibility());
        assertEquals("云上书院", text(detail, R.id.tv_name));
    }

    /** tv_go_read: first chapter for a book not on the shelf, the saved place for a shelved one; a picked chapter overwrites it. */
    @Test
    public void readBookShelfRules() throws Exception {
        BookDetailActivity detail = open(103);
        // catalog() waits for the chapters to load; the dialog is then cancelled so that the next
        // tap goes to tv_go_read on the screen.
        catalog(detail);
        ShadowDialog.getLatestDialog().cancel();
        detail.findViewById(R.id.tv_go_read).performClick();
        assertEquals(103, readerBookId());
        Bookshelf first = BookshelfStore.getInstance().getBookshelf(103);
        // Book 103 was not on the shelf, so going to read saves its first chapter, 103001.
        assertEquals(103001, first.getHistoryChapterId());
        assertEquals("第一章 去火车站的姑娘", first.getHistoryChapterName());

        Bookshelf place = BookshelfStore.getInstance().getBookshelf(103);
        // Moves the saved place to chapter 3, position 420, directly in the store, as if the user
        // had read further.
        place.setHistoryChapterId(103003);
        place.setHistoryChapterName("第三章 雨夜");
        place.setHistoryPos(420);
        BookshelfStore.getInstance().saveBookshelf(place);
        detail.findViewById(R.id.tv_go_read).performClick();
        assertEquals(103, readerBookId());
        Bookshelf kept = BookshelfStore.getInstance().getBookshelf(103);
        // A shelved place must survive a second tap on tv_go_read unchanged.
        assertEquals(103003, kept.getHistoryChapterId());
        assertEquals(420, kept.getHistoryPos());

        catalog(detail).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(103, readerBookId());
        Bookshelf picked = BookshelfStore.getInstance().getBookshelf(103);
        assertEquals(103002, picked.getHistoryChapterId());
        // A chapter picked from the catalog replaces the place and resets the position to 0.
        assertEquals(0, picked.getHistoryPos());
        // All three reader starts have been taken, so a null here means the taps launched nothing
        // more.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Finished books say 完结共N章 and 已完结; serialising ones 连载至N章 with 今天 and HH:mm for today; 万 above 10000 words. */
    @Test
    public void finishedAndSerialisingText() throws Exception {
        BookDetailActivity detail = open(104);
        // The expected texts show book 104 as finished, so both views use the finished forms.
        assertEquals("完结共3章", text(detail, R.id.tv_catalog_num));
        assertEquals("已完结", text(detail, R.id.tv_update_time));

        BookDetailBean book = new BookDetailBean();
        book.setAllonym("温如");
        book.setWords(123456);
        book.setChapterNumTotal(88);
        long now = System.currentTimeMillis();
        book.setChapterUpdateTime(now);
        // showBookDetail is called directly with a hand-built bean, without a request, to reach
        // the serialising branch.
        detail.showBookDetail(book);
        assertEquals("连载至88章", text(detail, R.id.tv_catalog_num));
        // An update time equal to now falls on today, giving 今天 followed by that moment's HH:mm in
        // the default zone.
        assertEquals("更新于今天" + new SimpleDateFormat("HH:mm").format(new Date(now)), text(detail, R.id.tv_update_time));
        // 123456 words is above 10000, so it is shown in 万: 123456 / 10000 = 12.3456, shown as
        // 12.3.
        assertEquals("温如   12.3万字", text(detail, R.id.tv_allonym));
    }
}
