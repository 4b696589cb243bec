/*
 * Adds the TEXT column playback_settings to cached_content_table for the version 17 to 18 step,
 * logging the generated statement before execSQL runs it.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v17 to v18. Add in column for the playback settings of the video.
 */
public class CachedContentDatabaseUpgradeActionFrom17To18 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            final String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                    "playback_settings",
                    "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // An SQLException is logged along with the column name and not rethrown, so that
            // exception type never fails this step.
            DLog.exceptionf(e, "Adding new v18 column: %s", "playback_settings");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column playback_settings";
    }

}
