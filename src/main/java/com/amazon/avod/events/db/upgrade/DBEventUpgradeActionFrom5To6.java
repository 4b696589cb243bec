/*
 * Database upgrade step that adds a SessionId STRING column to the events table, issuing one ALTER
 * statement per entry in its column map and logging each statement first.
 */
package com.amazon.avod.events.db.upgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class DBEventUpgradeActionFrom5To6 implements UpgradeAction<SQLiteDatabase> {

    private static final Map<String, String> NEW_COLUMNS = ImmutableMap.of(
            "SessionId", "STRING");

    @Override
    public void applyUpgrade(final SQLiteDatabase upgradableResource) {
        // A failing statement ends the loop; the exception is only logged and not rethrown, so the
        // caller sees the upgrade as finished.
        try {
            for (final Map.Entry<String, String> column : NEW_COLUMNS.entrySet()) {
                final String alterSql = DBSchemaUtils.addColumnStatement("events",
                        column.getKey(), column.getValue());
                DLog.logf("Executing SQL statement: %s", alterSql);
                upgradableResource.execSQL(alterSql);
            }
        } catch (SQLException ex) {
            DLog.exceptionf(ex, "Adding table");
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": Adding column \"session_id\"";
    }
}
