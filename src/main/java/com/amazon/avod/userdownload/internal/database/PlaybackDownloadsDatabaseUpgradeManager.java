/*
 * Runs the downloads database schema upgrade through the sequential upgrade steps of the base
 * class, with steps registered under versions 28 and 29. Before delegating, it logs the column
 * names currently present in the playback_download table, so the log shows the layout that existed
 * before any step ran.
 */
package com.amazon.avod.userdownload.internal.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.upgrade.SequentialUpgradeManager;
import com.amazon.avod.userdownload.internal.database.upgrade.DownloadsDBUpgradeActionFrom28To29;
import com.amazon.avod.userdownload.internal.database.upgrade.PlaybackDownloadsDBUpgradeActionFrom29To30;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;

public class PlaybackDownloadsDatabaseUpgradeManager extends SequentialUpgradeManager< SQLiteDatabase > {

    public PlaybackDownloadsDatabaseUpgradeManager() {
        register(28, new DownloadsDBUpgradeActionFrom28To29());
        register(29, new PlaybackDownloadsDBUpgradeActionFrom29To30());
    }

    /** Returns collected column names */
    private String getColumnNames(final SQLiteDatabase db) {
        // Selects every row even though only the column names are read; if the table does not
        // exist, rawQuery throws and the upgrade stops before any step runs.
        final Cursor cursor = db.rawQuery("SELECT * FROM playback_download", null);
        String columnNames =  Joiner.on(',').join(cursor.getColumnNames());
        cursor.close();
        return columnNames;
    }

    @Override
    public void upgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // This log statement should show the column names present in the playback_download table
        // before upgrading the DB.
        DLog.logf("Playback DWNLD_SDK DB Columns prior to upgrading the DownloadsDatabase: %s", getColumnNames(db));
        // Delegating only after logging keeps the logged columns the pre-upgrade ones.
        super.upgrade(db, oldVersion, newVersion);
    }
}
