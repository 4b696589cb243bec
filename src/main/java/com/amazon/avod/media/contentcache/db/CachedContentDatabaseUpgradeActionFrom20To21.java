/*
 * Adds the TEXT column playback_envelope to cached_content_table for the version 20 to 21 step,
 * logging the statement built by DBSchemaUtils before running it with execSQL.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v20 to v21. Add in column for the playback envelope.
 */
public class CachedContentDatabaseUpgradeActionFrom20To21 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            final String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                    "playback_envelope",
                    "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // The SQLException is logged with the column name and swallowed, so applyUpgrade
            // returns normally even when the column was not created.
            DLog.exceptionf(e, "Adding new v21 column: %s", "playback_envelope");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column playback_envelope";
    }

}
