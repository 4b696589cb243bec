/*
 * Adds the two ePrivacy consent-string columns to the cached content table as TEXT. For each one
 * it builds the statement with DBSchemaUtils, logs it and runs it on the given database. The
 * upgrade manager registers it as the step from version 21.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Adds extra columns for ePrivacy Framework consent strings
 */
public class CachedContentDatabaseUpgradeActionFrom21To22 implements UpgradeAction<SQLiteDatabase> {
    /**
     * Guava's ImmutableMap keeps insertion order, so the GVL column is always added before the AVL
     * column.
     */
    private static final Map<String, String> NEW_COLUMNS = new ImmutableMap.Builder<String, String>()
            .put("eprivacy_cookie_consent_gvl", "TEXT")
            .put("eprivacy_cookie_consent_avl", "TEXT").build();

    @Override
    public void applyUpgrade(SQLiteDatabase target) {
        // The catch wraps the whole loop, so if the first column fails the error is logged and the
        // second column is never attempted.
        try {
            for (Map.Entry<String, String> entry : NEW_COLUMNS.entrySet()) {
                final String statement = DBSchemaUtils.addColumnStatement(
                        CachedContentTable.TABLE_NAME, entry.getKey(), entry.getValue());
                DLog.logf("Executing SQL statement: %s", statement);
                target.execSQL(statement);
            }
        } catch (final SQLException exception) {
            DLog.exceptionf(exception, "Adding new v22 columns");
        }
    }

}
