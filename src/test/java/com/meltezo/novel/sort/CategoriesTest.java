/*
 * Robolectric tests that drive the 分类 tab of HomeActivity and SortDetailActivity against book data
 * reached through the UrlRouter "browser" domain, pointing that domain at CLOSED whenever a
 * failing load is wanted. Each test builds its activities itself, waits for something visible (an
 * adapter count, row texts, the error view or a toast), and then asserts. The first test goes from
 * the grid through a retry into a category's books. The other two open SortDetailActivity directly
 * through open() and switch its tabs through selectTab().
 */
package com.meltezo.novel.sort;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.Ui;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;
import com.meltezo.novel.model.net.http.url.UrlRouter;
import com.meltezo.novel.sort.activity.SortDetailActivity;
import com.meltezo.novel.sort.fragment.SortFragment;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.meltezo.novel.Ui.layout;
import static com.meltezo.novel.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 分类's category grid, and the books of a category under the tabs 全部/连载/完结. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * Loopback port 1; the tests put it in as the "browser" domain only where they expect a load
     * to fail, as the error view and toast checks after each use show.
     */
    private static final String CLOSED = "http://127.0.0.1:1/";

    @Test
    public void categoryGridRetriesAndOpensTheBooksOfACategory() throws Exception {
        Application app = AppHost.start(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // The click goes to the parent of tab 1's custom view, the clickable tab view, which
        // selects the second tab.
        TabLayout tabs = home.findViewById(R.id.navigation);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        Fragment sort = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            sort = f instanceof SortFragment ? f : sort;
        }
        CRecyclerView list = sort.getView().findViewById(R.id.recycler_view);
        RecyclerView grid = list.getRecyclerView();
        View error = sort.getView().findViewById(R.id.rl_error);
        // The ten category texts asserted below come from this one load, so the count must be
        // reached before reading them.
        AppHost.waitFor("categories", () -> grid.getAdapter().getItemCount() == 10);
        layout();
        assertTrue(sort.isVisible());
        assertEquals(Arrays.asList("男生", "玄幻", "都市", "历史", "科幻", "女生", "古代言情", "现代言情", "悬疑推理", "青春校园"),
                texts(grid));
        // Three spans per row: the "女生" heading at position 5 takes all three, a category such as
        // "古代言情" at position 6 takes one.
        GridLayoutManager manager = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(3, manager.getSpanCount());
        assertEquals(3, manager.getSpanSizeLookup().getSpanSize(5));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(6));

        // With the domain closed, the pull must fail and bring up the error view.
        UrlRouter.getInstance().putDomain("browser", CLOSED);
        Ui.pull(list);
        AppHost.waitFor("error view", error::isShown);
        AppHost.start(true);
        // Clicking the error view is the retry path; the wait below passes only once the list is
        // shown again and the error view is gone.
        error.performClick();
        AppHost.waitFor("categories again", () -> list.isShown() && !error.isShown());
        layout();

        // Child 1 is "玄幻", the second entry in the asserted list, which is why its name is
        // expected in the detail toolbar.
        grid.getChildAt(1).performClick();
        // Robolectric records the started Intent instead of launching it, so the detail activity
        // is built by hand from that Intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        SortDetailActivity detail = Robolectric.buildActivity(SortDetailActivity.class, next).setup().visible().get();
        RecyclerView books = ((CRecyclerView) detail.findViewById(R.id.recycler_view)).getRecyclerView();
        AppHost.waitFor("books", () -> books.getAdapter().getItemCount() == 2);
        layout();
        assertTrue(texts(detail.findViewById(R.id.toolbar)).contains("玄幻"));
        assertTrue(texts(books).containsAll(Arrays.asList("青石镇的铸剑人", "云上书院")));
    }

    /** 玄幻 holds one serialising and one finished book, 悬疑推理 only a finished one. */
    @Test
    public void tabsFilterTheBooksByProgress() throws Exception {
        Application app = AppHost.start(true);
        SortDetailActivity fantasy = open(app, 1, "玄幻");
        RecyclerView books = ((CRecyclerView) fantasy.findViewById(R.id.recycler_view)).getRecyclerView();
        AppHost.waitFor("all", () -> books.getAdapter().getItemCount() == 2);
        // Tab indexes follow 全部/连载/完结: 1 is serialising, 2 finished.
        selectTab(fantasy, 1);
        AppHost.waitFor("serialising", () -> books.getAdapter().getItemCount() == 1);
        layout();
        assertEquals("青石镇的铸剑人", texts(books).get(0));
        selectTab(fantasy, 2);
        // This waits for the finished title rather than a count of 1, since the serialising tab
        // already left one row and a count would pass before the reload.
        AppHost.waitFor("finished", () -> texts(books).contains("云上书院"));
        assertEquals(1, books.getAdapter().getItemCount());

        SortDetailActivity mystery = open(app, 13, "悬疑推理");
        View list = mystery.findViewById(R.id.recycler_view);
        // The first load has to finish before the tab switch, or the empty result could not be
        // told apart from the initial one.
        AppHost.waitFor("all", list::isShown);
        selectTab(mystery, 1);
        AppHost.waitFor("empty", () -> mystery.findViewById(R.id.rl_error).isShown());
        assertEquals("暂无书籍", ((TextView) mystery.findViewById(R.id.error_tv_title)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** DetailPresenterImpl against 8 + 2 books: refresh replaces, loadMore appends, an empty page stops, failure steps back. */
    @Test
    public void pagingReplacesAppendsStopsAndStepsBack() throws Exception {
        Application app = AppHost.start(true);
        String paged = Ui.pagedBooks();
        UrlRouter.getInstance().putDomain("browser", paged);
        SortDetailActivity detail = open(app, 1, "玄幻");
        CRecyclerView list = detail.findViewById(R.id.recycler_view);
        RecyclerView books = list.getRecyclerView();
        // Page 0 holds 8 of the 10 books, and scrolling far past the end asks for page 1, which
        // brings the count to 10.
        AppHost.waitFor("page 0", () -> books.getAdapter().getItemCount() == 8);
        layout();
        books.scrollBy(0, 100000);
        AppHost.waitFor("page 1", () -> books.getAdapter().getItemCount() == 10);
        List<?> rows = ((BaseRecyclerAdapter<?>) books.getAdapter()).getData();
        // The first row is still "书0", so the loadMore appended its page after page 0 and did not
        // replace it.
        assertEquals("书0", ((BookPreviewBean) rows.get(0)).getName());

        UrlRouter.getInstance().putDomain("browser", CLOSED);
        // The toast count is taken before the scroll, so the wait sees only the toast of this
        // failed page.
        int toasts = ShadowToast.shownToastCount();
        Ui.scrollToEnd(books);
        AppHost.waitFor("failed page", () -> ShadowToast.shownToastCount() > toasts);
        UrlRouter.getInstance().putDomain("browser", paged);
        Ui.scrollToEnd(books);
        AppHost.waitFor("page 2", () -> Ui.PAGES.size() == 3);
        layout();
        // Page 2 is empty: the count stays 10 and nothing is appended.
        assertEquals(10, books.getAdapter().getItemCount());
        books.scrollToPosition(0);
        layout();
        Ui.pull(list);
        // The wait is for 8 rather than 18, which shows that the refresh replaces the list.
        AppHost.waitFor("page 0 again", () -> books.getAdapter().getItemCount() == 8);
        // The failed request never reached the paged data, so only four pages are recorded: 0, 1,
        // then 2 again after the failure stepped back, then 0 from the refresh.
        assertEquals(Arrays.asList("0:", "1:", "2:", "0:"), Ui.PAGES);

        UrlRouter.getInstance().putDomain("browser", CLOSED);
        layout();
        Ui.pull(list);
        // A failed refresh shows the network message, unlike the "暂无书籍" of an empty category.
        AppHost.waitFor("network error", () -> detail.findViewById(R.id.rl_error).isShown());
        assertEquals("您的网络不给力请检查", ((TextView) detail.findViewById(R.id.error_tv_title)).getText().toString());
    }

    /**
     * Opens a category's books without going through the grid, passing the same "category_bean"
     * extra with only an id and a name set.
     */
    private static SortDetailActivity open(Application app, int id, String name) {
        CategoryListBean.CategoryBean category = new CategoryListBean.CategoryBean();
        category.setId(id);
        category.setName(name);
        Intent intent = new Intent(app, SortDetailActivity.class).putExtra("category_bean", category);
        return Robolectric.buildActivity(SortDetailActivity.class, intent).setup().visible().get();
    }

    private static void selectTab(SortDetailActivity activity, int index) {
        // The TabLayout's child 0 holds one view per tab, so clicking its index-th child selects
        // that tab as a user tap would.
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }
}
