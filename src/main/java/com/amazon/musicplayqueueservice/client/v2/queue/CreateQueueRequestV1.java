package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.musicplayqueueservice.client.common.AbstractClientRequest;

import java.util.Arrays;

/**
 * Concrete create-queue request; adds no fields of its own to equality, hashing or ordering.
 */
public class CreateQueueRequestV1 extends AbstractCreateQueueRequest {

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueRequestV1");

    /**
     * Compares the specified object with this instance for equality.
     * Returns <b>true</b> if the given object is also an instance of this
     * class, and both objects' immediates are equal.
     *
     * @param o the other immediate of type Object
     * @return true if the specified object is equal to this
     */
    @Override
    public boolean equals(final Object o) {
        // Requires the other object to be V1 before the superclass field check, so a base-typed
        // instance never equals a V1.
        if (!( o instanceof CreateQueueRequestV1)) {
            return false;
        }
        if( super.equals( o ) ) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Computes a hashCode for this class from the superclass hash and the
     * class name hash.
     *
     * @return int hashCode for this object
     */
    @Override
    public int hashCode() {
        // The class name hash is added, so it hashes differently from a base instance with equal
        // fields.
        return internalHashCodeCompute( super.hashCode(), CreateQueueRequestV1.classNameHashCode );
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    @Override
    public int compareTo(@Deprecated final AbstractClientRequest o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Any non-V1 request sorts before this one.
        if (!( o instanceof CreateQueueRequestV1)) {
            return 1;
        }
        return super.compareTo( o );
    }






    public CreateQueueRequestV1() {
        super();
    }


}
