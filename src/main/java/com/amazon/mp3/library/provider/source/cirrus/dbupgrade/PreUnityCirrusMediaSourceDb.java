/*
 * Manages a copy of the CirrusMediaSource database kept beside the live file under the name
 * CirrusMediaSource_bak.db. backup creates the copy through DatabaseUpgradeHelper unless a
 * readable one already exists. The getBackupFile overloads resolve the copy's path from a live
 * database or from its file. getPreUnityReadOnlyDb opens the copy beside the current Cirrus
 * database, and delete removes it by name through DbUtil.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Keeps a backup copy of the pre-Unity CirrusMediaSource database and opens it read-only.
 */
public class PreUnityCirrusMediaSourceDb {
    private static final String TAG = PreUnityCirrusMediaSourceDb.class.getSimpleName();
    private final Context context;

    public PreUnityCirrusMediaSourceDb(Context context) {
        this.context = context;
    }

    /**
     * Returns the backup file, or null when copying throws IOException, so callers must check for
     * null before opening it.
     */
    public File backup(SQLiteDatabase db) {
        try {
            DatabaseUpgradeHelper databaseUpgradeHelper = new DatabaseUpgradeHelper(context);
            File dbFile = new File(db.getPath());
            File backupFile = getBackupFile(dbFile);

            // An existing readable copy is reused as is, so repeated calls do not overwrite an
            // earlier backup.
            if (backupFile.exists() && backupFile.canRead()) {
                Log.verbose(TAG, "DB backup is available: " + backupFile.getAbsolutePath());
            } else {
                // The copy's source is the file named CirrusMediaSource.db in the directory of
                // db's path.
                File newBackupFile = databaseUpgradeHelper.backupDb(dbFile.getParent(), "CirrusMediaSource.db", "CirrusMediaSource_bak.db");
                Log.verbose(TAG, "DB is backed up: " + newBackupFile.getAbsolutePath());
                backupFile = newBackupFile;
            }
            return backupFile;
        } catch (IOException e) {
            Log.error(TAG, "DB Backup error: " + e.getMessage(), e);
            return null;
        }
    }

    public void delete() {
        String backupDBName = "CirrusMediaSource_bak.db";
        Log.verbose(TAG, "Removing db: " + backupDBName);
        DbUtil.deleteDatabase(context, backupDBName);
    }

    public File getBackupFile(SQLiteDatabase database) {
        final File dbFile = new File(database.getPath());
        return new File(dbFile.getParent(), "CirrusMediaSource_bak.db");
    }

    public File getBackupFile(File dbFile) {
        return new File(dbFile.getParent(), "CirrusMediaSource_bak.db");
    }

    public SQLiteDatabase getPreUnityReadOnlyDb() {
        File cirrusMediaSourceFile = new File(CirrusDatabase.getReadOnlyDatabase(context).getPath());
        File backupFile = getBackupFile(cirrusMediaSourceFile);
        return getReadOnlyDb(backupFile);
    }

    public SQLiteDatabase getReadOnlyDb(File db) {
        // Opens with OPEN_READONLY and no cursor factory; SQLiteDatabase.openDatabase throws
        // SQLiteException if the file cannot be opened.
        return SQLiteDatabase.openDatabase(db.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public boolean isBackupPresent(SQLiteDatabase db) {
        File copyFile = getBackupFile(db);
        return copyFile.exists() && copyFile.canRead();
    }
}
