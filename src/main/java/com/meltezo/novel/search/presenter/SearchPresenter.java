/*
 * Fetches suggestions and paged book results from BookRepository and turns each name into styled
 * text with the query in bold highlight color. search stores the query and match mode and restarts
 * at page 0. loadMore reuses whatever query search last stored to request the following pages. A
 * failure or an empty first page goes to showError. A failed or empty later page only stops the
 * load-more indicator.
 */
package com.meltezo.novel.search.presenter;

import android.text.Html;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.StringUtils;
import com.meltezo.novel.model.data.book.BookRepository;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.remote.http.response.ApiObserver;
import com.meltezo.novel.search.contract.SearchContract;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchPresenter extends SearchContract.Presenter {

    /**
     * pageIndex, keyword and exactMatch hold the last search so loadMore can request its next
     * page. pendingMore is the latest loadMore request and is disposed when a new search starts.
     */
    private int pageIndex = 0;
    private String keyword = "";
    private boolean exactMatch = false;
    private ApiObserver<List<BookPreviewBean>> pendingMore;

    /**
     * Builds each book's showName from the keyword field rather than an argument, so it must run
     * after search has set that field. It also clears showAddShelfBtn on every book.
     */
    private void highlightKeywords(List<BookPreviewBean> books) {
        for (BookPreviewBean b : books) {
            b.showAddShelfBtn = false;
            String showName = b.getName().toString();
            String highlight = "<b><font color='#4A90E2'>" + keyword + "</font></b>";
            if (showName.contains(keyword)) {
                // Padding with spaces gives the split a piece on both sides of a keyword at either
                // end, because split drops trailing empty strings. With keyword "ab", "xaby" gives
                // [" x", "y "], built as x, highlight, y. "aby" gives [" ", "y "], where the blank
                // first piece becomes just the highlight. "xab" gives [" x", " "], which ends in
                // an empty plain font.
                String[] parts = (" " + showName + " ").split(Pattern.quote(keyword));
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < parts.length; i++) {
                    if (i == 0 && StringUtils.isBlank(parts[i])) {
                        builder.append(highlight);
                    } else if (i == parts.length - 1) {
                        builder.append("<font color='#323232'>");
                        // trim strips the padding spaces added before the split.
                        builder.append(parts[i].trim());
                        builder.append("</font>");
                    } else {
                        builder.append("<font color='#323232'>");
                        builder.append(parts[i].trim());
                        builder.append("</font>");
                        builder.append(highlight);
                    }
                }
                showName = builder.toString();
            } else {
                showName = "<font color='#323232'>" + showName + "</font>";
            }
            // Html.fromHtml turns the markup into styled text with the colors and bold applied.
            b.showName = Html.fromHtml(showName);
        }
    }

    @Override
    public void suggest(String word) {
        BookRepository.getInstance().getMatchNames(word)
                .compose(getView().bindUntilDestroy()).subscribe(new ApiObserver<List<String>>() {
            @Override
            public void showToast(String msg) {
                // A failed lookup and an empty one both pass null to showSuggestions.
                getView().showSuggestions(null);
            }

            @Override
            public void onSuccess(List<String> words) {
                if (ObjectUtil.isNotEmpty(words)) {
                    List<CharSequence> seqs = new ArrayList<>();
                    for (String w : words) {
                        // Same markup as highlightKeywords, but built from the typed word rather
                        // than the stored search keyword.
                        String highlight = "<b><font color='#4A90E2'>" + word + "</font></b>";
                        if (w.contains(word)) {
                            String[] parts = (" " + w + " ").split(Pattern.quote(word));
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < parts.length; i++) {
                                if (i == 0 && StringUtils.isBlank(parts[i])) {
                                    builder.append(highlight);
                                } else if (i == parts.length - 1) {
                                    builder.append("<font color='#323232'>");
                                    builder.append(parts[i].trim());
                                    builder.append("</font>");
                                } else {
                                    builder.append("<font color='#323232'>");
                                    builder.append(parts[i].trim());
                                    builder.append("</font>");
                                    builder.append(highlight);
                                }
                            }
                            w = builder.toString();
                        } else {
                            w = "<font color='#323232'>" + w + "</font>";
                        }
                        seqs.add(Html.fromHtml(w));
                        // Called after each word is added, so the view receives the growing list
                        // and the last call carries every match.
                        getView().showSuggestions(seqs);
                    }
                } else {
                    getView().showSuggestions(null);
                }
            }
        });
    }

    @Override
    public void search(String word, boolean exactWord) {
        // A new search stores the query for loadMore and restarts paging at 0; a page of the
        // last query still on its way is dropped.
        if (pendingMore != null) {
            pendingMore.dispose();
        }
        keyword = word;
        exactMatch = exactWord;
        pageIndex = 0;
        BookRepository.getInstance().searchBooks(word, pageIndex, exactWord)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<List<BookPreviewBean>>() {
                    @Override
                    public void showToast(String msg) {
                        getView().showError();
                    }

                    @Override
                    public void onSuccess(List<BookPreviewBean> books) {
                        // An empty first page is shown as the error panel, the same as a failed
                        // request.
                        if (ObjectUtil.isEmpty(books)) {
                            getView().showError();
                        } else {
                            highlightKeywords(books);
                            getView().showResults(books, false);
                        }
                    }
                });
    }

    @Override
    public void loadMore() {
        // The page advances before the request and steps back on failure, so a retry asks for the
        // same page. After search, pageIndex is 0 and loadMore asks for 1. A failure returns it to
        // 0, and the next pull asks for 1 again.
        pageIndex += 1;
        // subscribeWith returns the observer, which lets it be kept in pendingMore and disposed by
        // a later search.
        pendingMore = BookRepository.getInstance().searchBooks(keyword, pageIndex, exactMatch)
                .compose(getView().bindUntilDestroy())
                .subscribeWith(new ApiObserver<List<BookPreviewBean>>() {
                    @Override
                    public void showToast(String msg) {
                        pageIndex -= 1;
                        getView().stopLoadMore();
                    }

                    @Override
                    public void onSuccess(List<BookPreviewBean> books) {
                        if (ObjectUtil.isNotEmpty(books)) {
                            for (BookPreviewBean b : books) {
                                b.showAddShelfBtn = false;
                            }
                            highlightKeywords(books);
                            getView().showResults(books, true);
                        } else {
                            // An empty page leaves pageIndex advanced and only stops the
                            // indicator, so the next pull asks for the page after it.
                            getView().stopLoadMore();
                        }
                    }
                });
    }
}
