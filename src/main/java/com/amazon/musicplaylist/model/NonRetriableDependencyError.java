/*
 * Subtype of PlaylistServiceError with no fields of its own; it overrides equality, ordering and
 * hashing only to keep its instances apart from other error subclasses.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class NonRetriableDependencyError
    extends PlaylistServiceError
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.NonRetriableDependencyError");
    
    public NonRetriableDependencyError() {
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
        if (!(obj instanceof NonRetriableDependencyError)) {
            return 1;
        }
        return super.compareTo(obj);
    }
    
    @Override
    @SuppressWarnings({
        "rawtypes"
    })
    public boolean equals(Object rightObj) {
        // The class check makes an instance of another subclass unequal even when its base-class
        // state matches.
        if (!(rightObj instanceof NonRetriableDependencyError)) {
            return false;
        }
        return super.equals(rightObj);
    }
    
    @Override
    public int hashCode() {
        // With a base hash h the result is 961 + 31*h + seed, because the two boxed ints hash to
        // their own values.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
    
    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }
}
