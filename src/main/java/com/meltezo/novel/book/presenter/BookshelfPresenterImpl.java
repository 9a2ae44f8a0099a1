/*
 * Adds a book to the shelf in two chained fetches, catalog first and then detail, both bound to
 * the view's lifetime. The bookId and catalog fields carry state from addToBookshelf into
 * saveToBookshelf. saveToBookshelf may run only after the catalog is stored, because the
 * new-record path reads its first entry. The shelf record is built in a task, and the detail,
 * catalog and saved record reach the view together through showBook; an empty result or showToast
 * at either step ends in showLoadError.
 */
package com.meltezo.novel.book.presenter;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.commonutil.task.Task;
import com.meltezo.novel.book.contract.BookshelfContract;
import com.meltezo.novel.model.data.book.BookRepository;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.novel.model.remote.http.response.ApiObserver;

import java.util.List;

public class BookshelfPresenterImpl extends BookshelfContract.BookshelfPresenter {

    private BookDetailBean bookDetail;
    private List<CatalogBean> catalog;
    private long bookId;

    private void saveToBookshelf() {
        BookRepository.getInstance()
                .getBookDetail(bookId)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<BookDetailBean>() {
                    @Override
                    public void onSuccess(BookDetailBean detail) {
                        // An empty detail stops here, so no shelf record is written.
                        if (ObjectUtil.isEmpty(detail)) {
                            getView().showLoadError();
                            return;
                        }
                        bookDetail = detail;
                        TaskExecutor.execute(new Task<Bookshelf>() {
                            @Override
                            public void compute() {
                                // An existing record keeps its reading history and only gets a new
                                // update time. A missing one starts at the first catalog chapter,
                                // position 0; that entry exists because addToBookshelf rejects an
                                // empty catalog.
                                Bookshelf bookshelf = BookshelfStore.getInstance().getBookshelf(bookId);
                                if (bookshelf == null) {
                                    bookshelf = new Bookshelf();
                                    bookshelf.setBookId(bookDetail.getBookId());
                                    bookshelf.setName(bookDetail.getName());
                                    bookshelf.setAllonym(bookDetail.getAllonym());
                                    bookshelf.setCover(bookDetail.getCover());
                                    bookshelf.setHistoryChapterId(catalog.get(0).getChapterId());
                                    bookshelf.setHistoryChapterName(catalog.get(0).getChapterTitle());
                                    bookshelf.setHistoryPos(0L);
                                }
                                bookshelf.setUpdateTime(System.currentTimeMillis());
                                BookshelfStore.getInstance().saveBookshelf(bookshelf);
                                // setValue hands the saved record to deliver, which reads it back
                                // with getValue.
                                setValue(bookshelf);
                            }

                            @Override
                            public void deliver() {
                                getView().showBook(bookDetail, catalog, getValue());
                            }
                        });
                    }

                    @Override
                    public void showToast(String msg) {
                        // This override skips the base showToast and only switches the view to its
                        // error state.
                        getView().showLoadError();
                    }
                });
    }

    @Override
    public void addToBookshelf(long bookId) {
        // The loading state is set before any fetch; each later path ends in showBook or
        // showLoadError.
        getView().showLoading();
        // Stored for saveToBookshelf, which receives no id of its own.
        this.bookId = bookId;
        BookRepository.getInstance()
                .getCatalog(bookId)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<List<CatalogBean>>() {
                    @Override
                    public void showToast(String msg) {
                        getView().showLoadError();
                    }

                    @Override
                    public void onSuccess(List<CatalogBean> value) {
                        if (ObjectUtil.isEmpty(value)) {
                            getView().showLoadError();
                            return;
                        }
                        catalog = value;
                        // 调用详情
                        saveToBookshelf();
                    }
                });
    }
}
