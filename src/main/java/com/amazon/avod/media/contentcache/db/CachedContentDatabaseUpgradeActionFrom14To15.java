/*
 * Adds two TEXT columns, content_type and failover_map, to cached_content_table for the version 14
 * to 15 step, running one logged statement per name in NEW_COLUMNS in list order.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Upgrade action from cached content database v14 to v15. Add in new column for content_type and failover_map.
 */
public class CachedContentDatabaseUpgradeActionFrom14To15 implements UpgradeAction<SQLiteDatabase> {
    private static final List<String> NEW_COLUMNS = ImmutableList.of(
        "content_type",
        "failover_map"
    );

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        for (final String columnName : NEW_COLUMNS) {
            // The try sits inside the loop, so if adding content_type throws SQLException it is
            // logged and failover_map is still attempted.
            try {
                final String sqlStatement = DBSchemaUtils.addColumnStatement(
                        "cached_content_table", columnName, "TEXT");
                DLog.logf("Executing SQL statement: %s", sqlStatement);
                database.execSQL(sqlStatement);
            } catch (final SQLException e) {
                DLog.exceptionf(e, "Adding new v15 column: %s", columnName);
            }
        }
    }

    @Override
    public String toString() {
        // Reads indices 0 and 1 only, giving for example
        // "CachedContentDatabaseUpgradeActionFrom14To15: adding columns:content_type AND
        // failover_map".
        return this.getClass().getSimpleName() + ": adding columns:" + NEW_COLUMNS.get(0) + " AND " + NEW_COLUMNS.get(1);
    }

}
