/*
 * Schema upgrade from version 2 to 3 of the network history database that adds the heuristic
 * bandwidth and heuristic bandwidth standard deviation columns, matching the version 3 that
 * NetworkHistoryDatabase declares.
 */
package com.amazon.avod.media.framework.network;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * {@link UpgradeAction} to migrate from {@link NetworkHistoryDatabase} from version 2 to version
 * 3, in which we added the {@link NetworkHistoryTable} 'heuristic_bandwidth' and 'heuristic_bandwidth_stdev'
 * columns.
 */
class NetworkHistoryDatabaseUpgradeActionFrom2To3 implements UpgradeAction<SQLiteDatabase> {

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        // Both statements share one try block, so if the first fails the second is not attempted,
        // and the error is only logged, letting applyUpgrade return normally.
        try {
            DLog.logf("ADDING TABLE COLUMN FOR " + NetworkHistoryTable.HEURISTIC_BANDWIDTH_COLUMN);
            // Both new columns are requested as INTEGER with "0" as the final helper argument.
            final String addColumn = DBSchemaUtils.addColumnStatement(NetworkHistoryTable.TABLE_NAME,
                    NetworkHistoryTable.HEURISTIC_BANDWIDTH_COLUMN, "INTEGER", "0");
            DLog.logf("Executing SQL statement: %s", addColumn);
            database.execSQL(addColumn);

            DLog.logf("ADDING TABLE COLUMN FOR " + NetworkHistoryTable.HEURISTIC_BANDWIDTH_STDEV_COLUMN);
            final String addColumnStdev = DBSchemaUtils.addColumnStatement(NetworkHistoryTable.TABLE_NAME,
                    NetworkHistoryTable.HEURISTIC_BANDWIDTH_STDEV_COLUMN, "INTEGER", "0");
            DLog.logf("Executing SQL statement: %s", addColumnStdev);
            database.execSQL(addColumnStdev);
        } catch (final SQLException e) {
            DLog.exceptionf(e, "Upgrade database from 2 to 3 failed");
        }
    }
    
    @Override
    public String toString() {
        // Unlike the 1-to-2 action, toString reports only the class name.
        return getClass().getSimpleName();
    }
}
