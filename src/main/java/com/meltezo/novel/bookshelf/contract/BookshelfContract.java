/*
 * Pairs the bookshelf screen with its presenter: the presenter's load fetches the shelf, and the
 * view receives the whole list through showBookshelves.
 */
package com.meltezo.novel.bookshelf.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.novel.model.database.entity.Bookshelf;

import java.util.List;

public interface BookshelfContract {

    interface BookshelfView extends BaseView{

        /**
         * 展示书架列表
         * @param bookshelves 书籍
         */
        void showBookshelves(List<Bookshelf> bookshelves);
    }

    abstract class BookshelfPresenter extends BasePresenter<BookshelfView>{

        /**
         * 刷新书架列表
         */
        public abstract void load();

    }
}
