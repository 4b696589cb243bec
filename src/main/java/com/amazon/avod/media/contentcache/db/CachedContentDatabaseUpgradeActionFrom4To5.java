/*
 * Adds the TEXT initial_source column to the cached content table as the step from version 4. The
 * statement text comes from DBSchemaUtils, is logged, then executed. Errors are logged, not
 * propagated.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Adds a column to the database for storing the initial download source on a cached content entry
 */
class CachedContentDatabaseUpgradeActionFrom4To5 implements UpgradeAction<SQLiteDatabase> {
    @Override
    public void applyUpgrade(final SQLiteDatabase target) {
        // If the column already exists, execSQL throws SQLException. The catch logs it, and the
        // step counts as done from the caller's view.
        try {
            final String newColName = "initial_source";
            final String statement = DBSchemaUtils.addColumnStatement(
                    CachedContentTable.TABLE_NAME, newColName, "TEXT");

            DLog.logf("Executing SQL statement: %s", statement);
            target.execSQL(statement);
        } catch (final SQLException exception) {
            // This repeats the try block's local, which the catch cannot see.
            final String newColName = "initial_source";
            DLog.exceptionf(exception, "Adding new v5 column: %s", newColName);
        }
    }

    @Override
    public String toString() {
        final StringBuilder actionName = new StringBuilder();
        // Yields "CachedContentDatabaseUpgradeActionFrom4To5: adding column initial_source".
        actionName.append(this.getClass().getSimpleName()).append(": ").append("adding column initial_source");

        return actionName.toString();
    }
}
