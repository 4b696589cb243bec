/*
 * Adds is_trailer as TEXT and target_duration as INTEGER to cached_content_table for the version 1
 * to 2 step. NEW_COLUMNS maps each name to its SQL type, and one statement is built, logged and
 * executed per entry.
 */
package com.amazon.avod.media.contentcache.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

/**
 * Upgrade action from cached content database v1 to v2. Add in columns for
 * is_trailer and target_duration.
 */
class CachedContentDatabaseUpgradeActionFrom1To2 implements UpgradeAction<SQLiteDatabase> {

    /**
     * Fields added to represent new schema of cached content database.
     */
    private static final Map<String, String> NEW_COLUMNS = new ImmutableMap.Builder<String, String>()
        .put("is_trailer", "TEXT")
        .put("target_duration", "INTEGER")
        .build();

    @Override
    public void applyUpgrade(final SQLiteDatabase database) {
        // One try wraps the whole loop, so if the is_trailer statement throws SQLException,
        // target_duration is never attempted. ImmutableMap keeps insertion order, so is_trailer
        // always goes first.
        try {
            for (final Map.Entry<String, String> entry: NEW_COLUMNS.entrySet()) {
                final String sqlStatement = DBSchemaUtils.addColumnStatement("cached_content_table",
                                                                             entry.getKey(),
                                                                             entry.getValue());
                DLog.logf("Executing SQL statement: %s", sqlStatement);
                database.execSQL(sqlStatement);
            }
        } catch (final SQLException e) {
            // The log message is this object's toString, which names both columns rather than the
            // one that failed.
            DLog.exceptionf(e, toString());
        }
    }

    @Override
    public String toString() {
        final Joiner joiner = Joiner.on(",");
        // Joins the column names with commas in map order, giving
        // "CachedContentDatabaseUpgradeActionFrom1To2 : Adding columns
        // is_trailer,target_duration". Locale.US keeps the formatting independent of the device
        // locale.
        return String.format(Locale.US, "%s : Adding columns %s", this.getClass().getSimpleName(), joiner.join(NEW_COLUMNS.keySet()));
    }

}
