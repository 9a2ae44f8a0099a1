/*
 * Owns the app's single greenDAO database. getInstance returns one lazily created manager, and
 * init records the Context and turns on SQL logging in debug builds. getDaoMaster and
 * getDaoSession open acme_novel.db and create one session on first use, then reuse them. init must
 * run before the first getDaoMaster call, because the open helper is built from the stored
 * context.
 */
package com.meltezo.novel.model.database;

import android.content.Context;

import com.meltezo.helper.EnvUtil;
import com.meltezo.novel.model.database.gen.DaoMaster;
import com.meltezo.novel.model.database.gen.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class DatabaseManager {

    private static final String TAG = "a";
    private static volatile DatabaseManager instance;
    private Context context;
    private static DaoMaster daoMaster;
    private static DaoMaster.DevOpenHelper openHelper;
    private static DaoSession daoSession;

    private DatabaseManager() {}

    public static DatabaseManager getInstance() {
        if (null == instance) {
            synchronized (DatabaseManager.class) {
                if (null == instance) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        if (EnvUtil.isDebug()) {
            // These are static flags on QueryBuilder, so logging of SQL and bound values applies
            // to every query in the process.
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
        }
    }

    public DaoMaster getDaoMaster() {
        if (null == daoMaster) {
            openHelper = new DaoMaster.DevOpenHelper(context, "acme_novel.db", null);
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (null == daoSession) {
            if (null == daoMaster) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

}
