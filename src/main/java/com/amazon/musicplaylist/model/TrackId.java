/*
 * Abstract base for track identifiers with no fields of its own, so equality, hashing and ordering
 * here treat every TrackId alike.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public abstract class TrackId implements Comparable<TrackId> {
    private static final Class<?> CLASS_REF = TrackId.class;
    private static final int classNameHashCode = internalHashCodeCompute( new Object[] {
        CLASS_REF.getName()
    } );

    private static int internalHashCodeCompute(Object ... vals) {
        return Arrays.hashCode(vals);
    }

    @Deprecated
    public int compareTo(@Deprecated TrackId obj) {
        if (obj == null) {
            return -1;
        }
        // Any non-null TrackId compares as equal here. A null argument gives -1, so this object
        // sorts before null.
        return 0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TrackId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return internalHashCodeCompute(new Object[] {
            classNameHashCode
        });
    }

    public static abstract class Builder {

        /**
         * Does nothing, since TrackId carries no fields to copy.
         */
        protected void populate(TrackId val) {
        }
    }
}
