/*
 * Opens the SQLite database through OrmLite at the current schema version. On a fresh install it
 * creates the tab settings table, and on an upgrade from a version below 6 it creates it then. The
 * DAO for that table is built on the first request and cached until close, which drops it so the
 * next request builds a new one.
 */
package com.raldara.ugpro.data.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmDatabaseHelperMigration extends OrmLiteSqliteOpenHelper{

	public static final String DATABASE_NAME = "raldara.db";

    /**
     * Raising it runs onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = DbVersionsMigration.CURRENT_VERSION;

	private TabSettingsMigrationDAO tabSettingsMigrationDAO = null;

	public OrmDatabaseHelperMigration(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, TabSettingsMigration.class);
		} catch (SQLException e) {
			// SQL failures are rethrown unchecked because this callback cannot declare
			// SQLException, so a failed create aborts the open.
			throw new RuntimeException(e);
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Only databases older than version 6 get the table here; e.g. going from 5 to 41 creates
        // it, while going from 6 to 41 changes nothing.
        if(oldVersion < DbVersionsMigration.VERSION_6){
            try {
                TableUtils.createTable(connectionSource, TabSettingsMigration.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

	}

	public TabSettingsMigrationDAO getTabSettingsMigrationDAO() {
		if (tabSettingsMigrationDAO == null) {
			try {
				tabSettingsMigrationDAO = new TabSettingsMigrationDAO(getConnectionSource(), TabSettingsMigration.class);
			} catch (SQLException e) {
				// On failure the error is only printed and null is returned, and the next call
				// tries to build the DAO again.
				e.printStackTrace();
			}
		}
		return tabSettingsMigrationDAO;
	}

	@Override
	public void close() {
		super.close();
		tabSettingsMigrationDAO = null;
	}
}
