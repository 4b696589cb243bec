/*
 * Adds the is_licensable column, typed TEXT, to the cached content table for the version 5
 * upgrade. It follows the same build, log and execute sequence as the neighbouring steps.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Adds a column to to indicate whether a cached content entry is licensable.
 */
class CachedContentDatabaseUpgradeActionFrom5To6 implements UpgradeAction<SQLiteDatabase> {
    @Override
    public void applyUpgrade(final SQLiteDatabase target) {
        // Only SQLException is caught, so any other runtime exception from DBSchemaUtils or
        // execSQL still reaches the caller.
        try {
            final String newColName = "is_licensable";
            final String statement = DBSchemaUtils.addColumnStatement(
                    CachedContentTable.TABLE_NAME, newColName, "TEXT");

            DLog.logf("Executing SQL statement: %s", statement);
            target.execSQL(statement);
        }  catch (final SQLException exception) {
            // This is a second copy of the name, because the try-scoped variable is not visible in
            // this block.
            final String newColName = "is_licensable";
            DLog.exceptionf(exception, "Adding new v6 column: %s", newColName);
        }
    }

    @Override
    public String toString() {
        final StringBuilder actionName = new StringBuilder();
        // Yields "CachedContentDatabaseUpgradeActionFrom5To6: adding column is_licensable".
        actionName.append(this.getClass().getSimpleName()).append(": ").append("adding column is_licensable");

        return actionName.toString();
    }
}
