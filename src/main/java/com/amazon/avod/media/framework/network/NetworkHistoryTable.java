package com.amazon.avod.media.framework.network;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

/**
 * Maps between a network name and its measured bandwidth.
 */
public class NetworkHistoryTable implements DBTable {
    
    /**
     * Name of database table for (AccessPointId, Bandwidth).
     */
    public static final String TABLE_NAME = "access_point_table";
    /**
     * Name of the access point column.
     */
    public static final String ACCESS_POINT_ID_COLUMN = "access_point_id";
    /**
     * Name of the bandwidth column.
     */
    public static final String BANDWIDTH_COLUMN = "bandwidth";
    /**
     * Name of the heuristic bandwidth column.
     */
    public static final String HEURISTIC_BANDWIDTH_COLUMN = "heuristic_bandwidth";
    /**
     * Name of the heuristic bandwidth standard deviation column.
     */
    public static final String HEURISTIC_BANDWIDTH_STDEV_COLUMN = "heuristic_bandwidth_stdev";
    /**
     * Name of the heuristics state column.
     */
    public static final String HEURISTICS_STATE_COLUMN = "heuristics_state";
    /**
     * Name of the last used column.
     */
    public static final String LAST_USED_COLUMN = "last_used";

    /**
     * Map of table column names to column types.
     */
    private static final ImmutableMap<String, String> COLUMNS = ImmutableMap.<String, String>builder()
            .put("_id", "INTEGER primary key autoincrement")
            .put(ACCESS_POINT_ID_COLUMN, "TEXT unique not null")
            .put(BANDWIDTH_COLUMN, "INTEGER")
            .put(HEURISTIC_BANDWIDTH_COLUMN, "INTEGER")
            .put(HEURISTIC_BANDWIDTH_STDEV_COLUMN, "INTEGER")
            .put(HEURISTICS_STATE_COLUMN, "BLOB")
            .put(LAST_USED_COLUMN, "LONG")
            .build();

    /**
     * Map of index names to the indexed columns.
     */
    private static final ImmutableMap<String, String> INDICES = ImmutableMap.<String, String>builder()
            .put("AccessPointId", String.format(Locale.US, "(%s)", ACCESS_POINT_ID_COLUMN))
            .build();

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public ImmutableMap<String, String> getColumns() {
        return COLUMNS;
    }

    @Override
    public ImmutableMap<String, String> getIndexes() {
        return INDICES;
    }

    /**
     * Returning null tells the table framework to skip generic cleanup, because trimming is done
     * during each save instead.
     */
    @Override
    public String getCleanUpWhereClause() {
        // Old records are trimmed as part of each NetworkHistoryPersistence.putNetworkHistory call.
        return null;
    }

    @Override
    public ImmutableList<DBConstraint> getConstraints() {
        return ImmutableList.of();
    }
}
