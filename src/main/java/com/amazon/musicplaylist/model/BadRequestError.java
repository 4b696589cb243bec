/*
 * Adds no fields to PlaylistServiceError; it only makes comparison, equality and hashing depend on
 * the concrete error type.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Core model Java type for BadRequestError.
 */
public class BadRequestError extends PlaylistServiceError {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.BadRequestError");

    private static int internalHashCodeCompute(final Object... obj) {
        return Arrays.hashCode(obj);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final PlaylistServiceError other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Errors of the same type fall through to the parent's field comparison.
        if (!(other instanceof BadRequestError)) {
            // Errors of another type always sort before this one.
            return 1;
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // A parent-class or sibling error with the same fields is not equal, and null is rejected
        // here too.
        if (!(other instanceof BadRequestError)) {
            return false;
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // The two-element Arrays.hashCode gives 31 * (31 + super.hashCode()) + classNameHashCode,
        // so equal parent fields still hash differently across error types.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
