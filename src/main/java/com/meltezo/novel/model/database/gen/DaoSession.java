/*
 * Holds the bookshelf and chapter DAOs for one session, built from the config map a DaoMaster
 * passes in. Each session clones the configs and gives the clones its own identity scope. It then
 * registers each DAO under its entity class, so the base session can route entity-level calls to
 * the right DAO.
 */
package com.meltezo.novel.model.database.gen;

import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.novel.model.database.entity.Chapter;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * APP端会话管理
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookshelfDaoConfig;
    private final DaoConfig chapterDaoConfig;

    private final BookshelfDao bookshelfDao;
    private final ChapterDao chapterDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps this session's identity cache separate from other
        // sessions built from the same map.
        bookshelfDaoConfig = daoConfigMap.get(BookshelfDao.class).clone();
        bookshelfDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        bookshelfDao = new BookshelfDao(bookshelfDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);

        registerDao(Bookshelf.class, bookshelfDao);
        registerDao(Chapter.class, chapterDao);
    }

    public BookshelfDao getBookshelfDao() {
        return bookshelfDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

}
