/*
 * Error raised when the customer's marketplace and the player's marketplace do not match. Like its
 * sibling error types, it only narrows the identity of PlaylistServiceError to its own class
 * before deferring to the parent.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * If the marketplace for customer and CloudPlayer does not match.
 */
public class CustomerCloudPlayerMarketplaceMismatchedError extends PlaylistServiceError {
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplaylist.model.CustomerCloudPlayerMarketplaceMismatchedError");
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
        if (!(o instanceof CustomerCloudPlayerMarketplaceMismatchedError)) {
            return 1;
        }
        return super.compareTo(o);
    }
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CustomerCloudPlayerMarketplaceMismatchedError)) {
            return false;
        }
        return super.equals(obj);
    }
    @Override
    public int hashCode() {
        // Combines the parent's hash with a class-name constant, so this subclass tends to hash
        // apart from others that share the same inherited fields.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
