package com.amazon.mp3.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.service.error.CirrusError;
import com.amazon.mp3.service.error.CirrusErrorLogger;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * A helper class to manage database creation and version management.
 * <p>
 * You create a subclass implementing {@link #onCreate}, {@link #onUpgrade} and
 * optionally {@link #onOpen}, and this class takes care of opening the database
 * if it exists, creating it if it does not, and upgrading it as necessary.
 * Transactions are used to make sure the database is always in a sensible state.
 * <p>
 * This class makes it easy for {@link ContentProvider} implementations to defer
 * opening and upgrading the database until first use, to avoid blocking application
 * startup with long-running database upgrades.
 *
 * @see SQLiteDatabase
 */
public abstract class SQLiteOpenHelper {
    private static final String TAG = "SQLiteOpenHelper";

    private final Context mContext;
    private final String mName;
    private final int mNewVersion;

    private final SQLiteDatabase.CursorFactory mFactory;

    private boolean mIsInitializing = false;
    private SQLiteDatabase mDatabase;
    private SQLiteDatabase mReadOnlyDatabase;

    /**
     * Create a helper object to create, open, and/or manage a database.
     * The database is not actually created or opened until one of
     * {@link #getWritableDatabase} or {@link #getReadOnlyDatabase} is called.
     *
     * @param context to use to open or create the database
     * @param name of the database file, or null for an in-memory database
     * @param factory to use for creating cursor objects, or null for the default
     * @param version number of the database (starting at 1); if the database is older,
     * {@link #onUpgrade} will be used to upgrade the database
     */
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Version 0 is what a fresh database reports, and getWritableDatabase treats it as needing
        // onCreate, so versions start at 1.
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }

        mContext = context;
        mName = name;
        mFactory = factory;
        mNewVersion = version;
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Called when the database needs to be upgraded. The implementation
     * should use this method to drop tables, add tables, or do anything else it
     * needs to upgrade to the new schema version.
     *
     * <p>
     * The SQLite ALTER TABLE documentation can be found
     * <a href="http://sqlite.org/lang_altertable.html">here</a>. If you add new columns
     * you can use ALTER TABLE to insert them into a live table. If you rename or remove columns
     * you can use ALTER TABLE to rename the old table, then create the new table and then
     * populate the new table with the contents of the old table.
     *
     * This method executes within a transaction.  If an exception is thrown, all changes
     * will automatically be rolled back.
     * </p>
     *
     * @param db The database.
     * @return the version the database is set to afterwards.
     */
    public abstract int onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Called when the database has been opened. The implementation
     * should check {@link SQLiteDatabase#isReadOnly} before updating the
     * database.
     *
     * @param db The database.
     */
    public void onOpen(SQLiteDatabase db) {}

    /**
     * Create or open the database with read/write access and write-ahead logging.
     * Localized collators are turned off if the device does not support localized collation.
     *
     * @return the opened database.
     */
    private synchronized SQLiteDatabase createOrOpenDatabase() {
        // Keep localized collators only when the device supports localized collation
        int flags = AmazonApplication.getCapabilities().supportsLocalizedCollation() ?
                (SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING) :
                (SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        // The path is logged before opening so a failed open can be traced to its file location.
        Log.info(TAG, "Try create or open database with path: "
                + mContext.getDatabasePath(mName).getPath());

        return SQLiteDatabase.openDatabase(mContext.getDatabasePath(mName).getPath(), mFactory, flags);
    }

    /**
     * Gets path to the directory in which's the application is installed.
     *
     * @return The application source directory as a String. Can be empty String if the ApplicationInfo is null.
     */
    private String getApplicationInstallDirectory() {
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        if (applicationInfo == null) {
            return "";
        }

        return applicationInfo.sourceDir;
    }

    /**
     * This method is used to determine where the application is currently installed.
     *
     * @return the location as a String. Can be "sdCard" "internal memory" "unknown" or empty String.
     */
    private String getApplicationInstallLocation(String applicationInstallPath) {
        if (applicationInstallPath == null || applicationInstallPath.isEmpty()) {
            return "";
        }

        // Prefix checks only: "/data/app/x.apk" gives "internal memory", "/mnt/asec/x.apk" gives
        // "sdCard", and any other nonempty path gives "unknown".
        if (applicationInstallPath.startsWith("/data/")) {
            return "internal memory";
        }

        if (applicationInstallPath.startsWith("/mnt/") || applicationInstallPath.startsWith("/sdcard/")) {
            // The application was installed on sdCard
            return "sdCard";
        }

        return "unknown";
    }

    /**
     * Open the database read-only. A writable open is attempted first; if that fails,
     * the error is logged and the read-only open still goes ahead.
     *
     * @return a read-only database object.
     */
    public synchronized SQLiteDatabase getReadOnlyDatabase() {
        if (mReadOnlyDatabase != null && mReadOnlyDatabase.isOpen()) {
            return mReadOnlyDatabase; // The database is already open for business
        }

        // Guards against onOpen or a subclass reopening the helper while it is still opening.
        if (mIsInitializing) {
            throw new IllegalStateException("getReadOnlyDatabase called recursively");
        }

        // First, try to get a writable database
        try {
            // Opening writable first lets creation or upgrade happen when possible; a failure here
            // is only logged and the read-only open still runs.
            SQLiteDatabase writableDb = getWritableDatabase();
            if (mName == null) {
                return writableDb;
            }
        } catch (SQLiteException e) {
            // With no name the database lives only in memory, so there is no file to reopen
            // read-only.
            if (mName == null) {
                throw e; // Can't open a temp database read-only!
            }

            Log.error(TAG, "Couldn't open " + mName + " for writing (will try read-only):", e);
        }

        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            String path = mContext.getDatabasePath(mName).getPath();
            db = SQLiteDatabase.openDatabase(path, mFactory, SQLiteDatabase.OPEN_READONLY);
            // A read-only handle cannot be created or upgraded, so any version other than the
            // expected one is rejected.
            if (db.getVersion() != mNewVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version "
                        + db.getVersion() + " to " + mNewVersion + ": " + path);
            }

            onOpen(db);
            Log.warning(TAG, "Opened " + mName + " in read-only mode");
            mReadOnlyDatabase = db;
            return mReadOnlyDatabase;
        } finally {
            mIsInitializing = false;
            // Closes a handle that was opened but not kept, for example when the version check or
            // onOpen throws.
            if (db != null && db != mReadOnlyDatabase) {
                db.close();
            }
        }
    }

    /**
     * Create and/or open a database that will be used for reading and writing.
     * Once opened successfully, the database is cached, so you can call this
     * method every time you need to write to the database. Errors such as bad
     * permissions or a full disk may cause this method to fail, but future attempts
     * may succeed if the problem is fixed.
     * <p>
     * Database upgrade may take a long time, you
     * should not call this method from the application main thread, including
     * from {@link android.content.ContentProvider#onCreate ContentProvider.onCreate()}.
     *
     * @return a read/write database object
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // A cached handle is reused only while it is open and writable; otherwise a new one is
        // opened below.
        if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase; // The database is already open for business
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;

            if (mName == null) {
                db = SQLiteDatabase.create(null);
            } else {
                // A database that is not listed yet is created once and deleted again
                // before it is opened below.
                boolean shouldDeleteDatabase = false;
                try {
                    // A name missing from databaseList is created through the context and then
                    // deleted, so the open below starts from a freshly created file.
                    if (!Arrays.asList(mContext.databaseList()).contains(mName)) {
                        db = mContext.openOrCreateDatabase(mName, 0, mFactory);
                        shouldDeleteDatabase = db != null;

                        // Close the database so we won't leak the file descriptor.
                        IoUtil.close(db);
                    }
                } catch (SQLiteException e) {
                    Log.warning(TAG, "Caught exception - deleting database");
                    // The designated path of the database can't be used to open.
                    //  Directly delete the database at such path.
                    shouldDeleteDatabase = true;
                } finally {
                    if (shouldDeleteDatabase) {
                        DbUtil.deleteDatabase(mContext, mName);
                    }
                }

                // If the database cannot be opened, delete it and try once more.
                // A second failure is reported with details about the storage state.
                try {
                    // The first failure triggers one delete-and-retry; a second failure is
                    // rethrown with storage and file details in the message.
                    db = createOrOpenDatabase();
                } catch (final SQLiteException e) {
                    // Recover from this failure by deleting the file and trying again.
                    try {
                        DbUtil.deleteDatabase(mContext, mName);
                        db = createOrOpenDatabase();
                    } catch (final SQLiteException e2) {
                        // Collect details about the install location, the database file and the
                        // available storage for the exception message.
                        String applicationInstallDirectory = getApplicationInstallDirectory();
                        String applicationInstallLocation = getApplicationInstallLocation(applicationInstallDirectory);

                        String databasePath = mContext.getDatabasePath(mName).getPath();
                        File databaseFile = new File(databasePath);
                        throw new SQLiteException(e2.getMessage() + ", db exists: " + databaseFile.exists()
                                + ", db readable: " + databaseFile.canRead() + ", db writable: "
                                + databaseFile.canWrite() + ", db path: " + databasePath + ", db parent file exists: "
                                + databaseFile.getParentFile().exists() + ", can write to parent file: "
                                + databaseFile.getParentFile().canWrite()
                                + ", available internal storage space: " + StorageInfo.getInternalStorageMBAvailable()
                                + "MB, available external storage space: " + StorageInfo.getExternalStorageMBAvailable(mContext)
                                + "MB, the application is installed in " + applicationInstallLocation
                                + ", the install directory is " + applicationInstallDirectory
                                + ", isApplicationForeground: " + AmazonApplication.isApplicationForeground(), e2);
                    }
                }
            }

            final int version = db.getVersion();
            // Version 0 means newly created, so onCreate runs; any other mismatch goes to
            // onUpgrade, and the version it returns is stored, which need not equal mNewVersion.
            if (version != mNewVersion) {
                db.beginTransaction();
                try {
                    int upgradeResult = mNewVersion;
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        upgradeResult = onUpgrade(db, version, mNewVersion);
                    }
                    // Version and schema change commit together; if onCreate or onUpgrade throws,
                    // endTransaction rolls both back.
                    db.setVersion(upgradeResult);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        } finally {
            mIsInitializing = false;

            // On success the previous cached handle is closed and replaced; a close failure is
            // only logged so the new handle is still kept.
            if (success) {
                if (mDatabase != null) {

                    try {
                        mDatabase.close();
                    } catch (Exception e) {
                        Log.warning(TAG, "Could not close DB", e);
                    }
                }
                mDatabase = db;
            } else {
                Log.warning(TAG, "Opening of database was not successful: %s", mName);
                CirrusErrorLogger.getInstance().log(CirrusError.GENERIC_EXCEPTION,
                        String.format(Locale.US, "Could not open database for writing: %s", mName));

                // On failure the partly opened handle is closed and the cached handle is left as
                // it was.
                if (db != null) {
                    db.close();
                }
            }
        }
    }

}
