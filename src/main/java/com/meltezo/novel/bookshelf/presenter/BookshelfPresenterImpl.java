/*
 * Loads every stored bookshelf entry, sorts it newest update first and hands the list to the
 * view's showBookshelves. The work is a Task run by TaskExecutor: compute fills the task's value
 * and deliver reads it, so deliver depends on compute having run first.
 */
package com.meltezo.novel.bookshelf.presenter;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.commonutil.task.Task;
import com.meltezo.novel.bookshelf.contract.BookshelfContract;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.novel.model.database.entity.Bookshelf;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookshelfPresenterImpl extends BookshelfContract.BookshelfPresenter {
    @Override
    public void load() {
        TaskExecutor.execute(new Task<List<Bookshelf>>() {
            @Override
            public void compute() {
                List<Bookshelf> bookshelves = BookshelfStore.getInstance().getAllBookshelves();
                // A null or empty result skips sorting but is still passed on, so the view can
                // show its empty state.
                if (ObjectUtil.isNotEmpty(bookshelves)) {
                    Collections.sort(bookshelves, new Comparator<Bookshelf>() {
                        @Override
                        public int compare(Bookshelf t0, Bookshelf t1) {
                            // Newest update first: update times 300 and 100 give -1, so 300 sorts
                            // ahead; equal times give 0.
                            return Long.compare(t1.getUpdateTime(), t0.getUpdateTime());
                        }
                    });
                }
                setValue(bookshelves);
            }

            @Override
            public void deliver() {
                getView().showBookshelves(getValue());
            }
        });
    }
}
