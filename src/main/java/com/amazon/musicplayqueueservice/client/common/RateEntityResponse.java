package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

/**
 * Response without fields, so all instances are equal, compare as 0 and share one hash.
 */
public class RateEntityResponse implements Comparable<RateEntityResponse> {

    /**
     * Computes a hash code over the supplied values.
     * 
     * @param values
     *            An array of Object
     * @return int Hash code of an array of objects in sequence of supplied
     *         objects.
     */
    private static int internalHashCodeCompute(final Object...values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final com.amazon.musicplayqueueservice.client.common.RateEntityResponse o) {
        // A null argument sorts after this one; any other instance ties.
        if (o == null) {
            return -1;
        }

        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof RateEntityResponse)) {
            return false;
        }

        return true;
    }

    /**
     * Hash of the class name, mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.RateEntityResponse");

    @Override
    public int hashCode() {
        // Depends only on the class name, so every instance hashes the same, matching equals.
        return internalHashCodeCompute(classNameHashCode);
    }
}
