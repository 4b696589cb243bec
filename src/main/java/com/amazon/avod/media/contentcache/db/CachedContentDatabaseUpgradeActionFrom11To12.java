/*
 * Adds a TEXT column named offline_keyid to cached_content_table for the version 11 to 12 step,
 * logging the generated statement before executing it on the supplied database.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v11 to v12. Add in column for the offline_keyid.
 */
class CachedContentDatabaseUpgradeActionFrom11To12 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                    "offline_keyid",
                    "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // A failing statement only produces a log entry; the SQLException is not rethrown, so
            // the caller sees the upgrade as finished either way.
            DLog.exceptionf(e, "Adding new v12 column: %s", "offline_keyid");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column offline_keyid";
    }

}
