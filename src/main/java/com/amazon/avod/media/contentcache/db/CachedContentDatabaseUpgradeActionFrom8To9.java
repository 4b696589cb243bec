/*
 * Adds the all_sources column to the cached content table when upgrading from version 8. It takes
 * the column name from CachedContentTable and uses STRING, the same type the table declares for
 * it.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Adds a column to the database for tracking all the download sources for a cached content entry
 */
class CachedContentDatabaseUpgradeActionFrom8To9 implements UpgradeAction<SQLiteDatabase> {
    @Override
    public void applyUpgrade(final SQLiteDatabase target) {
        try {
            // Because the name is read from the table constant rather than a literal, this step
            // and the table definition cannot drift apart on the column name.
            final String newColName = CachedContentTable.ALL_SOURCES;
            final String statement = DBSchemaUtils.addColumnStatement(
                    CachedContentTable.TABLE_NAME, newColName, "STRING");

            DLog.logf("Executing SQL statement: %s", statement);
            target.execSQL(statement);
        } catch (final SQLException exception) {
            // The constant is looked up again because the try-scoped local is unavailable in the
            // catch.
            final String newColName = CachedContentTable.ALL_SOURCES;
            DLog.exceptionf(exception, "Adding new v9 column: %s", newColName);
        }
    }

    @Override
    public String toString() {
        final StringBuilder actionName = new StringBuilder();
        // Yields "CachedContentDatabaseUpgradeActionFrom8To9: adding column all_sources".
        actionName.append(this.getClass().getSimpleName()).append(": ").append("adding column all_sources");

        return actionName.toString();
    }
}
