package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Error type that equals and hashes like its PlaylistServiceError state but only matches instances
 * of this class.
 */
public class TrackIdUnavailableError extends PlaylistServiceError {
    private static final Class<?> CLASS_REF = TrackIdUnavailableError.class;
    /**
     * Mixed into hashCode so subclasses sharing inherited field values still tend to hash
     * differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute( new Object[] {
        CLASS_REF.getName()
    } );

    private static int internalHashCodeCompute(Object ... vals) {
        return Arrays.hashCode(vals);
    }

    @Deprecated
    public int compareTo(@Deprecated PlaylistServiceError obj) {
        if (obj == null) {
            return -1;
        }
        // If the compared object is this same exact type as this one, then we can reliably compare
        // properties.  Otherwise, we're going to sort
        // this object as higher in the order than the compared object.
        if (obj == this) {
            return 0;
        }
        else if (!(obj instanceof TrackIdUnavailableError)) {
            // Non-matching types always sort after, which makes the ordering asymmetric across
            // error types.
            return 1;
        }

        return super.compareTo(obj);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TrackIdUnavailableError)) {
            return false;
        }
        return super.equals(obj);
    }

    public int hashCode() {
        return internalHashCodeCompute(new Object[] {
            super.hashCode(),
            classNameHashCode
        });
    }
}
