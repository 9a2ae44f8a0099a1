/*
 * Drives the book detail screen from the repository. loadBookDetail and loadCatalog fetch by book
 * id, tied to the view's lifetime, pass the results to the view and cache them in fields. readBook
 * needs both caches filled; it may write a shelf record for the book and then opens the reader for
 * it. Until both loads succeed, readBook returns without doing anything.
 */
package com.meltezo.novel.book.presenter;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.novel.book.activity.ReaderActivity;
import com.meltezo.novel.book.contract.BookDetailContract;
import com.meltezo.novel.model.data.book.BookRepository;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.novel.model.remote.http.response.ApiObserver;

import java.util.List;

public class BookDetailPresenterImpl extends BookDetailContract.BookDetailPresenter {

    private BookDetailBean bookDetail;
    private List<CatalogBean> catalog;

    @Override
    public void loadBookDetail(long bookId) {
        BookRepository.getInstance()
                .getBookDetail(bookId)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<BookDetailBean>() {
                    @Override
                    public void onSuccess(BookDetailBean value) {
                        // Only a non-empty result is shown and cached; each <br /> in the summary
                        // becomes a CRLF pair, so the text shows as separate lines.
                        if (ObjectUtil.isNotEmpty(value)) {
                            value.setSummary(value.getSummary().replaceAll("<br />", "\r\n"));
                            getView().showBookDetail(value);
                            bookDetail = value;
                        } else {
                            getView().showLoadError();
                        }
                    }

                    @Override
                    public void showToast(String msg) {
                        // Besides the base toast handling, the view is told that the load failed.
                        super.showToast(msg);
                        getView().showLoadError();
                    }
                });
    }

    @Override
    public void readBook(long chapterId, String chapterTitle) {
        if (ObjectUtil.isEmpty(bookDetail)) {
            return;
        }
        if (ObjectUtil.isEmpty(catalog)) {
            return;
        }
        // 加入书架
        if (chapterId != -1 || !BookshelfStore.getInstance().exists(bookDetail.getBookId())) {
            if (chapterId == -1) {
                CatalogBean catalogBean = catalog.get(0);
                // 阅读第一章
                chapterId = catalogBean.getChapterId();
                chapterTitle = catalogBean.getChapterTitle();
            }
            Bookshelf bookshelf = new Bookshelf();
            bookshelf.setBookId(bookDetail.getBookId());
            bookshelf.setName(bookDetail.getName());
            bookshelf.setAllonym(bookDetail.getAllonym());
            bookshelf.setCover(bookDetail.getCover());
            bookshelf.setHistoryChapterId(chapterId);
            bookshelf.setHistoryChapterName(chapterTitle);
            bookshelf.setHistoryPos(0L);
            bookshelf.setUpdateTime(System.currentTimeMillis());
            BookshelfStore.getInstance().saveBookshelf(bookshelf);
        }
        // 跳转阅读界面
        ReaderActivity.start(context, bookDetail.getBookId());
    }

    @Override
    public void loadCatalog(long bookId) {
        BookRepository.getInstance()
                .getCatalog(bookId)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<List<CatalogBean>>() {
                    @Override
                    public void onSuccess(List<CatalogBean> value) {
                        // Cached even when empty; in that case readBook still returns early.
                        catalog = value;
                        getView().showCatalog(value);
                    }
                });
    }
}
