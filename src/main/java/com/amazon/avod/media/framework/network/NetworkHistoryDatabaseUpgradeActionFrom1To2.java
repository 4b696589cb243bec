/*
 * Schema upgrade from version 1 to 2 of the network history database that adds the
 * heuristics_state column to the access point table.
 */
package com.amazon.avod.media.framework.network;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

/**
 * {@link UpgradeAction} to migrate from {@link NetworkHistoryDatabase} from version 1 to version
 * 2, in which we added the {@link NetworkHistoryTable} 'heuristics_state' column.
 */
class NetworkHistoryDatabaseUpgradeActionFrom1To2 implements UpgradeAction<SQLiteDatabase> {

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        // A failing statement is caught and only logged, so applyUpgrade returns normally; rows
        // without a stored blob are later read back as a null heuristics state.
        try {
            DLog.logf("ADDING TABLE COLUMN FOR heuristics_state");
            // The helper is given BLOB as the column type and NULL as the final argument.
            final String addColumn = DBSchemaUtils.addColumnStatement(NetworkHistoryTable.TABLE_NAME,
                    NetworkHistoryTable.HEURISTICS_STATE_COLUMN, "BLOB", "NULL");
            DLog.logf("Executing SQL statement: %s", addColumn);
            database.execSQL(addColumn);
        } catch (final SQLException se) {
            DLog.exceptionf(se, "Adding 'heuristics_state' column");
        }
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName()
                + ": adding " + NetworkHistoryTable.HEURISTICS_STATE_COLUMN + " column";
    }
}
