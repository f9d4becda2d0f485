/*
 * Defines the SQLite schema of ugpro.db through OrmLite. onCreate builds every entity table for a
 * new install, while onUpgrade brings an existing database forward by running each step whose
 * version threshold is above the stored version. Twelve DAOs are built on first request, all on
 * the helper's shared connection source, and cached in fields. onUpgrade also uses several of
 * these getters to run raw ALTER statements. close releases the connection and clears the cache,
 * so later getter calls build fresh DAOs, and setTableUpdated stores a per-class timestamp in the
 * application preferences.
 */
package com.raldara.ugpro.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.data.database.dao.ChordsApplicaturesDAO;
import com.raldara.ugpro.data.database.dao.CoversDAO;
import com.raldara.ugpro.data.database.dao.FavoriteTabsDAO;
import com.raldara.ugpro.data.database.dao.LearningTabDao;
import com.raldara.ugpro.data.database.dao.NewTabSettingsDAO;
import com.raldara.ugpro.data.database.dao.PersonalTabsDAO;
import com.raldara.ugpro.data.database.dao.PlayLaterTabsDAO;
import com.raldara.ugpro.data.database.dao.PlaylistTabLinksDAO;
import com.raldara.ugpro.data.database.dao.PlaylistTabsDAO;
import com.raldara.ugpro.data.database.dao.PlaylistsDAO;
import com.raldara.ugpro.data.database.dao.TabSettingsDAO;
import com.raldara.ugpro.data.database.dao.TracksSettingsDAO;
import com.raldara.ugpro.data.entity.ChordApplicatureDbItem;
import com.raldara.ugpro.data.entity.CoverDbItem;
import com.raldara.ugpro.data.entity.FavoriteTab;
import com.raldara.ugpro.data.entity.FeaturedSongbook;
import com.raldara.ugpro.data.entity.LearningTabDbItem;
import com.raldara.ugpro.data.entity.NewTabSettings;
import com.raldara.ugpro.data.entity.PersonalTab;
import com.raldara.ugpro.data.entity.PlayLaterTabDbItem;
import com.raldara.ugpro.data.entity.Playlist;
import com.raldara.ugpro.data.entity.PlaylistTab;
import com.raldara.ugpro.data.entity.PlaylistTabLink;
import com.raldara.ugpro.data.entity.TabSettings;
import com.raldara.ugpro.data.entity.TracksSettings;

import java.sql.SQLException;

