package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * <p>
 * Account Not Verified
 * </p>
 */
public class AccountNotVerifiedError extends PlaylistServiceError {

    /**
     * This is computed once per class so that hashCode can mix the concrete type in without
     * hashing the name string on every call.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.AccountNotVerifiedError");

    private static int internalHashCodeCompute(java.lang.Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * The ordering puts null first, treats any other subclass of PlaylistServiceError as smaller,
     * and only compares fields through the superclass when both values are this type.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated PlaylistServiceError o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof AccountNotVerifiedError)) {
            return 1;
        }
        return super.compareTo(o);
    }

    /**
     * Returns a boolean indicating whether the current object is equal to the specified object.
     * Two objects are equal if they belong to the same class, and if their member variables 
     * are equal.  
     * If the specified object is  null , or is not an instance of the same class, the 
     * method returns false.
     * 
     * @param o the object to match with this object.
     * @return True if the specified object is equal to this object; otherwise, false.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // A PlaylistServiceError of a different subclass is never equal, even when its inherited
        // fields match.
        if (!(o instanceof AccountNotVerifiedError)) {
            return false;
        }
        return super.equals(o);
    }

    /**
     * Returns a hash code value for this <code>AccountNotVerifiedError</code> instance.
     * 
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // The class-name hash keeps instances of sibling error types with the same message from
        // sharing a hash code.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
