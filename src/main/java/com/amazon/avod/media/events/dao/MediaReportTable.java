/*
 * Describes the mediaReport table schema: one row per report, with an auto-incrementing id, an
 * optional app instance id and a required payload. These are exposed as fixed maps through the
 * DBTable getters, with no constraints.
 */
package com.amazon.avod.media.events.dao;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Table that stores media reports.
 */
public class MediaReportTable implements DBTable {

    /**
     * An AUTOINCREMENT primary key makes SQLite assign each new row an id larger than any used
     * before, so ids of deleted reports are not reused.
     */
    private final ImmutableMap<String, String> mColumns = ImmutableMap.<String, String>builder()
            .put("id", "INTEGER PRIMARY KEY AUTOINCREMENT")
            .put("appInstanceId", "TEXT")
            .put("payload", "TEXT NOT NULL")
            .build(); 

    /**
     * Only id is indexed; unlike the event table, appInstanceId has no index here.
     */
    private final ImmutableMap<String, String> mIndexes = ImmutableMap.<String, String>builder()
            .put("id", "(id)")
            .build();   


    @Override
    public String getCleanUpWhereClause() {
        return null;
    }

    @Override
    public ImmutableMap<String, String> getColumns() {
        return mColumns;
    }

    @Override
    public ImmutableList<DBConstraint> getConstraints() {
        return ImmutableList.of();
    }

    @Override
    public ImmutableMap<String, String> getIndexes() {
        return mIndexes;
    }

    @Override
    public String getTableName() {
        return "mediaReport";
    }

}
