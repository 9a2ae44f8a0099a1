/*
 * Gives singleton access to the chapter table through the shared DaoSession's ChapterDao, with
 * lookup by chapter id and a plain insert.
 */
package com.meltezo.novel.model.database.dao;

import com.meltezo.commonutil.AppContext;
import com.meltezo.novel.model.database.entity.Chapter;

public class ChapterStore extends BaseDao<Chapter>{

    private ChapterStore() {
        super(AppContext.getContext());
    }

    private static volatile ChapterStore instance;

    public static ChapterStore getInstance() {
        if (null == instance) {
            synchronized (ChapterStore.class) {
                if (null == instance) {
                    instance = new ChapterStore();
                }
            }
        }
        return instance;
    }

    public Chapter getChapter(long chapterId) {
        return daoSession.getChapterDao().load(chapterId);
    }

    /**
     * Plain insert: a chapter whose id already exists breaks the primary key constraint on _id,
     * and the insert fails.
     */
    public void insertChapter(Chapter chapter) {
        daoSession.getChapterDao().insert(chapter);
    }
}
