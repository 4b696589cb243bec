/*
 * Root of the identifier types. With no fields, equals accepts any AbstractIdentifier, hashCode
 * depends only on the class name hash, and compareTo returns 0 for every non-null argument.
 * Subclasses call these methods after checking their own fields. Subclass builders call the empty
 * Builder.populate through super before they set their own values.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import java.util.Arrays;

public abstract class AbstractIdentifier implements Comparable<AbstractIdentifier> 
{
    private static final int classNameHashCode = 
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.common.AbstractIdentifier");
    
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated AbstractIdentifier rhs) {
        if (rhs == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof AbstractIdentifier)) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                classNameHashCode);
    }
    
    public static abstract class Builder {
        
        protected void populate(AbstractIdentifier obj) {
        }
    }
}
