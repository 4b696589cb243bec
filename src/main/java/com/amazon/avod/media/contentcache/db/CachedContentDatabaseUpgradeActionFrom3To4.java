/*
 * Adds the INTEGER filesize_kb column to the cached content table when the database moves from
 * version 3. It logs the generated statement before running it and names itself through toString.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Adds a column for the file size in kilobytes. Existing rows are not back-filled.
 */
class CachedContentDatabaseUpgradeActionFrom3To4 implements UpgradeAction<SQLiteDatabase> {
    @Override
    public void applyUpgrade(final SQLiteDatabase target) {
        // Any SQLException from building or running the statement ends in the catch below, which
        // logs it instead of rethrowing.
        try {
            final String newColName = "filesize_kb";
            final String statement = DBSchemaUtils.addColumnStatement(
                    CachedContentTable.TABLE_NAME, newColName, "INTEGER");

            DLog.logf("Executing SQL statement: %s", statement);
            target.execSQL(statement);
        } catch (final SQLException exception) {
            // The column name is declared again here because the local from the try block is out
            // of scope in the catch.
            final String newColName = "filesize_kb";
            DLog.exceptionf(exception, "Adding new v4 column: %s", newColName);
        }
    }

    @Override
    public String toString() {
        final StringBuilder actionName = new StringBuilder();
        // Yields "CachedContentDatabaseUpgradeActionFrom3To4: adding column filesize_kb".
        actionName.append(this.getClass().getSimpleName()).append(": ").append("adding column filesize_kb");

        return actionName.toString();
    }
}
