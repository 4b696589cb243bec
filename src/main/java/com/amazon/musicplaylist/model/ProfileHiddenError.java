/*
 * Adds a class-specific layer over PlaylistServiceError's equals, compareTo and hashCode. As a
 * result, a ProfileHiddenError never equals an error whose class is unrelated to it.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class ProfileHiddenError extends PlaylistServiceError
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.ProfileHiddenError");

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
    	if ( ( rhs instanceof ProfileHiddenError ) == false ) {
    		return 1;
    	}
    	return super.compareTo(rhs);
    }
    
    @Override
    public boolean equals(Object obj) {
    	if ( ( obj instanceof ProfileHiddenError ) == false ) {
    		return false;
    	}
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equals 961 + 31 * super.hashCode() + classNameHashCode, with int overflow wrapping, so
        // the class name's hash is mixed into the inherited one.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
