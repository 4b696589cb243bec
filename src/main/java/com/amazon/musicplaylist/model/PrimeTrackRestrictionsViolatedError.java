/*
 * Separates one PlaylistServiceError subtype from the others by class. equals, compareTo and
 * hashCode each add a class check or a class hash on top of the inherited versions.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class PrimeTrackRestrictionsViolatedError extends PlaylistServiceError
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.PrimeTrackRestrictionsViolatedError");

    
	private static int internalHashCodeCompute( Object... objs ) {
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
    	// Any other PlaylistServiceError, including the base class, sorts before this one. Only
    	// same-class errors reach the inherited comparison.
    	if ( ( rhs instanceof PrimeTrackRestrictionsViolatedError ) == false ) {
    		return 1;
    	}
    	return super.compareTo(rhs);
    }
    
    @Override
    public boolean equals(Object obj) {
    	if ( ( obj instanceof PrimeTrackRestrictionsViolatedError ) == false ) {
    		return false;
    	}
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
