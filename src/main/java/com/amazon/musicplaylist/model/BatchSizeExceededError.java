/*
 * A PlaylistServiceError with no extra fields. Its compareTo, equals and hashCode also take the
 * concrete error type into account.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Core model Java type for BatchSizeExceededError.
 */
public class BatchSizeExceededError extends PlaylistServiceError {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.BatchSizeExceededError");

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
        // Only errors of this type, or its subclasses, proceed to the parent's field-by-field
        // comparison.
        if (!(other instanceof BatchSizeExceededError)) {
            // Errors of another type always sort before this one.
            return 1;
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof rejects null and any error of a different type, even one with identical
        // fields.
        if (!(other instanceof BatchSizeExceededError)) {
            return false;
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // The hash is 31 * (31 + super.hashCode()) + classNameHashCode, which separates this type
        // from other types with matching parent fields.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
