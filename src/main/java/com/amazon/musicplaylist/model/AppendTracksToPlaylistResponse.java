package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Response of appending tracks to a playlist.
 */
public class AppendTracksToPlaylistResponse extends EditResponse {

    /**
     * Folds the class name into every hash so that a response equal in inherited fields to another
     * EditResponse subtype still tends to hash differently.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.AppendTracksToPlaylistResponse");

    /**
     * Compute the hash code for the given elements.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares the current AppendTracksToPlaylistResponse to the provided instance.
     * Instances of other types order after this one; otherwise the fields are compared.
     * 
     * @param rhs the instance to compare to
     * @return a negative, zero or positive value as this object orders before, equal to or after the parameter
     */
    @Override
    @Deprecated
    public int compareTo(EditResponse rhs) {
        // Null orders first, and any other EditResponse subtype orders after this one; only two
        // instances of this class reach the inherited field comparison.
        if (rhs == null) {
            return -1;
        }
        else if (rhs == this) {
            return 0;
        }
        else if (!(rhs instanceof AppendTracksToPlaylistResponse)) {
            return 1;
        }

        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        // Instances of this class never equal a plain EditResponse or another subclass, even with
        // matching fields.
        if (!(rhs instanceof AppendTracksToPlaylistResponse)) {
            return false;
        }

        return super.equals(rhs);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
