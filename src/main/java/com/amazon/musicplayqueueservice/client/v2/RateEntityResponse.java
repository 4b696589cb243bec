/*
 * RateEntityResponse has no fields, so all instances are equal, share a hash taken only from the
 * class name, and compare as 0; compareTo returns -1 only for a null argument.
 */
package com.amazon.musicplayqueueservice.client.v2;

import java.util.Arrays;

public class RateEntityResponse implements Comparable<RateEntityResponse> 
{
    private static final int classNameHashCode = 
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.RateEntityResponse");
    
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated RateEntityResponse rhs) {
        if (rhs == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof RateEntityResponse)) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                classNameHashCode);
    }
    
}
