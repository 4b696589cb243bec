/*
 * Adds the INTEGER retry_attempts column to the cached content table, and the upgrade manager
 * registers it as the step from version 2. The toString override gives the step a readable name.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Adds a column to the database for tracking the number of times an asset has been retried.
 */
class CachedContentDatabaseUpgradeActionFrom2To3 implements UpgradeAction<SQLiteDatabase> {
    @Override
    public void applyUpgrade(SQLiteDatabase target) {
        final String retriesColumn = "retry_attempts";
        
        // An SQLException thrown by execSQL, such as when the column already exists, is only
        // logged. applyUpgrade still returns normally, so the caller sees no failure.
        try {
            final String statement = DBSchemaUtils.addColumnStatement(CachedContentTable.TABLE_NAME, retriesColumn, "INTEGER");
            DLog.logf("Executing SQL statement: %s", statement);
            target.execSQL(statement);
        }  catch (final SQLException exception) {
            DLog.exceptionf(exception, "Adding new v3 column: 'retry_attempts'");
        }
    }

    @Override
    public String toString() {
        // Yields "CachedContentDatabaseUpgradeActionFrom2To3: adding 'retry_attempts' columns".
        final StringBuilder actionName = new StringBuilder();
        actionName.append(this.getClass().getSimpleName()).append(": ").append("adding 'retry_attempts' columns");

        return actionName.toString();
    }
}
