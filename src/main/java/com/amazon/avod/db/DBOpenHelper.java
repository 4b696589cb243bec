package com.amazon.avod.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteAccessPermException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.upgrade.UpgradeManager;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileFilter;
import java.util.Map;

import javax.inject.Provider;

/**
 * The entry point into managing instances of SQLiteDatabase.
 * <p>
 * The extended SQLiteOpenHelper uses this object to create or upgrade databases
 * as needed and returns either a writable or a read-only database. See
 * {@link DBOpenHelperSupplier#get} for more details.
 *
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private final StorageHelper mStorageHelper;
    private final ADatabaseInstance mDbInstance;
    private final UpgradeManager<SQLiteDatabase> mUpgradeManager;
    /**
     * Set from inside onUpgrade, which runs during super.getReadable/WritableDatabase; getDatabase
     * reads it right after that call returns.
     */
    private volatile boolean mIsVersionChange = false;

    /**
     * @param dbx DatabaseInstance object
     * @param upgradeManager Tracker object that figures out which files to use to upgrade
     * the database from version x to version y.
     */
    DBOpenHelper(final Context context, final ADatabaseInstance dbx,
            final UpgradeManager<SQLiteDatabase> upgradeManager) {
        this(context, dbx, upgradeManager, StorageHelper.getInstance());
    }

    public DBOpenHelper(final Context context, final ADatabaseInstance dbInstance,
            final UpgradeManager<SQLiteDatabase> upgradeManager, final StorageHelper storageHelper) {
        // The path comes from dbInstance before the null check below runs, so a null instance
        // fails here with a plain NullPointerException.
        super(context, dbInstance.getFilePath(storageHelper), null, dbInstance.getDBVersion());
        mDbInstance = Preconditions.checkNotNull(dbInstance, "instance");
        mUpgradeManager = Preconditions.checkNotNull(upgradeManager, "upgradeManager");
        mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");
        // WAL is requested at the helper level, and configureDatabase asks for it again on each
        // connection.
        setWriteAheadLoggingEnabled(true);
    }

    private void configureDatabase(final SQLiteDatabase db) {
        final boolean walEnabled = db.enableWriteAheadLogging();
        if (!db.isReadOnly() && !walEnabled) {
            DLog.errorf("Write ahead logging could not be enabled for a writable database connection: %s", mDbInstance.getDBName());
        }
        enableForeignKeys(db);
    }

    private void createDbDirectoryIfNeeded(final String path) {
        if (path == null) {
            return;
        }
        final File dbFile = new File(path);
        final File dbDirectory = dbFile.getParentFile();
        // This logs on success whether or not the folder already existed; if mkdirs fails, the
        // open that follows reports the error.
        if (dbDirectory.exists() || dbDirectory.mkdirs()) {
            DLog.devf("Created directory %s", DLog.maskString(dbDirectory.getAbsolutePath()));
        }
    }

    /**
     * Creates the database indexes based on the instance passed in.
     *
     * @param db
     */
    private void createIndexes(final SQLiteDatabase db) {
        // Create indexes for all DB tables
        for (final DBTable dbTable : mDbInstance.getDBTables()) {
            createIndexes(db, dbTable);
        }
    }

    /**
     * Create indexes for the Db Table specified. Logs the index created.
     *
     * @param db
     * @param dbTable
     */
    private void createIndexes(final SQLiteDatabase db, final DBTable dbTable) {
        DLog.logf("Creating indexes for table \"%s\"", dbTable.getTableName());
        try {
            for (final Map.Entry<String, String> index : dbTable.getIndexes().entrySet()) {
                final String statement = DBSchemaUtils.createIndexStatement(dbTable.getTableName(), index.getKey(), index.getValue());
                DLog.devf("Executing SQL statement: %s", statement);
                db.execSQL(statement);
            }
        } catch (final SQLException e) {
            DLog.exceptionf(e, "Creating indexes");
        }
    }

    /**
     * Creates a single table and logs it.
     *
     * @param db
     * @param table
     */
    private void createTable(final SQLiteDatabase db, final DBTable table) {
        DLog.logf("Creating table \"%s\" in database \"%s\"", table.getTableName(), mDbInstance.getDBName());
        try {
            final String statement = DBSchemaUtils.createTableStatement(
                    table.getTableName(), table.getColumns(), table.getConstraints());
            DLog.devf("Executing SQL statement: %s", statement);
            db.execSQL(statement);
        } catch (final SQLException e) {
            DLog.exceptionf(e, "Creating table");
            throw e;
        }
    }

    /**
     * Loops through the DBTables of the database instance and creates each one.
     *
     * @param db
     */
    private void createTables(final SQLiteDatabase db) {
        for (final DBTable table : mDbInstance.getDBTables()) {
            createTable(db, table);
        }
    }

    /**
     * This is a helper method that deletes the given database file.
     * <p>
     * It will delete the database, the journal, shm and wal files, and any "-mj" master journal files.
     *
     * @param dbFile the file handle to the database to delete
     * @return true if any file was deleted, false otherwise
     */
    public static boolean deleteDatabase(final File dbFile) {
        // Returns true if even one of the related files was removed, so a true result does not
        // mean every file is gone.
        if (dbFile == null) {
            return false;
        }
        boolean success = false;
        success |= dbFile.delete();
        success |= new File(dbFile.getPath() + "-journal").delete();
        success |= new File(dbFile.getPath() + "-shm").delete();
        success |= new File(dbFile.getPath() + "-wal").delete();

        final File parentDbDir = dbFile.getParentFile();
        if (parentDbDir != null) {
            final String backupDbPath = dbFile.getName() + "-mj";
            final File[] mjFiles = parentDbDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File pathname) {
                    // Matches on the prefix only, so master journals with any suffix are removed,
                    // and so is any other file whose name starts with "<db>-mj".
                    return pathname.getName().startsWith(backupDbPath);
                }
            });
            if (mjFiles != null) {
                for (final File file : mjFiles) {
                    success |= file.delete();
                }
            }
        }
        return success;
    }

    private void enableForeignKeys(final SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * The parent directory has to exist before SQLite opens the file, because SQLite does not
     * create missing folders.
     */
    private SQLiteDatabase getDatabase(final Provider<SQLiteDatabase> provider) {
        createDbDirectoryIfNeeded(getDatabaseName());
        final SQLiteDatabase db = provider.get();
        // After an upgrade the connection that was just handed back is closed and a new one is
        // opened, so callers never get the connection the upgrade ran on.
        if (!mIsVersionChange) {
            return db;
        }
        DLog.logf("Detected version change for %s, resetting DB connection", mDbInstance.getDBName());
        db.close();
        mIsVersionChange = false;
        SQLiteDatabase upgradedDatabase = provider.get();
        // The second open has to find the schema current already; a second upgrade means the
        // version did not stick, so this fails rather than looping.
        Preconditions.checkState(!mIsVersionChange, "Database upgrade occurred on two subsequent fetch attempts for %s", mDbInstance.getDBName());
        Profiler.incrementCounter("AIVMCCORE-2849:DatabaseUpgradeConnectionReset-Occurrence");
        // Getting back the same instance means the connection was not actually reset after the upgrade.
        if (db == upgradedDatabase) {
            Profiler.incrementCounter("AIVMCCORE-2849:DatabaseUpgradeConnectionReset-Failed");
            DLog.warnf("Attempted to acquire a fresh database connection following an upgrade but obtained the same instance: %s", mDbInstance.getDBName());
        }
        return upgradedDatabase;
    }

    /**
     * Upgrades the database by delegating to the upgrade manager, and flags the version change
     * so that the next database fetch resets the connection.
     * @param db the SQLite database object to upgrade
     * @param oldVersion the old schema version
     * @param newVersion the new schema version
     */
    private void upgradeDB(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // The flag is set before the upgrade runs, so even a failed upgrade makes the next fetch
        // reset the connection.
        mIsVersionChange = true;
        mUpgradeManager.upgrade(db, oldVersion, newVersion);
    }

    /**
     * This method will go through and clean up each of the database instances tables by deleting
     * any records based on {@link DBTable#getCleanUpWhereClause()}.
     * This should not really throw exceptions since we want this to be a low priority task.
     */
    public void cleanupDB() {
        TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "%s:CleanupDB", getClass().getSimpleName());
        try {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                for (final DBTable dbTable : mDbInstance.getDBTables()) {
                    // Passing a null where clause to delete removes every row, so a table that
                    // returns null is cleared completely.
                    db.delete(dbTable.getTableName(), dbTable.getCleanUpWhereClause(), null);
                    DLog.devf("Cleaned up DB table: %s", dbTable.getTableName());
                }
            } catch (final SQLiteException e) {
                // Its okay if we are unable to clean up the database
                DLog.exceptionf(e, "Couldn't clean up database");
            }
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    /**
     * This method deletes the current database, both on disk and the java object form.
     *
     * @return true if a database was deleted, false otherwise
     */
    boolean deleteDatabase() {
        // acquire the database
        final SQLiteDatabase db = getWritableDatabase();
        final String path = db.getPath();
        // close the database, we shouldn't use this object anymore.
        db.close();
        return deleteDatabase(new File(path));
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        class ReadableDatabaseProvider implements Provider<SQLiteDatabase> {
            /**
             * This method asks for a readable database and throws a SQLiteException if the
             * database cannot be opened or accessed.
             *
             * @return SQLiteDatabase
             */
            @Override
            public SQLiteDatabase get() {
                try {
                    return DBOpenHelper.super.getReadableDatabase();
                } catch (SQLiteCantOpenDatabaseException | SQLiteAccessPermException e) {
                    // The open and permission errors are rewrapped as a plain SQLiteException, so
                    // callers catch only that one type.
                    throw new SQLiteException(String.format("Unable to force-fix permissions for %s", mDbInstance.getClass().getSimpleName()), e);
                }
            }
        }
        return getDatabase(new ReadableDatabaseProvider());
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        class WritableDatabaseProvider implements Provider<SQLiteDatabase> {
            @Override
            public SQLiteDatabase get() {
                return DBOpenHelper.super.getWritableDatabase();
            }
        }
        return getDatabase(new WritableDatabaseProvider());
    }

    /**
     * Called before the database is accessed, to configure the database.
     */
    @Override
    public void onConfigure(final SQLiteDatabase db) {
        configureDatabase(db);
        DLog.devf("Configured database \"%s\"", mDbInstance.getDBName());
    }

    /**
     * Creates the tables and indexes of the database instance when the database is first created.
     *
     * @param db
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        createTables(db);
        createIndexes(db);
        // Settings are applied again after the schema is created; onOpen applies them once more
        // afterwards.
        configureDatabase(db);
        DLog.logf("Created database \"%s\"", mDbInstance.getDBName());
    }

    /**
     * We don't support downgrading a database, so this logs and defers to the superclass, which throws.
     */
    @Override
    @Deprecated
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        DLog.logf("Downgrading database is not supported. The application will now crash. Please cleardata in order to resume normal functioning");
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Called when the database has been opened.
     *
     * @param db
     */
    @Override
    public void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
        //call to re-apply certain conifg that may not be saved.
        configureDatabase(db);
        DLog.devf("Opened database \"%s\"", mDbInstance.getDBName());
    }

    /**
     * Handles the situation where the DB Versions have changed, will also log the upgrade.
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        DLog.logf("Upgrading database \"%s\" from version %d to %d", mDbInstance.getDBName(),
                oldVersion, newVersion);
        upgradeDB(db, oldVersion, newVersion);
    }
}
