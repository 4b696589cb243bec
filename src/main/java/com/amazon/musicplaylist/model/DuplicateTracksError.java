/*
 * Marks a playlist service error as a duplicate-tracks error; ordering and equality first demand
 * this class, then defer to the superclass.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class DuplicateTracksError extends PlaylistServiceError {

    /**
     * Equals 31 plus the class name's hashCode, the value Arrays.hashCode gives for one element.
     */
    private static final int classNameHashCode = internalHashCodeCompute(DuplicateTracksError.class.getName());

    private static int internalHashCodeCompute(final Object... objectsForHashing) {
        return Arrays.hashCode(objectsForHashing);
    }

    @Override()
    @Deprecated()
    public int compareTo(@Deprecated() final PlaylistServiceError that) {
        if(null == that)
            return -1;
        if(this == that)
            return 0;
        if(!(that instanceof DuplicateTracksError))
            return +1;
        return super.compareTo(that);
    }

    @Override()
    public boolean equals(final Object that) {
        // Anything not of this class, null included, is unequal.
        if(!(that instanceof DuplicateTracksError))
            return false;
        return super.equals(that);
    }

    @Override()
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

}
