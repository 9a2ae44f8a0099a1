/*
 * Gives singleton access to the bookshelf table through the shared DaoSession's BookshelfDao,
 * keyed by book id. saveBookshelf combines exists with update or insert, so a save works whether
 * or not the row is already there.
 */
package com.meltezo.novel.model.database.dao;

import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.novel.model.database.entity.Bookshelf;

import java.util.List;

public class BookshelfStore extends BaseDao<Bookshelf> {

    private BookshelfStore() {
        super(AppContext.getContext());
    }

    private static volatile BookshelfStore instance;

    public static BookshelfStore getInstance() {
        if (null == instance) {
            synchronized (BookshelfStore.class) {
                if (null == instance) {
                    instance = new BookshelfStore();
                }
            }
        }
        return instance;
    }

    public void insertBookshelf(Bookshelf bookshelf) {
        daoSession.getBookshelfDao().insert(bookshelf);
    }

    /**
     * Loads the row by primary key and reports whether ObjectUtil treats the result as non-empty;
     * load returns null when no row has that id.
     */
    public boolean exists(long bookId) {
        return ObjectUtil.isNotEmpty(daoSession.getBookshelfDao().load(bookId));
    }

    public List<Bookshelf> getAllBookshelves() {
        return daoSession.getBookshelfDao().loadAll();
    }

    /**
     * Example: the first save of book 42 finds no row and inserts it; a later save of book 42
     * updates that row.
     */
    public void saveBookshelf(Bookshelf bookshelf) {
        if (exists(bookshelf.getBookId())) {
            daoSession.getBookshelfDao().update(bookshelf);
        } else {
            insertBookshelf(bookshelf);
        }
    }

    public Bookshelf getBookshelf(long bookId) {
        return daoSession.getBookshelfDao().load(bookId);
    }
}
