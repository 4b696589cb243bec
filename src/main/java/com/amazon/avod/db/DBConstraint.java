package com.amazon.avod.db;

/**
 * A table constraint (unique, foreign key) of a {@link DBTable}.
 */
public interface DBConstraint {
    /** @return the constraint as it stands in a CREATE TABLE statement. */
    String toConstraintQuery();
}
