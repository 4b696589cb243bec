package com.amazon.avod.db.util;

import com.amazon.avod.db.DBConstraint;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Provides helpers for creating database schemas.
 */
public class DBSchemaUtils {
    /**
     * One shared stateless instance serves every call.
     */
    private static final Function<Entry<String, String>, String> TABLE_COLUMNS_FUNCTION = new TableColumnsFunction();

    /**
     * Produce an SQL statement to add column to given table.
     *
     * @param tableName Name of table to modify.
     * @param columnName Name of column to add.
     * @param type Type of datatype for this column.
     * @return SQL statement to alter table and add new column.
     */
    public static String addColumnStatement(final String tableName, final String columnName, final String type) {
        // Names and type are concatenated as given, with no quoting or validation, so the result
        // is exactly the text passed in.
        return "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type;
    }

    /**
     * Produce an SQL statement to add column to given table with a default value.
     * This will add the column and then set the default value for all the rows.
     *
     * @param tableName Name of table to modify.
     * @param columnName Name of column to add.
     * @param type Type of datatype for this column.
     * @param defaultValue The default value for all the rows.
     * @return SQL statement to alter table and add new column.
     */
    public static String addColumnStatement(final String tableName, final String columnName, final String type, final String defaultValue) {
        // DEFAULT is appended as a clause of the same ALTER statement, so the value text is
        // inserted verbatim, e.g. "ALTER TABLE t ADD COLUMN c INTEGER DEFAULT 0".
        return addColumnStatement(tableName, columnName, type) + " DEFAULT " + defaultValue;
    }

    /**
     * Produce an SQL statement to create an index.
     *
     * @param tableName The name of the table where the index will be used.
     * @param indexName The name of the index.
     * @param columns The columns that will be included in the index.  Expected format: "(column1, column2)" including the parentheses.
     * @return SQL statement for creating the index.
     */
    public static String createIndexStatement(final String tableName, final String indexName, final String columns) {
        // No space is inserted before columns, so it must bring its own parentheses, e.g. "(a, b)"
        // yields "ON t(a, b)".
        return "CREATE INDEX " + indexName + " ON " + tableName + columns;
    }

    /**
     * Creates a CREATE TABLE statement out of the given params, without constraints.
     *
     * @param tableName Name of the table to create.
     * @param tableColumns Columns that will be in this table.
     * @return CREATE TABLE SQL string.
     */
    public static String createTableStatement(final String tableName, final Map<String, String> tableColumns) {
        return createTableStatement(tableName, tableColumns, ImmutableList.<DBConstraint>of());
    }

    /**
     * Creates a CREATE TABLE statement out of the given params.
     *
     * @param tableName Name of the table to create.
     * @param tableColumns Columns that will be in this table.
     * @param constraints List of constraints to be applied to the table.
     * @return CREATE TABLE SQL string.
     */
    public static String createTableStatement(final String tableName,
                                              final Map<String, String> tableColumns,
                                              final ImmutableList<DBConstraint> constraints) {
        Preconditions.checkNotNull(tableName, "tableName");
        Preconditions.checkNotNull(tableColumns, "tableColumns");
        Preconditions.checkNotNull(constraints, "constraints");

        // Collections2.transform gives a lazy view, so each entry is rendered only once, as Joiner
        // walks it below; column order follows the map's iteration order.
        final Collection<String> tables = Collections2.transform(tableColumns.entrySet(), TABLE_COLUMNS_FUNCTION);
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(tableName);
        sb.append(" (");
        // Example: a map holding "id" to "INTEGER" and "name" to "TEXT" gives "CREATE TABLE t (id
        // INTEGER, name TEXT)". An empty map leaves "()" with nothing between the parentheses.
        Joiner.on(", ").appendTo(sb, tables);
        // Each constraint is appended after the columns with a " , " separator, so an empty
        // constraint list adds nothing to the statement.
        for (DBConstraint constraint : constraints) {
            sb.append(" , ");
            sb.append(constraint.toConstraintQuery());
        }
        sb.append(')');

        return sb.toString();
    }

    /**
     * Extract column name and type from table column map entry.
     */
    private static class TableColumnsFunction implements Function<Entry<String, String>, String> {
        @Override
        public String apply(final Entry<String, String> input) {
            // Renders a single column definition as "name type".
            return input.getKey() + " " + input.getValue();
        }
    }
}
