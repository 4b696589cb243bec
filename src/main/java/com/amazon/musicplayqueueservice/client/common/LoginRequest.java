/*
 * Gives LoginRequest equality, ordering and hashing on top of the state held in
 * AbstractClientRequest, requiring the other object to be a LoginRequest before deferring to the
 * base class.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

/**
 * Request schema for Login API
 */
public class LoginRequest extends AbstractClientRequest {

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.LoginRequest");
    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            AbstractClientRequest obj) {
        if (null == obj) {
            // A null argument sorts after this object; a different request type sorts before it.
            return -1;
        } else if (obj == this) {
            return 0;
        } else if (!(obj instanceof LoginRequest)) {
            return 1;
        }

        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LoginRequest)) {
            return false;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with the class-name constant, so the hash also depends on the class.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
