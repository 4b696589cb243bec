/*
 * Adds the TEXT column audio_track_metadata_json to cached_content_table during the version 12 to
 * 13 step; DBSchemaUtils builds the statement text, which is logged before it runs.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrade action from cached content database v12 to v13. Add in column for the audio track metadata JSON.
 */
public class CachedContentDatabaseUpgradeActionFrom12To13 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        try {
            String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                    "audio_track_metadata_json",
                    "TEXT");
            DLog.logf("Executing SQL statement: %s", sqlStatement);
            database.execSQL(sqlStatement);
        } catch (final SQLException e) {
            // Errors stop at this catch: the SQLException is logged with the column name and
            // dropped, leaving the table without the column but letting applyUpgrade return
            // normally.
            DLog.exceptionf(e, "Adding new v13 column: %s", "audio_track_metadata_json");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": adding column audio_track_metadata_json";
    }

}
