/*
 * Schema version numbers that the migration helper compares against; CURRENT_VERSION is the
 * version it opens the database with.
 */
package com.raldara.ugpro.data.database.migration;

public class DbVersionsMigration {
    public static final int VERSION_6 = 6;
    public static final int VERSION_41 = 41;
    public static final int CURRENT_VERSION = VERSION_41;
}
