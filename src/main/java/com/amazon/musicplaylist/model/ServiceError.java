/*
 * Error value with no fields of its own. Equality, ordering and hashing defer to the parent class,
 * but first require the other object to be a ServiceError. The hash also folds in a constant taken
 * from the class name.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class ServiceError extends PlaylistServiceError
{
    
    @Deprecated
    public int compareTo(@Deprecated
    PlaylistServiceError otherObject) {
        if (otherObject == null) {
            return (- 1);
        }
        if (otherObject == this) {
            return 0;
        }
        if ((otherObject instanceof ServiceError) == false) {
            return 1;
        }
        return super.compareTo(otherObject);
    }

    public boolean equals(Object otherObject) {
        if ((otherObject instanceof ServiceError) == false) {
            return false;
        }
        return super.equals(otherObject);
    }

    public int hashCode() {
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode));
    }

    /**
     * Computed once at class load from the fixed class name, then mixed into every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.ServiceError");

    private static int internalHashCodeCompute(Object... argsObject) {
        if (argsObject == null) {
            return 0;
        } else {
            return Arrays.hashCode(argsObject);
        }
    }

}
