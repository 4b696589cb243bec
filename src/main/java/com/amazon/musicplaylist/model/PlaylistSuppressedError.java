/*
 * Error subtype that adds no fields of its own and ties equality, ordering and hashing to its own
 * class on top of the inherited state.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class PlaylistSuppressedError extends PlaylistServiceError {

    /**
     * Arrays.hashCode of a one-element array holding the class name, which is 31 plus the name's
     * hash, computed once when the class loads.
     */
    private static final int classNameHashCode = internalHashCodeCompute(PlaylistSuppressedError.class.getName());

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final PlaylistServiceError other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }

        // Any error that is not of this class sorts before this one.
        if (!(other instanceof PlaylistSuppressedError)) {
            return 1;
        }

        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof PlaylistSuppressedError)) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Arrays.hashCode over two Integers gives 961 + 31 × the inherited hash +
        // classNameHashCode, so the class name is mixed into the result.
        return internalHashCodeCompute(hashCode, classNameHashCode);
    }

}
