/*
 * Adds the TEXT column cuepoint_playlist_info_json to cached_content_table for the version 16 to
 * 17 step, logging the statement from DBSchemaUtils before executing it.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v16 to v17. Add in column for the cuepoint playlist info.
 */
public class CachedContentDatabaseUpgradeActionFrom16To17 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            final String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                    "cuepoint_playlist_info_json",
                    "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // Catching SQLException here means a failed add is only logged; applyUpgrade returns
            // normally, and the caller cannot tell from it that the column is missing.
            DLog.exceptionf(e, "Adding new v17 column: %s", "cuepoint_playlist_info_json");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column cuepoint_playlist_info_json";
    }

}
