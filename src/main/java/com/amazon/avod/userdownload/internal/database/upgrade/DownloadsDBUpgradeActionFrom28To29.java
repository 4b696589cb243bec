/*
 * Adds the INTEGER column actual_runtime_ms to the playback_download table as one upgrade step of
 * the downloads database, logging the statement before it runs.
 */
package com.amazon.avod.userdownload.internal.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * Upgrades the playback downloads database to version 29 by adding the "actual_runtime_ms" column.
 */
public class DownloadsDBUpgradeActionFrom28To29 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(final SQLiteDatabase upgradableResource) {
        final String alterSql = DBSchemaUtils.addColumnStatement("playback_download", "actual_runtime_ms", "INTEGER");
        DLog.logf("Executing SQL statement: %s", alterSql);
        // execSQL throws if the statement fails, for example when the column already exists, so
        // this step must run only on a database that lacks it.
        upgradableResource.execSQL(alterSql);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": Adding column \"actual_runtime_ms\"";
    }
}
