/*
 * Drives SearchActivity against the stub server, and in the paging tests against the server from
 * Ui.pagedBooks, which is routed as the browser domain. suggest types a word and reads the
 * suggestion rows with their highlighted part shown in brackets; marked turns the color spans into
 * those brackets, and spinners counts the views added over the activity's content. Results,
 * paging, the error view and cancel are then checked through the two lists and rl_error.
 */
package com.meltezo.novel.search;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.Ui;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.net.http.url.UrlRouter;
import com.meltezo.novel.search.activity.SearchActivity;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.meltezo.novel.Ui.layout;
import static com.meltezo.novel.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Suggestions while typing, results of the search key or a tapped suggestion, rl_error, 取消. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typingSuggestsAndSearchingListsBooks() throws Exception {
        AppHost.start(true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        RecyclerView guess = list(search, R.id.recyclerView_guess);
        RecyclerView result = list(search, R.id.recyclerView_result);
        View error = search.findViewById(R.id.rl_error);
        // 上 appears inside both titles, so each suggestion gets one bracketed span; tapping the
        // first one searches for that single book.
        assertEquals(Arrays.asList("云[上]书院", "运河[上]的盐商"), suggest(search, "上"));
        guess.getChildAt(0).performClick();
        AppHost.waitFor("the tapped book", () -> result.isShown() && result.getAdapter().getItemCount() == 1);

        suggest(search, "上");
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One extra view sits over the content while the search runs, and none once the two
        // results are shown.
        assertEquals(1, spinners(search));
        AppHost.waitFor("results", () -> result.isShown() && result.getAdapter().getItemCount() == 2);
        layout();
        assertTrue(texts(result).containsAll(Arrays.asList("云上书院", "运河上的盐商")));
        assertEquals(0, spinners(search));

        // A word with no match shows rl_error instead of results, with no spinner left; 取消 then
        // finishes the activity.
        suggest(search, "无此书");
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor("no result", error::isShown);
        assertEquals(0, spinners(search));
        search.findViewById(R.id.search_tv_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    /** The blue span covers exactly the keyword: at the start, inside, at the end, nowhere for an author's match. */
    @Test
    public void suggestionsAndResultsHighlightTheKeyword() throws Exception {
        AppHost.start(true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // The keyword comes at the start, then as two characters in the middle, then matched only
        // by author so no span appears, then at the end; that last word is searched, and the
        // result's title carries the same span.
        assertEquals(Collections.singletonList("[云]上书院"), suggest(search, "云"));
        assertEquals(Collections.singletonList("青石镇的[铸剑]人"), suggest(search, "铸剑"));
        assertEquals(Arrays.asList("云上书院", "运河上的盐商"), suggest(search, "白"));
        assertEquals(Collections.singletonList("十七岁的晴[天]"), suggest(search, "天"));
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView result = list(search, R.id.recyclerView_result);
        AppHost.waitFor("result", result::isShown);
        layout();
        assertEquals("十七岁的晴[天]", marked(((TextView) result.findViewById(R.id.tv_book_title)).getText()));
    }

    /** A tapped suggestion asks type 1, the search key type 0; scrolling to the end appends the next page. */
    @Test
    public void searchTypesAndPaging() throws Exception {
        SearchActivity search = pagedSearch();
        RecyclerView result = list(search, R.id.recyclerView_result);
        Ui.scrollToEnd(result);
        AppHost.waitFor("page 1", () -> result.getAdapter().getItemCount() == 10);
        // Page 1 adds 2 items to the 8 of page 0, and the first item is still 书0, so the page was
        // appended rather than replacing the list.
        assertEquals("书0", ((BookPreviewBean) ((BaseRecyclerAdapter<?>) result.getAdapter()).getData().get(0)).getName());

        suggest(search, "书");
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor("new search", () -> result.isShown() && result.getAdapter().getItemCount() == 8);
        // Pages asked in order: page 0 and page 1 from the tapped suggestion, both of type 1, then
        // page 0 from the search key, of type 0.
        assertEquals(Arrays.asList("0:1", "1:1", "0:0"), Ui.PAGES);

        // Routing browser to port 1, where nothing listens, makes the next search fail: rl_error
        // shows and no spinner stays.
        UrlRouter.getInstance().putDomain("browser", "http://127.0.0.1:1/");
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor("failure", () -> search.findViewById(R.id.rl_error).isShown());
        assertEquals(0, spinners(search));
    }

    /** A new search while the next page of the last one is still on its way: that page is not added. */
    @Test
    public void newSearchDropsThePendingPage() throws Exception {
        SearchActivity search = pagedSearch();
        RecyclerView result = list(search, R.id.recyclerView_result);
        Ui.holdPageOne = 1500;
        Ui.scrollToEnd(result);
        // The new search is sent once page 1 has been asked for and is still pending; 2500 ms
        // later the list must hold only the 8 items of the new page 0.
        AppHost.waitFor("page 1 asked", () -> Ui.PAGES.contains("1:1"));
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor("new search", () -> Ui.PAGES.contains("0:0"));
        AppHost.settle(2500);
        assertEquals(8, result.getAdapter().getItemCount());
    }

    /** Search on the paged server with its suggestion "书1" tapped and page 0 shown. */
    private static SearchActivity pagedSearch() throws Exception {
        AppHost.start(true);
        UrlRouter.getInstance().putDomain("browser", Ui.pagedBooks());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // The paged server's only suggestion is 书1, with 书 highlighted.
        assertEquals(Collections.singletonList("[书]1"), suggest(search, "书"));
        list(search, R.id.recyclerView_guess).getChildAt(0).performClick();
        AppHost.waitFor("page 0", () -> list(search, R.id.recyclerView_result).getAdapter().getItemCount() == 8);
        layout();
        return search;
    }

    private static RecyclerView list(SearchActivity search, int id) {
        // CRecyclerView wraps the RecyclerView whose adapter and children the tests read.
        return ((CRecyclerView) search.findViewById(id)).getRecyclerView();
    }

    /** Types the word, waits for the suggestions' answer and returns them with the highlighted parts in []. */
    private static List<String> suggest(SearchActivity search, String word) throws Exception {
        RecyclerView guess = list(search, R.id.recyclerView_guess);
        // The adapter's data reference from before typing; the wait ends when a different list
        // object is set, compared by identity, so an answer with equal content still counts.
        Object before = ((BaseRecyclerAdapter<?>) guess.getAdapter()).getData();
        ((EditText) search.findViewById(R.id.search_et)).setText(word);
        AppHost.waitFor("suggestions", () -> ((BaseRecyclerAdapter<?>) guess.getAdapter()).getData() != before);
        layout();
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows outside the visible area would be missing.
        for (int i = 0; i < guess.getChildCount(); i++) {
            out.add(marked(((TextView) guess.getChildAt(i)).getText()));
        }
        return out;
    }

    private static String marked(CharSequence text) {
        Spanned s = (Spanned) text;
        StringBuilder out = new StringBuilder();
        boolean open = false;
        // Runs up to the length inclusive, so a span still open at the last character is closed
        // with ]. A bracket is written only when the state changes: for 十七岁的晴天 with the span on 天,
        // over indexes 5 to 6, [ goes before index 5 and ] comes at index 6, giving 十七岁的晴[天].
        for (int i = 0; i <= s.length(); i++) {
            boolean blue = false;
            for (ForegroundColorSpan span : s.getSpans(i, i, ForegroundColorSpan.class)) {
                // A span counts only if it has the highlight color and covers index i, start
                // inclusive and end exclusive; getSpans alone also returns spans that merely touch
                // i.
                blue |= span.getForegroundColor() == 0xFF4A90E2 && s.getSpanStart(span) <= i && i < s.getSpanEnd(span);
            }
            out.append(blue == open ? "" : blue ? "[" : "]").append(i < s.length() ? s.charAt(i) : "");
            open = blue;
        }
        return out.toString();
    }

    private static int spinners(SearchActivity search) {
        // The activity's own layout is one child of the content frame, so every extra child counts
        // as a spinner.
        return ((ViewGroup) search.findViewById(android.R.id.content)).getChildCount() - 1;
    }
}
