/*
 * Loads the recommended book list in pages for the bookstore view. load restarts at page 0, and
 * loadMore requests the next page. Both mark every returned book so BookCell shows its
 * add-to-shelf button. pageIndex is the shared state: loadMore advances it before the request and
 * steps it back if the request fails.
 */
package com.meltezo.novel.recommend;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.novel.bookstore.contract.BookstoreContract;
import com.meltezo.novel.model.data.book.BookRepository;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.remote.http.response.ApiObserver;

import java.util.List;

public class RecommendPresenter extends BookstoreContract.BookstorePresenter {

    /**
     * Index of the last page requested; load resets it to 0.
     */
    private int pageIndex = 0;

    @Override
    public void load() {
        pageIndex = 0;
        BookRepository.getInstance().getBookList(pageIndex)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<List<BookPreviewBean>>() {
                    // Failure hook: after the base handling, a failed first page sends the view to
                    // its error state.
                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        getView().showError();
                    }

                    @Override
                    public void onSuccess(List<BookPreviewBean> books) {
                        // An empty first page is reported as an error, since there is nothing to
                        // show.
                        if (ObjectUtil.isEmpty(books)) {
                            getView().showError();
                            return;
                        }

                        for (BookPreviewBean book : books) {
                            book.showAddShelfBtn = true;
                        }

                        // The second argument is false here and true in loadMore, separating a
                        // fresh first page from a further one.
                        getView().showBooks(books, false);
                    }
                });
    }

    @Override
    public void loadMore() {
        pageIndex++;
        BookRepository.getInstance().getBookList(pageIndex)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<List<BookPreviewBean>>() {
                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        // the page was not loaded, so step back to retry it next time
                        pageIndex--;
                        getView().hideRefresh();
                    }

                    @Override
                    public void onSuccess(List<BookPreviewBean> books) {
                        if (ObjectUtil.isNotEmpty(books)) {
                            for (BookPreviewBean book : books) {
                                book.showAddShelfBtn = true;
                            }
                            getView().showBooks(books, true);
                        } else {
                            // An empty further page only stops the refresh indicator; pageIndex
                            // keeps its advanced value.
                            getView().hideRefresh();
                        }
                    }
                });
    }
}
