/*
 * Adds the audio_track_ids column, typed STRING, to the cached content table for the version 7
 * upgrade. This is the only step shown that passes a fourth argument, "[]", to DBSchemaUtils.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Adds a column for content audio track ids.
 */
class CachedContentDatabaseUpgradeActionFrom7To8 implements UpgradeAction<SQLiteDatabase> {
    @Override
    public void applyUpgrade(final SQLiteDatabase target) {
        try {
            // The name comes from CachedContentTable.AUDIO_TRACK_IDS, which also belongs to the
            // table's uniqueness constraint with title_id, is_trailer and start_position. Renaming
            // the constant changes both.
            final String newColName = CachedContentTable.AUDIO_TRACK_IDS;
            // Store audio track ids in string format
            final String statement = DBSchemaUtils.addColumnStatement(
                    CachedContentTable.TABLE_NAME, newColName, "STRING",
                    "[]"
            );

            DLog.logf("Executing SQL statement: %s", statement);
            target.execSQL(statement);
        }  catch (final SQLException exception) {
            // The constant is read again because the try block's local is not in scope here.
            final String newColName = CachedContentTable.AUDIO_TRACK_IDS;
            DLog.exceptionf(exception, "Adding new v8 column: %s", newColName);
        }
    }

    @Override
    public String toString() {
        final StringBuilder actionName = new StringBuilder();
        // Yields "CachedContentDatabaseUpgradeActionFrom7To8: adding column audio_track_ids".
        actionName.append(this.getClass().getSimpleName()).append(": ").append("adding column audio_track_ids");

        return actionName.toString();
    }
}
