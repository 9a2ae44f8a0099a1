/*
 * Base for the store classes. Construction passes the Context to DatabaseManager.init, which
 * replaces the stored context, then takes the manager's shared DaoSession, so every subclass works
 * on the same session.
 */
package com.meltezo.novel.model.database.dao;

import android.content.Context;

import com.meltezo.novel.model.database.DatabaseManager;
import com.meltezo.novel.model.database.gen.DaoSession;

public class BaseDao <T> {
    public static final String TAG = "a";
    public DatabaseManager databaseManager;
    public DaoSession daoSession;

    public BaseDao(Context context) {
        this.databaseManager = DatabaseManager.getInstance();
        this.databaseManager.init(context);
        this.daoSession = this.databaseManager.getDaoSession();
    }
}
