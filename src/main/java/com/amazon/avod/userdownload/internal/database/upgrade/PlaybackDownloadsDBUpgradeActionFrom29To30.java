/*
 * Adds the TEXT column cuepoint_playlist to the playback_download table as one upgrade step of the
 * downloads database, logging the statement before it runs.
 */
package com.amazon.avod.userdownload.internal.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrades the playback downloads database to version 30 by adding the "cuepoint_playlist" column.
 */
public class PlaybackDownloadsDBUpgradeActionFrom29To30 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase upgradableResource) {
        final String alterSql = DBSchemaUtils.addColumnStatement("playback_download", "cuepoint_playlist", "TEXT");
        DLog.logf("Executing SQL statement: %s", alterSql);
        // The statement runs on the database the caller passes in, and any failure propagates from
        // execSQL, so the caller must apply this step only once, after the step that adds
        // actual_runtime_ms.
        upgradableResource.execSQL(alterSql);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": Adding column \"cuepoint_playlist\"";
    }
}
