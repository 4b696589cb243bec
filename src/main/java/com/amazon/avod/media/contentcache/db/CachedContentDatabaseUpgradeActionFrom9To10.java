/*
 * Adds the TEXT urls_json column to the cached content table as the version 9 step. It uses the
 * CachedContentTable constant for the name, logs the statement and swallows SQL errors after
 * logging them.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Adds a column to the database for caching all urls needed for a given cache entry
 */
class CachedContentDatabaseUpgradeActionFrom9To10 implements UpgradeAction<SQLiteDatabase> {
    @Override
    public void applyUpgrade(final SQLiteDatabase target) {
        // If execSQL fails, the schema stays at its previous shape for this column, but
        // applyUpgrade still returns normally.
        try {
            final String newColName = CachedContentTable.URLS_JSON;
            final String statement = DBSchemaUtils.addColumnStatement(
                    CachedContentTable.TABLE_NAME, newColName, "TEXT");

            DLog.logf("Executing SQL statement: %s", statement);
            target.execSQL(statement);
        } catch (final SQLException exception) {
            // The catch re-reads the constant because the try block's local is out of scope.
            final String newColName = CachedContentTable.URLS_JSON;
            DLog.exceptionf(exception, "Adding new v10 column: %s", newColName);
        }
    }

    @Override
    public String toString() {
        final StringBuilder actionName = new StringBuilder();
        // Yields "CachedContentDatabaseUpgradeActionFrom9To10: adding column urls_json".
        actionName.append(this.getClass().getSimpleName()).append(": ").append("adding column urls_json");

        return actionName.toString();
    }
}
