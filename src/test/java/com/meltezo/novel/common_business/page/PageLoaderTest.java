/*
 * Tests PageLoader directly at a fixed page size, with no activity. read builds a loader whose
 * listener records each prev, current and next triple, opens a catalog parsed from JSON, waits for
 * the first triple, then calls nextPage until hasNext is false, so the list holds that triple
 * followed by every later page. body returns a page's second child when it is a TextView and null
 * otherwise, which separates text pages from placeholders. The tests check that the pages fit and
 * together rebuild the chapter, and which pages stand before and after the chapters.
 */
package com.meltezo.novel.common_business.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bikan.novel.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.common_business.page.loader.PageLoader;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.database.dao.ChapterStore;
import com.meltezo.novel.model.database.entity.Bookshelf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** PageLoader's rules: chapters split into pages of the view's size, and the placeholders around them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageLoaderTest {
    // the reader's page view on Robolectric's default display
    static final int W = 320, H = 470;

    /** Opens the chapters as the reader does and turns to the last page; returns the previous page and every page after. */
    static List<View> read(long bookId, String catalogJson, int progress) throws Exception {
        return read(bookId, catalogJson, progress, W, H);
    }

    static List<View> read(long bookId, String catalogJson, int progress, int w, int h) throws Exception {
        List<View> views = new ArrayList<>();
        // AppHost.start(true) returns the application, which serves as the loader's context.
        PageLoader loader = new PageLoader(AppHost.start(true), w, h, new PageLoader.ViewsListener() {
            @Override
            public void onViewsChanged(View prev, View current, View next) {
                views.add(prev);
                views.add(current);
                views.add(next);
            }

            @Override
            public void onNeighboursLoaded(View prev, View next) {
            }
        });
        BookDetailBean detail = new BookDetailBean();
        // The placeholder tests pass 1 or 0 here and expect a different end title and button text
        // for each.
        detail.setProgress(progress);
        Bookshelf shelf = new Bookshelf();
        shelf.setBookId(bookId);
        List<CatalogBean> catalog = new Gson().fromJson(catalogJson, new TypeToken<List<CatalogBean>>() {}.getType());
        loader.open(detail, catalog, shelf, bookId);
        AppHost.waitFor("pages", () -> !views.isEmpty());
        // The first page has no previous page to turn to.
        assertFalse(loader.hasPrev());
        while (loader.hasNext()) {
            views.add(loader.nextPage());
        }
        return views;
    }

    static TextView body(View page) {
        return page instanceof ViewGroup && ((ViewGroup) page).getChildAt(1) instanceof TextView ? (TextView) ((ViewGroup) page).getChildAt(1) : null;
    }

    @Test
    public void everyCharacterLandsOnOnePageThatFitsTheView() throws Exception {
        // the default display, then a size that fits 14.7 characters a line and 15.6 lines a page
        for (int[] size : new int[][]{{W, H}, {330, 480}}) {
            // Each size reads chapter 101001 from start to end.
            List<View> views = read(101, "[{chapterId:101001}]", 0, size[0], size[1]);
            String chapter = ChapterStore.getInstance().getChapter(101001).getContent().replaceAll("<[^>]*>", "");
            StringBuilder joined = new StringBuilder();
            int pages = 0;
            for (View page : views) {
                TextView body = body(page);
                if (body == null) {
                    continue;
                }
                pages++;
                joined.append(body.getText().toString().replace("\r\n", ""));
                // Each text page is measured and laid out at exactly the view size; its text
                // layout must then be no taller than its TextView, meaning nothing is cut off.
                page.measure(View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY));
                page.layout(0, 0, size[0], size[1]);
                assertTrue("page " + pages + " overflows", body.getLayout().getHeight() <= body.getHeight());
            }
            // More than one page, and the joined bodies equal the tag-stripped chapter, so each
            // character appears once and in order.
            assertTrue(pages > 1);
            assertEquals(chapter, joined.toString());
        }
    }

    @Test
    public void placeholdersBoundTheChapters() throws Exception {
        // before the first chapter a blank page that cannot be turned to; after the last the end page
        String[][] ends = {{"102", "1", "已经看到最后一页啦～", "去找书"}, {"103", "0", "作者正在努力码字中", "先去看看其他书"}};
        for (String[] end : ends) {
            // The catalog's single chapter id is the book id followed by 003, e.g. 102 gives
            // 102003.
            List<View> views = read(Long.parseLong(end[0]), "[{chapterId:" + end[0] + "003}]", Integer.parseInt(end[1]));
            // The first recorded view is the previous page, a blank placeholder and not a
            // ViewGroup.
            assertFalse(views.get(0) instanceof ViewGroup);
            View last = views.get(views.size() - 2);
            assertEquals(end[2], ((TextView) last.findViewById(R.id.tv_end_title)).getText());
            assertEquals(end[3], ((TextView) last.findViewById(R.id.tv_go_store)).getText());
            // The last entry is null: no page follows the end page.
            assertNull(views.get(views.size() - 1));
        }
        // a chapter that fails to load gets no page: reading stops at the end of the one before
        List<View> views = read(101, "[{chapterId:101001},{chapterId:999999}]", 0);
        assertNull(views.get(views.size() - 1));
        assertEquals("第一章 铁水会说话", ((TextView) views.get(views.size() - 2).findViewById(R.id.tv_chapter_name)).getText());
    }
}
