package com.amazon.avod.db;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

/**
 * Composite key constraints are combinations of one or more columns that uniquely declare each
 * row of a table to make the tuple (col1,col2,..) unique.
 *
 */
public class UniquenessConstraint implements DBConstraint {

    /** Columns to which the constraint is applied. */
    private final ImmutableList<String> mColumns;

    /** On conflict behavior. */
    private final String mOnConflict;

    /**
     * Creates a new uniqueness constraint.
     *
     * @param columns Composite key columns on which to constrain.
     * @param onConflict Behavior when a conflict occurs.
     */
    public UniquenessConstraint(final ImmutableList<String> columns,
            final String onConflict) {
        mColumns = Preconditions.checkNotNull(columns, "columns");
        mOnConflict = Preconditions.checkNotNull(onConflict, "onConflict");

        // An empty column list would produce "UNIQUE ()", which is not valid SQL, so it is
        // rejected here.
        Preconditions.checkArgument(!columns.isEmpty(),
            "Must specify at least one column for uniqueness constraint");
    }

    @Override
    public String toConstraintQuery() {
        // Example: columns [a, b] with "REPLACE" give "UNIQUE (a, b) ON CONFLICT REPLACE";
        // onConflict is inserted verbatim.
        return String.format(Locale.US, "UNIQUE (%s) ON CONFLICT %s",
            Joiner.on(", ").join(mColumns), mOnConflict);
    }

}
