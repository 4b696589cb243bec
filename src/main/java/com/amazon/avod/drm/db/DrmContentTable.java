/*
 * Describes the schema of drm_table to the database layer through DBTable: six columns with their
 * SQL types, one index on asin, no constraints and no clean-up clause. Both asin and drm_id are
 * unique and not null, so each asin or DRM id appears in at most one row. The type column is
 * required, while expiry and view_hours may be null.
 */
package com.amazon.avod.drm.db;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

@Deprecated
class DrmContentTable implements DBTable {
    private static final ImmutableMap<String, String> COLUMNS = ImmutableMap.<String, String> builder()
            .put("_id", "INTEGER primary key autoincrement")
            .put("asin", "TEXT unique not null")
            .put("drm_id", "TEXT unique not null")
            .put("type", "TEXT not null")
            .put("expiry", "INTEGER")
            .put("view_hours", "INTEGER")
            .build();
    private static final ImmutableMap<String, String> INDICES = ImmutableMap.<String, String> builder()
            .put("asin_index", String.format(Locale.US, "(%s)", "asin"))
            .build();

    @Override
    public String getTableName() {
        return "drm_table";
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
