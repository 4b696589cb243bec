/*
 * Marks the error of having too many playlists as its own type. Its equals, hashCode and compareTo
 * add a class check to the parent's.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class TooManyPlaylistsError extends PlaylistServiceError {
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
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
        // Other error types make this one sort after them (returns 1). Two instances of this type
        // are ordered by the parent's comparison.
        if (!(other instanceof TooManyPlaylistsError)) {
            return 1;
        }
        return super.compareTo(other);
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.TooManyPlaylistsError");

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof TooManyPlaylistsError == false) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mixes in the class seed so the hash differs from the parent's for the same fields.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