public class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The open helper stores the database under this file name in the app's database directory.
     */
    public static final String DATABASE_NAME = "ugpro.db";
    /**
     * The open helper compares this with the version stored in the file and calls onUpgrade with
     * the stored value as oldVer, so every raise needs a matching oldVer step in onUpgrade.
     */
    private static final int DATABASE_VERSION = 13;
    private static final String TAG = "OrmDatabaseHelper";

    // NOTE: каждый новый DAO надо также обнулять в close()

    private LearningTabDao learningTabDao = null;
    /**
     * This field and the DAO fields after it stay null until their getter first succeeds, and
     * close sets them back to null.
     */
    private PlayLaterTabsDAO playLaterTabsDAO = null;
    private NewTabSettingsDAO newTabSettingsDAO = null;
    private TracksSettingsDAO tracksSettingsDAO = null;
    private ChordsApplicaturesDAO chordsApplicaturesDAO = null;
    private CoversDAO coversDAO = null;
    private FavoriteTabsDAO favoriteTabsDAO = null;
    private PersonalTabsDAO personalTabsDAO = null;
    private PlaylistsDAO playlistsDAO = null;
    private PlaylistTabsDAO playlistTabsDAO = null;
    private PlaylistTabLinksDAO playlistTabLinksDAO = null;
    private TabSettingsDAO tabSettingsDAO = null;

    /**
     * The null cursor factory makes SQLite use its default cursor class.
     */
    public OrmDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file has no schema yet and creates all thirteen entity tables at the
     * current layout, so onUpgrade never runs for a new install. A SQLException is rethrown
     * unchecked, which makes opening the database fail instead of going on with only some tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ChordApplicatureDbItem.class);
            TableUtils.createTable(connectionSource, NewTabSettings.class);
            TableUtils.createTable(connectionSource, TracksSettings.class);

            TableUtils.createTable(connectionSource, CoverDbItem.class);
            TableUtils.createTable(connectionSource, FeaturedSongbook.class);

            TableUtils.createTable(connectionSource, LearningTabDbItem.class);
            TableUtils.createTable(connectionSource, PlayLaterTabDbItem.class);
            TableUtils.createTable(connectionSource, FavoriteTab.class);
            TableUtils.createTable(connectionSource, PersonalTab.class);

            TableUtils.createTable(connectionSource, Playlist.class);
            TableUtils.createTable(connectionSource, PlaylistTab.class);
            TableUtils.createTable(connectionSource, PlaylistTabLink.class);

            TableUtils.createTable(connectionSource, TabSettings.class);

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each if tests oldVer on its own, so the steps add up. From 1, every block runs in order;
     * from 11, only the last one does. No block is keyed to 5 or 11, so 4 and 5 run the same
     * blocks, as do 10 and 11. newVer is not read. Each block has its own catch, so a failing
     * statement prints a trace and skips the rest of its block, while later blocks still run and
     * the stored version still moves to 13.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {
        if(oldVer < 2) {
            try {
                // The pieces join into, for example, ALTER TABLE favorite_tab ADD COLUMN recording
                // LONGVARCHAR; with one statement per table.
                String sqlTableAlias = "ALTER TABLE ";
                String sqlAddRecordingColumn = " ADD COLUMN recording LONGVARCHAR;";
                // The DAO only provides a connection for executeRaw, and the statement text alone
                // names the table. If a getter returned null, the NullPointerException lands in
                // this block's catch.
                getFavoriteTabsDAO().executeRaw(sqlTableAlias + "favorite_tab" + sqlAddRecordingColumn);
                getPlaylistTabsDAO().executeRaw(sqlTableAlias + "playlist_tabs" + sqlAddRecordingColumn);
                getLearningTabsDAO().executeRaw(sqlTableAlias + "learning_descriptors" + sqlAddRecordingColumn);
                getPlayLaterTabsDao().executeRaw(sqlTableAlias + "play_later_descriptors" + sqlAddRecordingColumn);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(oldVer < 3) {
            try {
                // Databases older than 3 have no personal tab table, so it is created here.
                TableUtils.createTable(connectionSource, PersonalTab.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(oldVer < 4) {
            try {
                String sqlTableAlias = "ALTER TABLE ";
                // The same pattern as the block above, now adding a tonality_name text column to
                // the same four tables.
                String sqlAddRecordingColumn = " ADD COLUMN tonality_name VARCHAR;";
                getFavoriteTabsDAO().executeRaw(sqlTableAlias + "favorite_tab" + sqlAddRecordingColumn);
                getPlaylistTabsDAO().executeRaw(sqlTableAlias + "playlist_tabs" + sqlAddRecordingColumn);
                getLearningTabsDAO().executeRaw(sqlTableAlias + "learning_descriptors" + sqlAddRecordingColumn);
                getPlayLaterTabsDao().executeRaw(sqlTableAlias + "play_later_descriptors" + sqlAddRecordingColumn);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(oldVer < 6) {
            try {
                // The tab settings table is created for databases older than 6.
                TableUtils.createTable(connectionSource, TabSettings.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(oldVer < 7) {
            try {
                // The true flag makes the drop ignore errors, for example when the table is
                // absent. Dropping and recreating empties the favorite and personal tables, and
                // the playlist tables are then created fresh.
                TableUtils.dropTable(connectionSource, FavoriteTab.class, true);
                TableUtils.createTable(connectionSource, FavoriteTab.class);
                TableUtils.dropTable(connectionSource, PersonalTab.class, true);
                TableUtils.createTable(connectionSource, PersonalTab.class);
                // This is a plain createTable, so if the table already exists the exception ends
                // the block here, after the drops and recreates above have already happened.
                TableUtils.createTable(connectionSource, Playlist.class);
                TableUtils.createTable(connectionSource, PlaylistTab.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(oldVer < 8) {
            try {
                // A database older than 7 runs this block too, so its favorite and personal tables
                // are dropped and rebuilt twice. The playlist tab table is also emptied here.
                TableUtils.dropTable(connectionSource, FavoriteTab.class, true);
                TableUtils.createTable(connectionSource, FavoriteTab.class);
                TableUtils.dropTable(connectionSource, PersonalTab.class, true);
                TableUtils.createTable(connectionSource, PersonalTab.class);

                TableUtils.dropTable(connectionSource, PlaylistTab.class, true);
                TableUtils.createTable(connectionSource, PlaylistTab.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(oldVer < 9) {
            try {
                // The playlist-to-tab link table is created for databases older than 9.
                TableUtils.createTable(connectionSource, PlaylistTabLink.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(oldVer < 10) {
            try {
                // From here on only the favorite, personal and playlist tab tables are altered,
                // and the learning and play-later tables keep the columns from steps 2 and 4.
                getFavoriteTabsDAO().executeRaw("ALTER TABLE favorite_tab ADD COLUMN strumming LONGVARCHAR;");
                getPersonalTabsDAO().executeRaw("ALTER TABLE personal_tab ADD COLUMN strumming LONGVARCHAR;");
                getPlaylistTabsDAO().executeRaw("ALTER TABLE playlist_tabs ADD COLUMN strumming LONGVARCHAR;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(oldVer < 12) {
            try {
                // SQLite's ALTER TABLE adds one column per statement, so two columns on three
                // tables take six statements.
                getFavoriteTabsDAO().executeRaw("ALTER TABLE favorite_tab ADD COLUMN proBrother LONGVARCHAR;");
                getFavoriteTabsDAO().executeRaw("ALTER TABLE favorite_tab ADD COLUMN versionsDb LONGVARCHAR;");
                getPersonalTabsDAO().executeRaw("ALTER TABLE personal_tab ADD COLUMN proBrother LONGVARCHAR;");
                getPersonalTabsDAO().executeRaw("ALTER TABLE personal_tab ADD COLUMN versionsDb LONGVARCHAR;");
                getPlaylistTabsDAO().executeRaw("ALTER TABLE playlist_tabs ADD COLUMN proBrother LONGVARCHAR;");
                getPlaylistTabsDAO().executeRaw("ALTER TABLE playlist_tabs ADD COLUMN versionsDb LONGVARCHAR;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(oldVer < 13) {
            try {
                // Rows already in these tables get NULL for the new artist_id column.
                getFavoriteTabsDAO().executeRaw("ALTER TABLE favorite_tab ADD COLUMN artist_id INTEGER;");
                getPersonalTabsDAO().executeRaw("ALTER TABLE personal_tab ADD COLUMN artist_id INTEGER;");
                getPlaylistTabsDAO().executeRaw("ALTER TABLE playlist_tabs ADD COLUMN artist_id INTEGER;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the DAO on first call against the helper's connection source and caches it. On
     * SQLException the trace is printed and null is returned, and the next call tries to build it
     * again. The getters below follow this same pattern.
     */
    public LearningTabDao getLearningTabsDAO() {
        if(learningTabDao == null) {
            try {
                learningTabDao = new LearningTabDao(getConnectionSource(), LearningTabDbItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return learningTabDao;
    }

    /**
     * The play-later table is created only by onCreate, and steps 2 and 4 add columns to it.
     */
    public PlayLaterTabsDAO getPlayLaterTabsDao() {
        if(playLaterTabsDAO == null) {
            try {
                playLaterTabsDAO = new PlayLaterTabsDAO(getConnectionSource(), PlayLaterTabDbItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return playLaterTabsDAO;
    }

    /**
     * No upgrade step touches this table, so it exists only as onCreate built it.
     */
    public NewTabSettingsDAO getNewTabSettingsDAO() {
        if(newTabSettingsDAO == null) {
            try {
                newTabSettingsDAO = new NewTabSettingsDAO(getConnectionSource(), NewTabSettings.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return newTabSettingsDAO;
    }

    /**
     * The tracks settings table, like the new-tab settings table, is created only in onCreate and
     * never changed by an upgrade.
     */
    public TracksSettingsDAO getTracksSettingsDAO() {
        if(tracksSettingsDAO == null) {
            try {
                tracksSettingsDAO = new TracksSettingsDAO(getConnectionSource(), TracksSettings.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return tracksSettingsDAO;
    }

    /**
     * No upgrade step creates or alters the chord applicature table.
     */
    public ChordsApplicaturesDAO getChordsApplicaturesDAO() {
        if(chordsApplicaturesDAO == null) {
            try {
                chordsApplicaturesDAO = new ChordsApplicaturesDAO(getConnectionSource(), ChordApplicatureDbItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return chordsApplicaturesDAO;
    }

    /**
     * The covers table comes only from onCreate, and no upgrade step touches it.
     */
    public CoversDAO getCoversDAO() {
        if(coversDAO == null) {
            try {
                coversDAO = new CoversDAO(getConnectionSource(), CoverDbItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return coversDAO;
    }

    /**
     * onUpgrade uses this getter for every favorite_tab ALTER, and this table is dropped and
     * rebuilt by steps 7 and 8.
     */
    public FavoriteTabsDAO getFavoriteTabsDAO() {
        if(favoriteTabsDAO == null) {
            try {
                favoriteTabsDAO = new FavoriteTabsDAO(getConnectionSource(), FavoriteTab.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return favoriteTabsDAO;
    }

    /**
     * The personal tab table is created by step 3, rebuilt by steps 7 and 8, and altered by steps
     * 10 to 13.
     */
    public PersonalTabsDAO getPersonalTabsDAO() {
        if(personalTabsDAO == null) {
            try {
                personalTabsDAO = new PersonalTabsDAO(getConnectionSource(), PersonalTab.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return personalTabsDAO;
    }

    /**
     * The playlist table is created by step 7 for older databases.
     */
    public PlaylistsDAO getPlaylistsDAO() {
        if(playlistsDAO == null) {
            try {
                playlistsDAO = new PlaylistsDAO(getConnectionSource(), Playlist.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return playlistsDAO;
    }

    /**
     * Created by step 7 and rebuilt by step 8, and this DAO also carries the playlist_tabs ALTERs
     * in steps 2 and 4.
     */
    public PlaylistTabsDAO getPlaylistTabsDAO() {
        if(playlistTabsDAO == null) {
            try {
                playlistTabsDAO = new PlaylistTabsDAO(getConnectionSource(), PlaylistTab.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return playlistTabsDAO;
    }

    /**
     * The link table is created by step 9 for older databases.
     */
    public PlaylistTabLinksDAO getPlaylistTabLinksDAO() {
        if(playlistTabLinksDAO == null) {
            try {
                playlistTabLinksDAO = new PlaylistTabLinksDAO(getConnectionSource(), PlaylistTabLink.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return playlistTabLinksDAO;
    }

    /**
     * The tab settings table is created by step 6 for older databases.
     */
    public TabSettingsDAO getTabSettingsDAO() {
        if(tabSettingsDAO == null) {
            try {
                tabSettingsDAO = new TabSettingsDAO(getConnectionSource(), TabSettings.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return tabSettingsDAO;
    }

    /**
     * Stores the current epoch milliseconds under the class's simple name, so two classes with the
     * same simple name share one key. apply writes in the background and returns at once.
     */
    public void setTableUpdated(Class tableDaoClass) {
        UGBaseApplication.getInstance().preferences.edit().putLong(tableDaoClass.getSimpleName(), System.currentTimeMillis()).apply();
    }

    /**
     * super.close releases the connection source first. The DAOs are cleared after it because each
     * was built on that source, and the next getter call rebuilds them.
     */
    @Override
    public void close() {
        super.close();
        learningTabDao = null;
        playLaterTabsDAO = null;
        newTabSettingsDAO = null;
        tracksSettingsDAO = null;
        chordsApplicaturesDAO = null;
        coversDAO = null;
        favoriteTabsDAO = null;
        personalTabsDAO = null;
        playlistsDAO = null;
        playlistTabsDAO = null;
        playlistTabLinksDAO = null;
        tabSettingsDAO = null;
    }
}
