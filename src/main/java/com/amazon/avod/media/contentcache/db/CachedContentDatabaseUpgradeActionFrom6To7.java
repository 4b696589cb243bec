/*
 * Adds the download_time_seconds column to the cached content table during the version 6 upgrade.
 * It runs one statement built by DBSchemaUtils and logs any SQL failure.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Adds a column for content download time.
 */
class CachedContentDatabaseUpgradeActionFrom6To7 implements UpgradeAction<SQLiteDatabase> {
    @Override
    public void applyUpgrade(final SQLiteDatabase target) {
        // The statement is logged before execution, so a failing statement appears in the log
        // followed by the exception message.
        try {
            final String newColName = "download_time_seconds";
            final String statement = DBSchemaUtils.addColumnStatement(
                    CachedContentTable.TABLE_NAME, newColName, "TEXT");

            DLog.logf("Executing SQL statement: %s", statement);
            target.execSQL(statement);
        }  catch (final SQLException exception) {
            // The name is redeclared because locals from the try block are out of scope here.
            final String newColName = "download_time_seconds";
            DLog.exceptionf(exception, "Adding new v7 column: %s", newColName);
        }
    }

    @Override
    public String toString() {
        final StringBuilder actionName = new StringBuilder();
        // Yields "CachedContentDatabaseUpgradeActionFrom6To7: adding column
        // download_time_seconds".
        actionName.append(this.getClass().getSimpleName()).append(": ").append("adding column download_time_seconds");

        return actionName.toString();
    }
}
