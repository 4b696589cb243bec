/*
 * Describes the mediaEvent table schema as fixed maps of columns and indexes, returned through the
 * DBTable getters. Each instance builds its maps once and returns the same immutable objects on
 * every call, with no constraints.
 */
package com.amazon.avod.media.events.dao;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Table that stores media events.
 */
public class MediaEventTable implements DBTable {

    /**
     * Keys are column names and values are SQL type declarations, in insertion order; only
     * appInstanceId may be NULL, and no column is a primary key.
     */
    private final ImmutableMap<String, String> mColumns = ImmutableMap.<String, String>builder()
            .put("sequence", "INTEGER NOT NULL")
            .put("appInstanceId", "TEXT")
            .put("timestamp", "INTEGER NOT NULL")
            .put("type", "TEXT NOT NULL")
            .put("payload", "TEXT NOT NULL")
            .build(); 

    /**
     * Each value is the parenthesised column list of one index, keyed by column name; type and
     * payload are left unindexed.
     */
    private final ImmutableMap<String, String> mIndexes = ImmutableMap.<String, String>builder()
            .put("sequence", "(sequence)")
            .put("appInstanceId", "(appInstanceId)")
            .put("timestamp", "(timestamp)")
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
        return "mediaEvent";
    }

}
