package com.amazon.avod.db;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Foreign key constraint: this offers a generalized query statement to constrain a column so
 * that its value must reference a record in a related table.
 *
 */
public class ForeignKeyConstraint implements DBConstraint {

    /** Column on which to enforce this constraint. */
    private final String mColumn;

    /** Table in which must reside the related foreign key. */
    private final String mChildTable;

    /** Column in which must reside the related foreign key. */
    private final Optional<String> mChildTableColumn;

    /**
     * Creates a new foreign key constraint referencing the primary key of the related table.
     *
     * @param column Foreign key column name.
     * @param childTable Related table in which to find the related record.
     */
    public ForeignKeyConstraint(final String column,
            final String childTable) {
        mColumn = Preconditions.checkNotNull(column, "column");
        mChildTable = Preconditions.checkNotNull(childTable, "childTable");

        // With no column set, the reference names only the table, so SQLite uses the primary key
        // of the referenced table.
        mChildTableColumn = Optional.absent();
    }

    @Override
    public String toConstraintQuery() {
        final String childTableReference;
        if (mChildTableColumn.isPresent()) {
            childTableReference = String.format(Locale.US, "%s(%s)",
                mChildTable, mChildTableColumn.get());
        } else {
            childTableReference = mChildTable;
        }

        // Example: column "a" and table "t" give "FOREIGN KEY (a) REFERENCES t"; a set column
        // gives "REFERENCES t(c)". Names are put in without quoting.
        return String.format(Locale.US, "FOREIGN KEY (%s) REFERENCES %s",
            mColumn, childTableReference);
    }

}
