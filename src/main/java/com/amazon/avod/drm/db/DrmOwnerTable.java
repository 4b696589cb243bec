/*
 * Describes the schema of drm_owner_table through DBTable: an auto-increment id plus the required
 * asin and owner_id columns, an index on asin, no constraints and no clean-up clause.
 */
package com.amazon.avod.drm.db;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

@Deprecated
class DrmOwnerTable implements DBTable {
    /**
     * Public because the 2-to-3 upgrade action builds its create statement from these columns
     * directly. Unlike drm_table, asin is not unique here, so one asin may have several owner
     * rows.
     */
    public static final ImmutableMap<String, String> COLUMNS = ImmutableMap.<String, String> builder()
            .put("_id", "INTEGER primary key autoincrement")
            .put("asin", "TEXT not null")
            .put("owner_id", "TEXT not null")
            .build();
    private static final ImmutableMap<String, String> INDICES = ImmutableMap.<String, String> builder()
            .put("asin_index", String.format(Locale.US, "(%s)", "asin"))
            .build();

    @Override
    public String getTableName() {
        return "drm_owner_table";
    }

    @Override
    public ImmutableMap<String, String> getColumns() {
        return COLUMNS;
    }

    @Override
    public ImmutableMap<String, String> getIndexes() {
        return INDICES;
    }

    @Override
    public ImmutableList<DBConstraint> getConstraints() {
        return ImmutableList.of();
    }

    @Override
    public String getCleanUpWhereClause() {
        return null;
    }
}
