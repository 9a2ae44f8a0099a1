/*
 * Maps Bookshelf objects to the BOOKSHELF table for greenDAO. Properties gives each field its
 * ordinal and column, createTable and dropTable manage the schema, bindValues writes an entity
 * into a prepared statement, and readEntity builds or refills an entity from a cursor row. All of
 * these rely on the same column order, ordinals 0 to 7, with SQL parameters and cursor columns
 * shifted from it as noted below.
 */
package com.meltezo.novel.model.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meltezo.novel.model.database.entity.Bookshelf;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOKSHELF".
*/
public class BookshelfDao extends AbstractDao<Bookshelf, Long> {

    public static final String TABLENAME = "BOOKSHELF";

    /**
     * Properties of entity Bookshelf.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position everywhere below: the bind index is ordinal + 1 and
         * the cursor column is offset + ordinal; bookId is the primary key, stored in _id.
         */
        public final static Property bookId = new Property(0, Long.class, "bookId", true, "_id");
        public final static Property allonym = new Property(1, String.class, "allonym", false, "ALLONYM");
        public final static Property cover = new Property(2, String.class, "cover", false, "COVER");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property historyChapterId = new Property(4, long.class, "historyChapterId", false, "HISTORY_CHAPTER_ID");
        public final static Property historyChapterName = new Property(5, String.class, "historyChapterName", false, "HISTORY_CHAPTER_NAME");
        public final static Property historyPos = new Property(6, long.class, "historyPos", false, "HISTORY_POS");
        public final static Property updateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public BookshelfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY makes it SQLite's rowid, and the three NOT NULL integer
        // columns match primitive long fields, which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKSHELF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"ALLONYM\" TEXT," + // 1: allonym
                "\"COVER\" TEXT," + // 2: cover
                "\"NAME\" TEXT," + // 3: name
                "\"HISTORY_CHAPTER_ID\" INTEGER NOT NULL ," + // 4: historyChapterId
                "\"HISTORY_CHAPTER_NAME\" TEXT," + // 5: historyChapterName
                "\"HISTORY_POS\" INTEGER NOT NULL ," + // 6: historyPos
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKSHELF\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bookshelf entity) {
        // Every parameter is reset to NULL first, so a string skipped below for being null is
        // written as NULL instead of a value left bound on this statement earlier.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBookId());
 
        // Bookshelf's getter turns null into "", so allonym, cover and name are always bound; only
        // historyChapterName can be left NULL.
        String allonym = entity.getAllonym();
        if (allonym != null) {
            stmt.bindString(2, allonym);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getHistoryChapterId());
 
        String historyChapterName = entity.getHistoryChapterName();
        if (historyChapterName != null) {
            stmt.bindString(6, historyChapterName);
        }
        stmt.bindLong(7, entity.getHistoryPos());
        stmt.bindLong(8, entity.getUpdateTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; a column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Bookshelf entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBookId());
 
        String allonym = entity.getAllonym();
        if (allonym != null) {
            stmt.bindString(2, allonym);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getHistoryChapterId());
 
        String historyChapterName = entity.getHistoryChapterName();
        if (historyChapterName != null) {
            stmt.bindString(6, historyChapterName);
        }
        stmt.bindLong(7, entity.getHistoryPos());
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Bookshelf readEntity(Cursor cursor, int offset) {
        // Strings read as null here stay null in the entity, but the allonym, cover and name
        // getters still return "" for them.
        Bookshelf entity = new Bookshelf( //
            cursor.getLong(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // allonym
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4), // historyChapterId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // historyChapterName
            cursor.getLong(offset + 6), // historyPos
            cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }
     
    /**
     * Refills an existing instance through the setters, which store "" instead of null for
     * allonym, cover and name.
     */
    @Override
    public void readEntity(Cursor cursor, Bookshelf entity, int offset) {
        entity.setBookId(cursor.getLong(offset + 0));
        entity.setAllonym(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHistoryChapterId(cursor.getLong(offset + 4));
        entity.setHistoryChapterName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHistoryPos(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
     }
    
    /**
     * Because _id aliases the rowid, the rowId SQLite returns equals the bound bookId: inserting
     * book 42 yields rowId 42, which is written back and returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(Bookshelf entity, long rowId) {
        entity.setBookId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Bookshelf entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Bookshelf entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets greenDAO refresh an existing Bookshelf in place through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
