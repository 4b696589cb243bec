/*
 * Narrows PlaylistServiceError by class. Equality requires a PlaylistVersionError, ordering puts
 * other error classes first, and the hash mixes in a fixed per-class value.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class PlaylistVersionError extends PlaylistServiceError
{
    /**
     * Computed once as Arrays.hashCode of the single name string, which is 31 plus the string's
     * hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.PlaylistVersionError");
    
	
	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

    
    @Deprecated
    @Override
    public int compareTo(@Deprecated PlaylistServiceError rhs) {
    	if ( rhs == null ) {
    		return -1;
    	}
    	if ( rhs == this ) {
    		return 0;
    	}
    	if ( ( rhs instanceof PlaylistVersionError ) == false ) {
    		return 1;
    	}
    	return super.compareTo(rhs);
    }
    
    @Override
    public boolean equals(Object obj) {
    	if ( ( obj instanceof PlaylistVersionError ) == false ) {
    		return false;
    	}
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
