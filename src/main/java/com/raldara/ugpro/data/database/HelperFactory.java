/*
 * Keeps one process-wide OrmDatabaseHelper from OrmLite's OpenHelperManager. getHelper returns
 * null until setHelper has run, and again after releaseHelper.
 */
package com.raldara.ugpro.data.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class HelperFactory {

    private static OrmDatabaseHelper databaseHelper = null;

    public static OrmDatabaseHelper getHelper(){
        return databaseHelper;
    }

    public static void setHelper(Context cntxt){
        databaseHelper = OpenHelperManager.getHelper(cntxt, OrmDatabaseHelper.class);
        // Opening the writable database runs any pending create or upgrade right now, not on first
        // query.
        databaseHelper.getWritableDatabase().close();
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}
