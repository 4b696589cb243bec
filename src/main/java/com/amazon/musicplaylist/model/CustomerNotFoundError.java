/*
 * Marks a playlist service error as the customer-not-found kind, so ordering and equality first
 * require an instance of this class before deferring to the superclass.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class CustomerNotFoundError extends PlaylistServiceError {

    /**
     * Arrays.hashCode of a one-element array is 31 plus that element's hashCode, here the class
     * name's.
     */
    private static final int classNameHashCode = internalHashCodeCompute(CustomerNotFoundError.class.getName());

    private static int internalHashCodeCompute(final Object... objectsForHashing) {
        return Arrays.hashCode(objectsForHashing);
    }

    @Override()
    @Deprecated()
    public int compareTo(@Deprecated() final PlaylistServiceError that) {
        if(null == that)
            return -1;
        if(this == that)
            return 0;
        // Against an error of another type, this one sorts after it.
        if(!(that instanceof CustomerNotFoundError))
            return +1;
        return super.compareTo(that);
    }

    @Override()
    public boolean equals(final Object that) {
        if(!(that instanceof CustomerNotFoundError))
            return false;
        return super.equals(that);
    }

    @Override()
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

}
