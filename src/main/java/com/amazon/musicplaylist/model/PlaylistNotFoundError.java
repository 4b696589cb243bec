/*
 * Error type for a missing playlist that reuses the message field of PlaylistServiceError and
 * limits its equality and ordering to its own class, while also folding the class into its hash.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class PlaylistNotFoundError extends PlaylistServiceError {
    private static final int classNameHashCode = internalHashCodeCompute(PlaylistNotFoundError.class.getCanonicalName());

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated PlaylistServiceError op) {
        if (op == null) {
            return -1;
        } else if (op == this) {
            return 0;
        }

        // Any other PlaylistServiceError orders before this one; two PlaylistNotFoundErrors fall
        // back to message order.
        if (!(op instanceof PlaylistNotFoundError)) {
            return 1;
        }


        return super.compareTo(op);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlaylistNotFoundError)) {
            return false;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mixes the class-name hash into the base hash, so the value is computed differently from
        // a base error with the same message.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
