package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Error model whose only data is the state kept by PlaylistServiceError.
 */
public class InvalidBenefitsError
        extends PlaylistServiceError
{

    /**
     * Mixed into hashCode so error subclasses with the same message usually hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.InvalidBenefitsError");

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
        // Any other PlaylistServiceError sorts before this one. Note that a.compareTo(b) and
        // b.compareTo(a) can both return 1 across two subclasses.
        if (!(other instanceof InvalidBenefitsError)) {
            return 1;
        }
        return super.compareTo(other);
    }

    /**
     * Overrides the <code>equals</code> method of the Object class, so that we can compare two
     * InvalidBenefitsError objects for equality.  This method returns true if the object that is
     * passed in is an instance of the InvalidBenefitsError class and the super class considers them equal.
     *
     * @param o the object to compare this InvalidBenefitsError against.
     * @return true if the given object is equal to this InvalidBenefitsError object, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // Requires the same subclass, so errors of different kinds with equal messages are never
        // equal.
        if (!(o instanceof InvalidBenefitsError)) {
            return false;
        }

        InvalidBenefitsError other = (InvalidBenefitsError) o;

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
        // Combines the superclass hash with the class-name seed, staying consistent with equals.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode
        );
    }
}
