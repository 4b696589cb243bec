package com.amazon.avod.db;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Describes a table of one of the player's databases, from which {@link DBOpenHelper} creates it.
 */
public interface DBTable {
    /**
     * The name the table is created under and cleaned up by.
     */
    String getTableName();

    /** @return column name to column type and modifiers. */
    ImmutableMap<String, String> getColumns();

    /** @return index name to the column list it covers. */
    ImmutableMap<String, String> getIndexes();

    /**
     * Each constraint is added to the table's CREATE TABLE statement through its
     * toConstraintQuery.
     */
    ImmutableList<DBConstraint> getConstraints();

    /** @return the WHERE clause of rows removed at clean-up, or null to remove every row. */
    String getCleanUpWhereClause();
}
