package com.amazon.eventvendingservice;

import com.amazon.layout.music.model.Root;

import java.util.Arrays;

/**
 * A JavaModel wrapping the {@link GetProgramsResponse} object.
 * 
 * @see    GetProgramsResponse
 */
public class GetProgramsResponse extends Root {

    /**
     * Folded into hashCode so this type hashes differently from a bare Root with the same content.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.eventvendingservice.GetProgramsResponse");
    
    /**
    * Computes a combined hash code of the given values.
    */
    private static int internalHashCodeCompute(Object... subclassFields) {
        return Arrays.hashCode(subclassFields);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Root o) {
        // A null argument sorts after this object, the opposite of a nulls-first order.
        if (o == null) {
            return -1; // null NOT sorted before other objects
        }
        // resolve self/identity comparison first for performance.
        if (o == this) {
            return 0;
        }
        else if (!(o instanceof GetProgramsResponse)) {
            // Any Root that is not a GetProgramsResponse compares as lower than this one.
            return 1; // non-subclass object sorted first
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // Equality also requires the other object to be this type, on top of the Root field
        // checks.
        if (!(o instanceof GetProgramsResponse)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode
        );
    }
}
