/*
 * Declares the view and presenter pair for adding a book to the shelf: the presenter takes a book
 * id, and the view gets the detail, catalog and shelf record together, or a load error.
 */
package com.meltezo.novel.book.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.database.entity.Bookshelf;

import java.util.List;

public interface BookshelfContract {

    interface BookshelfView extends BaseView {

        void showLoadError();

        void showBook(BookDetailBean bookDetail, List<CatalogBean> catalog, Bookshelf book);
    }

    abstract class BookshelfPresenter extends BasePresenter<BookshelfView> {

        public abstract void addToBookshelf(long bookId);
    }
}
