/*
 * Adds the TEXT column correlation_id to cached_content_table for the version 19 to 20 step.
 * DBSchemaUtils builds the statement, which is logged and then executed directly on the database
 * passed in.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v19 to v20. Add in column for the correlationId for the cached content.
 */
public class CachedContentDatabaseUpgradeActionFrom19To20 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            final String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                                                                         "correlation_id",
                                                                         "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // Only SQLException is caught: it is logged with the column name and dropped, so the
            // step completes normally while other runtime exceptions still reach the caller.
            DLog.exceptionf(e, "Adding new v20 column: %s", "correlation_id");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column correlation_id";
    }

}
