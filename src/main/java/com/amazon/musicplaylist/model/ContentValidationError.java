/*
 * Error raised when content fails validation. It adds only type-specific identity to
 * PlaylistServiceError: comparison, equality and hashing first require this exact subclass and
 * then defer to the parent.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * If the given content fails the validation.
 */
public class ContentValidationError extends com.amazon.musicplaylist.model.PlaylistServiceError {
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplaylist.model.ContentValidationError");
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int compareTo(@Deprecated PlaylistServiceError o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Any other PlaylistServiceError compares as smaller (1), and a null compares as larger
        // (-1).
        if (!(o instanceof ContentValidationError)) {
            return 1;
        }
        return super.compareTo(o);
    }
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContentValidationError)) {
            return false;
        }
        return super.equals(obj);
    }
    @Override
    public int hashCode() {
        // Mixes the parent's hash with a constant taken from the class name, so that an error with
        // the same inherited state but of another subclass tends to hash differently.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
