/*
 * Describes the schema of the events table for the generic database layer. It supplies a fixed map
 * of column names to SQL types, a map of index names to column lists, an empty constraint list and
 * a null clean-up clause. Every map returned is a static immutable constant shared by the single
 * instance.
 */
package com.amazon.avod.events.db;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

/**
 * {@link DBTable} which holds raw event data along with lightweight metadata.
 */
public class EventsTable implements DBTable {

    /**
     * ImmutableMap keeps builder insertion order, so columns are reported in this order; _id, as
     * INTEGER PRIMARY KEY, is SQLite's row id.
     */
    private static final ImmutableMap<String, String> COLUMNS = ImmutableMap.<String, String>builder()
            .put("_id", "INTEGER PRIMARY KEY")
            .put("ASIN", "STRING")
            .put("Name", "STRING")
            .put("Type", "STRING")
            .put("SessionId", "STRING")
            .put("Priority", "INTEGER")
            .put("Body", "STRING")
            .put("Timestamp", "INTEGER")
            .put("RetryCount", "INTEGER")
            .put("Processed", "INTEGER")
            .put("AccountId", "STRING")
            .put("ProfileId", "STRING")
            .build();

    /**
     * Each value is a parenthesized column list. Profile is a composite index over Type,
     * AccountId, ProfileId, ASIN and SessionId in that order, so it serves queries that filter on
     * a leading prefix of those columns.
     */
    private static final ImmutableMap<String, String> INDICES = ImmutableMap.<String, String>builder()
            .put("ASIN", String.format(Locale.US, "(%s)", "ASIN"))
            .put("Type", String.format(Locale.US, "(%s)", "Type"))
            .put("Priority", String.format(Locale.US, "(%s)", "Priority"))
            .put("Processed", String.format(Locale.US, "(%s)", "Processed"))
            .put("Profile", String.format(Locale.US, "(%s, %s, %s, %s, %s)", "Type", "AccountId", "ProfileId", "ASIN", "SessionId"))
            .build();

    private static EventsTable sInstance = null;

    private EventsTable() {
    }

    /**
     * @return returns a singleton instance of this class.
     */
    public synchronized static EventsTable getInstance() {
        // Lazy creation is guarded by the synchronized method, so concurrent first calls still
        // produce one instance.
        if(sInstance == null) {
            sInstance = new EventsTable();
        }
        return sInstance;
    }

    @Override
    public String getCleanUpWhereClause() {
        return null;
    }

    @Override
    public ImmutableMap<String, String> getColumns() {
        return COLUMNS;
    }

    @Override
    public ImmutableList<DBConstraint> getConstraints() {
        return ImmutableList.of();
    }

    @Override
    public ImmutableMap<String, String> getIndexes() {
        return INDICES;
    }

    @Override
    public String getTableName() {
        return "events";
    }
}
