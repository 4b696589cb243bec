/*
 * Adds no fields, but limits equality and ordering to its own subtype. compareTo places this after
 * any identifier that is not an AbstractPlayableEntityIdentifier, and equals returns false for
 * such identifiers. Otherwise it defers to AbstractIdentifier. hashCode mixes this class's name
 * hash with the parent's hash.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import java.util.Arrays;

public abstract class AbstractPlayableEntityIdentifier extends AbstractIdentifier 
{
    private static final int classNameHashCode = 
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifier");
    
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated AbstractIdentifier rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof AbstractPlayableEntityIdentifier)) {
            return 1;
        }
        
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof AbstractPlayableEntityIdentifier)) {
            return false;
        }
        
        if (!super.equals(rhs)) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode);
    }
}
