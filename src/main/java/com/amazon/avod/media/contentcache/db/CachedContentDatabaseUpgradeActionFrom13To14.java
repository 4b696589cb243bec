/*
 * Adds the TEXT column returned_title_rendition to cached_content_table for the version 13 to 14
 * step, logging and then executing the statement built by DBSchemaUtils.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v13 to v14. Add in column for the returned_title_rendition param.
 */
public class CachedContentDatabaseUpgradeActionFrom13To14 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            final String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                    "returned_title_rendition",
                    "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // Only SQLException is caught; it is logged and dropped so applyUpgrade completes,
            // while any other runtime exception from the statement builder or execSQL still
            // propagates.
            DLog.exceptionf(e, "Adding new v14 column: %s", "returned_title_rendition");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column returned_title_rendition";
    }

}
