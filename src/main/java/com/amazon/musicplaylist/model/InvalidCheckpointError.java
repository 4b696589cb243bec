package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Error model with no fields beyond what PlaylistServiceError holds.
 */
public class InvalidCheckpointError
        extends PlaylistServiceError
{

    /**
     * Class-name seed mixed into hashCode so sibling error types with the same message usually
     * hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.InvalidCheckpointError");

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
        // Any other error type sorts before this one. Since every sibling does the same, the order
        // across types is not antisymmetric.
        if (!(other instanceof InvalidCheckpointError)) {
            return 1;
        }
        return super.compareTo(other);
    }

    /**
     * Overrides the <code>equals</code> method of the Object class, so that we can compare two
     * InvalidCheckpointError objects for equality.  This method returns true if the object that is
     * passed in is an instance of the InvalidCheckpointError class and the super class considers them equal.
     *
     * @param o the object to compare this InvalidCheckpointError against.
     * @return true if the given object is equal to this InvalidCheckpointError object, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // Requires the same subclass, so an error of another type with an equal message never
        // matches.
        if (!(o instanceof InvalidCheckpointError)) {
            return false;
        }

        InvalidCheckpointError other = (InvalidCheckpointError) o;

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
        // Superclass hash plus class seed, matching the fields equals compares.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode
        );
    }
}
