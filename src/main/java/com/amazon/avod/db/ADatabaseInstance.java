package com.amazon.avod.db;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>This is the base class which defines an abstract database definition with tables that
 * extend DBTable.</p>
 * <p>
 * The DB name, version and scope are passed to the constructor. Individual tables are set with
 * the addTable method.</p>
 * <p>
 * Be sure to update the schema version in your subclass of ADatabaseInstance if you change a
 * table, and choose a Scope based on whether your content should be shared or private.</p>
 */
public abstract class ADatabaseInstance {

    /**
     * Scopes of databases that determine the level of sharing and where they are stored on disk.
     */
    public enum Scope {
        /**
         * This database is for consumption by this user only. It is stored in the general file
         * directory.
         */
        USER_PRIVATE(false),
        /**
         * This database is shared between users. It is stored in the global shared directory.
         */
        GLOBAL(true),
        ;

        private final boolean mRequiresSharedFilePermissions;

        private Scope(final boolean requiresSharedFilePermissions) {
            mRequiresSharedFilePermissions = requiresSharedFilePermissions;
        }

        /**
         * @return true if the database file requires shared file permissions
         */
        public boolean requiresSharedFilePermissions() {
            return mRequiresSharedFilePermissions;
        }
    }

    private final String mDbName;
    private final int mDbVersion;
    private final Scope mScope;

    /**
     * Tables are added in order through addTable, and that order is the order used to create them
     * and their indexes.
     */
    protected ArrayList<DBTable> dbTables;

    protected ADatabaseInstance(final String dbName, final int dbVersion, final Scope scope) {
        dbTables = new ArrayList<>();
        // The version is handed to SQLiteOpenHelper, which rejects versions below one; this check
        // only rules out negative values.
        Preconditions.checkArgument(dbVersion >= 0, "dbVersion < 0 (%s)", dbVersion);
        mDbName = dbName;
        mDbVersion = dbVersion;
        // The scope has to be non-null because getFilePath switches on it; the name is not checked
        // here, yet getFilePath calls methods on it.
        mScope = Preconditions.checkNotNull(scope, "scope");
    }

    /**
     * Adds a DBTable object to the list of tables that will be put into the database instance.
     *
     * @param table
     */
    protected void addTable(final DBTable table) {
        dbTables.add(table);
    }

    /**
     * Returns the database name.
     *
     * @return String filename
     */
    public String getDBName() {
        return mDbName;
    }

    /**
     * Gets the DB tables that are managed by this database instance.
     *
     * @return List of DBTables
     */
    public List<DBTable> getDBTables() {
        // This returns the live list rather than a copy, so callers that change it also change
        // which tables are created and cleaned up.
        return dbTables;
    }

    /**
     * Retrieves the sequential version number of the database from this object to be used in the
     * OpenHelper constructor.
     *
     * @return int DB Version
     */
    public int getDBVersion() {
        return mDbVersion;
    }

    /**
     * <p>Determines the full path and name for a database.</p>
     * <p>Names that are empty or already absolute are returned unchanged; otherwise the path is
     * resolved against the directory belonging to the database's scope.</p>
     *
     * @return a valid path and file name (without scheme) of the Database
     * @throws IllegalStateException if {@link #mScope} or one of it's enum values is unknown.
     */
    public String getFilePath(final StorageHelper storageHelper) {
        // An empty name is returned as is, and a name starting with the platform separator is
        // treated as an absolute path and used unchanged; any other name is placed under the
        // scope's directory in a "databases" subfolder.
        if ("".equals(mDbName) || mDbName.charAt(0) == File.separatorChar) {
            return mDbName;
        }

        // Every Scope constant needs a case here, because the default branch throws at runtime
        // rather than failing to compile.
        switch (mScope) {
            case GLOBAL:
                return getFullDatabasePath(storageHelper.getGlobalSharedDir());
            case USER_PRIVATE:
                return getFullDatabasePath(storageHelper.getGeneralFileDir());
            default:
                throw new IllegalStateException("New database scope added without file path definition: " + mScope.name());
        }
    }

    /**
     * Determines the full path to the database file within the "databases" subdirectory of the
     * given directory.
     *
     * @param baseDir Root directory to look for the DB (without the databases subdirectory).
     * @return the full path to the file. The parent directories may not exist.
     */
    public String getFullDatabasePath(final File baseDir) {
        // Example: baseDir "/data/files" and name "x.db" give "/data/files/databases/x.db". The
        // folder may not exist yet; the open helper creates it before opening.
        final File database = new File(new File(baseDir, "databases"), mDbName);
        final String absolutePath = database.getAbsolutePath();

        DLog.devf("Database %s with scope %s is located at %s", mDbName, mScope, absolutePath);
        return absolutePath;
    }
}
