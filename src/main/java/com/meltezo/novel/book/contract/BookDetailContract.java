/*
 * Declares the book detail screen's view and presenter pair: the presenter loads a book's detail
 * and catalog by id and opens reading at a chapter, and the view shows the detail, the catalog or
 * a load error.
 */
package com.meltezo.novel.book.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;

import java.util.List;

public interface BookDetailContract {

    interface BookDetailView extends BaseView {

        void showBookDetail(BookDetailBean value);

        void showLoadError();

        void showCatalog(List<CatalogBean> value);
    }

    abstract class BookDetailPresenter extends BasePresenter<BookDetailView> {

        public abstract void loadBookDetail(long bookId);

        public abstract void readBook(long chapterId, String chapterTitle);

        public abstract void loadCatalog(long bookId);
    }
}
