/*
 * Database upgrade step that adds AccountId and ProfileId STRING columns to the events table. It
 * then creates a composite index named profile over the type, account, profile, ASIN and session
 * columns. Each statement is logged before it runs, through a shared helper.
 */
package com.amazon.avod.events.db.upgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Upgrades the events database with account and profile columns and a profile index.
 */
public class DBEventUpgradeActionFrom6To7 implements UpgradeAction<SQLiteDatabase> {

    private static final Map<String, String> NEW_COLUMNS = ImmutableMap.of(
            "AccountId", "STRING",
            "ProfileId", "STRING");

    private void executeSqlStatement(final SQLiteDatabase db, final String sql) {
        DLog.logf("Executing SQL statement: %s", sql);
        db.execSQL(sql);
    }

    @Override
    public void applyUpgrade(final SQLiteDatabase upgradableResource) {
        // A SQLException from any statement skips the remaining ones and is only logged, so a
        // failed column add also leaves the index uncreated.
        try {
            for (final Map.Entry<String, String> column : NEW_COLUMNS.entrySet()) {
                final String alterSql = DBSchemaUtils.addColumnStatement("events",
                        column.getKey(), column.getValue());
                executeSqlStatement(upgradableResource, alterSql);
            }
            // The index is built after the column loop because it names accountid and profileid,
            // which must exist first. SQLite column names are case-insensitive, so the lowercase
            // list matches the columns.
            final String indexSql =
                    DBSchemaUtils.createIndexStatement("events", "profile", "(type, accountid, profileid, asin, sessionid)");
            executeSqlStatement(upgradableResource, indexSql);
        } catch (SQLException ex) {
            DLog.exceptionf(ex, "Upgrade table");
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": Adding column \"account_id\" and \"profile_id\"";
    }
}
