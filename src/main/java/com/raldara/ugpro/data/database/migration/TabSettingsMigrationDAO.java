/*
 * Data access for the tab settings table, built on OrmLite's BaseDaoImpl with Long keys. It looks
 * up a row by id, lists all rows or only the unsent ones, inserts or updates one row, deletes by
 * id, or clears the table. SQL failures are caught and printed rather than thrown. Callers instead
 * get null from the id lookup, an empty list from the list queries and false from the write
 * methods.
 */
package com.raldara.ugpro.data.database.migration;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TabSettingsMigrationDAO extends BaseDaoImpl<TabSettingsMigration, Long> {

	public TabSettingsMigrationDAO(ConnectionSource connectionSource, Class<TabSettingsMigration> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public TabSettingsMigration getSettingsById(long id) {
		TabSettingsMigration tabSettings = null;
		try {
			final QueryBuilder<TabSettingsMigration, Long> queryBuilder = queryBuilder();
			final Where where = queryBuilder.where();
			where.eq(TabSettingsMigration.ID_DB_COLUMN_NAME, id);
			final PreparedQuery<TabSettingsMigration> preparedQuery = queryBuilder.prepare();
			// queryForFirst gives null when no row has this id, the same result as after an error.
			tabSettings = queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tabSettings;
	}


    public List<TabSettingsMigration> getSettingsToSend() {
        final QueryBuilder<TabSettingsMigration, Long> queryBuilder = queryBuilder();
        final Where where = queryBuilder.where();
        List<TabSettingsMigration> settingsList = null;
        try {
            // selects rows whose sent flag is not set
            where.le(TabSettingsMigration.COLUMN_SENT_TO_SERVER, false);
            final PreparedQuery<TabSettingsMigration> preparedQuery = queryBuilder.prepare();
            settingsList = query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query leaves the list null, which is turned into an empty list so callers can
        // iterate without a check.
        if (settingsList != null)
            return settingsList;
        return new ArrayList<TabSettingsMigration>();
    }

	public List<TabSettingsMigration> getAllSettings() {
		try {
			final QueryBuilder<TabSettingsMigration, Long> queryBuilder = queryBuilder();
			final PreparedQuery<TabSettingsMigration> preparedQuery = queryBuilder.prepare();
			final List<TabSettingsMigration> result = query(preparedQuery);
			if (result != null)
				return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return new ArrayList<TabSettingsMigration>();
	}

	public boolean addItem(TabSettingsMigration tabSettings) {
		return createOrUpdateData(tabSettings);
	}

	public boolean removeItem(long id) {
		try {
			final DeleteBuilder<TabSettingsMigration, Long> deleteBuilder = deleteBuilder();
			final Where where = deleteBuilder.where();
			where.idEq(id);
			// delete returns the number of removed rows; zero, as for an id that is not stored,
			// makes the result false.
			final int count = deleteBuilder.delete();
			if (count > 0)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean removeAll() {
		try {
			// clearTable deletes every row but keeps the table itself.
			TableUtils.clearTable(this.getConnectionSource(), TabSettingsMigration.class);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean createOrUpdateData(TabSettingsMigration tabSettings) {
		Dao.CreateOrUpdateStatus status;

		try {
			status = this.createOrUpdate(tabSettings);
			// createOrUpdate inserts when no row has the id and updates otherwise; true requires
			// at least one changed row, and a null status counts as failure.
			if ((status != null) && (status.getNumLinesChanged() > 0))
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

}
