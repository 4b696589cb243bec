package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Error indicating that the pageToken provided in the request has expired
 */
public class ExpiredPageTokenError extends PlaylistServiceError {

    /**
     * hashcode for the class name
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplaylist.model.ExpiredPageTokenError");

    /**
     * Private method used to compute the hash code
     * @param hashIngredients ingredients for generating the hash
     * @return the computed hash code
     */
    private static int internalHashCodeCompute(Object... hashIngredients) {
        // Order matters: Arrays.hashCode is position-sensitive, so the ingredient order defines
        // the hash.
        return Arrays.hashCode(hashIngredients);
    }
        
    /**
     * Compared with this method to establish some ordering between objects of
     * this class. Uses the superclass comparer as tie breaker.
     *
     * @param other the other object to compare against
     * @return a negative number if this instance is less than other,
     *         zero if equal, and a positive number if greater than
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated PlaylistServiceError other) {
        // Null sorts after any instance, since this returns -1 when other is null.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof ExpiredPageTokenError)) {
            // Any other PlaylistServiceError subtype sorts before this one.
            return 1;
        } else {
            ExpiredPageTokenError otherExpiredPageTokenError = (ExpiredPageTokenError) other;
            // This class adds no fields, so ordering rests entirely on the superclass comparison.
            int res = super.compareTo(otherExpiredPageTokenError);
            if (res != 0) {
                return res;
            } else {
                return 0;
            }
        }

    }
    
    /**
     * Checks if this object is equal to another passed in object.
     *
     * @param other the other object to compare equality with
     * @return true if the passed in object is equal to this, false otherwise
     */
    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(other instanceof ExpiredPageTokenError)) {
            return false;
        } else {
            ExpiredPageTokenError otherExpiredPageTokenError = (ExpiredPageTokenError) other;
            // Test superclass equality
            if (super.equals(otherExpiredPageTokenError)) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Generates a hash code that is consistent with the definition of this
     * class's equals method. This method uses the hash of the class name and
     * the superclass hashcode as ingredients for generating the hash.
     *
     * @return a hashcode consistent with the definition of equals
     */
    @Override
    public int hashCode() {
        // Mixing in the class-name hash keeps this type's hash apart from a sibling error with the
        // same superclass state.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode);
    }
}
