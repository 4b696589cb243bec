/*
 * Upgrades the DRM content database from schema version 1 to 2 by adding the type, expiry and
 * view_hours columns to drm_table, in that order. Each column gets a statement from
 * DBSchemaUtils.addColumnStatement, which is logged and then executed.
 */
package com.amazon.avod.drm.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;

@Deprecated
class DrmContentDatabaseUpgradeActionFrom1To2 implements UpgradeAction<SQLiteDatabase> {

    private void addColumn(@Nonnull final SQLiteDatabase db, @Nonnull final String columnName, @Nonnull final String columnType) {
        String statement =
                DBSchemaUtils.addColumnStatement("drm_table", columnName, columnType, "0");
        DLog.logf("Executing SQL statement: %s", statement);
        db.execSQL(statement);
    }

    @Override
    public void applyUpgrade(@Nonnull final SQLiteDatabase db) {
        try {
            addColumn(db, "type", "TEXT");
            addColumn(db, "expiry", "INTEGER");
            addColumn(db, "view_hours", "INTEGER");
        } catch (SQLException e) {
            DLog.exceptionf(e, "Adding new V2 columns: 'type', 'expiry' and 'view_hours'");
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": adding 'type', 'expiry' and 'view_hours' columns";
    }
}
