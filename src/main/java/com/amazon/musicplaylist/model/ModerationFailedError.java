/*
 * Subtype of PlaylistServiceError with no fields of its own; it narrows equality and ordering to
 * its own class and adds a class-name seed to the hash.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class ModerationFailedError
    extends PlaylistServiceError
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.ModerationFailedError");
    
    public ModerationFailedError() {
    }
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated PlaylistServiceError obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        // Any other PlaylistServiceError subclass makes this return 1; two instances of this class
        // are ordered by the base-class compareTo.
        if (!(obj instanceof ModerationFailedError)) {
            return 1;
        }
        return super.compareTo(obj);
    }
    
    @Override
    @SuppressWarnings({
        "rawtypes"
    })
    public boolean equals(Object rightObj) {
        if (!(rightObj instanceof ModerationFailedError)) {
            return false;
        }
        return super.equals(rightObj);
    }
    
    @Override
    public int hashCode() {
        // Works out to 961 + 31*(base hash) + seed, so a sibling error subclass with the same
        // base-class hash tends to hash differently.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
    
    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }
}
