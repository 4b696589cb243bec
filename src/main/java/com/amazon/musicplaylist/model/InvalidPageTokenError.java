package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Error model that relies entirely on PlaylistServiceError for its state.
 */
public class InvalidPageTokenError
        extends PlaylistServiceError
{

    /**
     * Per-class hash seed, so same-message errors of different types usually hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.InvalidPageTokenError");

    /**
     * computes the hashcode of an array using internal utility
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares the values for each property of the object with corresponding values of the <code>other</code> object.
     *
     * @param other This is the <code>Object</code> into whose values in properties are compared with
     *              values of the properties of this object.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or
     *         greater than the specified object.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated PlaylistServiceError other) {
        // A null argument sorts after this object.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Other error types sort before this one. Orderings across sibling types are not
        // consistent with each other.
        if (!(other instanceof InvalidPageTokenError)) {
            return 1;
        }
        return super.compareTo(other);
    }

    /**
     * Overrides the <code>equals</code> method of the Object class, so that we can compare two
     * InvalidPageTokenError objects for equality.  This method returns true if the object that is
     * passed in is an instance of the InvalidPageTokenError class and the super class considers them equal.
     *
     * @param o the object to compare this InvalidPageTokenError against.
     * @return true if the given object is equal to this InvalidPageTokenError object, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // Same-subclass check; other error types with equal messages are not equal.
        if (!(o instanceof InvalidPageTokenError)) {
            return false;
        }

        InvalidPageTokenError other = (InvalidPageTokenError) o;

        //call super class equals()
        return super.equals(other);
    }

    /**
     * Overrides the <code>hashCode</code> method of Object
     *
     * @return the hash code value of this object
     */
    @Override
    public int hashCode() {
        // Superclass hash plus class seed, consistent with equals.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode
        );
    }
}
