/*
 * Adds the TEXT column aux_cache_key to cached_content_table for the version 18 to 19 step;
 * DBSchemaUtils builds the statement, which is logged and then executed.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v18 to v19. Add in column for the cache key for auxiliary caches.
 */
public class CachedContentDatabaseUpgradeActionFrom18To19 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            final String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                    "aux_cache_key",
                    "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // The SQLException is reported through DLog and swallowed, so applyUpgrade completes
            // normally even if the column could not be added.
            DLog.exceptionf(e, "Adding new v19 column: %s", "aux_cache_key");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column aux_cache_key";
    }

}
