/*
 * Adds a TEXT column named is_deferrable to cached_content_table as the step from schema version
 * 10 to 11. DBSchemaUtils builds the statement, which is logged and then executed on the given
 * database.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v10 to v11. Add in column for the is_deferrable flag.
 */
class CachedContentDatabaseUpgradeActionFrom10To11 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                    "is_deferrable",
                    "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // The SQLException is logged and swallowed, so applyUpgrade returns normally even if
            // the column was not added.
            DLog.exceptionf(e, "Adding new v11 column: %s", "is_deferrable");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column is_deferrable";
    }

}
