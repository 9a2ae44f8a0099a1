/*
 * Maps Chapter objects to the CHAPTER table for greenDAO with three columns: the chapter id as
 * primary key in _id, the title and the content text. Writing goes through the bindValues
 * overloads, and reading goes through readKey and the two readEntity forms. Each uses the ordinals
 * in Properties, with bind index ordinal + 1 and cursor column offset + ordinal.
 */
package com.meltezo.novel.model.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meltezo.novel.model.database.entity.Chapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER".
*/
public class ChapterDao extends AbstractDao<Chapter, Long> {

    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * chapterId is a primitive long, so a Chapter always carries some key value; no null state
         * marks it as unsaved.
         */
        public final static Property chapterId = new Property(0, long.class, "chapterId", true, "_id");
        public final static Property chapterTitle = new Property(1, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
    }


    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Title and content are nullable TEXT; only _id is NOT NULL, as the INTEGER PRIMARY KEY
        // that SQLite uses as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: chapterId
                "\"CHAPTER_TITLE\" TEXT," + // 1: chapterTitle
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // Resets every parameter to NULL, so a null title or content skipped below is stored as
        // NULL, not as a value bound earlier on this statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getChapterId());
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(2, chapterTitle);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; keep both overloads in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getChapterId());
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(2, chapterTitle);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so a NULL title at offset
        // + 1 is read as null rather than as an empty string.
        Chapter entity = new Chapter( //
            cursor.getLong(offset + 0), // chapterId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        entity.setChapterId(cursor.getLong(offset + 0));
        entity.setChapterTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * With _id as a rowid alias, the returned rowId equals the bound chapterId; for chapter 7 it
     * is 7, and it is written back to the entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(Chapter entity, long rowId) {
        entity.setChapterId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Chapter entity) {
        if(entity != null) {
            return entity.getChapterId();
        } else {
            return null;
        }
    }

    /**
     * A primitive key cannot be absent, so this method throws UnsupportedOperationException
     * instead of answering.
     */
    @Override
    public boolean hasKey(Chapter entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
